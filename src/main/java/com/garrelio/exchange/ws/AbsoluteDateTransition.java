/*
 * A Transition with one DateTime value: wsRead and wsMake first let the base Transition handle its
 * own parts, then read or write the DateTime child text.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class AbsoluteDateTransition extends Transition {

	private String dateTime;

	/**
	 * The object is filled from the XML at once, so a ParseException from wsRead reaches the
	 * caller.
	 */
	AbsoluteDateTransition(IXMLElement input) throws ParseException {
		this.wsRead(input);
	}

	@Override
	public void wsMake(IXMLElement output) {
		super.wsMake(output);
		WsXmlUtils.createTypeTextElement(output, "DateTime", dateTime);
	}

	@Override
	public void wsRead(IXMLElement input) throws ParseException {
		super.wsRead(input);
		dateTime = WsXmlUtils.getChildText(input, "DateTime");
	}
}
