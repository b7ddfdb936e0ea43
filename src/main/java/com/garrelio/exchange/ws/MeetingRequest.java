/*
 * Meeting request message carrying the meeting's times, attendees, recurrence and response state
 * on top of the MeetingMessage data. Reading fills the superclass part first through super.wsRead
 * and then every field here from a same-named child; writing appends these fields after the
 * superclass output in a fixed order. Int fields use -1 for a missing element and are written only
 * when zero or more, and getChangeResult writes only the two request-specific enums when the base
 * does not handle a field.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.CalendarItemType;
import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.exchange.calendar.MeetingRequestType;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class MeetingRequest extends MeetingMessage
{
    private MeetingRequestType  meetingRequestType;
    private FreeBusyStatus      intendedFreeBusyStatus;
    private Date                start;
    private Date                end;
    private Date                originalStart;
    /**
     * Boolean objects rather than primitives, so a field set by neither reading nor code stays
     * null; after wsRead they hold whatever getChildBooleanDefaultFalse returned.
     */
    private Boolean             isAllDayEvent;
    private FreeBusyStatus      legacyFreeBusyStatus;
    private String              location;
    private String              when;
    private Boolean             isMeeting;
    private Boolean             isCancelled;
    private Boolean             isRecurring;
    private Boolean             meetingRequestWasSent;
    private CalendarItemType    calendarItemType;
    private ResponseType        myResponseType;
    private MailboxElement      organizer;
    private List<EwsAttendee>   requiredAttendees;
    private List<EwsAttendee>   optionalAttendees;
    private List<EwsAttendee>   resources;
    /**
     * -1 marks an absent element for each int field here and below; wsRead restores -1 when the
     * child is missing and wsMake skips any negative value. Example: no ConflictingMeetingCount
     * child gives -1 and no element on output, while a count of 0 is written.
     */
    private int                 conflictingMeetingCount = -1;
    private int                 adjacentMeetingCount    = -1;
    private ItemResponseList    conflictingMeetings;
    private ItemResponseList    adjacentMeetings;
    private String              duration;
    /**
     * Text of the TimeZone child, separate from the inherited timeZone that wsMake uses when
     * writing dates; this field hides that one, which is why those calls say super.timeZone.
     */
    private String              timeZone;
    private Date                appointmentReplyTime;
    private int                 appointmentSequenceNumber = -1;
    /**
     * Read and written like the other ints, with the same -1 rule, but exposed by no getter in
     * this class.
     */
    private int                 appointmentState          = -1;
    private CalendarRecurrence recurrence;
    private OccurrenceItem      firstOccurrence;
    private OccurrenceItem      lastOccurrence;
    /**
     * Both occurrence lists hold OccurrenceItem elements; wsMake names their children Occurrence
     * and DeletedOccurrence respectively, and wsRead reads the same names.
     */
    private List<OccurrenceItem> modifiedOccurrences;
    private List<OccurrenceItem> deletedOccurrences;
    private int                 conferenceType = -1;
    private Boolean             allowNewTimeProposal;
    private Boolean             isOnlineMeeting;
    private String              meetingWorkspaceUrl;
    private String              netShowUrl;

    /**
     * Builds an empty request for the given time zone; every field keeps its default, so the int
     * fields are -1 and the references null.
     */
    MeetingRequest(TimeZone exchangeTZ)
    {
        super(exchangeTZ);
    }
    
    /**
     * Reads the whole element, base and own fields, by delegating with read set to true.
     */
    MeetingRequest(IXMLElement xml) throws ParseException
    {
        this(xml, true);
    }
    
    /**
     * The superclass is built with false so it does not read on its own; when read is
     * true, wsRead below reads both levels once. When false, only the superclass constructor's
     * work is done and every field here keeps its default.
     */
    MeetingRequest(IXMLElement xml, boolean read) throws ParseException
    {
        super(xml, false);
        
        if (read)
        {
            wsRead(xml);
        }
    }
    
    public MeetingRequestType getMeetingRequestType()
    {
        return meetingRequestType;
    }
    
    public FreeBusyStatus getIntendedFreeBusyStatus()
    {
        return intendedFreeBusyStatus;
    }
    
    public Date getStart()
    {
        return start;
    }
    
    public Date getEnd()
    {
        return end;
    }
    
    public Date getOriginalStart()
    {
        return originalStart;
    }
    
    public Boolean getIsAllDayEvent()
    {
        return isAllDayEvent;
    }
    
    public FreeBusyStatus getLegacyFreeBusyStatus()
    {
        return legacyFreeBusyStatus;
    }
    
    public String getLocation()
    {
        return location;
    }
    
    public String getWhen()
    {
        return when;
    }
    
    public Boolean getIsCancelled()
    {
        return isCancelled;
    }
    
    public Boolean getIsRecurring()
    {
        return isRecurring;
    }
    
    public Boolean getMeetingRequestWasSent()
    {
        return meetingRequestWasSent;
    }
    
    public CalendarItemType getCalendarItemType()
    {
        return calendarItemType;
    }
    
    public ResponseType getMyResponseType()
    {
        return myResponseType;
    }
    
    public MailboxElement getOrganizer()
    {
        return organizer;
    }
    
    public List<EwsAttendee> getRequiredAttendees()
    {
        return requiredAttendees;
    }
    
    public List<EwsAttendee> getOptionalAttendees()
    {
        return optionalAttendees;
    }
    
    public List<EwsAttendee> getResources()
    {
        return resources;
    }
    
    /**
     * Returns -1 when the element was absent on read, otherwise the parsed count.
     */
    public int getConflictingMeetingCount()
    {
        return conflictingMeetingCount;
    }
    
    public int getAdjacentMeetingCount()
    {
        return adjacentMeetingCount;
    }
    
    public ItemResponseList getConflictingMeetings()
    {
        return conflictingMeetings;
    }
    
    public ItemResponseList getAdjacentMeetings()
    {
        return adjacentMeetings;
    }
    
    public String getDuration()
    {
        return duration;
    }
    
    /**
     * The raw TimeZone text, not the time zone used to format this item's dates.
     */
    public String getTimeZone()
    {
        return timeZone;
    }
    
    public Date getAppointmentReplyTime()
    {
        return appointmentReplyTime;
    }
    
    /**
     * -1 when the sequence number was not present.
     */
    public int getAppointmentSequenceNumber()
    {
        return appointmentSequenceNumber;
    }
    
    /**
     * -1 when absent, as for the other int fields.
     */
    public int getConferenceType()
    {
        return conferenceType;
    }
    
    public Boolean getAllowNewTimeProposal()
    {
        return allowNewTimeProposal;
    }
    
    public Boolean getIsOnlineMeeting()
    {
        return isOnlineMeeting;
    }
    
    public String getMeetingWorkspaceUrl()
    {
        return meetingWorkspaceUrl;
    }
    
    public String getNetShowUrl()
    {
        return netShowUrl;
    }

    @Override
    public void wsMake(IXMLElement xml)
    {
        // The superclass content comes first, so these elements follow it in the output.
        super.wsMake(xml);
        
        WsXmlUtils.writeTypeEnum(xml, "MeetingRequestType", meetingRequestType);
        WsXmlUtils.writeTypeEnum(xml, "IntendedFreeBusyStatus", intendedFreeBusyStatus);
        // Dates are formatted with the inherited time zone; Start, End, OriginalStart and
        // AppointmentReplyTime all use it.
        WsXmlUtils.createTypeDateElement(xml, "Start", start, super.timeZone);
        WsXmlUtils.createTypeDateElement(xml, "End", end, super.timeZone);
        WsXmlUtils.createTypeDateElement(xml, "OriginalStart", originalStart, super.timeZone);
        WsXmlUtils.createTypeBooleanElement(xml, "IsAllDayEvent", isAllDayEvent);
        WsXmlUtils.writeTypeEnum(xml, "LegacyFreeBusyStatus", legacyFreeBusyStatus);
        WsXmlUtils.createTypeTextElement(xml, "Location", location);
        WsXmlUtils.createTypeTextElement(xml, "When", when);
        WsXmlUtils.createTypeBooleanElement(xml, "IsMeeting", isMeeting);
        WsXmlUtils.createTypeBooleanElement(xml, "IsCancelled", isCancelled);
        WsXmlUtils.createTypeBooleanElement(xml, "IsRecurring", isRecurring);
        WsXmlUtils.createTypeBooleanElement(xml, "MeetingRequestWasSent", meetingRequestWasSent);
        WsXmlUtils.writeTypeEnum(xml, "CalendarItemType", calendarItemType);
        WsXmlUtils.writeTypeEnum(xml, "MyResponseType", myResponseType);
        WsXmlUtils.writeTypeObject(xml, "Organizer", organizer);
        // The three attendee lists share one child name, Attendee, and differ only in the wrapper
        // element.
        WsXmlUtils.writeTypeObjectList(xml, "RequiredAttendees", "Attendee", requiredAttendees, false);
        WsXmlUtils.writeTypeObjectList(xml, "OptionalAttendees", "Attendee", optionalAttendees, false);
        WsXmlUtils.writeTypeObjectList(xml, "Resources", "Attendee", resources, false);
        // Negative counts are skipped, so the -1 default never reaches the output.
        if (conflictingMeetingCount >= 0) WsXmlUtils.createTypeIntElement(xml, "ConflictingMeetingCount", conflictingMeetingCount);
        if (adjacentMeetingCount >= 0) WsXmlUtils.createTypeIntElement(xml, "AdjacentMeetingCount", adjacentMeetingCount);
        WsXmlUtils.writeTypeObject(xml, "ConflictingMeetings", conflictingMeetings);
        WsXmlUtils.writeTypeObject(xml, "AdjacentMeetings", adjacentMeetings);
        WsXmlUtils.createTypeTextElement(xml, "Duration", duration);
        // Writes the String field, not the inherited time zone used for the dates above.
        WsXmlUtils.createTypeTextElement(xml, "TimeZone", timeZone);
        WsXmlUtils.createTypeDateElement(xml, "AppointmentReplyTime", appointmentReplyTime, super.timeZone);
        if (appointmentSequenceNumber >= 0) WsXmlUtils.createTypeIntElement(xml, "AppointmentSequenceNumber", appointmentSequenceNumber);
        if (appointmentState >= 0) WsXmlUtils.createTypeIntElement(xml, "AppointmentState", appointmentState);
        WsXmlUtils.writeTypeObject(xml, "Recurrence", recurrence);
        WsXmlUtils.writeTypeObject(xml, "FirstOccurrence", firstOccurrence);
        WsXmlUtils.writeTypeObject(xml, "LastOccurrence", lastOccurrence);
        WsXmlUtils.writeTypeObjectList(xml, "ModifiedOccurrences", "Occurrence", modifiedOccurrences, false);
        WsXmlUtils.writeTypeObjectList(xml, "DeletedOccurrences", "DeletedOccurrence", deletedOccurrences, false);
        // Same rule as the other ints: -1 from a missing ConferenceType is not written back.
        if (conferenceType >= 0) WsXmlUtils.createTypeIntElement(xml, "ConferenceType", conferenceType);
        WsXmlUtils.createTypeBooleanElement(xml, "AllowNewTimeProposal", allowNewTimeProposal);
        WsXmlUtils.createTypeBooleanElement(xml, "IsOnlineMeeting", isOnlineMeeting);
        WsXmlUtils.createTypeTextElement(xml, "MeetingWorkspaceUrl", meetingWorkspaceUrl);
        WsXmlUtils.createTypeTextElement(xml, "NetShowUrl", netShowUrl);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement xml, ExchangeItemField apiField)
    {
        // The base class is asked first, and any result other than NotApplicable is returned
        // unchanged.
        ItemChangeResult baseResult = super.getChangeResult(xml, apiField);
        
        if (baseResult != ItemChangeResult.NotApplicable)
        {
            return baseResult;
        }
        
        // Only the two request enums are handled here; any other field reaching the switch writes
        // nothing. For example meetingRequest_IntendedFreeBusyStatus writes one
        // IntendedFreeBusyStatus element holding the current value.
        switch (apiField)
        {
            case meetingRequest_MeetingRequestType:
                WsXmlUtils.writeTypeEnum(xml, "MeetingRequestType", meetingRequestType);
                break;
                
            case meetingRequest_IntendedFreeBusyStatus:
                WsXmlUtils.writeTypeEnum(xml, "IntendedFreeBusyStatus", intendedFreeBusyStatus);
                break;
        }
        
        return ItemChangeResult.NotApplicable;
    }

    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        // Base fields are read before this class's own, mirroring the order of wsMake.
        super.wsRead(xml);
        
        // The numeric arguments select the element type to parse.
        meetingRequestType          = WsXmlUtils.parseEnum(MeetingRequestType.class, WsXmlUtils.getChildText(xml, "MeetingRequestType"));
        intendedFreeBusyStatus      = WsXmlUtils.parseEnum(FreeBusyStatus.class, WsXmlUtils.getChildText(xml, "IntendedFreeBusyStatus"));
        // Four dates come from getChildDateOrNull: Start, End, OriginalStart and
        // AppointmentReplyTime, the same four that wsMake formats with the inherited time zone.
        start                       = WsXmlUtils.getChildDateOrNull(xml, "Start");
        end                         = WsXmlUtils.getChildDateOrNull(xml, "End");
        originalStart               = WsXmlUtils.getChildDateOrNull(xml, "OriginalStart");
        isAllDayEvent               = WsXmlUtils.getChildBooleanDefaultFalse(xml, "IsAllDayEvent");
        legacyFreeBusyStatus        = WsXmlUtils.parseEnum(FreeBusyStatus.class, WsXmlUtils.getChildText(xml, "LegacyFreeBusyStatus"));
        location                    = WsXmlUtils.getChildText(xml, "Location");
        when                        = WsXmlUtils.getChildText(xml, "When");
        isMeeting                   = WsXmlUtils.getChildBooleanDefaultFalse(xml, "IsMeeting");
        isCancelled                 = WsXmlUtils.getChildBooleanDefaultFalse(xml, "IsCancelled");
        isRecurring                 = WsXmlUtils.getChildBooleanDefaultFalse(xml, "IsRecurring");
        meetingRequestWasSent       = WsXmlUtils.getChildBooleanDefaultFalse(xml, "MeetingRequestWasSent");
        calendarItemType            = WsXmlUtils.parseEnum(CalendarItemType.class, WsXmlUtils.getChildText(xml, "CalendarItemType"));
        myResponseType              = WsXmlUtils.parseEnum(ResponseType.class, WsXmlUtils.getChildText(xml, "MyResponseType"));
        // The cast assumes getChildObject returns a MailboxElement for this type argument; any
        // other type would throw ClassCastException.
        organizer                   = (MailboxElement) WsXmlUtils.getChildObject(xml, "Organizer", 17);
        // All three attendee lists pass the same child name and type argument, matching how wsMake
        // writes them.
        requiredAttendees           = WsXmlUtils.readObjectList(xml, "RequiredAttendees", "Attendee", 65);
        optionalAttendees           = WsXmlUtils.readObjectList(xml, "OptionalAttendees", "Attendee", 65);
        resources                   = WsXmlUtils.readObjectList(xml, "Resources", "Attendee", 65);
        // -1 is the fallback for a missing count, which wsMake later treats as absent.
        conflictingMeetingCount     = WsXmlUtils.getChildInt(xml, "ConflictingMeetingCount", -1);
        adjacentMeetingCount        = WsXmlUtils.getChildInt(xml, "AdjacentMeetingCount", -1);
        // Conflicting and adjacent meeting lists share a type argument and both become
        // ItemResponseList.
        conflictingMeetings         = (ItemResponseList)  WsXmlUtils.getChildObject(xml, "ConflictingMeetings", 66);
        adjacentMeetings            = (ItemResponseList)  WsXmlUtils.getChildObject(xml, "AdjacentMeetings", 66);
        duration                    = WsXmlUtils.getChildText(xml, "Duration");
        timeZone                    = WsXmlUtils.getChildText(xml, "TimeZone");
        appointmentReplyTime        = WsXmlUtils.getChildDateOrNull(xml, "AppointmentReplyTime");
        appointmentSequenceNumber   = WsXmlUtils.getChildInt(xml, "AppointmentSequenceNumber", -1);
        appointmentState            = WsXmlUtils.getChildInt(xml, "AppointmentState", -1);
        // Recurrence is read as a CalendarRecurrence object; FirstOccurrence, LastOccurrence and
        // both occurrence lists below share one type argument.
        recurrence                  = (CalendarRecurrence) WsXmlUtils.getChildObject(xml, "Recurrence", 67);
        firstOccurrence             = (OccurrenceItem) WsXmlUtils.getChildObject(xml, "FirstOccurrence", 68);
        lastOccurrence              = (OccurrenceItem) WsXmlUtils.getChildObject(xml, "LastOccurrence", 68);
        modifiedOccurrences         = WsXmlUtils.readObjectList(xml, "ModifiedOccurrences", "Occurrence", 68);
        deletedOccurrences          = WsXmlUtils.readObjectList(xml, "DeletedOccurrences", "DeletedOccurrence", 68);
        // ConferenceType uses the -1 fallback like the counts above.
        conferenceType              = WsXmlUtils.getChildInt(xml, "ConferenceType", -1);
        allowNewTimeProposal        = WsXmlUtils.getChildBooleanDefaultFalse(xml, "AllowNewTimeProposal");
        isOnlineMeeting             = WsXmlUtils.getChildBooleanDefaultFalse(xml, "IsOnlineMeeting");
        meetingWorkspaceUrl         = WsXmlUtils.getChildText(xml, "MeetingWorkspaceUrl");
        netShowUrl                  = WsXmlUtils.getChildText(xml, "NetShowUrl");
    }
}
