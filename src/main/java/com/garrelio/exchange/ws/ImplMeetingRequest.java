/*
 * Exposes the fields of a meeting request, layered over ImplMeetingMessage with MeetingRequest
 * data. The constructor fixes the message kind at 3, and createChangedData returns a
 * MeetingRequest. setIsResponseRequested casts both mData and mChangedData to MeetingRequest.
 * Getters call ensureLoaded, or ensureBasicLoaded for start, end, location and organizer name, and
 * then read mData. List fields are converted into public types through the service, and missing
 * Boolean flags read as false. respond hands this item's id to ImplCalendarItem.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.CalendarItemType;
import com.garrelio.exchange.calendar.ExchangeAttendee;
import com.garrelio.exchange.calendar.ExchangeMeetingRequest;
import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.exchange.calendar.MeetingRequestType;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.Date;
import java.util.List;

/**
 * The Class ImplMeetingRequest.
 */
final class ImplMeetingRequest extends ImplMeetingMessage implements ExchangeMeetingRequest {

	/**
	 * Instantiates a new impl meeting request.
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
	 */
	ImplMeetingRequest(ImplExchange exchangeService, MeetingRequest data, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder) {
		// Kind 3 is not the value 2 that isCancellation checks, so a meeting request always
		// answers false there. MeetingRequest data is accepted where the parent expects a
		// MeetingMessage.
		super(exchangeService, data, loaded, fullyLoaded, folder, 3);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ImplMeetingMessage#createChangedData()
	 */
	@Override
	protected MessageItem createChangedData() {
		// Overrides the parent's MeetingMessage so that the changed-data object matches the
		// MeetingRequest data. setIsResponseRequested depends on this when it casts mChangedData.
		return new MeetingRequest(this.mExchangeService.getTimeZone());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getMeetingRequestType()
	 */
	@Override
	public synchronized MeetingRequestType getMeetingRequestType() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getMeetingRequestType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getIntendedFreeBusyStatus()
	 */
	@Override
	public synchronized FreeBusyStatus getIntendedFreeBusyStatus() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getIntendedFreeBusyStatus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#respond(com.garrelio.exchange.calendar.ResponseType)
	 */
	@Override
	public void respond(ResponseType responseType) throws ExchangeServiceException {
		// This method is not synchronized and does not call ensureLoaded. Only the item id is
		// needed, and it goes with the service and the chosen response to
		// ImplCalendarItem.respondTo.
		ImplCalendarItem.respondTo(this.mExchangeService, this.getItemId(), responseType);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getAdjacentMeetingCount()
	 */
	@Override
	public synchronized int getAdjacentMeetingCount() throws ExchangeServiceException {
		this.ensureLoaded();
		// The count comes from its own data field, not from the size of the list that
		// getAdjacentMeetings returns.
		return ((MeetingRequest) this.mData).getAdjacentMeetingCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getAdjacentMeetings()
	 */
	@Override
	public synchronized List<ExchangeItem> getAdjacentMeetings() throws ExchangeServiceException {
		this.ensureLoaded();
		// A null list in the data gives null, not an empty list. Otherwise the entries are turned
		// into ExchangeItem objects by toExchangeItems with this service.
		return (((MeetingRequest) this.mData).getAdjacentMeetings() != null ? ((MeetingRequest) this.mData).getAdjacentMeetings().toExchangeItems(this.mExchangeService) : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getAllowNewTimeProposal()
	 */
	@Override
	public synchronized boolean getAllowNewTimeProposal() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getAllowNewTimeProposal();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getAppointmentReplyTime()
	 */
	@Override
	public synchronized Date getAppointmentReplyTime() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getAppointmentReplyTime();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getAppointmentSequenceNumber()
	 */
	@Override
	public synchronized int getAppointmentSequenceNumber() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getAppointmentSequenceNumber();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getCalendarItemType()
	 */
	@Override
	public synchronized CalendarItemType getCalendarItemType() throws ExchangeServiceException {
		this.ensureLoaded();
		// isRecurring also calls this method. Because Java locks are reentrant, it enters this
		// synchronized method again on the same lock without blocking.
		return ((MeetingRequest) this.mData).getCalendarItemType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getConferenceType()
	 */
	@Override
	public synchronized int getConferenceType() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getConferenceType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getConflictingMeetingCount()
	 */
	@Override
	public synchronized int getConflictingMeetingCount() throws ExchangeServiceException {
		this.ensureLoaded();
		// Like getAdjacentMeetingCount, this count is stored separately from the list that
		// getConflictingMeetings returns.
		return ((MeetingRequest) this.mData).getConflictingMeetingCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getConflictingMeetings()
	 */
	@Override
	public synchronized List<ExchangeItem> getConflictingMeetings() throws ExchangeServiceException {
		this.ensureLoaded();
		// Same null rule and conversion as getAdjacentMeetings.
		return (((MeetingRequest) this.mData).getConflictingMeetings() != null ? ((MeetingRequest) this.mData).getConflictingMeetings().toExchangeItems(this.mExchangeService) : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ImplMeetingMessage#getDateTimeStamp()
	 */
	@Override
	public synchronized Date getDateTimeStamp() throws ExchangeServiceException {
		this.ensureLoaded();
		// Same read as the parent's getDateTimeStamp, but with the cast to MeetingRequest. Both
		// casts see the same object, since this data was passed to the parent as a MeetingMessage.
		return ((MeetingRequest) this.mData).getDateTimeStamp();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getDuration()
	 */
	@Override
	public synchronized String getDuration() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getDuration();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getEnd()
	 */
	@Override
	public synchronized Date getEnd() throws ExchangeServiceException {
		this.ensureBasicLoaded();
		// Calls ensureBasicLoaded rather than ensureLoaded, as getStart, getLocation and
		// getOrganizerName also do.
		return ((MeetingRequest) this.mData).getEnd();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getFreeBusyStatus()
	 */
	@Override
	public synchronized FreeBusyStatus getFreeBusyStatus() throws ExchangeServiceException {
		this.ensureLoaded();
		// Answers from the data's legacy free/busy field, while getIntendedFreeBusyStatus reads
		// the intended one.
		return ((MeetingRequest) this.mData).getLegacyFreeBusyStatus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getLocation()
	 */
	@Override
	public synchronized String getLocation() throws ExchangeServiceException {
		this.ensureBasicLoaded();
		return ((MeetingRequest) this.mData).getLocation();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getMeetingRequestWasSent()
	 */
	@Override
	public synchronized boolean getMeetingRequestWasSent() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getMeetingRequestWasSent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getMeetingWorkspaceUrl()
	 */
	@Override
	public synchronized String getMeetingWorkspaceUrl() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getMeetingWorkspaceUrl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getMyResponseType()
	 */
	@Override
	public synchronized ResponseType getMyResponseType() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getMyResponseType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getNetShowUrl()
	 */
	@Override
	public synchronized String getNetShowUrl() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getNetShowUrl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getOptionalAttendees()
	 */
	@Override
	public synchronized List<ExchangeAttendee> getOptionalAttendees() throws ExchangeServiceException {
		this.ensureLoaded();
		// Attendee lists are converted through ImplCalendarItem.convertAttendees with this
		// service. A null list in the data stays null.
		return (((MeetingRequest) this.mData).getOptionalAttendees() != null ? ImplCalendarItem.convertAttendees(this.mExchangeService, ((MeetingRequest) this.mData).getOptionalAttendees()) : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getOrganizerName()
	 */
	@Override
	public synchronized String getOrganizerName() throws ExchangeServiceException {
		this.ensureBasicLoaded();
		// Either the organizer or its mailbox may be missing, and each case gives null. This
		// getter needs only ensureBasicLoaded, while getOrganizerEmailAddress reads the same
		// mailbox after ensureLoaded.
		return (((MeetingRequest) this.mData).getOrganizer() != null && ((MeetingRequest) this.mData).getOrganizer().getMailbox() != null ? ((MeetingRequest) this.mData).getOrganizer().getMailbox().getName() : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getOrganizerEmailAddress()
	 */
	@Override
	public synchronized String getOrganizerEmailAddress() throws ExchangeServiceException {
		this.ensureLoaded();
		return (((MeetingRequest) this.mData).getOrganizer() != null && ((MeetingRequest) this.mData).getOrganizer().getMailbox() != null ? ((MeetingRequest) this.mData).getOrganizer().getMailbox().getEmailAddress() : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getOrganizerMailbox()
	 */
	@Override
	public synchronized ExchangeMailbox getOrganizerMailbox() throws ExchangeServiceException {
		this.ensureLoaded();
		// Without an organizer, the method returns null before it looks at any mailbox.
		if (((MeetingRequest) this.mData).getOrganizer() == null) {
			return null;
		}
		MailboxRef mr = ((MeetingRequest) this.mData).getOrganizer().getMailbox();
		if (mr != null) {
			// A new MailboxImpl wraps the reference on each call, so two calls return distinct
			// objects over the same MailboxRef.
			return new MailboxImpl(this.mExchangeService, mr);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getOriginalStart()
	 */
	@Override
	public synchronized Date getOriginalStart() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getOriginalStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ImplMeetingMessage#getRecurrenceId()
	 */
	@Override
	public synchronized Date getRecurrenceId() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getRecurrenceId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getRequiredAttendees()
	 */
	@Override
	public synchronized List<ExchangeAttendee> getRequiredAttendees() throws ExchangeServiceException {
		this.ensureLoaded();
		// Same conversion and null rule as getOptionalAttendees, and getResources below follows it
		// too.
		return (((MeetingRequest) this.mData).getRequiredAttendees() != null ? ImplCalendarItem.convertAttendees(this.mExchangeService, ((MeetingRequest) this.mData).getRequiredAttendees()) : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getResources()
	 */
	@Override
	public synchronized List<ExchangeAttendee> getResources() throws ExchangeServiceException {
		this.ensureLoaded();
		return (((MeetingRequest) this.mData).getResources() != null ? ImplCalendarItem.convertAttendees(this.mExchangeService, ((MeetingRequest) this.mData).getResources()) : null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getStart()
	 */
	@Override
	public synchronized Date getStart() throws ExchangeServiceException {
		this.ensureBasicLoaded();
		return ((MeetingRequest) this.mData).getStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getTimeZone()
	 */
	@Override
	public synchronized String getTimeZone() throws ExchangeServiceException {
		this.ensureLoaded();
		// Returns the time zone string held in the item data, not the service's TimeZone that
		// createChangedData uses.
		return ((MeetingRequest) this.mData).getTimeZone();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ImplMeetingMessage#getUid()
	 */
	@Override
	public synchronized String getUid() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getUid();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#getWhen()
	 */
	@Override
	public synchronized String getWhen() throws ExchangeServiceException {
		this.ensureLoaded();
		return ((MeetingRequest) this.mData).getWhen();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#isAllDayEvent()
	 */
	@Override
	public synchronized boolean isAllDayEvent() throws ExchangeServiceException {
		this.ensureLoaded();
		// An absent flag reads as false. isCancelled and isOnlineMeeting below follow the same
		// rule.
		return (((MeetingRequest) this.mData).getIsAllDayEvent() != null ? ((MeetingRequest) this.mData).getIsAllDayEvent() : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#isCancelled()
	 */
	@Override
	public synchronized boolean isCancelled() throws ExchangeServiceException {
		this.ensureLoaded();
		return (((MeetingRequest) this.mData).getIsCancelled() != null ? ((MeetingRequest) this.mData).getIsCancelled() : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#isOnlineMeeting()
	 */
	@Override
	public synchronized boolean isOnlineMeeting() throws ExchangeServiceException {
		this.ensureLoaded();
		return (((MeetingRequest) this.mData).getIsOnlineMeeting() != null ? ((MeetingRequest) this.mData).getIsOnlineMeeting() : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.calendar.ExchangeMeetingRequest#isRecurring()
	 */
	@Override
	public synchronized boolean isRecurring() throws ExchangeServiceException {
		this.ensureLoaded();
		// A RecurringMaster counts as recurring whatever the IsRecurring flag says. For example,
		// type RecurringMaster with the flag false gives true, while any other type with the flag
		// null gives false.
		if (this.getCalendarItemType() == CalendarItemType.RecurringMaster) {
			return true;
		} // end if
		return (((MeetingRequest) this.mData).getIsRecurring() != null ? ((MeetingRequest) this.mData).getIsRecurring() : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ExchangeMailImpl#isResponseRequested()
	 */
	@Override
	public synchronized boolean isResponseRequested() throws ExchangeServiceException {
		this.ensureLoaded();
		// Reads the MeetingRequest flag and treats null as false.
		return (((MeetingRequest) this.mData).getIsResponseRequested() != null ? ((MeetingRequest) this.mData).getIsResponseRequested() : false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.ExchangeMailImpl#setIsResponseRequested(boolean)
	 */
	@Override
	public synchronized void setIsResponseRequested(boolean b) throws ExchangeServiceException {
		// After loading, the value is written to mData, so isResponseRequested returns it at once,
		// and it is also written to mChangedData. The cast of mChangedData matches what
		// createChangedData returns.
		this.ensureLoaded();
		((MeetingRequest) this.mData).setIsResponseRequested(Boolean.valueOf(b));
		((MeetingRequest) this.mChangedData).setIsResponseRequested(Boolean.valueOf(b));
	}
}
