package com.garrelio.exchange.folder;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Iterator;

/**
 * Iterator over folders.
 */
public interface FoldersIterator extends Iterator<ExchangeFolder> {

	/** Gets the next folder. */
	ExchangeFolder nextFolder() throws ExchangeServiceException;
}
