package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.mail.ExchangeMail;

import java.util.Date;

/**
 * A meeting message.
 */
public interface ExchangeMeetingMessage extends ExchangeMail {

	/** Gets the calendar item of the meeting. */
	ExchangeCalendarItem getAssociatedCalendarItem() throws ExchangeServiceException;

	/** Gets the id of the calendar item of the meeting. */
	String getAssociatedCalendarItemId() throws ExchangeServiceException;

	/** Tells whether the message was delegated. */
	boolean isDelegated() throws ExchangeServiceException;

	/** Tells whether the message is out of date. */
	boolean isOutOfDate() throws ExchangeServiceException;

	/** Tells whether the message has been processed. */
	boolean hasBeenProcessed() throws ExchangeServiceException;

	/** Tells whether the message cancels the meeting. */
	boolean isCancellation() throws ExchangeServiceException;

	/** Gets the response type. */
	ResponseType getResponseType() throws ExchangeServiceException;

	/** Gets the UID of the meeting. */
	String getUid() throws ExchangeServiceException;

	/** Gets the recurrence id. */
	Date getRecurrenceId() throws ExchangeServiceException;

	/** Gets the time stamp of the item. */
	Date getDateTimeStamp() throws ExchangeServiceException;
}
