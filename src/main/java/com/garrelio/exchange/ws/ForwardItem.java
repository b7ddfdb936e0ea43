/*
 * Forward request item whose behaviour is all in ItemWithNewBody; the XML constructor calls wsRead
 * after the base constructor returns.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ForwardItem extends ItemWithNewBody
{
	ForwardItem(IXMLElement e) throws ParseException 
	{
		super(e,false);
		wsRead(e);
	}
	
	ForwardItem(ItemId itemId, TimeZone tz) 
	{
		super(itemId,tz);
	}
}
