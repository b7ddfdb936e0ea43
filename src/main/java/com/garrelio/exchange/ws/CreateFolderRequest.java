/*
 * Request body that creates one folder under a target parent folder. The constructor wraps the
 * single folder in a FolderArray. wsMake writes ParentFolderId and then Folders as message
 * elements, and wsRead fills both fields back from those same children.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class CreateFolderRequest extends RequestBase {
	
	private TargetFolderId parentFolderId;
	private FolderArray folders;

	public CreateFolderRequest(TargetFolderId aFolderId, FolderData aFolder) {
		parentFolderId = aFolderId;
		folders = new FolderArray(aFolder);
	}
	
	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.writeMessageObject(iparent, "ParentFolderId", parentFolderId);
		WsXmlUtils.writeMessageObject(iparent, "Folders", FolderArray.nonEmptyOrNull(folders));
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		parentFolderId = (TargetFolderId)WsXmlUtils.getMessageChildObject(iparent, "ParentFolderId", 20);
		folders = (FolderArray)WsXmlUtils.getMessageChildObject(iparent, "Folders", 3);
	}

}
