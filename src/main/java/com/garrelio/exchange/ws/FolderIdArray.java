/*
 * Holds a list of folder references and converts it to and from XML: wsMake writes each one
 * through a TargetFolderId, and wsRead rebuilds the list from FolderId and DistinguishedFolderId
 * children.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Folder ids (t:FolderId or t:DistinguishedFolderId), as in FolderIds and ParentFolderIds.
 */
class FolderIdArray implements WsElement {

	private List<FolderReference> folderIds;

	/**
	 * Maps a null or empty array to null so callers can leave the element out.
	 */
	public static FolderIdArray toFolderIds(FolderIdArray list) {
		return (list == null || list.folderIds == null || list.folderIds.size() == 0) ? null : list;
	}

	FolderIdArray(IXMLElement element) throws ParseException {
		wsRead(element);
	}

	public FolderIdArray(List<FolderReference> folderIds) {
		this.folderIds = folderIds;
	}

	public FolderIdArray(FolderReference folder) {
		this.folderIds = new ArrayList<FolderReference>();
		this.folderIds.add(folder);
	}

	public void wsMake(IXMLElement element) {
		// A list left null, as after wsRead got no element or no children, writes nothing.
		if (folderIds == null) {
			return;
		}
		for (FolderReference folder : folderIds) {
			new TargetFolderId(folder).wsMake(element);
		}
	}

	public void wsRead(IXMLElement element) throws ParseException {
		if (element == null) {
			return;
		}
		Enumeration<?> e = element.enumerateChildren();
		if (e == null) {
			return;
		}
		// A new list replaces any earlier one, so reading twice keeps only the second read's
		// folders.
		folderIds = new ArrayList<FolderReference>();
		while (e.hasMoreElements()) {
			IXMLElement child = (IXMLElement) e.nextElement();
			// A null child yields a null name, which matches neither branch and so is skipped.
			String name = child == null ? null : child.getName();
			FolderReference folder = null;
			if ("FolderId".equals(name)) {
				folder = WsXmlUtils.readObject(child, 3);
			} else if ("DistinguishedFolderId".equals(name)) {
				folder = WsXmlUtils.readObject(child, 24);
			}
			// Children of other names are skipped, as are those that readObject returns as null.
			if (folder != null) {
				folderIds.add(folder);
			}
		}
	}
}
