/*
 * Models a calendar entry for the XML web-service layer, keeping its data in fields that wsRead
 * fills from an element and that wsMake or getChangeResult write back into one. The node
 * constructor reads an existing item; the TimeZone constructor starts an empty one whose object
 * fields are null and whose int fields sit at -1. Callers set fields through setters and then
 * either write the whole item with wsMake or write one field at a time with getChangeResult. In
 * getChangeResult, the cleared flags can turn an empty attendee list or a null recurrence into a
 * field deletion. Dates are always written using the inherited timeZone.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.CalendarItemType;
import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Calendar item
 */
class CalendarItem extends EwsItem {
    /**
     * Only wsRead assigns this field. wsMake never writes it; only the calendar_UID case in
     * getChangeResult does.
     */
    private String uid;
    private Date recurrenceId;
    private Date dateTimeStamp;
    /**
     * Start and End have setters and are written by both wsMake and getChangeResult. wsRead reads
     * them with getChildDateOrNull.
     */
    private Date start;
    private Date end;
    /**
     * Has no setter, so any OriginalStart that getChangeResult writes is the value read by wsRead.
     */
    private Date originalStart;
    /**
     * A boxed Boolean, so it stays null on an item built with the TimeZone constructor until
     * setAllDayEvent or wsRead assigns it. The other Boolean fields below work the same way.
     */
    private Boolean allDayEvent;
    private FreeBusyStatus freeBusyStatus;
    private String location;
    private String when;
    private Boolean meeting;
    private Boolean cancelled;
    private Boolean recurring;
    private Boolean meetingRequestSent;
    private Boolean responseRequested;
    /**
     * Has no setter; only wsRead assigns it.
     */
    private CalendarItemType calendarItemType;
    private ResponseType responseType;
    /**
     * Read-only from outside; wsRead is the only place it is assigned.
     */
    private MailboxElement organizer;
    private List<EwsAttendee> requiredAttendees;
    /**
     * Set only by wsRead, and true only when that read found at least one attendee.
     * setRequiredAttendees does not touch it, so it describes the last element read and not local
     * edits.
     */
    private boolean requiredAttendeesPresent;
    /**
     * The Cleared flags matter only in getChangeResult. There, together with an empty non-null list,
     * they turn the update into a field deletion instead of an empty list.
     */
    private boolean requiredAttendeesCleared;
    private List<EwsAttendee> optionalAttendees;
    /**
     * Set only by wsRead, like requiredAttendeesPresent, from the OptionalAttendees list.
     */
    private boolean optionalAttendeesPresent;
    private boolean optionalAttendeesCleared;
    private List<EwsAttendee> resources;
    /**
     * Set only by wsRead, like requiredAttendeesPresent, from the Resources list.
     */
    private boolean resourcesPresent;
    private boolean resourcesCleared;
    /**
     * Counts stay at -1 until read. -1 keeps them out of wsMake and getChangeResult output.
     */
    private int conflictingMeetingCount = -1;
    private int adjacentMeetingCount = -1;
    /**
     * Both meeting lists are only read by wsRead and written back unchanged.
     */
    private ItemResponseList conflictingMeetings;
    private ItemResponseList adjacentMeetings;
    /**
     * Has no setter and is not written by wsMake. Only the calendar_Duration case of
     * getChangeResult sends it.
     */
    private String duration;
    /**
     * Holds the text of the TimeZone element. It is separate from the inherited timeZone that
     * formats every date element.
     */
    private String timeZoneName;
    private Date appointmentReplyTime;
    /**
     * Like the meeting counts, -1 means unread, and values below zero are never written.
     */
    private int appointmentSequenceNumber = -1;
    /**
     * Has no getter or setter. wsRead fills it, and only getChangeResult writes it.
     */
    private int appointmentState = -1;
    /**
     * Setting this to null alone does not delete the server field; getChangeResult also needs
     * recurrenceCleared.
     */
    private CalendarRecurrence recurrence;
    private OccurrenceItem firstOccurrence;
    private OccurrenceItem lastOccurrence;
    /**
     * Both occurrence lists come only from wsRead and have getters but no setters.
     */
    private List<OccurrenceItem> modifiedOccurrences;
    private List<OccurrenceItem> deletedOccurrences;
    private MeetingTimeZone meetingTimeZone;
    private TimeZoneDefinition startTimeZone;
    /**
     * Unlike startTimeZone, this has no setter and comes only from wsRead.
     */
    private TimeZoneDefinition endTimeZone;
    /**
     * Stays at -1 until set or read. Any negative value keeps ConferenceType out of wsMake and
     * getChangeResult.
     */
    private int conferenceType = -1;
    private Boolean allowNewTimeProposal;
    private Boolean onlineMeeting;
    private String meetingWorkspaceUrl;
    private String netShowUrl;

    private boolean recurrenceCleared = false; // When set, a null recurrence is sent as a field deletion

	/**
	 * Passes the node to the base constructor and then calls this class's wsRead, which itself
	 * starts with the base wsRead before reading the calendar children.
	 */
	CalendarItem(IXMLElement node) throws ParseException {
        super(node, false);
        wsRead(node);
    }

	/**
	 * Builds an empty item for sending. The given zone goes to the base class and is later used to
	 * write every date element.
	 */
	CalendarItem(TimeZone timeZone) {
        super(timeZone);
    }

    /**
     * Only affects getChangeResult for calendar_Recurrence, and only while recurrence is null.
     * Setting a non-null recurrence makes the flag irrelevant.
     */
    public void setRecurrenceCleared(boolean cleared) {
        recurrenceCleared = cleared;
    }

    public String getUid() {
        return uid;
    }

    public Date getRecurrenceId() {
        return recurrenceId;
    }

    public void setRecurrenceId(Date recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public Date getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(Date value) {
        dateTimeStamp = value;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStartTimeZone(TimeZoneDefinition startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Date getOriginalStart() {
        return originalStart;
    }

    public Boolean getAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(Boolean allDay) {
        allDayEvent = allDay;
    }

    public FreeBusyStatus getFreeBusyStatus() {
        return freeBusyStatus;
    }

    public void setFreeBusyStatus(FreeBusyStatus status) {
        freeBusyStatus = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public Boolean getMeeting() {
        return meeting;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(Boolean isCancelled) {
        cancelled = isCancelled;
    }

    public Boolean getRecurring() {
        return recurring;
    }

    public Boolean getMeetingRequestSent() {
        return meetingRequestSent;

    }

    public Boolean getResponseRequested() {
        return responseRequested;
    }

    public void setResponseRequested(Boolean responseRequested) {
        this.responseRequested = responseRequested;
    }

    public CalendarItemType getCalendarItemType() {
        return calendarItemType;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public MailboxElement getOrganizer() {
        return organizer;
    }

    public List<EwsAttendee> getRequiredAttendees() {
        return requiredAttendees;
    }

    public boolean getRequiredAttendeesPresent() {
        return requiredAttendeesPresent;
    }

    public void setRequiredAttendeesCleared(boolean cleared) {
        this.requiredAttendeesCleared = cleared;
    }

    public void setRequiredAttendees(List<EwsAttendee> requiredAttendees) {
        this.requiredAttendees = requiredAttendees;
    }

    public List<EwsAttendee> getOptionalAttendees() {
        return optionalAttendees;
    }

    public boolean getOptionalAttendeesPresent() {
        return optionalAttendeesPresent;
    }

    public void setOptionalAttendeesCleared(boolean cleared) {
        this.optionalAttendeesCleared = cleared;
    }

    public void setOptionalAttendees(List<EwsAttendee> optionalAttendees) {
        this.optionalAttendees = optionalAttendees;
    }

    public List<EwsAttendee> getResources() {
        return resources;
    }

    public boolean getResourcesPresent() {
        return resourcesPresent;
    }

    public void setResourcesCleared(boolean cleared) {
        this.resourcesCleared = cleared;
    }

    public void setResources(List<EwsAttendee> resources) {
        this.resources = resources;
    }

    /**
     * Returns -1 when the item was built empty or the read element had no ConflictingMeetingCount.
     * getAdjacentMeetingCount does the same for its own count.
     */
    public int getConflictingMeetingCount() {
        return conflictingMeetingCount;
    }

    public int getAdjacentMeetingCount() {
        return adjacentMeetingCount;
    }

    public ItemResponseList getConflictingMeetings() {
        return conflictingMeetings;
    }

    public ItemResponseList getAdjacentMeetings() {
        return adjacentMeetings;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns the TimeZone element text, not the java.util.TimeZone used to write dates.
     */
    public String getTimeZone() {
        return timeZoneName;
    }

    public Date getAppointmentReplyTime() {
        return appointmentReplyTime;
    }

    /**
     * Returns -1 when no AppointmentSequenceNumber was read.
     */
    public int getAppointmentSequenceNumber() {
        return appointmentSequenceNumber;
    }

    public CalendarRecurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(CalendarRecurrence recurrence) {
        this.recurrence = recurrence;
    }

    public OccurrenceItem getFirstOccurrence() {
        return firstOccurrence;
    }

    public OccurrenceItem getLastOccurrence() {
        return lastOccurrence;
    }

    public List<OccurrenceItem> getModifiedOccurrences() {
        return modifiedOccurrences;
    }

    public List<OccurrenceItem> getDeletedOccurrences () {
        return deletedOccurrences;
    }

    public void setMeetingTimeZone(MeetingTimeZone meetingTimeZone) {
        this.meetingTimeZone = meetingTimeZone;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    /**
     * A negative value, like the -1 default, means ConferenceType is left out when writing.
     */
    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public Boolean getAllowNewTimeProposal() {
        return allowNewTimeProposal;
    }

    public void setAllowNewTimeProposal(Boolean allowNewTimeProposal) {
        this.allowNewTimeProposal = allowNewTimeProposal;
    }

    public Boolean getOnlineMeeting() {
        return onlineMeeting;
    }

    public void setOnlineMeeting(Boolean onlineMeeting) {
        this.onlineMeeting = onlineMeeting;
    }

    public String getMeetingWorkspaceUrl() {
        return meetingWorkspaceUrl;
    }

    public void setMeetingWorkspaceUrl(String meetingWorkspaceUrl) {
        this.meetingWorkspaceUrl = meetingWorkspaceUrl;
    }

    public String getNetShowUrl() {
        return netShowUrl;
    }

    public void setNetShowUrl(String netShowUrl) {
        this.netShowUrl = netShowUrl;
    }

    /**
     * Writes the whole item after the base fields. UID, OriginalStart, Duration and
     * AppointmentState are not written here, though getChangeResult handles them for single-field
     * updates.
     */
    @Override
    public void wsMake(IXMLElement node) {
        // The base fields are written first, so the calendar children follow them inside node.
        super.wsMake(node);

        // Every date is formatted with the inherited timeZone, never with timeZoneName.
        WsXmlUtils.createTypeDateElement(node, "RecurrenceId", recurrenceId, timeZone);
        WsXmlUtils.createTypeDateElement(node, "DateTimeStamp", dateTimeStamp, timeZone);
        WsXmlUtils.createTypeDateElement(node, "Start", start, timeZone);
        WsXmlUtils.createTypeDateElement(node, "End", end, timeZone);
        WsXmlUtils.createTypeBooleanElement(node, "IsAllDayEvent", allDayEvent);
        WsXmlUtils.writeTypeEnum(node, "LegacyFreeBusyStatus", freeBusyStatus);
        WsXmlUtils.createTypeTextElement(node, "Location", location);
        WsXmlUtils.createTypeTextElement(node, "When", when);
        WsXmlUtils.createTypeBooleanElement(node, "IsMeeting", meeting);
        WsXmlUtils.createTypeBooleanElement(node, "IsCancelled", cancelled);
        WsXmlUtils.createTypeBooleanElement(node, "IsRecurring", recurring);
        WsXmlUtils.createTypeBooleanElement(node, "MeetingRequestWasSent", meetingRequestSent);
        WsXmlUtils.createTypeBooleanElement(node, "IsResponseRequested", responseRequested);
        WsXmlUtils.writeTypeEnum(node, "CalendarItemType", calendarItemType);
        WsXmlUtils.writeTypeEnum(node, "MyResponseType", responseType);
        WsXmlUtils.writeTypeObject(node, "Organizer", organizer);
        // All three attendee lists use Attendee as the entry name; only the wrapper element
        // differs.
        WsXmlUtils.writeTypeObjectList(node, "RequiredAttendees", "Attendee", requiredAttendees, false);
        WsXmlUtils.writeTypeObjectList(node, "OptionalAttendees", "Attendee", optionalAttendees, false);
        WsXmlUtils.writeTypeObjectList(node, "Resources", "Attendee", resources, false);
        // The same zero-or-above test guards AppointmentSequenceNumber and ConferenceType further
        // down.
        if (conflictingMeetingCount >= 0) WsXmlUtils.createTypeIntElement(node, "ConflictingMeetingCount", conflictingMeetingCount);
        if (adjacentMeetingCount >= 0) WsXmlUtils.createTypeIntElement(node, "AdjacentMeetingCount", adjacentMeetingCount);
        WsXmlUtils.writeTypeObject(node, "ConflictingMeetings", conflictingMeetings);
        WsXmlUtils.writeTypeObject(node, "AdjacentMeetings", adjacentMeetings);
        WsXmlUtils.createTypeTextElement(node, "TimeZone", timeZoneName);
        WsXmlUtils.createTypeDateElement(node, "AppointmentReplyTime", appointmentReplyTime, timeZone);
        if (appointmentSequenceNumber >= 0)
            WsXmlUtils.createTypeIntElement(node, "AppointmentSequenceNumber", appointmentSequenceNumber);
        // A null recurrence is passed to writeTypeObject here as well; recurrenceCleared has no
        // effect in wsMake.
        WsXmlUtils.writeTypeObject(node, "Recurrence", recurrence);
        WsXmlUtils.writeTypeObject(node, "FirstOccurrence", firstOccurrence);
        WsXmlUtils.writeTypeObject(node, "LastOccurrence", lastOccurrence);
        // The entry names differ: modified occurrences use Occurrence and deleted ones use
        // DeletedOccurrence.
        WsXmlUtils.writeTypeObjectList(node, "ModifiedOccurrences", "Occurrence", modifiedOccurrences, false);
        WsXmlUtils.writeTypeObjectList(node, "DeletedOccurrences", "DeletedOccurrence", deletedOccurrences, false);
        WsXmlUtils.writeTypeObject(node, "MeetingTimeZone", meetingTimeZone);
        if (conferenceType >= 0) WsXmlUtils.createTypeIntElement(node, "ConferenceType", conferenceType);

        WsXmlUtils.createTypeBooleanElement(node, "AllowNewTimeProposal", allowNewTimeProposal);
        WsXmlUtils.createTypeBooleanElement(node, "IsOnlineMeeting", onlineMeeting);
        WsXmlUtils.createTypeTextElement(node, "MeetingWorkspaceUrl", meetingWorkspaceUrl);
        WsXmlUtils.createTypeTextElement(node, "NetShowUrl", netShowUrl);
        // The two time-zone definitions are written last, after the Boolean and URL fields.
        WsXmlUtils.writeTypeObject(node, "StartTimeZone", startTimeZone);
        WsXmlUtils.writeTypeObject(node, "EndTimeZone", endTimeZone);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement node, ExchangeItemField field) {
        // The base class gets the first chance at the field. Any result other than NotApplicable
        // means the base handled it, and that result is returned without any calendar element
        // being written.
        ItemChangeResult result = super.getChangeResult(node, field);
        if (result != ItemChangeResult.NotApplicable)
            return result;

        // Each case writes at most one element into node and breaks out to the final NotApplicable
        // return. Only the three attendee lists and recurrence can return DeleteField. A field
        // value with no case here writes nothing.
        switch (field) {
            case calendar_UID: WsXmlUtils.createTypeTextElement(node, "UID", uid); break;
            case calendar_RecurrenceId: WsXmlUtils.createTypeDateElement(node, "RecurrenceId", recurrenceId, timeZone); break;
            case calendar_DateTimeStamp: WsXmlUtils.createTypeDateElement(node, "DateTimeStamp", dateTimeStamp, timeZone); break;
            case calendar_Start: WsXmlUtils.createTypeDateElement(node, "Start", start, timeZone); break;
            case calendar_End: WsXmlUtils.createTypeDateElement(node, "End", end, timeZone); break;
            case calendar_OriginalStart: WsXmlUtils.createTypeDateElement(node, "OriginalStart", originalStart, timeZone); break;
            case calendar_IsAllDayEvent: WsXmlUtils.createTypeBooleanElement(node, "IsAllDayEvent", allDayEvent); break;
            case calendar_LegacyFreeBusyStatus: WsXmlUtils.writeTypeEnum(node, "LegacyFreeBusyStatus", freeBusyStatus); break;
            case calendar_Location: WsXmlUtils.createTypeTextElement(node, "Location", location); break;
            case calendar_When: WsXmlUtils.createTypeTextElement(node, "When", when); break;
            case calendar_IsMeeting: WsXmlUtils.createTypeBooleanElement(node, "IsMeeting", meeting); break;
            case calendar_IsCancelled: WsXmlUtils.createTypeBooleanElement(node, "IsCancelled", cancelled); break;
            case calendar_IsRecurring: WsXmlUtils.createTypeBooleanElement(node, "IsRecurring", recurring); break;
            case calendar_MeetingRequestWasSent: WsXmlUtils.createTypeBooleanElement(node, "MeetingRequestWasSent", meetingRequestSent); break;
            case calendar_IsResponseRequested: WsXmlUtils.createTypeBooleanElement(node, "IsResponseRequested", responseRequested); break;
            case calendar_CalendarItemType: WsXmlUtils.writeTypeEnum(node, "CalendarItemType", calendarItemType); break;
            case calendar_MyResponseType: WsXmlUtils.writeTypeEnum(node, "MyResponseType", responseType); break;
            case calendar_Organizer: WsXmlUtils.writeTypeObject(node, "Organizer", organizer); break;
            case calendar_RequiredAttendees: {
                // DeleteField needs all three conditions. A null list, or an empty list without
                // the cleared flag, goes to writeTypeObjectList instead. For example,
                // setRequiredAttendees(empty list) plus setRequiredAttendeesCleared(true) deletes
                // the field on the server.
                if (requiredAttendees != null && requiredAttendees.size() == 0 && requiredAttendeesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeTypeObjectList(node, "RequiredAttendees", "Attendee", requiredAttendees, false);
                break;
            }
            case calendar_OptionalAttendees: {
                // The same three-part test as for required attendees, using
                // optionalAttendeesCleared. For example, an empty list with the flag false reaches
                // writeTypeObjectList and is written as an empty list.
                if (optionalAttendees != null && optionalAttendees.size() == 0 && optionalAttendeesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeTypeObjectList(node, "OptionalAttendees", "Attendee", optionalAttendees, false);
                break;
            }
            case calendar_Resources: {
                // The same test for resources. A null list never produces DeleteField, whatever
                // resourcesCleared holds.
                if (resources != null && resources.size() == 0 && resourcesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeTypeObjectList(node, "Resources", "Attendee", resources, false);
                break;
            }
            case calendar_ConflictingMeetingCount:
                // At the -1 default nothing is written, and the caller still gets NotApplicable
                // with node unchanged. The adjacent count, sequence number, state and conference
                // type behave the same way.
                if (conflictingMeetingCount >= 0)
                    WsXmlUtils.createTypeIntElement(node, "ConflictingMeetingCount", conflictingMeetingCount);
                break;
            case calendar_AdjacentMeetingCount:
                if (adjacentMeetingCount >= 0)
                    WsXmlUtils.createTypeIntElement(node, "AdjacentMeetingCount", adjacentMeetingCount);
                break;
            case calendar_ConflictingMeetings: WsXmlUtils.writeTypeObject(node, "ConflictingMeetings", conflictingMeetings); break;
            case calendar_AdjacentMeetings: WsXmlUtils.writeTypeObject(node, "AdjacentMeetings", adjacentMeetings); break;
            case calendar_Duration: WsXmlUtils.createTypeTextElement(node, "Duration", duration); break;
            case calendar_TimeZone: WsXmlUtils.createTypeTextElement(node, "TimeZone", timeZoneName); break;
            case calendar_AppointmentReplyTime: WsXmlUtils.createTypeDateElement(node, "AppointmentReplyTime", appointmentReplyTime, timeZone); break;
            case calendar_AppointmentSequenceNumber:
                if (appointmentSequenceNumber >= 0)
                    WsXmlUtils.createTypeIntElement(node, "AppointmentSequenceNumber", appointmentSequenceNumber);
                break;
            case calendar_AppointmentState:
                // appointmentState has no setter, so only a value that wsRead read can be written
                // here.
                if (appointmentState >= 0)
                    WsXmlUtils.createTypeIntElement(node, "AppointmentState", appointmentState);
                break;
            case calendar_Recurrence: {
                // For example, setRecurrence(null) with setRecurrenceCleared(true) returns
                // DeleteField without writing anything. A null recurrence with the flag false
                // falls through to writeTypeObject with null.
                if (recurrence == null && recurrenceCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeTypeObject(node, "Recurrence", recurrence);
                break;
            }
            case calendar_FirstOccurrence: WsXmlUtils.writeTypeObject(node, "FirstOccurrence", firstOccurrence); break;
            case calendar_LastOccurrence: WsXmlUtils.writeTypeObject(node, "LastOccurrence", lastOccurrence); break;
            case calendar_ModifiedOccurrences:
                WsXmlUtils.writeTypeObjectList(node, "ModifiedOccurrences", "Occurrence", modifiedOccurrences, false);
                break;
            case calendar_DeletedOccurrences:
                WsXmlUtils.writeTypeObjectList(node, "DeletedOccurrences", "DeletedOccurrence", deletedOccurrences, false);
                break;
            case calendar_MeetingTimeZone: WsXmlUtils.writeTypeObject(node, "MeetingTimeZone", meetingTimeZone); break;
            case calendar_ConferenceType:
                if (conferenceType >= 0)
                    WsXmlUtils.createTypeIntElement(node, "ConferenceType", conferenceType);
                break;
            case calendar_AllowNewTimeProposal:
                WsXmlUtils.createTypeBooleanElement(node, "AllowNewTimeProposal", allowNewTimeProposal);
                break;
            case calendar_IsOnlineMeeting:
                WsXmlUtils.createTypeBooleanElement(node, "IsOnlineMeeting", onlineMeeting);
                break;
            case calendar_MeetingWorkspaceUrl:
                WsXmlUtils.createTypeTextElement(node, "MeetingWorkspaceUrl", meetingWorkspaceUrl);
                break;
            case calendar_NetShowUrl:
                WsXmlUtils.createTypeTextElement(node, "NetShowUrl", netShowUrl);
                break;
            case calendar_StartTimeZone:
                WsXmlUtils.writeTypeObject(node, "StartTimeZone", startTimeZone);
                break;
            case calendar_EndTimeZone:
                WsXmlUtils.writeTypeObject(node, "EndTimeZone", endTimeZone);
                break;
        }
        // This is reached both after an element has been written and for fields with no case, so
        // the return value alone does not show whether node changed.
        return ItemChangeResult.NotApplicable;
    }

    @Override
    public void wsRead(IXMLElement node) throws ParseException {
        // The base fields are read first. The lines below overwrite every calendar field,
        // including values set through setters. The three attendee cleared flags and
        // recurrenceCleared are not touched, so they keep their values across a re-read.
        super.wsRead(node);

        uid = WsXmlUtils.getChildText(node, "UID");
        recurrenceId = WsXmlUtils.getChildDateOrNull(node, "RecurrenceId");
        dateTimeStamp = WsXmlUtils.getChildDateOrNull(node, "DateTimeStamp");
        start = WsXmlUtils.getChildDateOrNull(node, "Start");
        end = WsXmlUtils.getChildDateOrNull(node, "End");
        originalStart = WsXmlUtils.getChildDateOrNull(node, "OriginalStart");
        allDayEvent = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsAllDayEvent");
        // The enum fields are parsed from the child text with parseEnum.
        freeBusyStatus = WsXmlUtils.parseEnum(FreeBusyStatus.class, WsXmlUtils.getChildText(node, "LegacyFreeBusyStatus"));
        location = WsXmlUtils.getChildText(node, "Location");
        when = WsXmlUtils.getChildText(node, "When");
        meeting = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsMeeting");
        cancelled = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsCancelled");
        recurring = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsRecurring");
        meetingRequestSent = WsXmlUtils.getChildBooleanDefaultFalse(node, "MeetingRequestWasSent");
        responseRequested = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsResponseRequested");
        calendarItemType = WsXmlUtils.parseEnum(CalendarItemType.class, WsXmlUtils.getChildText(node, "CalendarItemType"));
        responseType = WsXmlUtils.parseEnum(ResponseType.class, WsXmlUtils.getChildText(node, "MyResponseType"));

        organizer = (MailboxElement) WsXmlUtils.getChildObject(node, "Organizer", 17);
        requiredAttendees = WsXmlUtils.readObjectList(node, "RequiredAttendees", "Attendee", 65);
        // Each Present flag is computed straight after its list is read, so a missing element and
        // a list with zero entries both give false.
        requiredAttendeesPresent = requiredAttendees != null && requiredAttendees.size() > 0;
        optionalAttendees = WsXmlUtils.readObjectList(node, "OptionalAttendees", "Attendee", 65);
        optionalAttendeesPresent = optionalAttendees != null && optionalAttendees.size() > 0;
        resources = WsXmlUtils.readObjectList(node, "Resources", "Attendee", 65);
        resourcesPresent = resources != null && resources.size() > 0;
        // The -1 default keeps an absent count at the value that suppresses output in wsMake and
        // getChangeResult.
        conflictingMeetingCount = WsXmlUtils.getChildInt(node, "ConflictingMeetingCount", -1);
        adjacentMeetingCount = WsXmlUtils.getChildInt(node, "AdjacentMeetingCount", -1);
        conflictingMeetings = (ItemResponseList) WsXmlUtils.getChildObject(node, "ConflictingMeetings", 66);
        adjacentMeetings = (ItemResponseList) WsXmlUtils.getChildObject(node, "AdjacentMeetings", 66);
        duration = WsXmlUtils.getChildText(node, "Duration");
        timeZoneName = WsXmlUtils.getChildText(node, "TimeZone");
        appointmentReplyTime = WsXmlUtils.getChildDateOrNull(node, "AppointmentReplyTime");
        // The sequence number and state use the same -1 default, so a missing element leaves them
        // unwritten later.
        appointmentSequenceNumber = WsXmlUtils.getChildInt(node, "AppointmentSequenceNumber", -1);
        appointmentState = WsXmlUtils.getChildInt(node, "AppointmentState", -1);
        recurrence = (CalendarRecurrence) WsXmlUtils.getChildObject(node, "Recurrence", 67);
        firstOccurrence = (OccurrenceItem) WsXmlUtils.getChildObject(node, "FirstOccurrence", 68);
        lastOccurrence = (OccurrenceItem) WsXmlUtils.getChildObject(node, "LastOccurrence", 68);
        modifiedOccurrences = WsXmlUtils.readObjectList(node, "ModifiedOccurrences", "Occurrence", 68);
        deletedOccurrences = WsXmlUtils.readObjectList(node, "DeletedOccurrences", "DeletedOccurrence", 68);
        meetingTimeZone = (MeetingTimeZone) WsXmlUtils.getChildObject(node, "MeetingTimeZone", 91);
        // Also defaults to -1, matching the value the field starts with.
        conferenceType = WsXmlUtils.getChildInt(node, "ConferenceType", -1);

        allowNewTimeProposal = WsXmlUtils.getChildBooleanDefaultFalse(node, "AllowNewTimeProposal");
        onlineMeeting = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsOnlineMeeting");
        meetingWorkspaceUrl = WsXmlUtils.getChildText(node, "MeetingWorkspaceUrl");
        netShowUrl = WsXmlUtils.getChildText(node, "NetShowUrl");
        startTimeZone = (TimeZoneDefinition) WsXmlUtils.getChildObject(node, "StartTimeZone", 99);
        endTimeZone = (TimeZoneDefinition) WsXmlUtils.getChildObject(node, "EndTimeZone", 99);
    }
}
