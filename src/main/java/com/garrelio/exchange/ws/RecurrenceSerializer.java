/*
 * Wraps one recurrence pattern and maps it to and from one of six recurrence elements. Reading
 * tries each element name in turn and keeps the last pattern found; writing picks the name from
 * the pattern's class and writes the pattern under it.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RecurrenceSerializer implements WsElement
{
    /**
     * Null when built from XML holding none of the six elements, or when constructed with null.
     */
    private WsSerializable pattern;
    
    RecurrenceSerializer(IXMLElement xml) throws ParseException
    {
        wsRead(xml);
    }
    
    /**
     * wsMake can only write a pattern of one of the six classes it tests.
     */
    RecurrenceSerializer(WsSerializable pattern)
    {
        this.pattern = pattern;
    }
    
    public WsSerializable getPattern()
    {
        return pattern;
    }

    @Override
    public void wsMake(IXMLElement xml)
    {
        if (pattern != null)
        {
            String elementName = null;
            // Yearly and monthly types are tested in this order; RelativeMonthlyPattern is written as
            // "RelativeMonthlyRecurrence". A pattern of any other class writes nothing.
            if (pattern instanceof RelativeYearlyPattern)
                elementName = "RelativeYearlyRecurrence";
            else if (pattern instanceof AbsoluteYearlyPattern)
                elementName = "AbsoluteYearlyRecurrence";
            else if (pattern instanceof RelativeMonthlyPattern)
                elementName = "RelativeMonthlyRecurrence";
            else if (pattern instanceof AbsoluteMonthlyPattern)
                elementName = "AbsoluteMonthlyRecurrence";
            else if (pattern instanceof WeeklyPattern)
                elementName = "WeeklyRecurrence";
            else if (pattern instanceof DailyPattern)
                elementName = "DailyRecurrence";
            
            if (elementName != null)
                WsXmlUtils.writeTypeObject(xml, elementName, pattern);
        }
    }

    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        // The numeric arguments select the element type to parse.
        readPattern(xml, "RelativeYearlyRecurrence", 52);
        // Each readPattern call replaces the pattern only when its element is present, so with
        // both WeeklyRecurrence and DailyRecurrence present the daily one, read last, is kept.
        readPattern(xml, "AbsoluteYearlyRecurrence", 53);
        readPattern(xml, "RelativeMonthlyRecurrence", 54);
        readPattern(xml, "AbsoluteMonthlyRecurrence", 55);
        readPattern(xml, "WeeklyRecurrence", 56);
        readPattern(xml, "DailyRecurrence", 57);
    }

    private void readPattern(IXMLElement xml, String elementName, int elementType) throws ParseException
    {
        // The result is kept only if non-null, so a missing element never clears a pattern found
        // earlier.
        WsSerializable pattern =  (WsSerializable) WsXmlUtils.getChildObject(xml, elementName, elementType);
        if (pattern != null)
        {
            this.pattern = pattern;   
        }
    }    
}
