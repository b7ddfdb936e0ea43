package com.garrelio.xml;

/**
 * Thrown when a document cannot be parsed.
 */
public class XMLException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only this package creates the exception, and it always has a cause.
	 */
	XMLException(Throwable cause) {
		super(cause);
	}
}
