package com.garrelio.exchange.item;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentsCollection;

/**
 * An item of an Exchange mailbox; the item kinds extend it.
 */
public interface ExchangeItem {

	/**
	 * Returns the item's id, or null while the item is not saved.
	 */
	String getItemId();

	/**
	 * Returns whether the item has not been saved yet.
	 */
	boolean isNew();

	/**
	 * Returns the subject.
	 */
	String getSubject() throws ExchangeServiceException;

	/**
	 * Sets the subject; it is sent on the next save.
	 */
	void setSubject(String subject) throws ExchangeServiceException;

	/**
	 * Returns the body text.
	 */
	String getBody() throws ExchangeServiceException;

	/**
	 * Sets the body text; it is sent on the next save.
	 */
	void setBody(String body) throws ExchangeServiceException;

	/**
	 * Creates the item on the server, or sends the fields changed since the last save.
	 */
	void save() throws ExchangeServiceException;

	/**
	 * Deletes the item, to Deleted Items or for good.
	 *
	 * @param moveToDeletedItems Whether to move the item to Deleted Items instead of deleting it
	 */
	void delete(boolean moveToDeletedItems) throws ExchangeServiceException;

	/**
	 * Returns the item's extended properties.
	 */
	ExtendedProperties getExtendedProperties() throws ExchangeServiceException;

	/**
	 * Returns the item's attachments.
	 */
	AttachmentsCollection getAttachments() throws ExchangeServiceException;
}
