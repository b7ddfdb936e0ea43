package com.garrelio.exchange.attachment;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.util.ExchangeCollection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The attachments of an item.
 */
public interface AttachmentsCollection extends ExchangeCollection<ExchangeAttachment> {

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(byte[] content, String name) throws ExchangeServiceException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(byte[] content, AttachmentInfo info) throws ExchangeServiceException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(InputStream stream, String name) throws ExchangeServiceException, IOException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(InputStream stream, AttachmentInfo info) throws ExchangeServiceException, IOException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(File file) throws ExchangeServiceException, IOException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(File file, String name) throws ExchangeServiceException, IOException;

	/** Adds an attachment to the item. */
	ExchangeFileAttachment add(File file, AttachmentInfo info) throws ExchangeServiceException, IOException;

	/** Adds an attachment to the item. */
	ExchangeItemAttachment add(ExchangeItem item) throws ExchangeServiceException;

	/** Adds an attachment to the item. */
	ExchangeItemAttachment add(ExchangeItem msgItem, String name) throws ExchangeServiceException;

	/** Adds an attachment to the item. */
	ExchangeItemAttachment add(ExchangeItem msgItem, AttachmentInfo info) throws ExchangeServiceException;

	/** Gets an iterator over the attachments. */
	AttachmentsIterator iterator();
}
