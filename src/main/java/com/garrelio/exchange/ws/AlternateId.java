/*
 * Abstract base for identifiers tagged with an ExchangeIdFormat. The format is kept in a "Format"
 * XML attribute, and subclasses call these methods first before handling their own attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.xml.IXMLElement;

/**
 * Base for identifiers given in an alternate format.
 */
abstract class AlternateId implements WsElement
{
	private ExchangeIdFormat format;

	/**
	 * Leaves format null until wsRead fills it.
	 */
	AlternateId()
	{ }

	public AlternateId(ExchangeIdFormat format)
	{
		this.format = format;
	}

	/**
	 * The identifier format.
	 *
	 * @return the format
	 */
	public ExchangeIdFormat getFormat()
	{
		return format;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		// Requires format to be set; a null format makes toString throw here.
		xmlElement.setAttribute("Format", format.toString());
	}

	@Override
    public void wsRead(IXMLElement xmlElement)
	{
		format = WsXmlUtils.parseEnum(ExchangeIdFormat.class, xmlElement.getAttribute("Format", null));
	}
}
