package com.garrelio.exchange;

import com.garrelio.exchange.util.ExchangeResponseCode;

/**
 * Error reported by the Exchange service or while talking to it.
 */
public class ExchangeServiceException extends Exception {

	/**
	 * Exception is Serializable; a fixed id keeps serialized forms matching across builds of this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are set once, in the four-argument constructor, and never change.
	 */
	private final ExchangeResponseCode mResponseCode;
	private final String mDetails;

	/**
	 * @param message Error message
	 */
	public ExchangeServiceException(String message) {
		this(message, null, null, null);
	}

	/**
	 * @param message Error message
	 * @param details Request and response text for diagnosis
	 */
	public ExchangeServiceException(String message, String details) {
		this(message, null, null, details);
	}

	/**
	 * @param message Error message
	 * @param responseCode Exchange response code
	 */
	public ExchangeServiceException(String message, ExchangeResponseCode responseCode) {
		this(message, responseCode, null, null);
	}

	/**
	 * @param message Error message
	 * @param responseCode Exchange response code
	 * @param details Request and response text for diagnosis
	 */
	public ExchangeServiceException(String message, ExchangeResponseCode responseCode, String details) {
		this(message, responseCode, null, details);
	}

	/**
	 * @param message Error message
	 * @param responseCode Exchange response code
	 * @param cause Underlying cause
	 */
	public ExchangeServiceException(String message, ExchangeResponseCode responseCode, Throwable cause) {
		this(message, responseCode, cause, null);
	}

	/**
	 * @param message Error message
	 * @param responseCode Exchange response code
	 * @param cause Underlying cause
	 * @param details Request and response text for diagnosis
	 */
	public ExchangeServiceException(String message, ExchangeResponseCode responseCode, Throwable cause, String details) {
		// Every other constructor delegates here, passing null for what it lacks, so getCause,
		// getResponseCode and getDetails may each return null.
		super(message, cause);
		mResponseCode = responseCode;
		mDetails = details;
	}

	/**
	 * @return Exchange response code, or null when none is known
	 */
	public ExchangeResponseCode getResponseCode() {
		return mResponseCode;
	}

	/**
	 * @return Request and response text for diagnosis, or null
	 */
	public String getDetails() {
		return mDetails;
	}
}
