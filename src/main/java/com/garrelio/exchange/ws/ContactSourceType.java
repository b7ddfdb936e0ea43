package com.garrelio.exchange.ws;

enum ContactSourceType
{
	ActiveDirectory("ActiveDirectory"),
	Store("Store");

	private String value;

	ContactSourceType(String value)
	{
		this.value = value;
	}

	public static ContactSourceType fromValue(String value)
	{
		// Parsing goes through WsXmlUtils.parseEnum.
		return WsXmlUtils.parseEnum(ContactSourceType.class, value);
	}

	@Override
	public String toString()
	{
		// Returns the XML text, which equals the constant's name.
		return value;
	}
}
