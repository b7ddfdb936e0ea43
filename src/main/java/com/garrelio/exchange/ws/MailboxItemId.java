/*
 * An alternate id that adds an id and a mailbox, stored as Id and Mailbox attributes on top of
 * whatever the base class writes and reads.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.xml.IXMLElement;

class MailboxItemId extends AlternateId {

	private String id, mailbox;

	MailboxItemId(IXMLElement element) {
		wsRead(element);
	}

	public MailboxItemId(ExchangeIdFormat format, String id, String mailbox) {
		super(format);
		this.id = id;
		this.mailbox = mailbox;
	}


	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return this.id;
	}


	/**
	 * @return Returns the mailbox.
	 */
	public String getMailbox() {
		return this.mailbox;
	}


	@Override
	public void wsMake(IXMLElement element) {
		super.wsMake(element);

		element.setAttribute("Id", this.id);
		element.setAttribute("Mailbox", this.mailbox);
	}


	@Override
	public void wsRead(IXMLElement element) {
		super.wsRead(element);

		// A missing attribute leaves the field null, overwriting any value set by the other
		// constructor.
		this.id = element.getAttribute("Id", null);
		this.mailbox = element.getAttribute("Mailbox", null);
	}

}
