/*
 * Reads and writes one folder reference as the child element that matches its class.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Target folder id (ParentFolderId, ToFolderId, SavedItemFolderId): one t:FolderId or
 * t:DistinguishedFolderId child.
 */
class TargetFolderId implements WsElement {

	private FolderReference folder;

	TargetFolderId(IXMLElement element) throws ParseException {
		wsRead(element);
	}

	public TargetFolderId(FolderReference folder) {
		this.folder = folder;
	}

	/**
	 * A folder of neither class, or a null folder, adds no child at all.
	 */
	public void wsMake(IXMLElement element) {
		if (folder instanceof FolderId) {
			WsXmlUtils.writeTypeObject(element, "FolderId", folder);
		} else if (folder instanceof DistinguishedFolderId) {
			WsXmlUtils.writeTypeObject(element, "DistinguishedFolderId", folder);
		}
	}

	/**
	 * FolderId wins when both children exist; with neither, folder ends up null.
	 */
	public void wsRead(IXMLElement element) throws ParseException {
		folder = WsXmlUtils.getChildObject(element, "FolderId", 3);
		if (folder == null) {
			folder = WsXmlUtils.getChildObject(element, "DistinguishedFolderId", 24);
		}
	}
}
