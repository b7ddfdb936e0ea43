package com.garrelio.exchange.attachment;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Iterator;

/**
 * Iterator over the attachments of an item.
 */
public interface AttachmentsIterator extends Iterator<ExchangeAttachment> {

	/** Gets the next attachment. */
	ExchangeAttachment nextAttachment() throws ExchangeServiceException;
}
