/*
 * Lists ten constants: six Recurs kinds and four RegenerateAfter kinds, by day, week, month or
 * year.
 */
package com.garrelio.exchange.task;

/**
 * Recurrence kinds of a task.
 */
public enum TaskRecurrenceType {
	RecursDaily,
	RecursWeekly,
	RecursMonthly,
	RecursMonthNth,
	RecursYearly,
	RecursYearNth,
	RegenerateAfterDays,
	RegenerateAfterWeeks,
	RegenerateAfterMonths,
	RegenerateAfterYears
}
