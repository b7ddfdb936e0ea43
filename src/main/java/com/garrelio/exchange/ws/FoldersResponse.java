/*
 * Reads and writes the base response fields first, then the Folders child as a FolderArray.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

// Response message carrying the array of folders returned by the server.
class FoldersResponse extends ResponseMessage {
    private FolderArray folders;

    FoldersResponse(IXMLElement xml) throws ParseException {
        wsRead(xml);
    }

    public FolderArray getFolders() {
        return folders;
    }

    @Override
    public void wsMake(IXMLElement xml) {
        super.wsMake(xml);
        WsXmlUtils.writeMessageObject(xml, "Folders", folders);
    }

    @Override
    public void wsRead(IXMLElement xml) throws ParseException {
        super.wsRead(xml);
        // The result is cast to FolderArray, so the code passed here must yield that type.
        folders = (FolderArray) WsXmlUtils.getMessageChildObject(xml, "Folders", 3);
    }
}
