/*
 * Daily recurrence pattern adding no fields; reading, writing and the int argument all go to
 * EwsBaseObject.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class DailyPattern extends EwsBaseObject
{
	DailyPattern(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public DailyPattern(int n)
	{
		super(n);
	}
}
