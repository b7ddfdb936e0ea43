/*
 * A folder reference made of an id and an optional change key, written to and read from the Id and
 * ChangeKey attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class FolderId extends FolderReference
{
	private String folderId ;
	private String changeKey ;
	
	FolderId(IXMLElement contentEl)
	{
		wsRead(contentEl) ;
	}
	
	/**
	 * The change key stays null, so wsMake writes only Id.
	 */
	public FolderId(String folderId)
	{
		this.folderId = folderId ;
	}

	public String getFolderId()
	{
		return folderId;
	}

	public void setFolderId(String folderId)
	{
		this.folderId = folderId;
	}

	public String getChangeKey()
	{
		return changeKey;
	}

	@Override
	public void wsMake(IXMLElement contentEl)
	{
		contentEl.setAttribute("Id", folderId) ;
		// Omitted when null rather than written empty.
		if (changeKey != null)
			contentEl.setAttribute("ChangeKey", changeKey) ;
	}
	
	@Override
	public void wsRead(IXMLElement contentEl)
	{
		// Both fields are overwritten, and a missing attribute gives null.
		this.folderId = contentEl.getAttribute("Id", null) ;
		this.changeKey = contentEl.getAttribute("ChangeKey", null) ;
	}
}
