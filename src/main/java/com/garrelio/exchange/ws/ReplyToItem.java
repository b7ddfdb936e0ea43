/*
 * Reply request item whose behaviour is all in ItemWithNewBody; the XML constructor calls wsRead
 * after the base constructor returns.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ReplyToItem extends ItemWithNewBody
{
	ReplyToItem(IXMLElement e) throws ParseException 
	{
		super(e,false);
		wsRead(e);
	}
	
	ReplyToItem(ItemId itemId, TimeZone tz) 
	{
		super(itemId,tz);
	}
}
