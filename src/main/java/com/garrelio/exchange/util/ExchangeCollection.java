package com.garrelio.exchange.util;

import com.garrelio.exchange.ExchangeServiceException;

/**
 * A collection of Exchange objects.
 * @param <T> Element type
 */
public interface ExchangeCollection<T> extends Iterable<T> {

	/**
	 * @return Count of elements
	 * @throws ExchangeServiceException
	 */
	int getCount() throws ExchangeServiceException;

	/**
	 * @param index Index of the element
	 * @return Element at the index
	 * @throws ExchangeServiceException
	 */
	T getAt(int index) throws ExchangeServiceException;
}
