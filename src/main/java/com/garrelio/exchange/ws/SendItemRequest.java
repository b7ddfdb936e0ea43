/*
 * Builds a send request for one or more item ids. It is written as ItemIds and SavedItemFolderId
 * children plus a SaveItemToFolder attribute. wsRead does nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Used to send one or more mail messages
 */
class SendItemRequest extends RequestBase {
    private ItemIdList itemIds;
    private TargetFolderId savedItemFolderId = null;
    /**
     * Never reassigned in this class, so the attribute is written as "true".
     */
    private Boolean saveItemToFolder = true;


    public SendItemRequest(ItemIdList itemIds) {
        this.itemIds = itemIds;
    }

    public SendItemRequest(ItemId itemId) {
        // A single id is wrapped in a one-element ItemIdList.
        this(new ItemIdList(itemId));
    }

    public void wsMake(IXMLElement node) {
        WsXmlUtils.writeMessageObject(node, "ItemIds", itemIds);
        WsXmlUtils.writeMessageObject(node, "SavedItemFolderId", savedItemFolderId);
        node.setAttribute("SaveItemToFolder", saveItemToFolder? "true" : "false");
    }

    public void wsRead(IXMLElement node) throws ParseException {

    }
}
