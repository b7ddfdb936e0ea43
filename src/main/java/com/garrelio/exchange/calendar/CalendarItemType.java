package com.garrelio.exchange.calendar;

/**
 * Kind of calendar item (EWS CalendarItemType values).
 */
public enum CalendarItemType {
	/**
	 * Names keep the EWS spelling and case, so name() gives the EWS value.
	 */
	Single, Occurrence, Exception, RecurringMaster
}
