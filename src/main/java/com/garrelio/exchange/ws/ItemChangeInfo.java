/*
 * Describes one item change from a notification. After WatermarkBase reads the watermark, wsRead
 * reads the time stamp, folder id, item id and parent folder id. wsMake writes back only the
 * watermark, and the other fields have getters but no setters.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class ItemChangeInfo extends WatermarkBase {
	private Date timeStamp;
	private FolderId folderId;
	private ItemId itemId;
	private FolderId parentFolderId;

	ItemChangeInfo() {
	}

	ItemChangeInfo(IXMLElement source) throws ParseException {
		wsRead(source);
	}

	public Date getTimeStamp() {
		return this.timeStamp;
	}

	public FolderId getFolderId() {
		return this.folderId;
	}

	public ItemId getItemId() {
		return this.itemId;
	}

	public FolderId getParentFolderId() {
		return this.parentFolderId;
	}

	@Override
	public void wsMake(IXMLElement result) {
		super.wsMake(result);
	}

	@Override
	public void wsRead(IXMLElement source) throws ParseException {
		super.wsRead(source);

		this.timeStamp = WsXmlUtils.getChildDateOrNull(source, "TimeStamp");
		this.folderId = (FolderId) WsXmlUtils.getChildObject(source, "FolderId", 3);
		this.itemId = (ItemId) WsXmlUtils.getChildObject(source, "ItemId", 2);
		this.parentFolderId = (FolderId) WsXmlUtils.getChildObject(source, "ParentFolderId", 3);
	}
}
