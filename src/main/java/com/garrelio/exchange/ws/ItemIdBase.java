package com.garrelio.exchange.ws;

/**
 * The base of the ids a request can name an item by (item, occurrence, recurring master and root
 * item ids), and of the attachment ids.
 * Declares nothing beyond WsElement; being abstract, it is only used through subclasses.
 */
abstract class ItemIdBase implements WsElement {
}
