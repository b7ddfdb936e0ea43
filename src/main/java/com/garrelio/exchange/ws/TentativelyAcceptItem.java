package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * A tentative acceptance of a meeting, written as TentativelyAcceptItem.
 */
class TentativelyAcceptItem extends ElementHolder {

	/**
	 * The superclass is told not to read, so the data is parsed exactly once, here.
	 */
	TentativelyAcceptItem(IXMLElement data) throws ParseException {
      super(data, false);
		wsRead(data);
	}
	
	/**
	 * Built from a reference item, so nothing is parsed here.
	 */
	TentativelyAcceptItem(ReferenceItem referenceItem) {
      super(referenceItem);
   }
}
