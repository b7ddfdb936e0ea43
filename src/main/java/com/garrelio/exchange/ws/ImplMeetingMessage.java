/*
 * Exposes meeting-message fields on top of the mail implementation it extends. Each data getter
 * first calls ensureLoaded and then reads mData cast to MeetingMessage, so mData must hold a
 * MeetingMessage or a subtype of it. Every method here synchronizes on the instance, and Boolean
 * flags that the data leaves null read as false. The message kind is fixed in the constructor and
 * is read only by isCancellation. getAssociatedCalendarItem turns the stored item id into a
 * calendar item through the service.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.calendar.ExchangeMeetingMessage;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItem;

import java.util.Date;

/**
 * The Class ImplMeetingMessage.
 */
class ImplMeetingMessage extends ExchangeMailImpl implements ExchangeMeetingMessage {
	
	/** The message kind. */
	private int messageKind;

	/**
	 * Instantiates a new meeting message impl.
	 * 
	 * @param exchangeService
	 *            the exchange service
	 * @param data
	 *            the data
	 * @param loaded
	 *            whether it is loaded with the default shape
	 * @param fullyLoaded
	 *            the fully loaded
	 * @param folder
	 *            the folder
	 * @param messageKind
	 *            the message kind
	 */
	ImplMeetingMessage(ImplExchange exchangeService, MeetingMessage data, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder, int messageKind) {
		super(exchangeService, data, loaded, fullyLoaded, folder);
		// Kept only for isCancellation. ImplMeetingRequest passes 3 here, so a request never
		// reports itself as a cancellation.
		this.messageKind = messageKind;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ExchangeMailImpl#createChangedData()
	 */
	@Override
	protected MessageItem createChangedData() {
		// Builds an empty MeetingMessage in the service's time zone as the changed-data object, so
		// it is the same kind as mData.
		return new MeetingMessage(this.mExchangeService.getTimeZone());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getAssociatedCalendarItem()
	 */
	@Override
	public synchronized ExchangeCalendarItem getAssociatedCalendarItem() throws ExchangeServiceException {
		String s = this.getAssociatedCalendarItemId();
		// A null, empty or whitespace-only id ends the lookup without calling getItemQuick. For
		// example, "  " trims to length 0 and the method returns null.
		if (s != null && s.trim().length() > 0) {
			ExchangeItem item = this.mExchangeService.getItemQuick(s);
			// No item at all, or an item that is not a calendar item, also yields null rather than
			// an exception.
			if (item != null && item instanceof ExchangeCalendarItem) {
				return (ExchangeCalendarItem) item;
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getAssociatedCalendarItemId()
	 */
	@Override
	public synchronized String getAssociatedCalendarItemId() throws ExchangeServiceException {
		this.ensureLoaded();
		ItemId itemId = ((MeetingMessage) this.mData).getAssociatedCalendarItemId();
		// A missing ItemId gives null, which getAssociatedCalendarItem treats as having no
		// associated item.
		return (itemId != null ? itemId.getItemId() : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#isDelegated()
	 */
	@Override
	public synchronized boolean isDelegated() throws ExchangeServiceException {
		this.ensureLoaded();
		Boolean b = ((MeetingMessage) this.mData).getIsDelegated();
		// The data keeps a Boolean that may be absent. Here null becomes false instead of failing
		// on unboxing; isOutOfDate and hasBeenProcessed below do the same.
		return (b != null ? b : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#isOutOfDate()
	 */
	@Override
	public synchronized boolean isOutOfDate() throws ExchangeServiceException {
		this.ensureLoaded();
		Boolean b = ((MeetingMessage) this.mData).getIsOutOfDate();
		return (b != null ? b : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#hasBeenProcessed()
	 */
	@Override
	public synchronized boolean hasBeenProcessed() throws ExchangeServiceException {
		this.ensureLoaded();
		Boolean b = ((MeetingMessage) this.mData).getHasBeenProcessed();
		return (b != null ? b : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#isCancellation()
	 */
	@Override
	public synchronized boolean isCancellation() throws ExchangeServiceException {
		// message kind 2 marks a meeting cancellation
		return (this.messageKind == 2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getResponseType()
	 */
	@Override
	public synchronized ResponseType getResponseType() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingMessage) this.mData).getResponseType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getUid()
	 */
	@Override
	public synchronized String getUid() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingMessage) this.mData).getUid();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getRecurrenceId()
	 */
	@Override
	public synchronized Date getRecurrenceId() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingMessage) this.mData).getRecurrenceId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingMessage#getDateTimeStamp()
	 */
	@Override
	public synchronized Date getDateTimeStamp() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingMessage) this.mData).getDateTimeStamp();
	}
}
