/*
 * Address kinds Business, Home and Other; toString gives each one's text and parseLocation maps
 * such text back through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum AddressLocation
{
	Business("Business"),
	Home("Home"),
	Other("Other");

	private String value;

	AddressLocation(String value)
	{
		this.value = value;
	}

	public static AddressLocation parseLocation(String value)
	{
		return WsXmlUtils.parseEnum(AddressLocation.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
