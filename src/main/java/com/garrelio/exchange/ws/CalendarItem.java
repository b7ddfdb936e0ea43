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
     * Int fields use -1 to mean "not set". They start at -1, are read with -1 as the default for a
     * missing element, and are written only when >= 0. A real 0 is therefore still written.
     */
    private String uid;
    private Date recurrenceId;
    private Date dateTimeStamp;
    private Date start;
    private Date end;
    private Date originalStart;
    private Boolean allDayEvent;
    private FreeBusyStatus freeBusyStatus;
    private String location;
    /**
     * Holds the string TimeZone element of the item. It is separate from the timeZone used when
     * writing the date fields, and getTimeZone returns this string.
     */
    private String when;
    private Boolean meeting;
    private Boolean cancelled;
    private Boolean recurring;
    private Boolean meetingRequestSent;
    private Boolean responseRequested;
    private CalendarItemType calendarItemType;
    private ResponseType responseType;
    private MailboxElement organizer;
    private List<EwsAttendee> requiredAttendees;
    /**
     * The Present flags record only what the last wsRead found. Each is true only for a non-empty
     * list, and the list setters never change them.
     */
    private boolean requiredAttendeesPresent;
    /**
     * The Cleared flags matter only in applyChange. There, together with an empty non-null list,
     * they turn the update into a field deletion instead of an empty list.
     */
    private boolean requiredAttendeesCleared;
    private List<EwsAttendee> optionalAttendees;
    private boolean optionalAttendeesPresent;
    private boolean optionalAttendeesCleared;
    private List<EwsAttendee> resources;
    private boolean resourcesPresent;
    private boolean resourcesCleared;
    /**
     * Counts stay at -1 until read. -1 keeps them out of wsMake and applyChange output.
     */
    private int conflictingMeetingCount = -1;
    private int adjacentMeetingCount = -1;
    private ItemResponseList conflictingMeetings;
    private ItemResponseList adjacentMeetings;
    private String duration;
    private String timeZone3;
    private Date appointmentReplyTime;
    private int appointmentSequenceNumber = -1;
    private int appointmentState = -1;
    private DataPair recurrence;
    private OccurrenceItem firstOccurrence;
    private OccurrenceItem lastOccurrence;
    private List<EwsOccurrenceInfo> modifiedOccurrences;
    private List<EwsOccurrenceInfo> deletedOccurrences;
    private TimeZoneDefinition4 meetingTimeZone;
    private TimeZoneDefinition2 startTimeZone;
    private TimeZoneDefinition2 endTimeZone;
    private int conferenceType = -1;
    private Boolean allowNewTimeProposal;
    private Boolean onlineMeeting;
    private String meetingWorkspaceUrl;
    private String netShowUrl;

    private boolean recurrenceCleared = false; // When set, a null recurrence is sent as a field deletion

	/**
	 * Reading happens here, after super returns, because field initializers such as the -1
	 * defaults run only after the base constructor. A read done earlier would be overwritten by
	 * them. Parse failures propagate to the caller.
	 */
	CalendarItem(IXMLElement node) throws ParseException {
        super(node, false);
        wsRead(node);
    }

	/**
	 * Builds an empty item for outgoing requests. Every reference field is null and every int is
	 * -1 until set.
	 */
	CalendarItem(TimeZone timeZone) {
        super(timeZone);
    }

    /**
     * Only affects applyChange for RecurrenceDefinition, and only while recurrence is null.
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

    public void setStartTimeZone(TimeZoneDefinition2 startTimeZone) {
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

    /**
     * Reflects the last wsRead, not the current list. After setRequiredAttendees this can disagree
     * with getRequiredAttendees.
     */
    public boolean getRequiredAttendeesPresent() {
        return requiredAttendeesPresent;
    }

    /**
     * Has an effect only when the list is non-null and empty. A null list is written as usual even
     * with this flag set.
     */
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
     * Returns the string read from the TimeZone element, not a java.util.TimeZone.
     */
    public String getTimeZone() {
        return timeZone3;
    }

    public Date getAppointmentReplyTime() {
        return appointmentReplyTime;
    }

    public int getAppointmentSequenceNumber() {
        return appointmentSequenceNumber;
    }

    public DataPair getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(DataPair recurrence) {
        this.recurrence = recurrence;
    }

    public OccurrenceItem getFirstOccurrence() {
        return firstOccurrence;
    }

    public OccurrenceItem getLastOccurrence() {
        return lastOccurrence;
    }

    public List<EwsOccurrenceInfo> getModifiedOccurrences() {
        return modifiedOccurrences;
    }

    public List<EwsOccurrenceInfo> getDeletedOccurrences () {
        return deletedOccurrences;
    }

    public void setMeetingTimeZone(TimeZoneDefinition4 meetingTimeZone) {
        this.meetingTimeZone = meetingTimeZone;
    }

    public int getConferenceType() {
        return conferenceType;
    }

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
     * AppointmentState are not written here, though applyChange handles them for single-field
     * updates.
     */
    @Override
    public void wsMake(IXMLElement node) {
        super.wsMake(node);

        // Every date in this item is written with the same timeZone.
        WsXmlUtils.writeDate(node, "RecurrenceId", recurrenceId, timeZone);
        WsXmlUtils.writeDate(node, "DateTimeStamp", dateTimeStamp, timeZone);
        WsXmlUtils.writeDate(node, "Start", start, timeZone);
        WsXmlUtils.writeDate(node, "End", end, timeZone);
        WsXmlUtils.writeBoolean(node, "IsAllDayEvent", allDayEvent);
        WsXmlUtils.writeEnum(node, "LegacyFreeBusyStatus", freeBusyStatus);
        WsXmlUtils.writeString(node, "Location", location);
        WsXmlUtils.writeString(node, "When", when);
        WsXmlUtils.writeBoolean(node, "IsMeeting", meeting);
        WsXmlUtils.writeBoolean(node, "IsCancelled", cancelled);
        WsXmlUtils.writeBoolean(node, "IsRecurring", recurring);
        WsXmlUtils.writeBoolean(node, "MeetingRequestWasSent", meetingRequestSent);
        WsXmlUtils.writeBoolean(node, "IsResponseRequested", responseRequested);
        WsXmlUtils.writeEnum(node, "CalendarItemType", calendarItemType);
        WsXmlUtils.writeEnum(node, "MyResponseType", responseType);
        WsXmlUtils.writeElement(node, "Organizer", organizer);
        WsXmlUtils.writeList(node, "RequiredAttendees", "Attendee", requiredAttendees, false);
        WsXmlUtils.writeList(node, "OptionalAttendees", "Attendee", optionalAttendees, false);
        WsXmlUtils.writeList(node, "Resources", "Attendee", resources, false);
        // -1 means absent or never set, so nothing is written. Any value >= 0, including 0, is
        // written.
        if (conflictingMeetingCount >= 0) WsXmlUtils.writeInt(node, "ConflictingMeetingCount", conflictingMeetingCount);
        if (adjacentMeetingCount >= 0) WsXmlUtils.writeInt(node, "AdjacentMeetingCount", adjacentMeetingCount);
        WsXmlUtils.writeElement(node, "ConflictingMeetings", conflictingMeetings);
        WsXmlUtils.writeElement(node, "AdjacentMeetings", adjacentMeetings);
        WsXmlUtils.writeString(node, "TimeZone", timeZone3);
        WsXmlUtils.writeDate(node, "AppointmentReplyTime", appointmentReplyTime, timeZone);
        if (appointmentSequenceNumber >= 0)
            WsXmlUtils.writeInt(node, "AppointmentSequenceNumber", appointmentSequenceNumber);
        WsXmlUtils.writeElement(node, "Recurrence", recurrence);
        WsXmlUtils.writeElement(node, "FirstOccurrence", firstOccurrence);
        WsXmlUtils.writeElement(node, "LastOccurrence", lastOccurrence);
        WsXmlUtils.writeList(node, "ModifiedOccurrences", "Occurrence", modifiedOccurrences, false);
        WsXmlUtils.writeList(node, "DeletedOccurrences", "DeletedOccurrence", deletedOccurrences, false);
        WsXmlUtils.writeElement(node, "MeetingTimeZone", meetingTimeZone);
        if (conferenceType >= 0) WsXmlUtils.writeInt(node, "ConferenceType", conferenceType);

        WsXmlUtils.writeBoolean(node, "AllowNewTimeProposal", allowNewTimeProposal);
        WsXmlUtils.writeBoolean(node, "IsOnlineMeeting", onlineMeeting);
        WsXmlUtils.writeString(node, "MeetingWorkspaceUrl", meetingWorkspaceUrl);
        WsXmlUtils.writeString(node, "NetShowUrl", netShowUrl);
        WsXmlUtils.writeElement(node, "StartTimeZone", startTimeZone);
        WsXmlUtils.writeElement(node, "EndTimeZone", endTimeZone);
    }

    @Override
    public ItemChangeResult applyChange(IXMLElement node, ExchangeItemField field) {
        // The base class is asked first. Any result other than NotApplicable means it handled the
        // field, and this class must not write it again.
        ItemChangeResult result = super.applyChange(node, field);
        if (result != ItemChangeResult.NotApplicable)
            return result;

        switch (field) {
            case Uid: WsXmlUtils.writeString(node, "UID", uid); break;
            case RecurrenceId: WsXmlUtils.writeDate(node, "RecurrenceId", recurrenceId, timeZone); break;
            case DateTimeStamp: WsXmlUtils.writeDate(node, "DateTimeStamp", dateTimeStamp, timeZone); break;
            case Start: WsXmlUtils.writeDate(node, "Start", start, timeZone); break;
            case End: WsXmlUtils.writeDate(node, "End", end, timeZone); break;
            case OriginalStart: WsXmlUtils.writeDate(node, "OriginalStart", originalStart, timeZone); break;
            case AllDayEvent: WsXmlUtils.writeBoolean(node, "IsAllDayEvent", allDayEvent); break;
            case FreeBusyStatus: WsXmlUtils.writeEnum(node, "LegacyFreeBusyStatus", freeBusyStatus); break;
            case Location: WsXmlUtils.writeString(node, "Location", location); break;
            case When: WsXmlUtils.writeString(node, "When", when); break;
            case Meeting: WsXmlUtils.writeBoolean(node, "IsMeeting", meeting); break;
            case Cancelled: WsXmlUtils.writeBoolean(node, "IsCancelled", cancelled); break;
            case Recurring: WsXmlUtils.writeBoolean(node, "IsRecurring", recurring); break;
            case MeetingRequestSent: WsXmlUtils.writeBoolean(node, "MeetingRequestWasSent", meetingRequestSent); break;
            case ResponseRequested: WsXmlUtils.writeBoolean(node, "IsResponseRequested", responseRequested); break;
            case CalendarItemType: WsXmlUtils.writeEnum(node, "CalendarItemType", calendarItemType); break;
            case ResponseType: WsXmlUtils.writeEnum(node, "MyResponseType", responseType); break;
            case Organizer: WsXmlUtils.writeElement(node, "Organizer", organizer); break;
            case RequiredAttendees: {
                // DeleteField needs all three conditions. A null list, or an empty list without
                // the cleared flag, goes to writeList instead. For example,
                // setRequiredAttendees(empty list) plus setRequiredAttendeesCleared(true) deletes
                // the field on the server.
                if (requiredAttendees != null && requiredAttendees.size() == 0 && requiredAttendeesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeList(node, "RequiredAttendees", "Attendee", requiredAttendees, false);
                break;
            }
            case OptionalAttendees: {
                if (optionalAttendees != null && optionalAttendees.size() == 0 && optionalAttendeesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeList(node, "OptionalAttendees", "Attendee", optionalAttendees, false);
                break;
            }
            case Resources: {
                if (resources != null && resources.size() == 0 && resourcesCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeList(node, "Resources", "Attendee", resources, false);
                break;
            }
            case ConflictingMeetingCount:
                if (conflictingMeetingCount >= 0)
                    WsXmlUtils.writeInt(node, "ConflictingMeetingCount", conflictingMeetingCount);
                break;
            case AdjacentMeetingCount:
                if (adjacentMeetingCount >= 0)
                    WsXmlUtils.writeInt(node, "AdjacentMeetingCount", adjacentMeetingCount);
                break;
            case ConflictingMeetings: WsXmlUtils.writeElement(node, "ConflictingMeetings", conflictingMeetings); break;
            case AdjacentMeetings: WsXmlUtils.writeElement(node, "AdjacentMeetings", adjacentMeetings); break;
            case Duration: WsXmlUtils.writeString(node, "Duration", duration); break;
            case TimeZone: WsXmlUtils.writeString(node, "TimeZone", timeZone3); break;
            case AppointmentReplyTime: WsXmlUtils.writeDate(node, "AppointmentReplyTime", appointmentReplyTime, timeZone); break;
            case AppointmentSequenceNumber:
                if (appointmentSequenceNumber >= 0)
                    WsXmlUtils.writeInt(node, "AppointmentSequenceNumber", appointmentSequenceNumber);
                break;
            // appointmentState has no setter, so only a value read from a node (>= 0) can be
            // written here.
            case AppointmentState:
                if (appointmentState >= 0)
                    WsXmlUtils.writeInt(node, "AppointmentState", appointmentState);
                break;
            case RecurrenceDefinition: {
                // Unlike the attendee lists, deletion here is triggered by a null value, because
                // recurrence is a single element, not a list.
                if (recurrence == null && recurrenceCleared)
                    return ItemChangeResult.DeleteField;
                WsXmlUtils.writeElement(node, "Recurrence", recurrence);
                break;
            }
            case FirstOccurrence: WsXmlUtils.writeElement(node, "FirstOccurrence", firstOccurrence); break;
            case LastOccurrence: WsXmlUtils.writeElement(node, "LastOccurrence", lastOccurrence); break;
            case ModifiedOccurrences:
                WsXmlUtils.writeList(node, "ModifiedOccurrences", "Occurrence", modifiedOccurrences, false);
                break;
            case DeletedOccurrences:
                WsXmlUtils.writeList(node, "DeletedOccurrences", "DeletedOccurrence", deletedOccurrences, false);
                break;
            case MeetingTimeZone: WsXmlUtils.writeElement(node, "MeetingTimeZone", meetingTimeZone); break;
            case ConferenceType:
                if (conferenceType >= 0)
                    WsXmlUtils.writeInt(node, "ConferenceType", conferenceType);
                break;
            case AllowNewTimeProposal:
                WsXmlUtils.writeBoolean(node, "AllowNewTimeProposal", allowNewTimeProposal);
                break;
            case IsOnlineMeeting:
                WsXmlUtils.writeBoolean(node, "IsOnlineMeeting", onlineMeeting);
                break;
            case MeetingWorkspaceUrl:
                WsXmlUtils.writeString(node, "MeetingWorkspaceUrl", meetingWorkspaceUrl);
                break;
            case NetShowUrl:
                WsXmlUtils.writeString(node, "NetShowUrl", netShowUrl);
                break;
            case StartTimeZone:
                WsXmlUtils.writeElement(node, "StartTimeZone", startTimeZone);
                break;
            case EndTimeZone:
                WsXmlUtils.writeElement(node, "EndTimeZone", endTimeZone);
                break;
        }
        return ItemChangeResult.NotApplicable;
    }

    /**
     * Base fields are read first. Every field below is overwritten, including values set through
     * setters, so an element missing from the node replaces the current value with whatever the
     * reader yields for absence.
     */
    @Override
    public void wsRead(IXMLElement node) throws ParseException {
        super.wsRead(node);

        uid = WsXmlUtils.readString(node, "UID");
        recurrenceId = WsXmlUtils.readDate(node, "RecurrenceId");
        dateTimeStamp = WsXmlUtils.readDate(node, "DateTimeStamp");
        start = WsXmlUtils.readDate(node, "Start");
        end = WsXmlUtils.readDate(node, "End");
        originalStart = WsXmlUtils.readDate(node, "OriginalStart");
        allDayEvent = WsXmlUtils.readBoolean(node, "IsAllDayEvent");
        freeBusyStatus = WsXmlUtils.parseEnum(FreeBusyStatus.class, WsXmlUtils.readString(node, "LegacyFreeBusyStatus"));
        location = WsXmlUtils.readString(node, "Location");
        when = WsXmlUtils.readString(node, "When");
        meeting = WsXmlUtils.readBoolean(node, "IsMeeting");
        cancelled = WsXmlUtils.readBoolean(node, "IsCancelled");
        recurring = WsXmlUtils.readBoolean(node, "IsRecurring");
        meetingRequestSent = WsXmlUtils.readBoolean(node, "MeetingRequestWasSent");
        responseRequested = WsXmlUtils.readBoolean(node, "IsResponseRequested");
        calendarItemType = WsXmlUtils.parseEnum(CalendarItemType.class, WsXmlUtils.readString(node, "CalendarItemType"));
        responseType = WsXmlUtils.parseEnum(ResponseType.class, WsXmlUtils.readString(node, "MyResponseType"));

        // The result is cast to the expected type. A reader returning another element type makes
        // this throw ClassCastException.
        organizer = (MailboxElement) WsXmlUtils.readElement(node, "Organizer", 17);
        requiredAttendees = WsXmlUtils.readList(node, "RequiredAttendees", "Attendee", 65);
        // An absent element and an empty list both give false.
        requiredAttendeesPresent = requiredAttendees != null && requiredAttendees.size() > 0;
        optionalAttendees = WsXmlUtils.readList(node, "OptionalAttendees", "Attendee", 65);
        optionalAttendeesPresent = optionalAttendees != null && optionalAttendees.size() > 0;
        resources = WsXmlUtils.readList(node, "Resources", "Attendee", 65);
        resourcesPresent = resources != null && resources.size() > 0;
        // The default of -1 matches the write guard, so a count missing on read is also omitted on
        // write.
        conflictingMeetingCount = WsXmlUtils.readInt(node, "ConflictingMeetingCount", -1);
        adjacentMeetingCount = WsXmlUtils.readInt(node, "AdjacentMeetingCount", -1);
        conflictingMeetings = (ItemResponseList) WsXmlUtils.readElement(node, "ConflictingMeetings", 66);
        adjacentMeetings = (ItemResponseList) WsXmlUtils.readElement(node, "AdjacentMeetings", 66);
        duration = WsXmlUtils.readString(node, "Duration");
        timeZone3 = WsXmlUtils.readString(node, "TimeZone");
        appointmentReplyTime = WsXmlUtils.readDate(node, "AppointmentReplyTime");
        appointmentSequenceNumber = WsXmlUtils.readInt(node, "AppointmentSequenceNumber", -1);
        appointmentState = WsXmlUtils.readInt(node, "AppointmentState", -1);
        recurrence = (DataPair) WsXmlUtils.readElement(node, "Recurrence", 67);
        firstOccurrence = (OccurrenceItem) WsXmlUtils.readElement(node, "FirstOccurrence", 68);
        lastOccurrence = (OccurrenceItem) WsXmlUtils.readElement(node, "LastOccurrence", 68);
        // Both occurrence lists use the same reader argument while their child element names
        // differ.
        modifiedOccurrences = WsXmlUtils.readList(node, "ModifiedOccurrences", "Occurrence", 68);
        deletedOccurrences = WsXmlUtils.readList(node, "DeletedOccurrences", "DeletedOccurrence", 68);
        meetingTimeZone = (TimeZoneDefinition4) WsXmlUtils.readElement(node, "MeetingTimeZone", 91);
        conferenceType = WsXmlUtils.readInt(node, "ConferenceType", -1);

        allowNewTimeProposal = WsXmlUtils.readBoolean(node, "AllowNewTimeProposal");
        onlineMeeting = WsXmlUtils.readBoolean(node, "IsOnlineMeeting");
        meetingWorkspaceUrl = WsXmlUtils.readString(node, "MeetingWorkspaceUrl");
        netShowUrl = WsXmlUtils.readString(node, "NetShowUrl");
        startTimeZone = (TimeZoneDefinition2) WsXmlUtils.readElement(node, "StartTimeZone", 99);
        endTimeZone = (TimeZoneDefinition2) WsXmlUtils.readElement(node, "EndTimeZone", 99);
    }
}
