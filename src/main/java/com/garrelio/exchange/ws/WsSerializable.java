package com.garrelio.exchange.ws;

/**
 * Empty base kept for elements that are serializable.
 */
abstract class WsSerializable implements WsElement {
	
	WsSerializable() {}
}
