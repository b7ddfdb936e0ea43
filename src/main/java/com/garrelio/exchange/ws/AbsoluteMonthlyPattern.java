/*
 * Recurrence pattern that adds a day-of-month number to the fields handled by EwsBaseObject;
 * reading and writing run the base methods first.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class AbsoluteMonthlyPattern extends EwsBaseObject 
{
	private int dayOfMonth;
	
	AbsoluteMonthlyPattern(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public AbsoluteMonthlyPattern(int n, int d) 
	{
		super(n);
		dayOfMonth = d;
	}
	
	public int getDayOfMonth() 
	{
		return dayOfMonth;
	}
	
	public void setDayOfMonth(int d) 
	{
		dayOfMonth = d;
	}

	@Override
	public void wsMake(IXMLElement e)
	{
		super.wsMake(e);
		// Zero means unset: wsRead stores 0 when DayOfMonth is missing, and this guard then leaves
		// the element out.
		if (dayOfMonth > 0) WsXmlUtils.createTypeIntElement(e,"DayOfMonth",dayOfMonth);
	}

	@Override
	public void wsRead(IXMLElement e) throws ParseException
	{
		super.wsRead(e);
		dayOfMonth = WsXmlUtils.getChildInt(e,"DayOfMonth",0);
	}
}
