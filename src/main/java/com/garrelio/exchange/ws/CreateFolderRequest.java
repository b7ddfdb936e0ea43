package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Creates one folder under a parent. The single folder is wrapped in a FolderArray, and both
 * elements are required.
 */
class CreateFolderRequest extends WsRequestBody {
	
	private FolderId2 parentFolderId;
	private FolderArray folders;

	public CreateFolderRequest(FolderId2 aFolderId, FolderCounts aFolder) {
		parentFolderId = aFolderId;
		folders = new FolderArray(aFolder);
	}
	
	public void wsMake(IXMLElement iparent) {
		WsXmlUtil.writeRequired(iparent, "ParentFolderId", parentFolderId);
		WsXmlUtil.writeRequired(iparent, "Folders", FolderArray.nonEmptyOrNull(folders));
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		parentFolderId = (FolderId2)WsXmlUtil.readRequired(iparent, "ParentFolderId", 20);
		folders = (FolderArray)WsXmlUtil.readRequired(iparent, "Folders", 3);
	}

}
