/*
 * Extends the public folder alternate id with an ItemId attribute. wsMake and wsRead run the
 * superclass step first, so the format and folder attributes are handled before ItemId.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.xml.IXMLElement;

class AlternatePublicFolderItemId extends AlternatePublicFolderId
{
	private String itemId;
	
	AlternatePublicFolderItemId(IXMLElement xmlElement)
	{
		wsRead(xmlElement);
	}

	public AlternatePublicFolderItemId(ExchangeIdFormat format, String folderId, String itemId)
	{
		super(format, folderId);
		this.itemId = itemId;
	}

	public String getItemId()
	{
		return itemId;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		super.wsMake(xmlElement);
		xmlElement.setAttribute("ItemId", itemId);
	}

	@Override
    public void wsRead(IXMLElement xmlElement)
	{
		super.wsRead(xmlElement);
		// A missing ItemId attribute leaves itemId null.
		itemId = xmlElement.getAttribute("ItemId", null);
	}
}
