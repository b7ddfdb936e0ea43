/*
 * Request body naming a target folder and a folder id array. The constructor wraps a single folder
 * reference in that array.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MoveCopyFolderRequest extends RequestBase {

	private TargetFolderId toFolderId;
	private FolderIdArray folderIds;

	public MoveCopyFolderRequest(TargetFolderId toFolderId, FolderReference folder) {
		super();
		this.toFolderId = toFolderId;
		this.folderIds = new FolderIdArray(folder);
	}

	public void wsMake(IXMLElement element) {
		WsXmlUtils.writeMessageObject(element, "ToFolderId", this.toFolderId);
		// The array is converted by FolderIdArray.toFolderIds before writing, whereas wsRead
		// stores the FolderIds child as read.
		WsXmlUtils.writeMessageObject(element, "FolderIds", FolderIdArray.toFolderIds(this.folderIds));
	}

	public void wsRead(IXMLElement element) throws ParseException {
		this.toFolderId = WsXmlUtils.getMessageChildObject(element, "ToFolderId", 20);
		this.folderIds = WsXmlUtils.getMessageChildObject(element, "FolderIds", 7);
	}
}
