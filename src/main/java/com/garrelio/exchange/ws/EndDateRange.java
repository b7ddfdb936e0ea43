package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.util.Date;
import java.util.TimeZone;

/**
 * The Class EndDateRange.
 */
class EndDateRange extends StartDateElement {
	
	/** The end date. */
	private Date endDate;
	
	/** The time zone. */
	private TimeZone timeZone;

	/**
	 * Instantiates a new end date range.
	 * 
	 * @param elem
	 *            the elem
	 */
	EndDateRange(IXMLElement elem) {
		// A read-built range has no time zone of its own, so wsMake would pass null for the end
		// date.
		this.wsRead(elem);
	}

	/**
	 * Instantiates a new end date range.
	 * 
	 * @param startDate
	 *            the start date
	 * @param endDate
	 *            the end date
	 * @param timeZone
	 *            the time zone
	 */
	public EndDateRange(Date startDate, Date endDate, TimeZone timeZone) {
		super(startDate, timeZone);
		this.endDate = endDate;
		this.timeZone = timeZone;
	}

	/**
	 * Gets the end date.
	 * 
	 * @return the end date
	 */
	public Date getEndDate() {
		return this.endDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.StartDateElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		super.wsMake(elem);
		// The end date is written after the start fields, keeping the start-then-end element
		// order.
		WsXmlUtils.createTypeDateOrDateTimeElement(elem, "EndDate", this.endDate, true, this.timeZone);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.StartDateElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) {
		super.wsRead(elem);
		this.endDate = WsXmlUtils.getChildDateOrNull(elem, "EndDate");
	}

}
