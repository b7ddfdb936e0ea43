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
	private TimeZone timeZone2;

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
	 * @param timeZone2
	 *            the time zone2
	 */
	public EndDateRange(Date startDate, Date endDate, TimeZone timeZone2) {
		super(startDate, timeZone2);
		this.endDate = endDate;
		this.timeZone2 = timeZone2;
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
		WsXmlUtils.createTypeDateOrDateTimeElement(elem, "EndDate", this.endDate, true, this.timeZone2);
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
