/*
 * Optional entry limit where -1 means unset: wsMake writes MaxEntriesReturned only for positive
 * values, so zero is omitted too, and wsRead passes -1 as parseIntOrDefault's default.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

abstract class MaxEntriesBase implements WsElement {
	private int maxEntries = -1;

	public MaxEntriesBase() {}
	public MaxEntriesBase(int maxEntries) { this.maxEntries = maxEntries; }

	public void wsMake(IXMLElement xml) {
		if (maxEntries > 0)
			xml.setAttribute("MaxEntriesReturned", Integer.toString(maxEntries));
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		maxEntries = WsXmlUtils.parseIntOrDefault(xml.getAttribute("MaxEntriesReturned", null), -1);
	}

}
