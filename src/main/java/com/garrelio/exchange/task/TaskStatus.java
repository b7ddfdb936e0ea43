package com.garrelio.exchange.task;

/**
 * Status of a task; the names are the EWS TaskStatus values.
 */
public enum TaskStatus {
	/**
	 * Names must stay exactly as the EWS TaskStatus values, case included.
	 */
	NotStarted,
	InProgress,
	Completed,
	WaitingOnOthers,
	Deferred
}
