/*
 * After the base response fields, collects the mailboxes listed under each DLExpansion child;
 * element names are matched case-insensitively after trimming, and any other child is skipped.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;

class ExpandDLResponseMessage extends ResponseMessage {
	private ArrayList<MailboxRef> emailAddresses;
	private PagingInfo dlExpansion;

	ExpandDLResponseMessage(IXMLElement xml) throws ParseException { wsRead(xml); }

	public ArrayList<MailboxRef> getEmailAddresses() { return emailAddresses; }

	@Override
	public void wsMake(IXMLElement xml) {
		super.wsMake(xml);
	}

	@Override
	public void wsRead(IXMLElement xml) throws ParseException {
		super.wsRead(xml);
		emailAddresses = parseEmailAddresses(xml);
	}

	/**
	 * Returns null for null xml, a null child enumeration or no DLExpansion child, and an empty
	 * list when a DLExpansion holds no Mailbox children. With several DLExpansion elements the
	 * mailboxes of all are merged while dlExpansion keeps only the last paging info. Example: one
	 * DLExpansion holding two Mailbox elements and a Name element yields a list of two, provided
	 * readObject returns both.
	 */
	private ArrayList<MailboxRef> parseEmailAddresses(IXMLElement xml) throws ParseException {
		if (xml == null)
			return null;

		Enumeration enumeration = xml.enumerateChildren();
		if (enumeration == null)
			return null;

		boolean hasPagingInfo = false;
		ArrayList emailAddresses = new ArrayList();
		while (enumeration.hasMoreElements()) {
			IXMLElement currentXml = (IXMLElement)enumeration.nextElement();
			if (currentXml == null)
				continue;

			String name = currentXml.getName();
			if (name == null)
				continue;

			name = name.trim();
			if (!name.equalsIgnoreCase("DLExpansion"))
				continue;

			dlExpansion = new PagingInfo();
			dlExpansion.wsRead(currentXml);
			hasPagingInfo = true;

			Enumeration childEnumeration = currentXml.enumerateChildren();
			if (childEnumeration == null)
				continue;

			while (childEnumeration.hasMoreElements()) {
				IXMLElement currentChildXml = (IXMLElement)childEnumeration.nextElement();
				if (currentChildXml == null)
					continue;

				name = currentChildXml.getName();
				if (name == null)
					continue;

				name = name.trim();
				if (!name.equalsIgnoreCase("Mailbox"))
					continue;
				
				WsElement mailbox = WsXmlUtils.readObject(currentChildXml, 16);
				if (mailbox != null)
					emailAddresses.add((MailboxRef)mailbox);
			}
		}

		if (!hasPagingInfo)
			return null;

		return emailAddresses;
	}

}
