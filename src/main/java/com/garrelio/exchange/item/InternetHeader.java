package com.garrelio.exchange.item;

/**
 * An Internet message header of an item.
 */
public interface InternetHeader {

	/**
	 * @return Header name
	 */
	String getHeaderName();

	/**
	 * @return Header value
	 */
	String getHeaderValue();
}
