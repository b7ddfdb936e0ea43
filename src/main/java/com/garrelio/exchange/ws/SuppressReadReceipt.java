/*
 * Read-receipt suppression response; unlike its base, the constructor always builds the
 * ReferenceItem details.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SuppressReadReceipt extends ReferenceItemResponse
{
	SuppressReadReceipt(IXMLElement value) throws ParseException
	{
		super(value,false);
		wsRead(value);
	}
}
