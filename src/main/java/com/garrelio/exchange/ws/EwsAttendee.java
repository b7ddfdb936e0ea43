/*
 * Holds one attendee's mailbox, response type and last response time, and converts them to and
 * from child elements through WsXmlUtils. The mailbox constructor leaves the other two fields
 * null, while the element constructor fills all three through wsRead.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class EwsAttendee implements WsElement {

	private MailboxRef mailbox;
	private ResponseType responseType;
	private Date lastResponseTime;

	EwsAttendee(MailboxRef mailbox) {
		this.mailbox = mailbox;
	}

	public Date getLastResponseTime() throws ExchangeServiceException {
		return lastResponseTime;
	}

	public MailboxRef getMailbox() throws ExchangeServiceException {
		return mailbox;
	}

	public ResponseType getResponseType() throws ExchangeServiceException {
		return responseType;
	}

	public void wsMake(IXMLElement destination) {
		WsXmlUtils.writeTypeObject(destination, "Mailbox", mailbox);
		WsXmlUtils.writeTypeEnum(destination, "ResponseType", responseType);
		// Unlike the date fields written elsewhere with a time zone, this one passes null.
		WsXmlUtils.createTypeDateElement(destination, "LastResponseTime", lastResponseTime,null);
	}

	public void wsRead(IXMLElement source) throws ParseException {
		// 16 is the type code handed to getChildObject, and the result is cast to MailboxRef.
		this.mailbox = (MailboxRef) WsXmlUtils.getChildObject(source, "Mailbox",
				16);
		this.responseType = WsXmlUtils.parseEnum(ResponseType.class, WsXmlUtils
				.getChildText(source, "ResponseType"));
		this.lastResponseTime = WsXmlUtils.getChildDateOrNull(source, "LastResponseTime");
	}

	EwsAttendee(IXMLElement element) throws ParseException {
		wsRead(element);
	}

}
