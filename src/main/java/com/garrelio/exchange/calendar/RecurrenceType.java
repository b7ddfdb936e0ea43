package com.garrelio.exchange.calendar;

/**
 * Kind of recurrence.
 */
public enum RecurrenceType {
	RecursDaily, RecursWeekly, RecursMonthly, RecursMonthNth, RecursYearly, RecursYearNth
}
