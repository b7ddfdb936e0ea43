package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Date;

/**
 * An occurrence of a recurring calendar item.
 */
public interface ExchangeOccurrence {

	/** Loads the calendar item of the occurrence. */
	ExchangeCalendarItem getCalendarItem() throws ExchangeServiceException;

	/** Gets the end time. */
	Date getEnd();

	/** Gets the item id. */
	String getItemId();

	/** Gets the original start time. */
	Date getOriginalStart();

	/** Gets the start time. */
	Date getStart();
}
