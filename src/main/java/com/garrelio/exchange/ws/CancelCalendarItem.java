/*
 * An ItemWithNewBody read straight from XML, built with the base's flag set to true.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class CancelCalendarItem extends ItemWithNewBody
{
	CancelCalendarItem(IXMLElement e) throws ParseException
	{
		super(e, true);
	}
}
