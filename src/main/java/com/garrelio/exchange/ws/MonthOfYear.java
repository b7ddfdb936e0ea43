package com.garrelio.exchange.ws;

/**
 * Month of a yearly recurrence. Each constant's name is its schema value, which toString gives.
 */
enum MonthOfYear
{
	January, February, March, April, May, June, July, August, September, October,
	November, December;

	/**
	 * Renaming a constant changes the schema value it reads and writes.
	 */
	static MonthOfYear parse(String value)
	{
		return WsXmlUtils.parseEnum(MonthOfYear.class, value);
	}
}
