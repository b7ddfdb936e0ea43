package com.garrelio.exchange.util;

import com.garrelio.exchange.ExchangeServiceException;

/**
 * Callback for failures that occur while waiting for notifications; the watermark passed in is the
 * one in effect when the error happened.
 */
public interface ExchangeNotificationErrorListener {

    /**
     * An error while waiting for notifications.
     *
     * @param cause The cause of the error
     * @param description A textual description of the problem
     * @param mark The existing watermark when the error happens
     */
    void handleError(ExchangeServiceException cause, String description, ExchangeNotificationWatermark mark);
}
