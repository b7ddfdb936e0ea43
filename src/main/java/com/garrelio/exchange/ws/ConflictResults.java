/*
 * Holds the Count of conflict results, read at construction; -1 marks a missing Count, and wsMake
 * then writes no element, while a count of 0 is written.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ConflictResults implements WsElement
{
    private int count = -1;

    ConflictResults(IXMLElement xml) throws ParseException
    {
        wsRead(xml);
    }

    public void wsMake(IXMLElement xml)
    {
        if (count != -1)
        {
            WsXmlUtils.createTypeIntElement(xml, "Count", count);
        }
    }

    public void wsRead(IXMLElement xml) throws ParseException
    {
        this.count = WsXmlUtils.getChildInt(xml, "Count", -1);
    }
}
