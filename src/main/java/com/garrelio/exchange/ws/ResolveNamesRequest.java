/*
 * Builds a name-resolution request: the parent folder ids and the entry to resolve become message
 * child elements, while the full-contact flag and the search scope become attributes. wsRead
 * ignores its input, so reading into this object changes nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ResolveNamesRequest extends RequestBase
{
	private FolderIdArray parentFolderIds;
	private String unresolvedEntry;
	private boolean returnFullContactData;
	/**
	 * Default scope; setting it to null omits the SearchScope attribute.
	 */
	private ResolveNamesSearchScope searchScope = ResolveNamesSearchScope.ActiveDirectoryContacts;

	ResolveNamesRequest(String unresolvedEntry, boolean returnFullContactData)
	{
		this.unresolvedEntry = unresolvedEntry;
		this.returnFullContactData = returnFullContactData;
	}

	public void setParentFolderIds(FolderIdArray value)
	{
		parentFolderIds = value;
	}

	public void setSearchScope(ResolveNamesSearchScope scope)
	{
		this.searchScope = scope;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		WsXmlUtils.writeMessageObject(xmlElement, "ParentFolderIds", parentFolderIds);
		WsXmlUtils.createMessageTextElement(xmlElement, "UnresolvedEntry", unresolvedEntry);
		xmlElement.setAttribute("ReturnFullContactData", returnFullContactData ? "true" : "false");
		if(searchScope != null)
			xmlElement.setAttribute("SearchScope", searchScope.toString());
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
	}
}
