/*
 * Builds the body of a ConvertId request: the target format goes into a DestinationFormat
 * attribute and the source ids into a SourceIds child element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * ConvertId request element object.
 */
class ConvertIdRequest extends RequestBase
{
	private AlternateIdList sourceIds;
	private ExchangeIdFormat destinationFormat;

	public ConvertIdRequest(AlternateIdList sourceIds, ExchangeIdFormat destinationFormat)
	{
		this.sourceIds = sourceIds;
		this.destinationFormat = destinationFormat;
	}

	public void wsMake(IXMLElement element)
	{
		// destinationFormat must be set, since its toString is called with no null check.
		element.setAttribute("DestinationFormat", destinationFormat.toString());
		WsXmlUtils.writeMessageObject(element, "SourceIds", sourceIds);
	}

	public void wsRead(IXMLElement element) throws ParseException
	{
	}
}
