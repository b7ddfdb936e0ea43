package com.garrelio.exchange.item;

/**
 * Format of an item body; the names are the EWS BodyType values.
 */
public enum BodyType {
	/**
	 * Names are the EWS BodyType values, so HTML must stay upper-case.
	 */
	HTML,
	Text
}
