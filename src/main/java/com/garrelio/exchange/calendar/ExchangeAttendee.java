package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.Date;

/**
 * An attendee of a meeting.
 */
public interface ExchangeAttendee {

	/** Gets the time of the last response. */
	Date getLastResponseTime() throws ExchangeServiceException;

	/** Gets the mailbox. */
	ExchangeMailbox getMailbox() throws ExchangeServiceException;

	/** Gets the response of the attendee. */
	ResponseType getResponseType() throws ExchangeServiceException;
}
