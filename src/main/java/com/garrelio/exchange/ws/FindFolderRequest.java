/*
 * Builds the body of a folder search request: a folder shape and the parent folder ids to search
 * under, written into the request element by wsMake. wsRead leaves the object unchanged.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FindFolderRequest extends RequestBase
{
	private FolderShape folderShape ;
	private FolderIdArray parentFolderIds ;
	/**
	 * Shallow unless changed; wsMake always writes it as the Traversal attribute.
	 */
	private TraversalType traversal = TraversalType.Shallow ;
	
	public FindFolderRequest(BaseShapeEnum baseShape, FolderReference parentFolderId)
	{
		this.folderShape = new FolderShape(baseShape) ;
		this.parentFolderIds = new FolderIdArray(parentFolderId) ;
	}
	
	@Override
	public void wsMake(IXMLElement contentEl)
	{
		contentEl.setAttribute("Traversal", traversal.toString()) ;
		WsXmlUtils.writeMessageObject(contentEl, "FolderShape", folderShape) ;
		WsXmlUtils.writeMessageObject(contentEl, "ParentFolderIds", parentFolderIds) ;
	}
	
	@Override
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
	}
	
}
