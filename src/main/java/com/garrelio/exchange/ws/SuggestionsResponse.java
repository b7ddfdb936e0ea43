/*
 * Reads a ResponseMessage child and the SuggestionDayResult entries inside
 * SuggestionDayResultArray as soon as it is constructed; only the response message is exposed
 * through a getter.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

class SuggestionsResponse implements WsElement {
	private ResponseMessage responseMessage;
	private List<SuggestionDay> suggestionDayResults;

	SuggestionsResponse(IXMLElement xml) throws ParseException { wsRead(xml); }

	public ResponseMessage getResponseMessage() { return responseMessage; }

	public void wsRead(IXMLElement xml) throws ParseException {
		responseMessage = (ResponseMessage)WsXmlUtils.getMessageChildObject(xml, "ResponseMessage", 1);
		suggestionDayResults = WsXmlUtils.readObjectList(xml, "SuggestionDayResultArray", "SuggestionDayResult", 89);
	}

	public void wsMake(IXMLElement xml) {
	}

}
