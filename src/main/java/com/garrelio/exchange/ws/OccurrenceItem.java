/*
 * One occurrence of a recurring item: its ItemId plus start, end and original start times, all
 * filled by wsRead from the XML constructor.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

class OccurrenceItem implements WsElement 
{
	private ItemId itemId;
	private Date start;
	private Date end;
	private Date originalStart;
	private TimeZone timeZone;
	
	OccurrenceItem(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public ItemId getItemId() 
	{ 
		return itemId; 
	} 
	
	public Date getStart() 
	{
		return start; 
	} 
	
	public Date getEnd() 
	{ 
		return end; 
	} 
	
	public Date getOriginalStart() 
	{ 
		return originalStart;
	}
	
	public void wsMake(IXMLElement e) 
	{
		WsXmlUtils.writeTypeObject(e,"ItemId",itemId);
		
		WsXmlUtils.createTypeDateElement(e,"Start",start,timeZone);
		WsXmlUtils.createTypeDateElement(e,"End",end,timeZone);
		WsXmlUtils.createTypeDateElement(e,"OriginalStart",originalStart,timeZone);
	}

	public void wsRead(IXMLElement e) throws ParseException 
	{
		// ItemId is read first, as wsMake writes it first, so child order matches on a round trip.
		itemId = (ItemId)WsXmlUtils.getChildObject(e,"ItemId",2);
		
		// The three dates are read one by one with getChildDateOrNull, each independently of the
		// others.
		start = WsXmlUtils.getChildDateOrNull(e,"Start");
		end = WsXmlUtils.getChildDateOrNull(e,"End");
		originalStart = WsXmlUtils.getChildDateOrNull(e,"OriginalStart");
	}
}
