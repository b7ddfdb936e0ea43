/*
 * Reads and writes a weekly recurrence as the base object's elements followed by a DaysOfWeek
 * child.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * WeeklyRecurrence: the interval of EwsBaseObject and the DaysOfWeek list.
 */
class WeeklyPattern extends EwsBaseObject
{
	private DayOfWeekList daysOfWeek;

	/**
	 * The implicit no-arg super constructor runs first, then wsRead fills both the base fields and
	 * the day list.
	 */
	WeeklyPattern(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}

	public WeeklyPattern(int interval, DayOfWeekList daysOfWeek)
	{
		super(interval);
		this.daysOfWeek = daysOfWeek;
	}

	public DayOfWeekList getDaysOfWeek()
	{
		return daysOfWeek;
	}

	public void setDaysOfWeek(DayOfWeekList value)
	{
		daysOfWeek = value;
	}

	@Override
	public void wsMake(IXMLElement xmlElement)
	{
		// Base elements are written first, so DaysOfWeek follows them in the output.
		super.wsMake(xmlElement);
		WsXmlUtils.writeTypeObject(xmlElement, "DaysOfWeek", daysOfWeek);
	}

	@Override
	public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		super.wsRead(xmlElement);
		daysOfWeek = (DayOfWeekList) WsXmlUtils.getChildObject(xmlElement, "DaysOfWeek", 51);
	}
}
