package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ExpandDLRequest extends RequestBase {
	private MailboxRef mailbox;

	public ExpandDLRequest(MailboxRef mailbox) {
		this.mailbox = mailbox;
	}

	@Override
	public void wsMake(IXMLElement xml) {
		WsXmlUtil.writeMessageElement(xml, "Mailbox", mailbox);
	}

	/**
	 * Parses back the same single Mailbox element that wsMake writes.
	 */
	public void wsRead(IXMLElement xml) throws ParseException {
		mailbox = (MailboxRef)WsXmlUtil.readMessageElement(xml, "Mailbox", 27);
	}

}
