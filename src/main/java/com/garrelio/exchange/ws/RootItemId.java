/*
 * A root item reference read from and written to the RootItemId and RootItemChangeKey attributes;
 * it can be built only from an XML element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class RootItemId extends ItemIdBase
{
	private String rootItemId ;
	private String rootItemChangeKey ;
	
	RootItemId(IXMLElement contentEl)
	{
		wsRead(contentEl) ;
	}

	public String getRootItemChangeKey()
	{
		return rootItemChangeKey;
	}

	@Override
	public void wsMake(IXMLElement contentEl)
	{
		// Both attributes are set on every write, with no null check, unlike the change key in
		// ItemId.
		contentEl.setAttribute("RootItemId", rootItemId) ;
		contentEl.setAttribute("RootItemChangeKey", rootItemChangeKey) ;
	}
	
	@Override
	public void wsRead(IXMLElement contentEl)
	{
		this.rootItemId = contentEl.getAttribute("RootItemId", null) ;
		this.rootItemChangeKey = contentEl.getAttribute("RootItemChangeKey", null) ;
	}
}
