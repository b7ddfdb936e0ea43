package com.garrelio.exchange.ws;

/**
 * The Class EmptyWsElement.
 */
class EmptyWsElement extends ResponseBatch {
}
