package com.garrelio.exchange.ws;

/**
 * The base of MailboxRef.
 * Marker base type; subclasses supply wsRead and wsMake themselves.
 */
abstract class AbstractEntity implements WsElement {
	// No members at the moment
}
