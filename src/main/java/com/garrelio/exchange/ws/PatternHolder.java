/*
 * Holds one recurrence pattern and maps it to and from one of ten XML element names. wsMake picks
 * the name from the pattern's runtime type. wsRead probes every name and keeps the last pattern it
 * finds.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class PatternHolder implements WsElement
{
	/**
	 * Null until it is set by the constructor or by wsRead finding a matching child.
	 */
	private WsSerializable recurrence;

	PatternHolder(IXMLElement node) throws ParseException
	{
		wsRead(node);
	}

	PatternHolder(WsSerializable pattern)
	{
		recurrence = pattern;
	}

	public WsSerializable getRecurrence()
	{
		return recurrence;
	}

	public void wsMake(IXMLElement node)
	{
		if (recurrence != null)
		{
			String elementName = null;
			// The first matching instanceof in this order decides the name, which matters if one
			// pattern class extends another.
			if (recurrence instanceof RelativeYearlyPattern) elementName = "RelativeYearlyRecurrence";
			else if (recurrence instanceof AbsoluteYearlyPattern) elementName = "AbsoluteYearlyRecurrence";
			else if (recurrence instanceof RelativeMonthlyPattern) elementName = "RelativeMonthlyRecurrence";
			else if (recurrence instanceof AbsoluteMonthlyPattern) elementName = "AbsoluteMonthlyRecurrence";
			else if (recurrence instanceof WeeklyPattern) elementName = "WeeklyRecurrence";
			else if (recurrence instanceof DailyPattern) elementName = "DailyRecurrence";
			else if (recurrence instanceof RegenerateAfterDaysPattern) elementName = "DailyRegeneration";
			else if (recurrence instanceof RegenerateAfterWeeksPattern) elementName = "WeeklyRegeneration";
			else if (recurrence instanceof RegenerateAfterMonthsPattern) elementName = "MonthlyRegeneration";
			else if (recurrence instanceof RegenerateAfterYearsPattern) elementName = "YearlyRegeneration";

			// A pattern of any other type writes no element.
			if (elementName != null) WsXmlUtils.writeTypeObject(node, elementName, recurrence);
		}
	}

	public void wsRead(IXMLElement node) throws ParseException {
		// Every name is probed even after a match. If a node held both DailyRecurrence and
		// WeeklyRegeneration, the later call wins and the weekly regeneration is kept.
		readRecurrence(node,"RelativeYearlyRecurrence",52);
		readRecurrence(node,"AbsoluteYearlyRecurrence",53);
		readRecurrence(node,"RelativeMonthlyRecurrence",54);
		readRecurrence(node,"AbsoluteMonthlyRecurrence",55);
		readRecurrence(node,"WeeklyRecurrence",56);
		readRecurrence(node,"DailyRecurrence",57);
		readRecurrence(node,"DailyRegeneration",58);
		readRecurrence(node,"WeeklyRegeneration",59);
		readRecurrence(node,"MonthlyRegeneration",60);
		readRecurrence(node,"YearlyRegeneration",61);
	}

	private void readRecurrence(IXMLElement node, String nodeRef, int recurrenceType) throws ParseException {
		WsSerializable pattern = WsXmlUtils.getChildObject(node,nodeRef,recurrenceType);
		// A missing child leaves the current recurrence untouched.
		if (pattern != null) recurrence = pattern;
	}
}
