/*
 * Carries managed-folder flags, identifiers, quota and size for a folder, mapping each field to a
 * same-named child element in both directions; wsMake and wsRead handle the same ten fields.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ManagedFolderInformation implements WsElement {

	ManagedFolderInformation(IXMLElement data) throws ParseException {
		wsRead(data);
	}

	public void wsMake(IXMLElement data) {
		// The primitive flags are boxed because the helper takes a Boolean, and each of the five
		// flags is passed whether it is true or false.
		WsXmlUtils.createTypeBooleanElement(data, "CanDelete", Boolean.valueOf(canDelete));
		WsXmlUtils.createTypeBooleanElement(data, "CanRenameOrMove", Boolean.valueOf(canRenameOrMove));
		WsXmlUtils.createTypeBooleanElement(data, "MustDisplayComment", Boolean.valueOf(mustDisplayComment));
		WsXmlUtils.createTypeBooleanElement(data, "HasQuota", Boolean.valueOf(hasQuota));
		WsXmlUtils.createTypeBooleanElement(data, "IsManagedFoldersRoot", Boolean.valueOf(isManagedFoldersRoot));
		WsXmlUtils.createTypeTextElement(data, "ManagedFolderId", managedFolderId);
		WsXmlUtils.createTypeTextElement(data, "Comment", comment);
		WsXmlUtils.createTypeIntElement(data, "StorageQuota", storageQuota);
		WsXmlUtils.createTypeIntElement(data, "FolderSize", folderSize);
		WsXmlUtils.createTypeTextElement(data, "HomePage", homePage);
	}

	public void wsRead(IXMLElement data) throws ParseException {
		// An absent flag element reads as false, so after parsing no flag is left unknown.
		canDelete = WsXmlUtils.getChildBoolean(data, "CanDelete", Boolean.FALSE);
		canRenameOrMove = WsXmlUtils.getChildBoolean(data, "CanRenameOrMove", Boolean.FALSE);
		mustDisplayComment = WsXmlUtils.getChildBoolean(data, "MustDisplayComment", Boolean.FALSE);
		hasQuota = WsXmlUtils.getChildBoolean(data, "HasQuota", Boolean.FALSE);
		isManagedFoldersRoot = WsXmlUtils.getChildBoolean(data, "IsManagedFoldersRoot", Boolean.FALSE);
		managedFolderId = WsXmlUtils.getChildText(data, "ManagedFolderId");
		comment = WsXmlUtils.getChildText(data, "Comment");
		// Absent quota or size values read as -1, which keeps them apart from a real 0; wsMake
		// passes -1 on unchanged.
		storageQuota = WsXmlUtils.getChildInt(data, "StorageQuota", -1);
		folderSize = WsXmlUtils.getChildInt(data, "FolderSize", -1);
		homePage = WsXmlUtils.getChildText(data, "HomePage");
	}
	
	/**
	 * The flags are primitives, so once read, a missing value and false cannot be told apart.
	 */
	private boolean canDelete, canRenameOrMove, mustDisplayComment, hasQuota, isManagedFoldersRoot;
	private String managedFolderId;
	private String comment;
	private int storageQuota, folderSize;
	private String homePage;
}
