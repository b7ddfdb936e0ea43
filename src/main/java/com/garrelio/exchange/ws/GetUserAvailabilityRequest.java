/*
 * Availability request carrying a time zone, attendee mailbox data and free/busy and suggestion
 * view options, all set once in the constructor and then written out.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

class GetUserAvailabilityRequest extends RequestBase {
	private TimeZoneInfo timeZone;
	private List<AttendeeInfo> mailboxData;
	private FreeBusyOptions freeBusyViewOptions;
	private MeetingSuggestionOptions suggestionsViewOptions;

	public GetUserAvailabilityRequest(TimeZoneInfo timeZone, List mailboxData, FreeBusyOptions freeBusyViewOptions, MeetingSuggestionOptions suggestionsViewOptions) {
		this.timeZone = timeZone;
		this.mailboxData = mailboxData;
		this.freeBusyViewOptions = freeBusyViewOptions;
		this.suggestionsViewOptions = suggestionsViewOptions;
	}

	public void wsMake(IXMLElement xml) {
		WsXmlUtils.writeTypeObject(xml, "TimeZone", timeZone);
		// Each attendee is wrapped in its own MailboxData element inside one MailboxDataArray; the
		// child order TimeZone, MailboxDataArray, FreeBusyViewOptions, SuggestionsViewOptions is
		// fixed here.
		WsXmlUtils.writeMessageObjectList(xml, "MailboxDataArray", "MailboxData", mailboxData, true);
		WsXmlUtils.writeTypeObject(xml, "FreeBusyViewOptions", freeBusyViewOptions);
		WsXmlUtils.writeTypeObject(xml, "SuggestionsViewOptions", suggestionsViewOptions);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
	}
}
