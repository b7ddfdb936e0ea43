package com.garrelio.exchange.calendar;

/**
 * Kind of recurrence. Monthly and Yearly recur on a day of the month, MonthNth and YearNth on the
 * nth weekday.
 */
public enum RecurrenceType {
	/**
	 * The Nth types use RecurrencePattern's week index, where -1 means the last week.
	 */
	RecursDaily, RecursWeekly, RecursMonthly, RecursMonthNth, RecursYearly, RecursYearNth
}
