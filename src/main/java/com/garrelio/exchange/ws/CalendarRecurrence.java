package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Recurrence of a calendar item: the pattern (first) and the range (second), written into the
 * same XML element.
 */
class CalendarRecurrence implements WsElement
{
    private RecurrenceSerializer first;
    private RangeHolder second;

    CalendarRecurrence(IXMLElement element) throws ParseException
    {
        wsRead(element);
    }

    CalendarRecurrence(RecurrenceSerializer first, RangeHolder second)
    {
        this.first = first;
        this.second = second;
    }

    public void setFirst(RecurrenceSerializer first)
    {
        this.first = first;
    }

    public RecurrenceSerializer getFirst()
    {
        return first;
    }

    public void setSecond(RangeHolder second)
    {
        this.second = second;
    }

    public RangeHolder getSecond()
    {
        return second;
    }

    /**
     * Each half is written only when it is non-null, so either half may be left out.
     */
    public void wsMake(IXMLElement element)
    {
        if (first != null)
        {
            first.wsMake(element);
        }
        if (second != null)
        {
            second.wsMake(element);
        }
    }

    /**
     * Both halves are always rebuilt from the same element, and any earlier values are replaced.
     */
    public void wsRead(IXMLElement element) throws ParseException
    {
        first = new RecurrenceSerializer(element);
        second = new RangeHolder(element);
    }
}
