package com.garrelio.exchange.util;

/**
 * Receives the push notifications that the server posts to the caller's URL.
 */
public interface ExchangeNotificationHandler {

	/**
	 * Handles one posted notification.
	 * @param notification SOAP request posted by the server
	 * @return SOAP reply to send back to the server
	 */
	String handleReceivedNotification(String notification);
}
