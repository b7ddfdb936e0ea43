/*
 * Pairs a mailbox reference with a contact. Both are read from the Mailbox and Contact children of
 * one parent at construction, and wsMake writes them back under those names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MailboxContactPair implements WsElement {
// Fields definitions
    private MailboxRef mailbox;
    private EwsContact contact;

// Constructor
    MailboxContactPair(IXMLElement parent) throws ParseException
    {
        wsRead(parent);
    }
    
// Properties
    public EwsContact getContact() { return contact; }
    public MailboxRef getMailbox() { return mailbox; }
    
// Methods
	public void wsMake(IXMLElement parent)
    {
        WsXmlUtils.writeTypeObject(parent, "Mailbox", mailbox);
        WsXmlUtils.writeTypeObject(parent, "Contact", contact);
    }

	public void wsRead(IXMLElement parent) throws ParseException
    {
        // Each child is cast to its expected type. A child that yields a different object type
        // raises ClassCastException, which is not one of the declared exceptions.
        mailbox = (MailboxRef)WsXmlUtils.getChildObject(parent, "Mailbox", 16);
        contact = (EwsContact)WsXmlUtils.getChildObject(parent, "Contact", 1003);
    }
}
