package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FolderCapabilities implements WsElement {

	FolderCapabilities(IXMLElement data) throws ParseException {
		wsRead(data);
	}

	public void wsMake(IXMLElement data) {
		// Booleans are boxed because the helper takes Boolean values.
		EwsXml.createTypeBooleanElement(data, "CanDelete", Boolean.valueOf(canDelete));
		EwsXml.createTypeBooleanElement(data, "CanRenameOrMove", Boolean.valueOf(canRenameOrMove));
		EwsXml.createTypeBooleanElement(data, "MustDisplayComment", Boolean.valueOf(mustDisplayComment));
		EwsXml.createTypeBooleanElement(data, "HasQuota", Boolean.valueOf(hasQuota));
		EwsXml.createTypeBooleanElement(data, "IsManagedFoldersRoot", Boolean.valueOf(isManagedFoldersRoot));
		EwsXml.createTypeTextElement(data, "ManagedFolderId", managedFolderId);
		EwsXml.createTypeTextElement(data, "Comment", comment);
		// After a read with the element absent this writes -1, the default substituted for a
		// missing value.
		EwsXml.createTypeIntElement(data, "StorageQuota", storageQuota);
		EwsXml.createTypeIntElement(data, "FolderSize", folderSize);
		EwsXml.createTypeTextElement(data, "HomePage", homePage);
	}

	public void wsRead(IXMLElement data) throws ParseException {
		// Every absent flag reads as false, so a missing element cannot be told apart from an
		// explicit false.
		canDelete = EwsXml.getChildBoolean(data, "CanDelete", Boolean.FALSE);
		canRenameOrMove = EwsXml.getChildBoolean(data, "CanRenameOrMove", Boolean.FALSE);
		mustDisplayComment = EwsXml.getChildBoolean(data, "MustDisplayComment", Boolean.FALSE);
		hasQuota = EwsXml.getChildBoolean(data, "HasQuota", Boolean.FALSE);
		isManagedFoldersRoot = EwsXml.getChildBoolean(data, "IsManagedFoldersRoot", Boolean.FALSE);
		managedFolderId = EwsXml.getChildText(data, "ManagedFolderId");
		comment = EwsXml.getChildText(data, "Comment");
		// -1 stands for a missing StorageQuota or FolderSize element.
		storageQuota = EwsXml.getChildInt(data, "StorageQuota", -1);
		folderSize = EwsXml.getChildInt(data, "FolderSize", -1);
		homePage = EwsXml.getChildText(data, "HomePage");
	}
	
	private boolean canDelete, canRenameOrMove, mustDisplayComment, hasQuota, isManagedFoldersRoot;
	private String managedFolderId;
	private String comment;
	private int storageQuota, folderSize;
	private String homePage;
}
