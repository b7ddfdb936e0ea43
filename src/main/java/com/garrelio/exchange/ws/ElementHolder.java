/*
 * Pairs a raw XML element with a ReferenceItem, which is either parsed from it when the read flag
 * is set or given directly. Writing delegates to the item.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ElementHolder implements WsElement, ResponseItem
{
    private ReferenceItem data;
    private IXMLElement element;


    ElementHolder(IXMLElement element, boolean read) throws ParseException
    {
        this.element = element;
        if (read)
        {
            wsRead(element);
        }
    }

    ElementHolder(ReferenceItem item)
    {
        // Built this way, the element stays null.
        data = item;
    }

    public IXMLElement getElement()
    {
        return element;
    }

    public ReferenceItem asItem()
    {
        return data;
    }

    public void wsMake(IXMLElement element)
    {
        // With no item, nothing is written to the element.
        if (data != null)
        {
            data.wsMake(element);
        }
    }

    public void wsRead(IXMLElement element) throws ParseException
    {
        data = new ReferenceItem(element);
    }

}
