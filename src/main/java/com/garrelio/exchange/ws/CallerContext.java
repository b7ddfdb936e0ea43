package com.garrelio.exchange.ws;

/**
 * The caller of an EWS operation.
 */
interface CallerContext
{
	/**
	 * Returns the impersonation for the SOAP header, or null for none.
	 */
	EwsExchangeImpersonation getImpersonation();
}
