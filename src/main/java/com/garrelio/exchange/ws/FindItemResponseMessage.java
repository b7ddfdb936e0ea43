/*
 * Find-item response that reads the common response fields through ResponseMessage and then the
 * RootFolder child as an ItemListing, which getRootFolder exposes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FindItemResponseMessage extends ResponseMessage 
{
	private ItemListing rootFolder;
	
	FindItemResponseMessage(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public ItemListing getRootFolder() 
	{
		return rootFolder;
	}
	
	@Override
	public void wsMake(IXMLElement element) 
	{
		super.wsMake(element);
		WsXmlUtils.writeMessageObject(element,"RootFolder",rootFolder);
	}
	
	@Override
	public void wsRead(IXMLElement source) throws ParseException 
	{
		// Base fields are read before RootFolder, mirroring wsMake, which writes the base part
		// first.
		super.wsRead(source);		
		rootFolder = (ItemListing)WsXmlUtils.getMessageChildObject(source,"RootFolder",11);
	}
}
