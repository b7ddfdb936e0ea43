package com.garrelio.exchange.ws;

/**
 * Declares nothing beyond WsElement; being abstract, it is only used through subclasses.
 */
abstract class ElementBase implements WsElement {
}
