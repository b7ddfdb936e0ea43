package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Class MailboxElement.
 */
class MailboxElement implements WsElement {

	/** The mailbox. */
	private MailboxRef mailbox;

	/**
	 * Instantiates a new mailbox element.
	 * 
	 * @param mailbox
	 *            the mailbox
	 */
	MailboxElement(MailboxRef mailbox) {
		this.mailbox = mailbox;
	}

	/**
	 * Instantiates a new mailbox element.
	 * 
	 * @param elem
	 *            the elem
	 * 
	 * @throws ParseException
	 *             the parse exception
	 */
	MailboxElement(IXMLElement elem) throws ParseException {
		this.wsRead(elem);
	}

	/**
	 * Gets the mailbox.
	 * 
	 * @return the mailbox
	 */
	public MailboxRef getMailbox() {
		return this.mailbox;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		WsXmlUtils.writeTypeObject(elem, "Mailbox", this.mailbox);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
		// The cast assumes type code 16 yields a MailboxRef; a missing child leaves mailbox null,
		// which wsMake then passes on as is.
		this.mailbox = (MailboxRef) WsXmlUtils.getChildObject(elem, "Mailbox", 16);
	}
}
