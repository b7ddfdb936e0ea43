package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class Transition implements WsElement {
	
	/**
	 * The text of the To child, and the only state of a plain transition.
	 */
	private String target;

	Transition() {
		
	}
	/**
	 * The no-arg constructor leaves target null; To is written as required, so it must be set
	 * first.
	 */
	Transition(IXMLElement iparent) throws ParseException {
		wsRead(iparent);
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.createTypeTextElement(iparent, "To", target);
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		// The result of getChildText is stored as is, with no check or trimming.
		target = WsXmlUtils.getChildText(iparent, "To");
	}

}
