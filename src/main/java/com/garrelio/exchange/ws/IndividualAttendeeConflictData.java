/*
 * Carries the busy type of one attendee conflict, parsed from and written back as a BusyType child
 * holding the enum's text. The element constructor reads it at once.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class IndividualAttendeeConflictData extends AttendeeConflictData {

	private FreeBusyStatus busyType;

	IndividualAttendeeConflictData(IXMLElement element) throws ParseException{
		super();
		wsRead(element);

	}

	public void wsRead(IXMLElement element) throws ParseException {
		this.busyType = WsXmlUtils.parseEnum(
				FreeBusyStatus.class,
				WsXmlUtils.getChildText(element, "BusyType"));
	}

	public void wsMake(IXMLElement element) {
		WsXmlUtils.writeTypeEnum(element, "BusyType", this.busyType);
	}
}
