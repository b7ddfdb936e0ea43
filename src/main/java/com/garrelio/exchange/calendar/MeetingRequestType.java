package com.garrelio.exchange.calendar;

/**
 * Kind of meeting request (EWS MeetingRequestTypeType values).
 */
public enum MeetingRequestType {
	/**
	 * Names keep the EWS spelling and case, so name() gives the EWS value.
	 */
	None, FullUpdate, InformationalUpdate, NewMeetingRequest, Outdated, SilentUpdate, PrincipalWantsCopy
}
