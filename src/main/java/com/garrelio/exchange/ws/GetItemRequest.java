/*
 * Get-item request that pairs a response shape with the ids to fetch and writes them as ItemShape
 * and ItemIds message elements.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class GetItemRequest extends RequestBase
{
	private ItemResponseShape itemShape;
	private ItemIdList items;
	
	public GetItemRequest(ItemResponseShape shape, ItemIdList ids)
	{
		itemShape = shape;
		items = ids;
	}
	
	/**
	 * A single id is wrapped in a one-element ItemIdList so wsMake writes it the same way as a
	 * list.
	 */
	public GetItemRequest(ItemResponseShape shape, ItemIdBase item)
	{
		itemShape = shape;
		items = new ItemIdList(item);
	}
	
	/**
	 * Shortcut that builds the ItemResponseShape from just a base shape.
	 */
	public GetItemRequest(BaseShapeEnum baseShape, ItemIdBase item)
	{
		itemShape = new ItemResponseShape(baseShape);
		items = new ItemIdList(item);
	}

	public void wsMake(IXMLElement e) 
	{
		WsXmlUtils.writeMessageObject(e,"ItemShape",itemShape);
		WsXmlUtils.writeMessageObject(e,"ItemIds",ItemIdList.nonEmpty(items));
	}

	public void wsRead(IXMLElement e) throws ParseException
	{
		itemShape = (ItemResponseShape)WsXmlUtils.getMessageChildObject(e,"ItemShape",21);
		items = (ItemIdList)WsXmlUtils.getMessageChildObject(e,"ItemIds",22);
	}
}
