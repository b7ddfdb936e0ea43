package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.Date;
import java.util.List;

/**
 * A meeting request.
 */
public interface ExchangeMeetingRequest extends ExchangeMeetingMessage {

	/** Gets the meeting request type. */
	MeetingRequestType getMeetingRequestType() throws ExchangeServiceException;

	/** Gets the intended free/busy status. */
	FreeBusyStatus getIntendedFreeBusyStatus() throws ExchangeServiceException;

	/** Answers the request with Accept, Tentative or Decline. */
	void respond(ResponseType responseType) throws ExchangeServiceException;

	/** Gets the adjacent meeting count. */
	int getAdjacentMeetingCount() throws ExchangeServiceException;

	/** Gets the adjacent meetings. */
	List<ExchangeItem> getAdjacentMeetings() throws ExchangeServiceException;

	/** Tells whether attendees may propose a new time. */
	boolean getAllowNewTimeProposal() throws ExchangeServiceException;

	/** Gets the appointment reply time. */
	Date getAppointmentReplyTime() throws ExchangeServiceException;

	/** Gets the appointment sequence number. */
	int getAppointmentSequenceNumber() throws ExchangeServiceException;

	/** Gets the calendar item type. */
	CalendarItemType getCalendarItemType() throws ExchangeServiceException;

	/** Gets the conference type. */
	int getConferenceType() throws ExchangeServiceException;

	/** Gets the conflicting meeting count. */
	int getConflictingMeetingCount() throws ExchangeServiceException;

	/** Gets the conflicting meetings. */
	List<ExchangeItem> getConflictingMeetings() throws ExchangeServiceException;

	/** Gets the duration. */
	String getDuration() throws ExchangeServiceException;

	/** Gets the end time. */
	Date getEnd() throws ExchangeServiceException;

	/** Gets the free/busy status. */
	FreeBusyStatus getFreeBusyStatus() throws ExchangeServiceException;

	/** Gets the location. */
	String getLocation() throws ExchangeServiceException;

	/** Tells whether the meeting request was sent. */
	boolean getMeetingRequestWasSent() throws ExchangeServiceException;

	/** Gets the meeting workspace URL. */
	String getMeetingWorkspaceUrl() throws ExchangeServiceException;

	/** Gets the user's own response. */
	ResponseType getMyResponseType() throws ExchangeServiceException;

	/** Gets the net show URL. */
	String getNetShowUrl() throws ExchangeServiceException;

	/** Gets the optional attendees. */
	List<ExchangeAttendee> getOptionalAttendees() throws ExchangeServiceException;

	/** Gets the organizer name. */
	String getOrganizerName() throws ExchangeServiceException;

	/** Gets the organizer email address. */
	String getOrganizerEmailAddress() throws ExchangeServiceException;

	/** Gets the organizer mailbox. */
	ExchangeMailbox getOrganizerMailbox() throws ExchangeServiceException;

	/** Gets the original start time. */
	Date getOriginalStart() throws ExchangeServiceException;

	/** Gets the required attendees. */
	List<ExchangeAttendee> getRequiredAttendees() throws ExchangeServiceException;

	/** Gets the resources. */
	List<ExchangeAttendee> getResources() throws ExchangeServiceException;

	/** Gets the start time. */
	Date getStart() throws ExchangeServiceException;

	/** Gets the time zone name. */
	String getTimeZone() throws ExchangeServiceException;

	/** Gets the text describing when it takes place. */
	String getWhen() throws ExchangeServiceException;

	/** Tells whether the meeting is an all-day event. */
	boolean isAllDayEvent() throws ExchangeServiceException;

	/** Tells whether the meeting is cancelled. */
	boolean isCancelled() throws ExchangeServiceException;

	/** Tells whether the meeting is online. */
	boolean isOnlineMeeting() throws ExchangeServiceException;

	/** Tells whether the meeting is recurring. */
	boolean isRecurring() throws ExchangeServiceException;
}
