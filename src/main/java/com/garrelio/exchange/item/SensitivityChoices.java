package com.garrelio.exchange.item;

/**
 * Sensitivity of an item; the names are the EWS Sensitivity values.
 */
public enum SensitivityChoices {
	/**
	 * Constant names must keep matching the EWS Sensitivity values exactly, case included.
	 */
	Normal,
	Personal,
	Private,
	Confidential
}
