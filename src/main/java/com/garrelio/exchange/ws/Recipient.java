package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class Recipient implements WsElement {
	
	private String toAddress;

	Recipient() {
		
	}
	/**
	 * The no-arg constructor leaves toAddress null; To is written as required, so it must be set
	 * first.
	 */
	Recipient(IXMLElement iparent) throws ParseException {
		wsRead(iparent);
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.createTypeTextElement(iparent, "To", toAddress);
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		toAddress = WsXmlUtils.getChildText(iparent, "To");
	}

}
