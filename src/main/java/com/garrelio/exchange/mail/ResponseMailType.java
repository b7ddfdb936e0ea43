package com.garrelio.exchange.mail;

/**
 * Kind of response mail.
 */
public enum ResponseMailType {
	/** A reply to the sender. */
	Reply,
	/** A reply to the sender and all recipients. */
	ReplyAll,
	/** A forward. */
	Forward
}
