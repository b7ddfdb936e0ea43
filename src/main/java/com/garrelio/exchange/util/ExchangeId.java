package com.garrelio.exchange.util;

/**
 * An identifier in a given format, as used by id conversion.
 */
public abstract class ExchangeId {

	/**
	 * One format per id, fixed at construction, and subclasses must pass it up.
	 */
	private final ExchangeIdFormat mFormat;

	/**
	 * @param format Format of the identifier
	 */
	protected ExchangeId(ExchangeIdFormat format) {
		mFormat = format;
	}

	/**
	 * @return Format of the identifier
	 */
	public ExchangeIdFormat getFormat() {
		return mFormat;
	}
}
