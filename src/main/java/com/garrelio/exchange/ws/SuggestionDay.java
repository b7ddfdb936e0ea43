/*
 * One day of meeting suggestions read from XML: a date from the Date child, a quality parsed from
 * the DayQuality text by SuggestionQuality.fromValue, and the Suggestion entries inside
 * SuggestionArray.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

class SuggestionDay implements WsElement {
	private Date date;
	private SuggestionQuality dayQuality;
	private List<MeetingSuggestion> suggestions;

	SuggestionDay(IXMLElement xml) throws ParseException { wsRead(xml); }

	public void wsRead(IXMLElement xml) throws ParseException {
		date = WsXmlUtils.getChildDateOrNull(xml, "Date");
		dayQuality = SuggestionQuality.fromValue(WsXmlUtils.getChildText(xml, "DayQuality"));
		suggestions = WsXmlUtils.readObjectList(xml, "SuggestionArray", "Suggestion", 88);
	}

	public void wsMake(IXMLElement xml) {
	}
}
