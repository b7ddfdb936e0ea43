/*
 * Builds a folder deletion request from a delete mode and one folder reference, written as a
 * DeleteType attribute and a FolderIds child.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Deletes a folder
 */
class DeleteFolderRequest extends RequestBase {
    private DeleteMode deleteType;
    private FolderIdArray folderIds;

    public DeleteFolderRequest(DeleteMode deleteType, FolderReference folderReference) {
        this.deleteType = deleteType;
        // The single reference is wrapped in a FolderIdArray.
        this.folderIds = new FolderIdArray(folderReference);

    }

    public void wsMake(IXMLElement node) {
        // deleteType must be set, since toString is called on it.
        node.setAttribute("DeleteType", deleteType.toString());
        WsXmlUtils.writeMessageObject(node, "FolderIds", FolderIdArray.toFolderIds(folderIds));
    }

    public void wsRead(IXMLElement node) throws ParseException {
        deleteType = DeleteMode.fromValue(node.getAttribute("DeleteType", null));
        // Reads the FolderIds child back from the messages side with type code 7.
        folderIds = (FolderIdArray)WsXmlUtils.getMessageChildObject(node, "FolderIds", 7);
    }
}
