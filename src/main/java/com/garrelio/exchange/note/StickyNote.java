package com.garrelio.exchange.note;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;

/**
 * A sticky note.
 */
public interface StickyNote extends ExchangeItem {

	/** Gets the color. */
	NoteColor getColor() throws ExchangeServiceException;

	/** Gets the text. */
	String getContent() throws ExchangeServiceException;

	/** Gets the raw color value. */
	int getColorValue() throws ExchangeServiceException;

	/** Gets the height. */
	int getHeight() throws ExchangeServiceException;

	/** Gets the left position. */
	int getLeft() throws ExchangeServiceException;

	/** Gets the top position. */
	int getTop() throws ExchangeServiceException;

	/** Gets the width. */
	int getWidth() throws ExchangeServiceException;

	/** Sets the color. */
	void setColor(NoteColor color) throws ExchangeServiceException;

	/** Sets the text (the subject takes its first 253 characters). */
	void setContent(String value) throws ExchangeServiceException;

	/** Sets the raw color value. */
	void setColorValue(int value) throws ExchangeServiceException;

	/** Sets the height. */
	void setHeight(int value) throws ExchangeServiceException;

	/** Sets the left position. */
	void setLeft(int value) throws ExchangeServiceException;

	/** Sets the top position. */
	void setTop(int value) throws ExchangeServiceException;

	/** Sets the width. */
	void setWidth(int value) throws ExchangeServiceException;
}
