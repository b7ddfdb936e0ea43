package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.FolderType;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class DistinguishedFolderId extends FolderReference
{
	private FolderType folderType;
	private String changeKey;
	private MailboxRef mailbox;
	
	DistinguishedFolderId(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	public DistinguishedFolderId(FolderType ft) 
	{
		folderType = ft;
	}
	
	public DistinguishedFolderId(FolderType ft, String targetEmailAddr) 
	{
		folderType = ft;
		// Targets another mailbox by address, with no display name.
		mailbox = new MailboxRef(null,targetEmailAddr);
	}
	
	@Override
	public void wsMake(IXMLElement e) 
	{
		// the distinguished folder is given as an attribute 
		e.setAttribute("Id",folderType.toString());
		
		// ChangeKey is optional and is written only when set.
		if (changeKey != null) e.setAttribute("ChangeKey",changeKey);
		
		WsXmlUtils.writeTypeObject(e,"Mailbox",mailbox);
	}

	public void wsRead(IXMLElement e) throws ParseException 
	{
		// the distinguished folder is given as an attribute
		folderType = WsXmlUtils.parseEnum(FolderType.class,e.getAttribute("Id",null));
		// A missing ChangeKey attribute reads as null, which keeps it out of wsMake.
		changeKey = e.getAttribute("ChangeKey",null);

		// and the mailbox target is a child element
		mailbox = (MailboxRef)WsXmlUtils.getChildObject(e,"Mailbox",16);
	}
}
