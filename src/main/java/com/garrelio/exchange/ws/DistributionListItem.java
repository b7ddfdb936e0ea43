/*
 * Distribution list item that adds display name, FileAs and contact source to the common item
 * data, reading and writing them after the superclass part.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Distribution list holding a display name, FileAs and source.
 */
class DistributionListItem extends EwsItem
{
    private String           displayName;
    private String           fileAs;
    private ContactSourceType contactSource;
    
    DistributionListItem(IXMLElement xml) throws ParseException
    {
        // wsRead then reads the base fields through super.wsRead as well as this class's three.
        super(xml, false);
        wsRead(xml);
    }
    
    @Override
    public void wsMake(IXMLElement xml)
    {
        super.wsMake(xml);
        WsXmlUtils.createTypeTextElement(xml, "DisplayName", displayName);
        WsXmlUtils.createTypeTextElement(xml, "FileAs", fileAs);
        WsXmlUtils.writeTypeEnum(xml, "ContactSource", contactSource);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement xml, ExchangeItemField apiField)
    {
        // No field of this class is handled here, so whatever the base returns is the result,
        // NotApplicable included.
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
        
        this.displayName = WsXmlUtils.getChildText(xml, "DisplayName");
        this.fileAs = WsXmlUtils.getChildText(xml, "FileAs");
        // The contact source text is converted by ContactSourceType.fromValue; wsMake writes it
        // back through writeTypeEnum.
        this.contactSource = ContactSourceType.fromValue(WsXmlUtils.getChildText(xml, "ContactSource"));
    }
}
