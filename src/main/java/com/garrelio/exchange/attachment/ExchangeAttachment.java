package com.garrelio.exchange.attachment;

import com.garrelio.exchange.ExchangeServiceException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An attachment of an item.
 */
public interface ExchangeAttachment {

	/** Deletes the attachment from its item. */
	void delete() throws ExchangeServiceException;

	/** Gets the name and content descriptors of the attachment. */
	AttachmentInfo getAttachmentInfo() throws ExchangeServiceException;

	/** Gets the content id. */
	String getContentId() throws ExchangeServiceException;

	/** Gets the content location. */
	String getContentLocation() throws ExchangeServiceException;

	/** Gets the content type. */
	String getContentType() throws ExchangeServiceException;

	/** Gets the name. */
	String getName() throws ExchangeServiceException;

	/** Gets the id of the item holding the attachment. */
	String getParentItemId() throws ExchangeServiceException;

	/** Gets the attachment id. */
	String getAttachmentId();

	/** Writes the attachment content. */
	void writeTo(OutputStream stream) throws ExchangeServiceException, IOException;

	/** Writes the attachment content. */
	void writeTo(File file) throws ExchangeServiceException, IOException;
}
