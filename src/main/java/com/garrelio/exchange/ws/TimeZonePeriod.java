package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * One Period of a time zone definition: its bias, name and id.
 */
class TimeZonePeriod implements WsElement {

	/**
	 * Instantiates a new time zone period.
	 * 
	 * @param elem
	 *            the elem
	 * 
	 * @throws ParseException
	 *             the parse exception
	 */
	TimeZonePeriod(IXMLElement elem) throws ParseException {
		// The fields below have no initializers, so declaring them after this constructor does not
		// undo what wsRead sets.
		this.wsRead(elem);
	}

	/** The bias. */
	private String bias;
	
	/** The name. */
	private String name;
	
	/** The id. */
	private String id;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// Null attributes are left out instead of written empty.
		if (this.bias != null) {
			// The attribute names must match those wsRead looks up, or a written value is lost on
			// reading.
			elem.setAttribute("Bias", this.bias);
		} // end if
		if (this.name != null) {
			elem.setAttribute("Name", this.name);
		} // end if
		if (this.id != null) {
			elem.setAttribute("Id", this.id);
		} // end if
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
		// Missing attributes read as null, so a round trip drops nothing present.
		this.bias = elem.getAttribute("Bias", null);
		this.name = elem.getAttribute("Name", null);
		this.id = elem.getAttribute("Id", null);
	}
}
