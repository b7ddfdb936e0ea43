package com.garrelio.exchange.ws;

/**
 * The base of the recurrence patterns of calendar items and tasks.
 * Empty base kept for elements that are serializable.
 */
abstract class WsSerializable implements WsElement {
	
	WsSerializable() {}
}
