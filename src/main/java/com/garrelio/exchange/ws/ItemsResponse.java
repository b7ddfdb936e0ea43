/*
 * Response message carrying an ItemArray under Items, read and written after the common
 * ResponseMessage fields.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ItemsResponse extends ResponseMessage
{
	private ItemArray items;
	
	/**
	 * Leaves items null; nothing is read until wsRead runs.
	 */
	ItemsResponse()
	{
	}
	
	ItemsResponse(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public ItemArray getItems() 
	{
		return items;
	}
	
	@Override
	public void wsMake(IXMLElement e) 
	{
		super.wsMake(e);
		WsXmlUtils.writeMessageObject(e,"Items",items);
	}
	
	@Override
	public void wsRead(IXMLElement e) throws ParseException 
	{
		super.wsRead(e);
		items = (ItemArray)WsXmlUtils.getMessageChildObject(e,"Items",8);
	}

}
