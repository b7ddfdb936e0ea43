package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Adds no fields. Reading is entirely inherited from UnreadCountInfo.
 */
class SearchFolderData extends UnreadCountInfo
{
	 SearchFolderData()
	 { }

	 SearchFolderData(IXMLElement el) throws ParseException
	 {
		 wsRead(el);
	 }
}
