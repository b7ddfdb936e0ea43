/*
 * Change record that adds the previous folder id, item id and parent folder id to ItemChangeInfo.
 * wsRead lets ItemChangeInfo read its part first; OldFolderId and OldParentFolderId go through the
 * same FolderId code, OldItemId through a different one.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MovedCopiedEvent extends ItemChangeInfo {
	private FolderId oldFolderId;
	private ItemId oldItemId;
	private FolderId oldParentFolderId;

	MovedCopiedEvent(IXMLElement xml) throws ParseException { wsRead(xml); }

	public FolderId getOldFolderId() {
		return oldFolderId;
	}

	public ItemId getOldItemId() {
		return oldItemId;
	}

	public FolderId getOldParentFolderId() {
		return oldParentFolderId;
	}

	@Override
	public void wsRead(IXMLElement xml) throws ParseException {
		super.wsRead(xml);

		oldFolderId = (FolderId) WsXmlUtils.getChildObject(xml, "OldFolderId", 3);
		oldItemId = (ItemId) WsXmlUtils.getChildObject(xml, "OldItemId", 2);
		oldParentFolderId = (FolderId) WsXmlUtils.getChildObject(xml, "OldParentFolderId", 3);
	}

}
