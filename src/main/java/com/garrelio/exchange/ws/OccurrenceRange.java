/*
 * Adds an occurrence count to the start-date element, written and read as NumberOfOccurrences
 * after the parent's own fields.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.util.Date;
import java.util.TimeZone;

class OccurrenceRange extends StartDateElement {
	private int occurrences;

	OccurrenceRange(IXMLElement element) {
		wsRead(element);
	}

	public OccurrenceRange(Date startDate, int occurrences, TimeZone timeZone) {
		super(startDate, timeZone);
		this.occurrences = occurrences;
	}

	public int getOccurrences() {
		return occurrences;
	}

	@Override
	public void wsMake(IXMLElement destination) {
		super.wsMake(destination);
		WsXmlUtils.createTypeIntElement(destination, "NumberOfOccurrences", occurrences);
	}

	@Override
	public void wsRead(IXMLElement source) {
		super.wsRead(source);
		// An absent count reads as 0.
		occurrences = WsXmlUtils
				.getChildInt(source, "NumberOfOccurrences", 0);
	}
}
