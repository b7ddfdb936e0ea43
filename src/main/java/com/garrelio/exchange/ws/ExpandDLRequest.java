/*
 * Request carrying a single mailbox: wsMake writes it as the Mailbox message child and wsRead
 * restores it from that same element, casting it to MailboxRef.
 */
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
		WsXmlUtils.writeMessageObject(xml, "Mailbox", mailbox);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		mailbox = (MailboxRef)WsXmlUtils.getMessageChildObject(xml, "Mailbox", 27);
	}

}
