/*
 * Two values, Beginning and End; toString gives each one's text and fromValue parses it back
 * through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum BasePoint
{
	Beginning("Beginning"),
	End("End");

	private String value;

	BasePoint(String value)
	{
		this.value = value;
	}

	public static BasePoint fromValue(String value)
	{
		return WsXmlUtils.parseEnum(BasePoint.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
