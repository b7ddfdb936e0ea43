/*
 * Attachment whose payload is a whole item. Reading looks for each known item element and keeps
 * the last one found; writing picks the element name from the item's class and writes the item
 * under it after the base attachment data.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ItemAttachmentData extends AttachmentData
{
    /**
     * Null when built from an AttachmentId or when the XML holds none of the known item elements.
     */
    private EwsItem item;

    ItemAttachmentData(IXMLElement xml) throws ParseException
    {
        wsRead(xml);
    }
    
    public ItemAttachmentData(EwsItem item)
    {
        this.item = item;
    }
    
    ItemAttachmentData(AttachmentId item)
    {
        super(item);   
    }        
    
    public EwsItem getItem()
    {
        return this.item;
    }    
    
    @Override
    public void wsMake(IXMLElement xml)
    {
        // Base attachment data is written first; with no item nothing more is added.
        super.wsMake(xml);
        if (item == null)
        {
            return;
        }
        String itemType = null;
        // Tests run top to bottom and the first match wins, so a subclass must come before its
        // parent: MeetingRequest extends MeetingMessage and is checked first, and ReferenceItem, a
        // MessageItem subclass, is written as Message.
        if (item instanceof CalendarItem)
        {
            itemType = "CalendarItem";
        }
        else if (item instanceof EwsContact)
        {
            itemType = "Contact";
        }
        else if (item instanceof TaskItem)
        {
            // The element name is chosen by instanceof as shown; TaskItem is written as "Task"
            // and MeetingCancellation as "MeetingCancellation".
            itemType = "Task";
        }
        else if (item instanceof MeetingCancellation)
        {
            itemType = "MeetingCancellation";
        }
        else if (item instanceof MeetingRequest)
        {
            itemType = "MeetingRequest";
        }
        else if (item instanceof MeetingResponse)
        {
            itemType = "MeetingResponse";
        }
        else if (item instanceof MeetingMessage)
        {
            itemType = "MeetingMessage";
        }
        else if (item instanceof PostItem)
        {
            itemType = "PostItem";
        }
        else if (item instanceof MessageItem)
        {
            itemType = "Message";
        }
        else
        {
            itemType = "Item";
        }       
        if (itemType != null)
        {
            WsXmlUtils.writeTypeObject(xml, itemType, item);
        }
    }    
    
    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        super.wsRead(xml);        
        // The numeric arguments select the element type to parse.
        readItem(xml, "Item", 1001);
        // Each readItem call replaces item when its element is present, so if several are present
        // the one read last in this list wins; Message and Task together give Task.
        readItem(xml, "Message", 1002);
        readItem(xml, "CalendarItem", 1006);
        readItem(xml, "Contact", 1003);   
        readItem(xml, "MeetingMessage", 1008);
        readItem(xml, "MeetingRequest", 1009);
        readItem(xml, "MeetingResponse", 1010);
        readItem(xml, "MeetingCancellation", 1011);
        readItem(xml, "Task", 1004);
        readItem(xml, "PostItem", 1005);
    }

    private void readItem(IXMLElement xml, String itemType, int elementType) throws ParseException
    {
        // The child is looked up in the types namespace before getChildObject is called, so an
        // absent element leaves the current item untouched.
        if (xml.getFirstChildNamed(itemType, "http://schemas.microsoft.com/exchange/services/2006/types") != null)
        {
            this.item = (EwsItem) WsXmlUtils.getChildObject(xml, itemType, elementType);
        }
    }
}
