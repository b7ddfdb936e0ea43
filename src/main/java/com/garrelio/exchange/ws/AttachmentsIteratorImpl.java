/*
 * Iterates over the attachments of one item, loading each attachment from the service only when it
 * is reached. The constructor copies the attachment ids from the item's data once. hasNext and
 * nextAttachment then share an index over that copy and hold the instance lock while they use it.
 * next adapts nextAttachment to the plain Iterator contract by wrapping service failures.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentsIterator;
import com.garrelio.exchange.attachment.ExchangeAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The Class AttachmentsIteratorImpl.
 */
final class AttachmentsIteratorImpl implements AttachmentsIterator {
	
	/** The exchange. */
	private ImplExchange exchange;
	
	/** The item. */
	private ExchangeItemBase item;
	
	/** The attachment ids. */
	private List<AttachmentId> attachmentIds;
	
	/** The index. */
	private int index = 0;

	/**
	 * Instantiates a new attachments iterator impl.
	 * 
	 * @param item
	 *            the item
	 */
	AttachmentsIteratorImpl(ExchangeItemBase item) {
		this.item = item;
		this.exchange = item.mExchangeService;
		// The ids are copied into a new list here, so attachments added to the item's data later
		// are not seen. A null attachment list gives an empty iterator.
		List<AttachmentData> ids = item.mData.getAttachments();
		this.attachmentIds = new ArrayList<AttachmentId>();
		if (ids != null) {
			for (AttachmentData i : ids) {
				this.attachmentIds.add(i.getAttachmentId());
			} // end for
		} // end if
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public synchronized boolean hasNext() {
		return (this.index < this.attachmentIds.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Iterator#next()
	 */
	@Override
	public ExchangeAttachment next() {
		try {
			return this.nextAttachment();
		} catch (ExchangeServiceException e) {
			// initCause returns a Throwable, so the cast restores the NoSuchElementException type.
			// The ExchangeServiceException stays reachable through getCause.
			throw (NoSuchElementException) new NoSuchElementException("Error when loading next attachment").initCause(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.attachment.AttachmentsIterator#nextAttachment()
	 */
	@Override
	public synchronized ExchangeAttachment nextAttachment() throws ExchangeServiceException {
		if (this.index < 0 || this.index >= this.attachmentIds.size()) {
			return null;
		} // end if
		// The index advances even when an entry is skipped. With ids [a, null, b], three calls
		// return a's attachment, then null, then b's. Once past the end, the method returns null
		// instead of throwing.
		AttachmentId it = this.attachmentIds.get(this.index++);
		if (it != null && it.getId() != null) {
			return this.exchange.getAttachment(it.getId(), this.item);
		} // end if
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException("Remove operation is not supported. Use the method ExchangeAttachment.delete to remove an attachment.");
	}
}
