/*
 * Two values, AllOccurrences and SpecifiedOccurrenceOnly; toString returns each one's text, and
 * fromValue turns such text back into a constant through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum AffectedTaskOccurrences
{
	AllOccurrences("AllOccurrences"),
	SpecifiedOccurrenceOnly("SpecifiedOccurrenceOnly");

	private String value;

	AffectedTaskOccurrences(String value)
	{
		this.value = value;
	}

	public static AffectedTaskOccurrences fromValue(String value)
	{
		return WsXmlUtils.parseEnum(AffectedTaskOccurrences.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
