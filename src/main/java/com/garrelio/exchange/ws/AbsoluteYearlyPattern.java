package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The recurrence pattern for a yearly recurring meeting.
 */
class AbsoluteYearlyPattern extends WsSerializable
{
	/**
	 * The day of the month that the recurring meeting occurs on.
	 */
	private int dayOfMonth;

	/**
	 * The month that the recurring meeting occurs on.
	 */
	private MonthOfYear month;

	/**
	 * Instantiates a new absolute yearly pattern from an XML element.
	 *
	 * @param el the XML element.
	 * @throws ParseException 
	 */
	AbsoluteYearlyPattern(IXMLElement el) throws ParseException
	{
		wsRead(el);
	}

	/**
	 * Instantiates a new absolute yearly pattern.
	 *
	 * @param dayOfMonth    The day number in the month that the recurring meeting occurs on.
	 * @param month The month that the recurring meeting occurs on.
	 */
	public AbsoluteYearlyPattern(int dayOfMonth, MonthOfYear month)
	{
		this.dayOfMonth = dayOfMonth;
		this.month = month;
	}
	
	public int getDayOfMonth()
	{
		return dayOfMonth;
	}
	
	public void setDayOfMonth(int value)
	{
		this.dayOfMonth = value;
	}

	public MonthOfYear getMonth()
	{
		return month;
	}

	public void setMonth(MonthOfYear value)
	{
		this.month = value;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		// A day of zero or less counts as unset and the DayOfMonth element is left out. Reading a
		// missing element gives 0, so an unset day survives a round trip.
		if(dayOfMonth > 0)
			WsXmlUtils.createTypeIntElement(xmlElement, "DayOfMonth", dayOfMonth);
		WsXmlUtils.writeTypeEnum(xmlElement, "Month", month);
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		dayOfMonth = WsXmlUtils.getChildInt(xmlElement, "DayOfMonth", 0);
		// Month parsing, including a missing element, is left to MonthOfYear.parse.
		month = MonthOfYear.parse(WsXmlUtils.getChildText(xmlElement, "Month"));
	}
}
