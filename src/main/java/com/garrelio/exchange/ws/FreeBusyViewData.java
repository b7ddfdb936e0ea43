/*
 * Holder for one free/busy view parsed from XML: the constructor calls wsRead, which fills every
 * field from named children.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.FreeBusyViewType;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The FreeBusyView of a free/busy response: view type, merged free/busy text, calendar events and
 * working hours.
 */
class FreeBusyViewData implements WsElement
{
	private FreeBusyViewType viewType;
	private String mergedFreeBusy;
	/**
	 * Built by readObjectList from the CalendarEvent children of CalendarEventArray.
	 */
	private java.util.List<CalendarEvent> calendarEvents;
	private TimeZoneWorkingPeriods workingHours;
	
	FreeBusyViewData(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public java.util.List<CalendarEvent> getCalendarEvents() 
	{ 
		return calendarEvents; 
	}
	
	public FreeBusyViewType getViewType() 
	{ 
		return viewType; 
	}
	
	public String getMergedFreeBusy() 
	{ 
		return mergedFreeBusy; 
	}
	
	@Override
	public void wsMake(IXMLElement e) 
	{
	}

	@Override
	public void wsRead(IXMLElement e) throws ParseException 
	{
		// The view type arrives as child text and is converted to FreeBusyViewType through
		// WsXmlUtils.parseEnum.
		viewType = WsXmlUtils.parseEnum(FreeBusyViewType.class,WsXmlUtils.getChildText(e,"FreeBusyViewType"));
		// MergedFreeBusy is kept as the raw child text, with no further parsing here.
		mergedFreeBusy = WsXmlUtils.getChildText(e,"MergedFreeBusy");
		calendarEvents = WsXmlUtils.readObjectList(e,"CalendarEventArray","CalendarEvent",81);
		workingHours = (TimeZoneWorkingPeriods)WsXmlUtils.getChildObject(e,"WorkingHours",82);
	}

}
