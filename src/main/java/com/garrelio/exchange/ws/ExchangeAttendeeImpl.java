package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeAttendee;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.Date;

/**
 * Represents an attendee in a calendar event
 */
class ExchangeAttendeeImpl implements ExchangeAttendee
{
	/**
	 * Holds the attendee data it was given. Every getter reads from it at the moment of the call.
	 */
	private EwsAttendee attendeeData;
	private ImplExchange exchangeService;
	
	/**
	 * Creates an ExchangeAttendee representing the specified attendee
	 * 
	 * @param exchangeService The Exchange service to use
	 * @param attendeeData The attendee data to represent.
	 */
	ExchangeAttendeeImpl(ImplExchange exchangeService, EwsAttendee attendeeData)
	{
		this.exchangeService = exchangeService;
		this.attendeeData = attendeeData;
	}
	
	/**
	 * Gets the last time this attendee's response state changed
	 */
	public Date getLastResponseTime() throws ExchangeServiceException
	{
		return attendeeData.getLastResponseTime();
	}

	public ExchangeMailbox getMailbox() throws ExchangeServiceException
	{
		// No mailbox gives null. Otherwise each call wraps the mailbox in a new MailboxImpl, so
		// repeated calls return distinct objects.
		if (attendeeData.getMailbox() == null) return null;
		return new MailboxImpl(exchangeService, attendeeData.getMailbox());
	}

	public ResponseType getResponseType() throws ExchangeServiceException
	{
		return attendeeData.getResponseType();
	}

}
