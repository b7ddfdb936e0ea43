package com.garrelio.exchange.item;

/**
 * Importance of an item; the names are the EWS Importance values.
 */
public enum ImportanceChoices {
	/**
	 * Constant names must keep matching the EWS Importance values exactly, case included.
	 */
	Low,
	Normal,
	High
}
