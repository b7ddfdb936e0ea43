/*
 * Exposes the attachments of one Exchange item as a collection. Every add overload ends in one of
 * two methods: the stream-based file add or the item add. Both copy the name, content id, content
 * location and content type from an AttachmentInfo, then create the attachment on the server
 * through the item's service. Both then hand the returned root change key back to the item. Reads
 * use the item's cached attachment list and lock on the item object while the list is fetched.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentInfo;
import com.garrelio.exchange.attachment.AttachmentsCollection;
import com.garrelio.exchange.attachment.AttachmentsIterator;
import com.garrelio.exchange.attachment.ExchangeAttachment;
import com.garrelio.exchange.attachment.ExchangeFileAttachment;
import com.garrelio.exchange.attachment.ExchangeItemAttachment;
import com.garrelio.exchange.item.ExchangeItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class ItemAttachments implements AttachmentsCollection
{
	private ExchangeItemBase item;

	/**
	 * Creates the attachment collection of the given item.
	 */
	ItemAttachments(ExchangeItemBase item)
	{
		this.item = item;
	}



	public ExchangeFileAttachment add(byte[] content, String name)
			throws ExchangeServiceException
	{
		return add(content, new AttachmentInfo(name));
	}



	public ExchangeFileAttachment add(byte[] content, AttachmentInfo info)
			throws ExchangeServiceException
	{
		// A byte array stream is wrapped so the byte overloads can reuse the stream path. Any
		// IOException from that path is turned into a null result rather than thrown.
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(content);
			return add(stream, info);
		} catch (IOException e) {
			return null;
		}
	}



	public ExchangeFileAttachment add(InputStream stream, String name)
			throws ExchangeServiceException, IOException
	{
		return add(stream, new AttachmentInfo(name));
	}



	public ExchangeFileAttachment add(InputStream stream, AttachmentInfo info)
			throws ExchangeServiceException, IOException
	{
		// The content goes into the attachment data from the stream. The descriptive fields from
		// info follow before the server call.
		final FileAttachmentData attachment = new FileAttachmentData(new BinaryContent(stream));
		
		attachment.setName(info.getName());
		attachment.setContentId(info.getContentId());
		attachment.setContentLocation(info.getContentLocation());
		attachment.setContentType(info.getContentType());
		
		// The server returns the new attachment id, which carries the parent item's new change
		// key. updateRootItem passes that key to the item.
		AttachmentId result = item.mExchangeService.createFileAttachment(item.getItemId(), attachment);
        item.updateRootItem(result.getRootItemChangeKey());

        // The returned attachment is built from the server's id result, not from the uploaded
        // content, and is tied to this item.
        return new FileAttachment(item.mExchangeService,
                new FileAttachmentData(result), false, item);
	}



	public ExchangeFileAttachment add(File file) throws ExchangeServiceException,
			IOException
	{
		return add(file, file.getName());
	}



	public ExchangeFileAttachment add(File file, String name)
			throws ExchangeServiceException, IOException
	{
		return add(file, new AttachmentInfo(name));
	}



	public ExchangeFileAttachment add(File file, AttachmentInfo info)
			throws ExchangeServiceException, IOException
	{
		// The finally block closes the file stream whether the upload succeeds or throws, and any
		// exception still reaches the caller.
		FileInputStream stream = new FileInputStream(file);
		ExchangeFileAttachment attachment;
		try {
			attachment = add(stream, info);
		} finally {
			stream.close();
		}
		
		return attachment;
	}



	public ExchangeItemAttachment add(ExchangeItem item)
			throws ExchangeServiceException
	{
		// With no name given, the attachment is named by the item's toString().
		return add(item, item.toString());
	}



	public ExchangeItemAttachment add(ExchangeItem msgItem, String name)
			throws ExchangeServiceException
	{
		return add(msgItem, new AttachmentInfo(name));
	}



	public ExchangeItemAttachment add(ExchangeItem msgItem, AttachmentInfo info)
			throws ExchangeServiceException
	{
		// Only ExchangeItemBase items can be attached. Any other ExchangeItem gives null, not an
		// exception.
		if (!(msgItem instanceof ExchangeItemBase)) return null;

		// The attached item's own data object is wrapped directly. The name and content fields
		// then overwrite those of the wrapper.
		final ItemAttachmentData attachment = new ItemAttachmentData(((ExchangeItemBase) msgItem).mData);
		
		attachment.setName(info.getName());
		attachment.setContentId(info.getContentId());
		attachment.setContentLocation(info.getContentLocation());
		attachment.setContentType(info.getContentType());
		
		AttachmentId result = item.mExchangeService.createItemAttachment(item.getItemId(), attachment);
        item.updateRootItem(result.getRootItemChangeKey());

        return new ItemAttachment(item.mExchangeService,
                new ItemAttachmentData(result), false, item);
	}



	public AttachmentsIterator iterator()
    {
		// Locks on the item while the iterator is created, matching the lock used by getAt and
		// getCount.
		synchronized (item)
		{
			return new AttachmentsIteratorImpl(item);
		}
    }



	public ExchangeAttachment getAt(int index) throws ExchangeServiceException
	{
		List<AttachmentData> attachments;
		
		synchronized (item)
		{
			// Only the fetch of the list is locked. Indexing happens after the lock is released.
			attachments = item.mData.getAttachments();
		}
	
		if (attachments == null) return null;	
		
		// An index outside the list makes get throw. For example, index 3 on a list of three
		// attachments fails here instead of returning null.
		AttachmentId attachId = attachments.get(index).getAttachmentId();
		// A cached entry without an id, or with a null id string, yields null instead of a server
		// lookup.
		if ((attachId == null) || (attachId.getId() == null)) return null;
		
		return item.mExchangeService.getAttachment(attachId.getId(), item);
	}



	public int getCount() throws ExchangeServiceException
	{
		synchronized (item)
		{
			List<AttachmentData> attachments = item.mData.getAttachments();
			// A null attachment list counts as zero attachments.
			if (attachments == null) return 0;
			return attachments.size();
		}
	}
}
