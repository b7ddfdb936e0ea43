package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Holds a single integer value that is either read from XML or given directly.
 */
class IntegerValueElement extends AbstractEwsObject {

	IntegerValueElement(IXMLElement data) throws ParseException {
      super();
		wsRead(data);
	}

   public IntegerValueElement(int value) {
      super(value);
   }
}
