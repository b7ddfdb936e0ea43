package com.garrelio.exchange.ws;

/**
 * DayOfWeekIndex of a relative recurrence. Each constant's name is its schema value, which toString gives.
 */
enum WeekIndex
{
	First, Second, Third, Fourth, Last;

	static WeekIndex parse(String value)
	{
		// Case handling and unknown values follow WsXmlUtils.parseEnum.
		return WsXmlUtils.parseEnum(WeekIndex.class, value);
	}
}
