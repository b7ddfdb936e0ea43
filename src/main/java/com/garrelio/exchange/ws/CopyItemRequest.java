package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Request body that copies one item into one target folder; both elements are required on write
 * and on read.
 */
class CopyItemRequest extends WsRequestBody {
	
	private FolderId2 toFolderId;
	private ItemIdList itemIds;

	public CopyItemRequest(FolderId2 aFolderId, ElementBase aItemId) {
		toFolderId = aFolderId;
		itemIds = new ItemIdList(aItemId);
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtil.writeRequired(iparent, "ToFolderId", toFolderId);
		WsXmlUtil.writeRequired(iparent, "ItemIds", ItemIdList.nonEmpty(itemIds));
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		toFolderId = (FolderId2)WsXmlUtil.readRequired(iparent, "ToFolderId", 20);
		itemIds = (ItemIdList)WsXmlUtil.readRequired(iparent, "ItemIds", 22);
	}

}
