/*
 * Holds a recurrence's end rule, one of three StartDateElement subclasses, each written under its
 * own tag. wsMake picks the tag from the object's class, and wsRead tries each tag with its own
 * type code.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RangeHolder implements WsElement
{
	private StartDateElement range ;

	RangeHolder(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}
	
	RangeHolder(StartDateElement range)
	{
		this.range = range;
	}

	public StartDateElement getRange()
	{
		return range;
	}

	public void wsMake(IXMLElement contentEl)
	{
		if (range != null)
		{
			String elTag = null ;
			// Any other subclass gets no tag, so nothing is written.
			if (range instanceof NoEndRange)
				elTag = "NoEndRecurrence" ;
			else if (range instanceof EndDateRange)
				elTag = "EndDateRecurrence" ;
			else if (range instanceof OccurrenceRange)
				elTag = "NumberedRecurrence" ;
			if (elTag != null)
				WsXmlUtils.writeTypeObject(contentEl, elTag, range) ;
		}
	}
	
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		// Each read replaces range only when its child exists, so when several are present the
		// last one tried wins, in this order: NoEnd, EndDate, Numbered.
		readRecurrence(contentEl, "NoEndRecurrence", 62) ;
		readRecurrence(contentEl, "EndDateRecurrence", 63) ;
		readRecurrence(contentEl, "NumberedRecurrence", 64) ;
	}
	
	/**
	 * A missing child leaves range as it was; it is not reset to null.
	 */
	private void readRecurrence(IXMLElement contentEl, String xmlElName, int appType) throws ParseException
	{
		StartDateElement sde = WsXmlUtils.getChildObject(contentEl, xmlElName, appType) ;
		if (sde != null)
			this.range = sde ;
	}
}
