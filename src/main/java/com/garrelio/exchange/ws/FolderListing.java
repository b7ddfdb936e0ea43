/*
 * Holds a folder array and its paging details, both read from one parent element at construction;
 * wsMake writes them back under a given parent.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FolderListing implements WsElement {
    
// Fields definitions
    private FolderArray folders;        // Folders
    private PagingInfo paging;

// Constructor

    FolderListing(IXMLElement parent) throws ParseException
    {
        wsRead(parent);
    }
    
// Properties

    public FolderArray getFolders() { return folders; }
    
// Methods

    public void wsMake(IXMLElement parent)
    {
        WsXmlUtils.writeTypeObject(parent, "Folders", folders);
        if (paging != null) paging.wsMake(parent);
    }

    public void wsRead(IXMLElement parent) throws ParseException
    {
        // The Folders child is cast to FolderArray. PagingInfo always reads from this same parent
        // rather than a child, so paging is never null after construction.
        folders = (FolderArray)WsXmlUtils.getChildObject(parent, "Folders", 36);
        paging = new PagingInfo();
        paging.wsRead(parent);
    }

}
