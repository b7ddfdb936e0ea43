/*
 * Message that points at another item through a ReferenceItemId, which is written and read after
 * the MessageItem data.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ReferenceItem extends MessageItem
{
    private ItemId referenceItemId;
    
    ReferenceItem(IXMLElement xml) throws ParseException
    {
        this(xml, true);
    }
    
    ReferenceItem(IXMLElement xml, boolean isResponseObject) throws ParseException
    {
        // The superclass gets false; when isResponseObject is false, this constructor never calls
        // wsRead, so referenceItemId stays null.
        super(xml, false);
        
        if (isResponseObject)
        {
            wsRead(xml);
        }
    }

    /**
     * Builds an item from a known id with only that id set here; the time zone goes to the
     * superclass.
     */
    ReferenceItem(ItemId itemId, TimeZone exchangeTZ)
    {
        super(exchangeTZ);
        this.referenceItemId = itemId;
    }

    @Override
    public void wsMake(IXMLElement xml)
    {
        super.wsMake(xml);
        
        // A null id writes no ReferenceItemId element.
        if (referenceItemId != null)
            WsXmlUtils.writeTypeObject(xml, "ReferenceItemId", referenceItemId);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement xml, ExchangeItemField apiField)
    {
        // No field of this class is handled, so the base result is returned as is.
        ItemChangeResult baseResult = super.getChangeResult(xml, apiField);
        
        if (baseResult != ItemChangeResult.NotApplicable)
        {
            return baseResult;
        }
        
        return ItemChangeResult.NotApplicable;
    }
    
    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        super.wsRead(xml);
        
        this.referenceItemId = (ItemId) WsXmlUtils.getChildObject(xml, "ReferenceItemId", 2);
    }
}
