package com.garrelio.exchange.util;

/**
 * A notification subscription and its position in the event stream.
 */
public interface ExchangeNotificationWatermark {
}
