/*
 * Holds an item array and its paging details, read from one parent element when constructed.
 * wsMake writes them back under the same element names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ItemListing implements WsElement {
    
// Fields definitions
    private ItemArray items;        // Items
    private PagingInfo paging;

// Constructor

    ItemListing(IXMLElement parent) throws ParseException
    {
        wsRead(parent);
    }
    
// Properties

    public ItemArray getItems() { return items; }
    
	public PagingInfo getPaging() { return paging; }
    
// Methods

    public void wsMake(IXMLElement parent)
    {
        WsXmlUtils.writeTypeObject(parent, "Items", items);
        if (paging != null) paging.wsMake(parent);
    }

    public void wsRead(IXMLElement parent) throws ParseException
    {
        // Items is read as a child element. PagingInfo is always created and reads its fields from
        // this same parent, so getPaging never returns null after construction.
        items = WsXmlUtils.getChildObject(parent, "Items", 23);
        paging = new PagingInfo();
        paging.wsRead(parent);
    }
}
