/*
 * Response message for a folder search that adds one RootFolder listing to the fields the base
 * message reads and writes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FindFolderResponseMessage extends ResponseMessage
{
	private FolderListing rootFolder ;
	
	FindFolderResponseMessage(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}
	
	public FolderListing getRootFolder()
	{
		return rootFolder;
	}

	@Override
	public void wsMake(IXMLElement contentEl)
	{
		super.wsMake(contentEl) ;
		WsXmlUtils.writeMessageObject(contentEl, "RootFolder", rootFolder) ;
	}	
	

	@Override
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		super.wsRead(contentEl) ;
		// The base fields are read first; 9 is the type code handed to the reader, and its result
		// is cast to FolderListing.
		rootFolder = (FolderListing)WsXmlUtils.getMessageChildObject(contentEl, "RootFolder", 9) ;
	}
}
