/*
 * Name and address pair stored as Name and Address child text elements; wsMake and wsRead use the
 * same element names, so a value written is read back into the same field.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class NameAddressPair implements WsElement {
	private String name;
	private String address;

	NameAddressPair(IXMLElement xml) throws ParseException { wsRead(xml); }
	NameAddressPair(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public void wsMake(IXMLElement xml) {
		WsXmlUtils.createTypeTextElement(xml, "Name", name);
		WsXmlUtils.createTypeTextElement(xml, "Address", address);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		name = WsXmlUtils.getChildText(xml, "Name");
		address = WsXmlUtils.getChildText(xml, "Address");
	}
}
