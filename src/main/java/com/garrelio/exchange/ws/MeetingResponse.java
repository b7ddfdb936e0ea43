/*
 * Hands the XML to MeetingMessage with false, then fills fields through wsRead.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MeetingResponse extends MeetingMessage {
	MeetingResponse(IXMLElement xml) throws ParseException { 
		super(xml, false);
		wsRead(xml);
	}
}
