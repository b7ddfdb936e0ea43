package com.garrelio.exchange.calendar;

/**
 * Day of the week, or a group of days (EWS DayOfWeekType values).
 */
public enum DayOfWeek {
	/**
	 * Sunday is first (ordinal 0); Day, Weekday and WeekendDay are groups, not single days.
	 */
	Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Day, Weekday, WeekendDay
}
