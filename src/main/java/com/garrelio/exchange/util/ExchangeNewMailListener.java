package com.garrelio.exchange.util;

import com.garrelio.exchange.mail.ExchangeMail;

/**
 * Callback for new mail.
 */
public interface ExchangeNewMailListener {

	/**
	 * A new mail arrived.
	 * @param mail The new mail
	 */
	void mailReceived(ExchangeMail mail);
}
