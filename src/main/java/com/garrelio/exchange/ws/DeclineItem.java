/*
 * Element holder built either by parsing an XML element at once or from a reference item.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class DeclineItem extends ElementHolder {

	DeclineItem(IXMLElement iparent) throws ParseException {
		super(iparent, false);
		wsRead(iparent);
	}

	DeclineItem(ReferenceItem ritem) {
		super(ritem);
	}
}
