package com.garrelio.exchange.mail;

import com.garrelio.exchange.ExchangeServiceException;

/**
 * A response mail.
 */
public interface ExchangeResponseMail extends ExchangeMail {

	/** Gets the kind of response. */
	ResponseMailType getResponseType() throws ExchangeServiceException;
}
