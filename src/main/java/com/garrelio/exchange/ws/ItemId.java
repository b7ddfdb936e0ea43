/*
 * An item reference made of an id and an optional change key, kept in the Id and ChangeKey
 * attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class ItemId extends ItemIdBase
{
	private String itemId ;
	private String changeKey ;
	
	ItemId(IXMLElement contentEl)
	{
		wsRead(contentEl) ;
	}
	
	public ItemId(String itemId)
	{
		this.itemId = itemId ;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getChangeKey()
	{
		return changeKey;
	}

	public void setChangeKey(String changeKey)
	{
		this.changeKey = changeKey;
	}

	@Override
	public void wsMake(IXMLElement contentEl)
	{
		contentEl.setAttribute("Id", itemId) ;
		// Written only when set, so an id built from the String constructor carries only Id.
		if (changeKey != null)
			contentEl.setAttribute("ChangeKey", changeKey) ;
	}
	
	@Override
	public void wsRead(IXMLElement contentEl)
	{
		// Both fields are replaced on every read; absent attributes become null.
		this.itemId = contentEl.getAttribute("Id", null) ;
		this.changeKey = contentEl.getAttribute("ChangeKey", null) ;
	}
}
