package com.garrelio.exchange.calendar;

/**
 * Requested free/busy view (EWS FreeBusyViewType values).
 */
public enum FreeBusyViewType {
	/**
	 * Only the Detailed views carry event details; the Merged ones add the merged string.
	 */
	None, MergedOnly, FreeBusy, FreeBusyMerged, Detailed, DetailedMerged
}
