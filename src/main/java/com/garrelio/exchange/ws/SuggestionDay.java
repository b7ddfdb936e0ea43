package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

class SuggestionDay implements WsElement {
	private Date date;
	private DayQuality dayQuality;
	private List<EwsSuggestion> suggestions;

	SuggestionDay(IXMLElement xml) throws ParseException { wsRead(xml); }

	public void wsRead(IXMLElement xml) throws ParseException {
		date = WsXmlUtil.readDate(xml, "Date");
		dayQuality = DayQuality.fromValue(WsXmlUtil.readString(xml, "DayQuality"));
		suggestions = WsXmlUtil.readList(xml, "SuggestionArray", "Suggestion", 88);
	}

	/**
	 * Writes nothing; the sole constructor takes an element, so these objects are only built by
	 * parsing.
	 */
	public void wsMake(IXMLElement xml) {
	}
}
