/*
 * Builds a new element object from XML input, choosing the class by an integer type id. Each call
 * passes the input straight to that class's constructor, which does the parsing, and returns a
 * fresh instance; nothing is cached or shared between calls. Ids fall into three blocks, 1 to 102,
 * 1001 to 1011 and 2001 to 2004, with gaps. Any id without a case yields null instead of an
 * exception, so callers must check the result.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class TypeObjectFactory {

    /**
     * ParseException is declared because some constructors parse their input and may throw it,
     * such as those of DayOfWeekList and RecurringDayTransition; it passes through unchanged.
     */
    static WsElement create(int typeId, IXMLElement input) throws ParseException {

        switch(typeId) {
            // Ids 1 to 24 build content, id, body, attachment, mailbox, name, address and
            // contact-detail classes, one class per id.
            case 1:
                return new StreamContent(input);
            case 2:
                return new ItemId(input);
            case 3:
                return new FolderId(input);
            case 4:
                return new AttachmentId(input);
            case 5:
                return new MessageBody(input);
            case 6:
                return new AttachmentCollection(input);
            case 7:
                return new InternetHeaderEntry(input);
            case 8:
                return new ResponseObjectList(input);
            case 9:
                return new ExtendedProperty(input);
            case 10:
                return new EffectiveRights(input);
            case 11:
                return new TextContent(input);
            case 12:
                return new PropertyTag(input);
            case 13:
                return new PropertyDefinition(input);
            case 14:
                return new FileAttachmentData(input);
            case 15:
                return new ItemAttachmentData(input);
            case 16:
                return new MailboxRef(input);
            case 17:
                return new MailboxElement(input);
            case 18:
                return new PersonNameInfo(input);
            case 19:
                return new EmailAddressEntry(input);
            case 20:
                return new PhysicalAddress(input);
            case 21:
                return new EwsPhoneNumberData(input);
            // EwsPhoneNumberData reads a Key attribute and text content; with null input both stay
            // unset, and wsMake later fills in PrimaryPhone.
            case 22:
                return new EwsImAddressData(input);
            // EwsImAddressData reads its input the same way, with ImAddress1 as the key wsMake
            // supplies when none was read.
            case 23:
                return new ItemArray(input);
            case 24:
                return new DistinguishedFolderId(input);
            // No case exists for 25, so that id falls through to default and returns null.
            case 26:
                return new FieldUri(input);
            case 27:
                return new IndexedFieldUri(input);
            case 28:
                return new ShapeAdditionalProperties(input);
            // Likewise, 29 has no case and returns null.
            case 30:
                return new ManagedFolderInformation(input);
            case 31:
                return new PlainFolderData(input);
            case 32:
                return new CalendarFolderData(input);
            case 33:
                return new ContactsFolderData(input);
            case 34:
                return new SearchFolderData(input);
            case 35:
                return new TasksFolderData(input);
            case 36:
                return new FolderArray(input);
            case 37:
                return new MailboxContactPair(input);
            case 38:
                return new OccurrenceItemId(input);
            case 39:
                return new RecurringItemReference(input);
            case 40:
                return new ReplyToItem(input);
            case 41:
                return new ForwardItem(input);
            case 42:
                return new ReplyAllToItem(input);
            case 43:
                return new AcceptItem(input);
            case 44:
                return new TentativelyAcceptItem(input);
            case 45:
                return new DeclineItem(input);
            case 46:
                return new CancelCalendarItem(input);
            case 47:
                return new RemoveItem(input);
            case 48:
                return new SuppressReadReceipt(input);
            case 49:
                return new PostReplyItem(input);
            case 50:
                return new TaskRecurrence(input);
            // DayOfWeekList splits its space-separated text and may throw ParseException; null
            // input leaves its day list null.
            case 51:
                return new DayOfWeekList(input);
            // Ids 52 to 61 build the recurrence pattern classes, and 62 to 64 the range classes.
            case 52:
                return new RelativeYearlyPattern(input);
            case 53:
                return new AbsoluteYearlyPattern(input);
            case 54:
                return new RelativeMonthlyPattern(input);
            case 55:
                return new AbsoluteMonthlyPattern(input);
            case 56:
                return new WeeklyPattern(input);
            case 57:
                return new DailyPattern(input);
            case 58:
                return new RegenerateAfterDaysPattern(input);
            case 59:
                return new RegenerateAfterWeeksPattern(input);
            case 60:
                return new RegenerateAfterMonthsPattern(input);
            case 61:
                return new RegenerateAfterYearsPattern(input);
            case 62:
                return new NoEndRange(input);
            case 63:
                return new EndDateRange(input);
            case 64:
                return new OccurrenceRange(input);
            case 65:
                return new EwsAttendee(input);
            case 66:
                return new ItemResponseList(input);
            case 67:
                return new CalendarRecurrence(input);
            case 68:
                return new OccurrenceItem(input);
            case 69:
                return new IdAttributeElement(input);
            case 70:
                return new EwsConnectingSID(input);
            // Ids 71 and 72 have no case and return null; 73 to 102 build time-window,
            // out-of-office, time-zone, free-busy, suggestion and folder-id classes.
            case 73:
                return new TimeWindow(input);
            case 74:
                return new ReplyMessage(input);
            case 75:
                return new OofSettings(input);
            case 76:
                return new NameAddressPair(input);
            case 77:
                return new TimeZoneTransition(input);
            case 78:
                return new TimeZoneInfo(input);
            case 79:
                return new WorkingPeriod(input);
            case 80:
                return new CalendarEventDetails(input);
            case 81:
                return new CalendarEvent(input);
            case 82:
                return new TimeZoneWorkingPeriods(input);
            case 83:
                return new UnknownAttendeeConflictData(input);
            case 84:
                return new IndividualAttendeeConflictData(input);
            case 85:
                return new TooBigGroupAttendeeConflictData(input);
            case 86:
                return new GroupAttendeeConflictData(input);
            case 87:
                return new AttendeeConflictDataList(input);
            case 88:
                return new MeetingSuggestion(input);
            case 89:
                return new SuggestionDay(input);
            case 90:
                return new FreeBusyResponse(input);
            case 91:
                return new MeetingTimeZone(input);
            case 92:
                return new FieldUriRef(input);
            case 93:
                return new RecurringDateTransition(input);
            // RecurringDayTransition reads the Transition fields, then TimeOffset and Month, then
            // DayOfWeek and Occurrence, all as text.
            case 94:
                return new RecurringDayTransition(input);
            case 95:
                return new AbsoluteDateTransition(input);
            // Transition itself is built directly, while the abstract RecurringTimeTransition has
            // no id of its own and is reached only through subclasses such as
            // RecurringDayTransition at 94.
            case 96:
                return new Transition(input);
            case 97:
                return new TimeZonePeriod(input);
            case 98:
                return new TransitionsGroup(input);
            case 99:
                return new TimeZoneDefinition(input);
            case 100:
                return new MailboxItemId(input);
            case 101:
                return new AlternatePublicFolderId(input);
            // Ids 103 to 1000 have no case and return null.
            case 102:
                return new AlternatePublicFolderItemId(input);

            // Ids 1001 to 1011 build item classes, starting with the general EwsItem and followed
            // by message, contact, task, post, calendar, distribution-list and meeting kinds.
            case 1001:
                return new EwsItem(input);
            case 1002:
                return new MessageItem(input);
            case 1003:
                return new EwsContact(input);
            case 1004:
                return new TaskItem(input);
            case 1005:
                return new PostItem(input);
            case 1006:
                return new CalendarItem(input);
            case 1007:
                return new DistributionListItem(input);
            case 1008:
                return new MeetingMessage(input);
            case 1009:
                return new MeetingRequest(input);
            case 1010:
                return new MeetingResponse(input);
            case 1011:
                return new MeetingCancellation(input);

            // Ids 2001 to 2004 build event and watermark classes; ids 1012 to 2000 have no case.
            case 2001:
                return new MovedCopiedEvent(input);
            case 2002:
                return new ItemChangeInfo(input);
            case 2003:
                return new ModifiedEvent(input);
            case 2004:
                return new WatermarkBase(input);

            // Any other id, including zero, negative ones and those above 2004, returns null, so a
            // bad id shows up at the caller as a null rather than here.
            default:
                return null;
        }
    }

}
