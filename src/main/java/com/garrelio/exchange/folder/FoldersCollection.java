package com.garrelio.exchange.folder;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.util.ExchangeCollection;

/**
 * The subfolders of a folder.
 */
public interface FoldersCollection extends ExchangeCollection<ExchangeFolder> {

	/** Creates a direct subfolder with the given text as its display name (not walked as a path). */
	ExchangeFolder add(FolderContentType contentType, String displayName) throws ExchangeServiceException;

	/** Gets an iterator over the folders. */
	FoldersIterator iterator();

	/** Finds a folder by name or path, ignoring case. */
	ExchangeFolder get(String path) throws ExchangeServiceException;
}
