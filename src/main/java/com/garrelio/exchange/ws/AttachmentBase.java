/*
 * Wraps an attachment's XML data as a public ExchangeAttachment, with create choosing the file or
 * item subclass. Each metadata getter calls load first. On first use, load swaps the wrapped data
 * for the copy fetched by exchange.getAttachment, unless the attachment was created loaded or has
 * no id. equals, hashCode and toString read the data under the object's lock, which load also
 * holds, so a concurrent load cannot swap it mid-check. delete goes through the service and then
 * hands the result to the parent item.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentInfo;
import com.garrelio.exchange.attachment.ExchangeAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

abstract class AttachmentBase<TAttachment extends AttachmentData> implements ExchangeAttachment
{
	protected ImplExchange exchange;
	protected TAttachment attachment;
	private boolean loaded;
	private ExchangeItemBase parentItem;

	/**
	 * Returns null for any AttachmentData other than file or item data, so callers must check the
	 * result.
	 */
	static AttachmentBase create(ImplExchange exchange, AttachmentData attachment, boolean loaded, ExchangeItemBase parentItem)
	{
		if(attachment instanceof FileAttachmentData)
			return new FileAttachment(exchange, (FileAttachmentData)attachment, loaded, parentItem);
		if(attachment instanceof ItemAttachmentData)
			return new ItemAttachment(exchange, (ItemAttachmentData)attachment, loaded, parentItem);
		return null;
	}

	AttachmentBase(ImplExchange exchange, AttachmentData attachment, boolean loaded, ExchangeItemBase parentItem)
	{
		this.exchange = exchange;
		// Unchecked cast; create passes data matching each subclass, and a null exchange or
		// attachment is rejected just below.
		this.attachment = (TAttachment)attachment;
		this.loaded = loaded;
		this.parentItem = parentItem;
		if(this.exchange == null || this.attachment == null)
			throw new IllegalArgumentException();
	}
	
	// Fetches the full attachment from the server unless it is already loaded or has no id.
	protected synchronized void load() throws ExchangeServiceException
	{
		if(loaded)
			return;
		if(isIdEmpty())
			return;
		// The fetched wrapper's data and loaded flag are adopted, so later calls return early once
		// the server copy is marked loaded.
		AttachmentBase loadedAttachment = exchange.getAttachment(attachment.getAttachmentId().getId(), parentItem);
		attachment = (TAttachment)loadedAttachment.attachment;
		loaded = loadedAttachment.loaded;
	}

	@Override
    public void delete() throws ExchangeServiceException
	{
		String scId = exchange.deleteAttachment(attachment.getAttachmentId());
		// The string returned by deleteAttachment is passed on to the parent item's
		// updateRootItem.
		parentItem.updateRootItem(scId);
	}
	
	@Override
    public AttachmentInfo getAttachmentInfo() throws ExchangeServiceException
	{
		// Each of the four getters calls load, so the first call here may trigger a server fetch.
		return new AttachmentInfo(getName(), getContentId(), getContentType(), getContentLocation());
	}

	@Override
    public String getContentId() throws ExchangeServiceException
	{
		load();
		return attachment.getContentId();
	}

	@Override
    public String getContentLocation() throws ExchangeServiceException
	{
		load();
		return attachment.getContentLocation();
	}

	@Override
    public String getContentType() throws ExchangeServiceException
	{
		load();
		return attachment.getContentType();
	}

	@Override
    public String getName() throws ExchangeServiceException
	{
		load();
		return attachment.getName();
	}

	@Override
    public String getParentItemId() throws ExchangeServiceException
	{
		if(parentItem == null)
			return null;
		else
			return parentItem.getItemId();
	}

	ExchangeItemBase getParentItem() throws ExchangeServiceException
	{
		return parentItem;
	}
	
	public String getAttachmentId()
	{
		if(isIdEmpty())
			return null;
		return attachment.getAttachmentId().getId();
	}

	private synchronized boolean isIdEmpty()
	{
		// An id counts as empty when the id object or its string is null, or the string has length
		// zero.
		return attachment.getAttachmentId() == null || attachment.getAttachmentId().getId() == null || attachment.getAttachmentId().getId().length() == 0;
	}

	@Override
    public boolean equals(Object obj)
	{
		if(obj instanceof AttachmentBase)
		{
			AttachmentData objAtt = ((AttachmentBase)obj).attachment;
			synchronized(this)
			{
				// If either side lacks an id or has an empty one, comparison falls back to identity.
				if(attachment == null || isIdEmpty() ||
					objAtt == null || objAtt.getAttachmentId() == null || objAtt.getAttachmentId().getId() == null || objAtt.getAttachmentId().getId().length() == 0)
					return super.equals(obj); 
				return attachment.getAttachmentId().getId().equals(objAtt.getAttachmentId().getId());
			}
		}
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		synchronized(this)
		{
			// Mirrors equals: attachments without a usable id hash by identity, and those with one
			// hash by the id string, so equal ids give equal hashes.
			if(attachment == null || attachment.getAttachmentId() == null || attachment.getAttachmentId().getId() == null || attachment.getAttachmentId().getId().length() <= 0)
				return super.hashCode();
			return attachment.getAttachmentId().getId().hashCode();
		}
	}

	@Override
	public String toString()
	{
		synchronized(this)
		{
			// Does not call load, so an attachment that is not yet loaded may show its current
			// name or the default Object form.
			if(attachment != null)
			{
				String name = attachment.getName();
				if(name != null)
					return name;
			}
			return super.toString();
		}
	}

	public abstract void writeTo(OutputStream stream)
		throws ExchangeServiceException, IOException;

	@Override
    public void writeTo(File file)
		throws ExchangeServiceException, IOException
	{
		FileOutputStream fw = new FileOutputStream(file);
		try
		{
			// The subclass writes the content; the stream is closed in finally even if writing
			// throws, and any error from close is discarded.
			writeTo(fw);
		}
		finally
		{
			try
			{
				if(fw != null)
					fw.close();
			}
			catch(Throwable e)
			{
			}
		}
	}
}
