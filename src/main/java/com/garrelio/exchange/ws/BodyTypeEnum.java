/*
 * Body formats Best, HTML and Text; toString writes each one's text and fromValue reads such text
 * back through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum BodyTypeEnum
{
	Best("Best"),
	HTML("HTML"),
	Text("Text");

	private String value;

	BodyTypeEnum(String value)
	{
		this.value = value;
	}

	public static BodyTypeEnum fromValue(String value)
	{
		return WsXmlUtils.parseEnum(BodyTypeEnum.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
