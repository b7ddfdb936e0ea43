package com.garrelio.exchange.item;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Iterator;

/**
 * Iterator over the items of a collection.
 */
public interface ItemsIterator extends Iterator<ExchangeItem> {

	/**
	 * @return The next item
	 * @throws ExchangeServiceException
	 */
	ExchangeItem nextItem() throws ExchangeServiceException;

	/**
	 * @param offset Index of the item in the collection
	 * @return The item at the index
	 * @throws ExchangeServiceException
	 */
	ExchangeItem loadItemAt(int offset) throws ExchangeServiceException;
}
