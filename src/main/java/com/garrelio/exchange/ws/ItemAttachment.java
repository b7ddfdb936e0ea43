/*
 * Exposes an item embedded in an attachment. getItem loads the attachment data, wraps the
 * contained item in an ExchangeItemBase linked back to this attachment, and writeTo saves that
 * item to a stream.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.ExchangeItemAttachment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * EWS implementation of an Exchange attachment that contains an item.
 * 
 */
final class ItemAttachment extends AttachmentBase<ItemAttachmentData> implements ExchangeItemAttachment
{
	/**
	 * package-level ctor
	 */
	ItemAttachment(ImplExchange exchange, ItemAttachmentData base,
			boolean loaded, ExchangeItemBase parentItem) 
	{
		super(exchange, base, loaded, parentItem);
	}

	/*
	 * (non-Javadoc)
	 * @see com.garrelio.exchange.attachment.ExchangeItemAttachment#getItem()
	 */
	public ExchangeItemBase getItem() throws ExchangeServiceException 
	{
		// load() runs first so that the attachment's item reflects the loaded data before it is
		// checked.
		load();
		
		if (attachment.getItem() == null)
			return null;
		
		ExchangeItemBase item = ExchangeItemBase.create(exchange, attachment.getItem(), true, true);
		// Links the new wrapper back to this attachment.
		item.setAttachment(this);
		return item;
	}

	@Override
	public void writeTo(OutputStream stream) throws ExchangeServiceException,IOException
	{
		ExchangeItemBase contained = getItem();
		// An attachment with no contained item writes nothing to the stream.
		if (contained != null)
			contained.saveTo(stream);
	}
}
