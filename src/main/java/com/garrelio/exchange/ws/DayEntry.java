package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Day entry that adds a Day child after the elements written and read by the base class.
 */
class DayEntry extends OffsetRecurrence {

	private String day;

	DayEntry(IXMLElement element) throws ParseException{
		super();
		wsRead(element);
	}

	/**
	 * The base class writes its elements first, so Day always follows them in the output.
	 */
	@Override
	public void wsMake(IXMLElement element) {
		super.wsMake(element);

		WsXmlUtils.createTypeTextElement(element, "Day", this.day);
	}

	@Override
	public void wsRead(IXMLElement element) throws ParseException {
		super.wsRead(element);

		this.day = WsXmlUtils.getChildText(element, "Day");
	}
}
