/*
 * Task regeneration pattern whose only state, a day count, lives in RegenerationPattern; reading
 * from XML is inherited.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RegenerateAfterDaysPattern extends RegenerationPattern 
{
	RegenerateAfterDaysPattern(IXMLElement e) throws  ParseException
	{
		wsRead(e);		
	}
	
	public RegenerateAfterDaysPattern(int numberOfDaysBetweenItemCreationAndNextTask) 
	{
		super(numberOfDaysBetweenItemCreationAndNextTask);
	}
}
