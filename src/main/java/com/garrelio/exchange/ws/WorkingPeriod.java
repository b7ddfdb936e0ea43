/*
 * One working period from a schedule: a list of days plus a start and end time in minutes, read
 * from and written to child elements.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class WorkingPeriod implements WsElement
{
	private DayOfWeekList dayOfWeek ;
	/**
	 * Minutes are taken as stored, with no range check; -1 when the child was absent.
	 */
	private int startTimeInMinutes ;
	private int endTimeInMinutes ;
	
	WorkingPeriod(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}
	
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		// 51 is the type code used to read the DayOfWeek child.
		dayOfWeek = (DayOfWeekList)WsXmlUtils.getChildObject(contentEl, "DayOfWeek", 51) ;
		// An absent child gives -1, and wsMake writes that -1 back out.
		startTimeInMinutes = WsXmlUtils.getChildInt(contentEl, "StartTimeInMinutes", -1) ;
		endTimeInMinutes = WsXmlUtils.getChildInt(contentEl, "EndTimeInMinutes", -1) ;
	}

	public void wsMake(IXMLElement contentEl)
	{
		// Writes the three children in the same order wsRead takes them.
		WsXmlUtils.writeTypeObject(contentEl, "DayOfWeek", dayOfWeek) ;
		WsXmlUtils.createTypeIntElement(contentEl, "StartTimeInMinutes", startTimeInMinutes) ;
		WsXmlUtils.createTypeIntElement(contentEl, "EndTimeInMinutes", endTimeInMinutes) ;
	}
}
