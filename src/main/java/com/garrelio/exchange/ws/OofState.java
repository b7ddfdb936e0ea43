/*
 * Out-of-office states whose toString gives the stored text; fromValue parses text back through
 * WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum OofState
{
	Disabled("Disabled"),
	Enabled("Enabled"),
	Scheduled("Scheduled");
	
	public static OofState fromValue(String value)
	{
		return WsXmlUtils.parseEnum(OofState.class,value);
	}
	
	private String value;
	
	OofState(String value)
	{
		this.value = value;
	}
	
	public String toString()
	{
		return value;
	}
}
