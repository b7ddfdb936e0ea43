package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A calendar item (appointment or meeting).
 */
public interface ExchangeCalendarItem extends ExchangeItem {

	/** Adds an optional attendee. */
	void addOptionalAttendee(String emailAddress) throws ExchangeServiceException;

	/** Adds a required attendee. */
	void addRequiredAttendee(String emailAddress) throws ExchangeServiceException;

	/** Adds a resource. */
	void addResource(String emailAddress) throws ExchangeServiceException;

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

	/** Gets the time stamp of the item. */
	Date getDateTimeStamp() throws ExchangeServiceException;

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

	/** Gets the recurrence id. */
	Date getRecurrenceId() throws ExchangeServiceException;

	/** Gets the required attendees. */
	List<ExchangeAttendee> getRequiredAttendees() throws ExchangeServiceException;

	/** Gets the resources. */
	List<ExchangeAttendee> getResources() throws ExchangeServiceException;

	/** Gets the start time. */
	Date getStart() throws ExchangeServiceException;

	/** Gets the time zone name. */
	String getTimeZone() throws ExchangeServiceException;

	/** Gets the UID of the meeting. */
	String getUid() throws ExchangeServiceException;

	/** Gets the text describing when it takes place. */
	String getWhen() throws ExchangeServiceException;

	/** Tells whether the item is an all-day event. */
	boolean isAllDayEvent() throws ExchangeServiceException;

	/** Tells whether the item is cancelled. */
	boolean isCancelled() throws ExchangeServiceException;

	/** Tells whether the item is a meeting. */
	boolean isMeeting() throws ExchangeServiceException;

	/** Tells whether the item is an online meeting. */
	boolean isOnlineMeeting() throws ExchangeServiceException;

	/** Tells whether the item is recurring. */
	boolean isRecurring() throws ExchangeServiceException;

	/** Tells whether a response is requested. */
	boolean isResponseRequested() throws ExchangeServiceException;

	/** Sets whether attendees may propose a new time. */
	void setAllowNewTimeProposal(boolean value) throws ExchangeServiceException;

	/** Sets the conference type. */
	void setConferenceType(int value) throws ExchangeServiceException;

	/** Sets the time stamp of the item. */
	void setDateTimeStamp(Date value) throws ExchangeServiceException;

	/** Sets the end time. */
	void setEnd(Date value) throws ExchangeServiceException;

	/** Sets the free/busy status. */
	void setFreeBusyStatus(FreeBusyStatus status) throws ExchangeServiceException;

	/** Sets whether the item is an all-day event. */
	void setIsAllDayEvent(boolean value) throws ExchangeServiceException;

	/** Sets whether the item is cancelled. */
	void setIsCancelled(boolean value) throws ExchangeServiceException;

	/** Sets whether the item is an online meeting. */
	void setIsOnlineMeeting(boolean value) throws ExchangeServiceException;

	/** Sets whether a response is requested. */
	void setIsResponseRequested(boolean value) throws ExchangeServiceException;

	/** Sets the location. */
	void setLocation(String value) throws ExchangeServiceException;

	/** Sets the meeting workspace URL. */
	void setMeetingWorkspaceUrl(String value) throws ExchangeServiceException;

	/** Sets the user's own response. */
	void setMyResponseType(ResponseType type) throws ExchangeServiceException;

	/** Sets the net show URL. */
	void setNetShowUrl(String value) throws ExchangeServiceException;

	/** Replaces the optional attendees with one attendee. */
	void setOptionalAttendee(String emailAddress) throws ExchangeServiceException;

	/** Replaces the optional attendees. */
	void setOptionalAttendees(List<String> emailAddresses) throws ExchangeServiceException;

	/** Clears the optional attendees. */
	void clearOptionalAttendees() throws ExchangeServiceException;

	/** Sets the recurrence id. */
	void setRecurrenceId(Date value) throws ExchangeServiceException;

	/** Replaces the required attendees with one attendee. */
	void setRequiredAttendee(String emailAddress) throws ExchangeServiceException;

	/** Replaces the required attendees. */
	void setRequiredAttendees(List<String> emailAddresses) throws ExchangeServiceException;

	/** Clears the required attendees. */
	void clearRequiredAttendees() throws ExchangeServiceException;

	/** Replaces the resources with one resource. */
	void setResource(String emailAddress) throws ExchangeServiceException;

	/** Replaces the resources. */
	void setResources(List<String> emailAddresses) throws ExchangeServiceException;

	/** Clears the resources. */
	void clearResources() throws ExchangeServiceException;

	/** Sets the name of the meeting time zone. */
	void setMeetingTimeZoneName(String meetingTimeZoneName) throws ExchangeServiceException;

	/** Sets the start time. */
	void setStart(Date date) throws ExchangeServiceException;

	/** Sets the time zone of the start. */
	void setStartTimeZone(TimeZone timeZone) throws ExchangeServiceException;

	/** Sets the text describing when it takes place. */
	void setWhen(String value) throws ExchangeServiceException;

	/** Removes the recurrence. */
	void clearRecurrencePattern() throws ExchangeServiceException;

	/** Gets the recurrence pattern. */
	RecurrencePattern getRecurrencePattern() throws ExchangeServiceException;

	/** Gets the recurring master of this occurrence. */
	ExchangeCalendarItem getRecurrenceMaster() throws ExchangeServiceException;

	/** Gets an occurrence of this recurring master by index. */
	ExchangeCalendarItem getRecurrenceOccurrence(int occurrenceIndex) throws ExchangeServiceException;

	/** Saves the item without resolving it. */
	void saveOnly() throws ExchangeServiceException;

	/** Saves the item without resolving it. */
	void saveOnly(boolean sendToAttendees) throws ExchangeServiceException;

	/** Saves the item. */
	void save(boolean sendToAttendees, boolean resolveNow) throws ExchangeServiceException;

	/** Saves the item. */
	void save(boolean sendToAttendees, boolean resolveNow, boolean ignorePrompt) throws ExchangeServiceException;

	/** Deletes the item. */
	void deleteOnly(boolean moveToDeletedItems) throws ExchangeServiceException;

	/** Deletes the item. */
	void delete(boolean moveToDeletedItems, boolean ignorePrompt) throws ExchangeServiceException;

	/** Answers the meeting with Accept, Tentative or Decline. */
	void respond(ResponseType type) throws ExchangeServiceException;
}
