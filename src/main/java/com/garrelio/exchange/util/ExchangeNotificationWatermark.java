package com.garrelio.exchange.util;

/**
 * A notification subscription and its position in the event stream.
 */
public interface ExchangeNotificationWatermark {

	/** @return Id of the subscription on the server, as removeNotificationSubscription takes it */
	String getSubscriptionId();

	/** @return Watermark of the last event seen, to resume from */
	String getWatermark();
}
