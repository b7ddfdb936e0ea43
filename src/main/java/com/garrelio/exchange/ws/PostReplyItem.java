/*
 * Builds a post reply item from an XML element through ItemWithNewBody, passing true.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class PostReplyItem extends ItemWithNewBody
{
	PostReplyItem(IXMLElement e) throws ParseException
	{
		super(e, true);
	}
}
