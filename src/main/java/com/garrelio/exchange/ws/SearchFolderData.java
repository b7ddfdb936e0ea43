package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Adds no fields. Reading is entirely inherited from PlainFolderData.
 */
class SearchFolderData extends PlainFolderData
{
	 SearchFolderData()
	 { }

	 SearchFolderData(IXMLElement el) throws ParseException
	 {
		 wsRead(el);
	 }
}
