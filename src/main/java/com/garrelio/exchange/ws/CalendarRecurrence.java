/*
 * Holds a calendar item's recurrence as two parts, a pattern and a range, that share one XML
 * element rather than having separate children. Reading builds both parts from that element.
 * Writing lets each part that is not null add its own content to the element passed in.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Recurrence of a calendar item: the pattern and the range, written into the
 * same XML element.
 */
class CalendarRecurrence implements WsElement
{
    private RecurrenceSerializer patternHolder;
    private RangeHolder rangeHolder;

    /**
     * Parses at once, so a ParseException from either part stops construction.
     */
    CalendarRecurrence(IXMLElement element) throws ParseException
    {
        wsRead(element);
    }

    CalendarRecurrence(RecurrenceSerializer patternHolder, RangeHolder rangeHolder)
    {
        this.patternHolder = patternHolder;
        this.rangeHolder = rangeHolder;
    }

    public void setPatternHolder(RecurrenceSerializer patternHolder)
    {
        this.patternHolder = patternHolder;
    }

    public RecurrenceSerializer getPatternHolder()
    {
        return patternHolder;
    }

    public void setRangeHolder(RangeHolder rangeHolder)
    {
        this.rangeHolder = rangeHolder;
    }

    public RangeHolder getRangeHolder()
    {
        return rangeHolder;
    }

    public void wsMake(IXMLElement element)
    {
        // A null part is skipped, so a recurrence built with only a pattern writes only the
        // pattern's content.
        if (patternHolder != null)
        {
            patternHolder.wsMake(element);
        }
        if (rangeHolder != null)
        {
            rangeHolder.wsMake(element);
        }
    }

    public void wsRead(IXMLElement element) throws ParseException
    {
        // Both parts parse the same element, pattern first; if the pattern throws, the range is
        // not read.
        patternHolder = new RecurrenceSerializer(element);
        rangeHolder = new RangeHolder(element);
    }
}
