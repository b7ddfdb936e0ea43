package com.garrelio.exchange.task;

/**
 * Delegation state of a task; the names are the EWS DelegationState values.
 */
public enum TaskDelegateState {
	/**
	 * Names must match the EWS DelegationState values exactly; Max is one of them.
	 */
	NoMatch,
	OwnNew,
	Owned,
	Accepted,
	Declined,
	Max
}
