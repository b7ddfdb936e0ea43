/*
 * Builds a remove item from an XML element through ElementHolder, passing true.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RemoveItem extends ElementHolder
{
	RemoveItem(IXMLElement xml) throws ParseException
	{
		super(xml, true);
	}
}
