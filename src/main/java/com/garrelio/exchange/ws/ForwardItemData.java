package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ForwardItemData extends ItemWithNewBody
{
	ForwardItemData(IXMLElement e) throws ParseException 
	{
		// The base is built with false, then wsRead runs here on the same element.
		super(e,false);
		wsRead(e);
	}
	
	ForwardItemData(ItemId itemId, TimeZone tz) 
	{
		super(itemId,tz);
	}
}
