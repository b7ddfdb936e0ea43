package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * A yearly time zone transition on a day of the month: adds a Day child after the elements
 * written and read by the base class.
 */
class RecurringDateTransition extends RecurringTimeTransition {

	private String day;

	RecurringDateTransition(IXMLElement element) throws ParseException{
		// super() builds an empty base, and wsRead then fills the base fields and Day in one pass.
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

		// Day is kept as raw text, neither parsed nor range-checked.
		this.day = WsXmlUtils.getChildText(element, "Day");
	}
}
