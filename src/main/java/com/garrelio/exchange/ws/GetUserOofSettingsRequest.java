/*
 * Request body naming one mailbox, written as and read back from a Mailbox element that holds a
 * name-and-address pair.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class GetUserOofSettingsRequest extends RequestBase {
	
	private NameAddressPair mailbox;

	public GetUserOofSettingsRequest(NameAddressPair mailbox) {
		this.mailbox = mailbox;
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.writeTypeObject(iparent, "Mailbox", mailbox);
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		mailbox = (NameAddressPair)WsXmlUtils.getChildObject(iparent, "Mailbox", 76);
	}

}
