/*
 * Marks folder data as belonging to a calendar folder. It adds no fields and reads and writes XML
 * just as FolderData does, and ExchangeFolderImpl maps this type to Calendar.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class CalendarFolderData extends FolderData {
	CalendarFolderData() {
	}

	CalendarFolderData(IXMLElement source) throws ParseException {
		wsRead(source);
	}

	@Override
	public void wsMake(IXMLElement result) {
		super.wsMake(result);
	}

	@Override
	public void wsRead(IXMLElement source) throws ParseException {
		super.wsRead(source);
	}
}
