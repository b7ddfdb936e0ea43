package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.List;

/**
 * The free/busy data of one attendee.
 */
public interface FreeBusyView {

	/** Gets the view type. */
	FreeBusyViewType getViewType() throws ExchangeServiceException;

	/** Gets the merged free/busy string. */
	String getFreeBusy() throws ExchangeServiceException;

	/** Gets the calendar events. */
	List<ExchangeCalendarItemInfo> getCalendarEvents() throws ExchangeServiceException;
}
