package com.garrelio.exchange.calendar;

/**
 * Free/busy status (EWS LegacyFreeBusyType values).
 */
public enum FreeBusyStatus {
	/**
	 * Names keep EWS spelling; OOF is out of office, NoData means no information.
	 */
	Free, Tentative, Busy, OOF, NoData
}
