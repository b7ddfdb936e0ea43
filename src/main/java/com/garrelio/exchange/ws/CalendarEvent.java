/*
 * Holds one calendar event parsed from an XML node: its start and end times, its busy status and
 * any event details. The constructor parses at once through wsRead, so a node missing StartTime or
 * EndTime leaves that field null.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class CalendarEvent implements WsElement
{
	CalendarEvent(IXMLElement node) throws ParseException
	{
		wsRead(node);
	}

	public FreeBusyStatus getBusyStatus()
	{
		return busyStatus;
	}
	
	private Date startTime, endTime;
	private FreeBusyStatus busyStatus;
	private CalendarEventDetails calendarEventDetails;
	
	public CalendarEventDetails getCalendarEventDetails()
	{
		return calendarEventDetails;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	
	public void wsRead(IXMLElement node) throws ParseException
	{
		startTime = WsXmlUtils.getChildDateOrNull(node, "StartTime");
		endTime = WsXmlUtils.getChildDateOrNull(node, "EndTime");
		busyStatus = WsXmlUtils.parseEnum(FreeBusyStatus.class, WsXmlUtils.getChildText(node, "BusyType"));
		calendarEventDetails = (CalendarEventDetails) WsXmlUtils.getChildObject(node, "CalendarEventDetails", 80);
	}

	/**
	 * Writes nothing, so an event can be read from XML but not written back.
	 */
	public void wsMake(IXMLElement node)
	{
	}
}
