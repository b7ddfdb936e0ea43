/*
 * Built from XML, running the base setup with false before wsRead, or directly from a
 * ReferenceItem.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class AcceptItem extends ElementHolder {
	AcceptItem(IXMLElement xml) throws ParseException {
		super(xml, false);
		wsRead(xml);
	}
	AcceptItem(ReferenceItem referenceItem) {
		super(referenceItem);
	}
}
