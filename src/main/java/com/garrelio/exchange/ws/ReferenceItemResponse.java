package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Keeps the raw element and the ReferenceItem read from it, as ElementHolder does; the base of
 * SuppressReadReceipt.
 */
class ReferenceItemResponse implements ResponseItem
{
	private IXMLElement element;
	private ReferenceItem details;
	
	/**
	 * With makeDetails false, details stays null, so asItem returns null and wsMake writes
	 * nothing.
	 */
	ReferenceItemResponse(IXMLElement element, boolean makeDetails) throws ParseException
	{
		this.element = element;
	
		if (makeDetails) {wsRead(element);}
	}
	
	/**
	 * Returns the element given at construction, even after wsRead has replaced details from
	 * another element.
	 */
	public IXMLElement getElement() 
	{
		return element;
	}
	
	public ReferenceItem asItem()
	{
		return details;
	}
	
	public void wsMake(IXMLElement e) 
	{
		if (details != null) details.wsMake(e);
	}

	/**
	 * Each call replaces details with a fresh ReferenceItem read from e.
	 */
	public void wsRead(IXMLElement e)  throws ParseException
	{
		details = new ReferenceItem(e);
	}
	
}
