package com.garrelio.exchange.task;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.exchange.calendar.RecurrenceType;

import java.util.Date;
import java.util.List;

/**
 * Recurrence of a task; the task is changed as the pattern is set.
 */
public interface TaskRecurrencePattern {

	/** @return Whether the task has no recurrence */
	boolean isEmpty();

	/** @return Day of the month */
	int getDayOfMonth() throws ExchangeServiceException;

	/** @param dayOfMonth Day of the month */
	void setDayOfMonth(int dayOfMonth) throws ExchangeServiceException;

	/** @param dayOfWeek Day of the week */
	void setDayOfWeek(DayOfWeek dayOfWeek) throws ExchangeServiceException;

	/** @param daysOfWeek Days of the week */
	void setDaysOfWeek(DayOfWeek... daysOfWeek) throws ExchangeServiceException;

	/** @return Days of the week */
	List<DayOfWeek> getDaysOfWeek() throws ExchangeServiceException;

	/** @return Day of the week */
	DayOfWeek getDayOfWeek() throws ExchangeServiceException;

	/** @return Interval between occurrences */
	int getInterval() throws ExchangeServiceException;

	/** @param value Interval between occurrences */
	void setInterval(int value) throws ExchangeServiceException;

	/** @return Month of the year */
	int getMonthOfYear() throws ExchangeServiceException;

	/** @param value Month of the year */
	void setMonthOfYear(int value) throws ExchangeServiceException;

	/** @return Index of the week day within the month */
	int getDayOfWeekIndex();

	/** @param value Index of the week day within the month */
	void setDayOfWeekIndex(int value) throws ExchangeServiceException;

	/** @return Whether the recurrence has no end date */
	boolean hasNoEndDate() throws ExchangeServiceException;

	/** @param value Whether the recurrence has no end date */
	void setHasNoEndDate(boolean value) throws ExchangeServiceException;

	/** @return Count of occurrences */
	int getOccurrences() throws ExchangeServiceException;

	/** @param value Count of occurrences */
	void setOccurrences(int value) throws ExchangeServiceException;

	/** @return End date of the recurrence */
	Date getPatternEndDate() throws ExchangeServiceException;

	/** @param endDate End date of the recurrence */
	void setPatternEndDate(Date endDate) throws ExchangeServiceException;

	/** @return Start date of the recurrence */
	Date getPatternStartDate() throws ExchangeServiceException;

	/** @param value Start date of the recurrence */
	void setPatternStartDate(Date value) throws ExchangeServiceException;

	/** @return Recurrence type */
	RecurrenceType getRecurrenceType() throws ExchangeServiceException;

	/** @param recurType Recurrence type */
	void setRecurrenceType(RecurrenceType recurType) throws ExchangeServiceException;

	/** @return Task recurrence type, including the regenerating kinds */
	TaskRecurrenceType getTaskRecurrenceType() throws ExchangeServiceException;

	/** @param recurType Task recurrence type, including the regenerating kinds */
	void setTaskRecurrenceType(TaskRecurrenceType recurType) throws ExchangeServiceException;

	/** @return The task */
	ExchangeTask getParent() throws ExchangeServiceException;
}
