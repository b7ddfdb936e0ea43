package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Adds no fields of its own; reading and writing go entirely through FolderData.
 */
class ContactsFolderData extends FolderData {
	ContactsFolderData() {}
	ContactsFolderData(IXMLElement xml) throws ParseException { wsRead(xml); }

	@Override
	public void wsMake(IXMLElement xml) {
		super.wsMake(xml);
	}

	@Override
	public void wsRead(IXMLElement xml) throws ParseException {
		super.wsRead(xml);
	}
}
