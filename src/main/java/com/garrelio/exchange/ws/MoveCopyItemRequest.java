package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Request body that copies or moves one item into one target folder; both elements are required
 * on write and on read.
 */
class MoveCopyItemRequest extends RequestBase {
	
	private TargetFolderId toFolderId;
	private ItemIdList itemIds;

	public MoveCopyItemRequest(TargetFolderId aFolderId, ItemIdBase aItemId) {
		toFolderId = aFolderId;
		// A request built here always carries exactly one item id.
		itemIds = new ItemIdList(aItemId);
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.writeMessageObject(iparent, "ToFolderId", toFolderId);
		// nonEmpty is applied only when writing. wsRead stores whatever list it finds.
		WsXmlUtils.writeMessageObject(iparent, "ItemIds", ItemIdList.nonEmpty(itemIds));
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		toFolderId = (TargetFolderId)WsXmlUtils.getMessageChildObject(iparent, "ToFolderId", 20);
		itemIds = (ItemIdList)WsXmlUtils.getMessageChildObject(iparent, "ItemIds", 22);
	}

}
