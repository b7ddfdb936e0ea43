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

	/**
	 * Writes Name then Address as child strings; wsRead reads the same two names, so both sides
	 * must change together.
	 */
	public void wsMake(IXMLElement xml) {
		WsXmlUtil.writeString(xml, "Name", name);
		WsXmlUtil.writeString(xml, "Address", address);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		name = WsXmlUtil.readString(xml, "Name");
		address = WsXmlUtil.readString(xml, "Address");
	}
}
