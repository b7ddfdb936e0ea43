package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Date;
import java.util.List;

/**
 * The recurrence of a calendar item.
 */
public interface RecurrencePattern {

	/** Tells whether the item has no recurrence. */
	boolean isEmpty();

	/** Gets the day of month. */
	int getDayOfMonth() throws ExchangeServiceException;

	/** Sets the day of month. */
	void setDayOfMonth(int dayOfMonth) throws ExchangeServiceException;

	/** Sets the day of week. */
	void setDayOfWeek(DayOfWeek dayOfWeek) throws ExchangeServiceException;

	/** Sets the days of the week. */
	void setDaysOfWeek(DayOfWeek... daysOfWeek) throws ExchangeServiceException;

	/** Gets the days of week. */
	List<DayOfWeek> getDaysOfWeek() throws ExchangeServiceException;

	/** Gets the day of week. */
	DayOfWeek getDayOfWeek() throws ExchangeServiceException;

	/** Gets the first occurrence. */
	ExchangeOccurrence getFirstOccurrence() throws ExchangeServiceException;

	/** Gets the last occurrence. */
	ExchangeOccurrence getLastOccurrence() throws ExchangeServiceException;

	/** Gets the modified occurrences. */
	List<ExchangeOccurrence> getModifiedOccurrences() throws ExchangeServiceException;

	/** Gets the deleted occurrences. */
	List<ExchangeOccurrence> getDeletedOccurrences() throws ExchangeServiceException;

	/** Gets the interval. */
	int getInterval() throws ExchangeServiceException;

	/** Sets the interval. */
	void setInterval(int interval) throws ExchangeServiceException;

	/** Gets the month of year. */
	int getMonthOfYear() throws ExchangeServiceException;

	/** Sets the month of year. */
	void setMonthOfYear(int monthOfYear) throws ExchangeServiceException;

	/** Gets the week index in the month (-1 for last or none). */
	int getDayOfWeekIndex();

	/** Sets the week index in the month (-1 for last). */
	void setDayOfWeekIndex(int index) throws ExchangeServiceException;

	/** Tells whether the recurrence has no end. */
	boolean hasNoEndDate() throws ExchangeServiceException;

	/** Sets whether the recurrence has no end. */
	void setHasNoEndDate(boolean hasNoEndDate) throws ExchangeServiceException;

	/** Gets the number of occurrences. */
	int getOccurrences() throws ExchangeServiceException;

	/** Sets the number of occurrences. */
	void setOccurrences(int patternOccurrences) throws ExchangeServiceException;

	/** Gets the pattern end date. */
	Date getPatternEndDate() throws ExchangeServiceException;

	/** Sets the pattern end date. */
	void setPatternEndDate(Date patternEndDate) throws ExchangeServiceException;

	/** Gets the pattern start date. */
	Date getPatternStartDate() throws ExchangeServiceException;

	/** Sets the pattern start date. */
	void setPatternStartDate(Date patternStartDate) throws ExchangeServiceException;

	/** Gets the recurrence type. */
	RecurrenceType getRecurrenceType() throws ExchangeServiceException;

	/** Sets the recurrence type. */
	void setRecurrenceType(RecurrenceType recurrenceType) throws ExchangeServiceException;

	/** Gets the calendar item of the recurrence. */
	ExchangeCalendarItem getParent() throws ExchangeServiceException;
}
