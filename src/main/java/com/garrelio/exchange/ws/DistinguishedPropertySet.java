/*
 * The nine named property sets, from Meeting to Task; toString returns each one's text, which
 * matches its constant name, and fromString maps such text back through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum DistinguishedPropertySet
{
	Meeting("Meeting"),
	Appointment("Appointment"),
	Common("Common"),
	PublicStrings("PublicStrings"),
	Address("Address"),
	InternetHeaders("InternetHeaders"),
	CalendarAssistant("CalendarAssistant"),
	UnifiedMessaging("UnifiedMessaging"),
	Task("Task");

	private String value;

	DistinguishedPropertySet(String value)
	{
		this.value = value;
	}

	public static DistinguishedPropertySet fromString(String value)
	{
		return WsXmlUtils.parseEnum(DistinguishedPropertySet.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
