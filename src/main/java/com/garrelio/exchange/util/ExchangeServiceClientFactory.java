package com.garrelio.exchange.util;

/**
 * Creates the client used to talk to the Exchange server.
 */
public interface ExchangeServiceClientFactory {

	/**
	 * @param defaultClient Client the library would use otherwise
	 * @return Client to use, for example one wrapping the default client
	 */
	ExchangeServiceClient createClient(ExchangeServiceClient defaultClient);
}
