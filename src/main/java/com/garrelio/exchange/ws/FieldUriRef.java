/*
 * Holds one FieldURI attribute: wsRead stores it, null when absent, and wsMake writes it back only
 * when non-null.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FieldUriRef extends AbstractElement {
	private String fieldUri;

	FieldUriRef(IXMLElement xml) throws ParseException { wsRead(xml); }

	public void wsMake(IXMLElement xml) {
		if (fieldUri != null)
			xml.setAttribute("FieldURI", fieldUri);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		fieldUri = xml.getAttribute("FieldURI", null);
	}

}
