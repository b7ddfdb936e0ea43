package com.garrelio.exchange.calendar;

/**
 * Response to a meeting (EWS ResponseTypeType values).
 */
public enum ResponseType {
	/**
	 * Only Accept, Tentative and Decline can be sent by respond; the rest describe state.
	 */
	Unknown, Organizer, Tentative, Accept, Decline, NoResponseReceived
}
