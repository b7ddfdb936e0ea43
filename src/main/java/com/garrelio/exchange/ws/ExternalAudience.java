/*
 * Values None, Known and All; parse maps text such as the AllowExternalOof value to a constant,
 * and toString writes it back.
 */
package com.garrelio.exchange.ws;

enum ExternalAudience
{
	None("None"),
	Known("Known"),
	All("All");

	private String value;

	ExternalAudience(String value)
	{
		this.value = value;
	}

	public static ExternalAudience parse(String value)
	{
		return WsXmlUtils.parseEnum(ExternalAudience.class, value);
	}

	@Override
	public String toString()
	{
		return value;
	}
}
