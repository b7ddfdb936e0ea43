/*
 * Iterates the child folders of one parent folder, fetching the list of child ids from the
 * exchange on first use and loading each folder by id only when it is reached. The count given to
 * the constructor stands until a successful load replaces it with the list size; a null list
 * counts as zero folders and is fetched again on the next call. All access goes through
 * synchronized methods, next included by way of nextFolder.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FoldersIterator;

import java.util.List;
import java.util.NoSuchElementException;

final class ExchangeFolderIterator implements FoldersIterator {
	private ImplExchange exchange;
	private ExchangeFolderImpl parentFolder;
	private int count;
	private int index;
	private List<String> folderIds;
	
	ExchangeFolderIterator(ImplExchange exchange, ExchangeFolderImpl folder, int count) {
		this.exchange = exchange;
		this.parentFolder = folder;
		this.count = count;
	}
		
	private void loadFolderIds() throws ExchangeServiceException {
		if (folderIds == null) {
			folderIds = exchange.getFolderIds(parentFolder.getFolderId());
			count = (folderIds == null) ? 0 : folderIds.size();
		}
	}
	
	public synchronized boolean hasNext() {
		try {
			loadFolderIds();
		} catch (ExchangeServiceException e) {
			// Loading errors are ignored; the current count is used
		}
		
		return index < count;
	}
	
	/**
	 * Past the end this returns null rather than throwing, so next() also returns null there.
	 */
	public synchronized ExchangeFolder nextFolder() throws ExchangeServiceException {
		loadFolderIds();
		if ((index < 0) || (index >= count))
			return null;
		
		String folderId = folderIds.get(index);
		index++;
		
		return exchange.getFolderById(folderId);	
	}

	/**
	 * The parameter shadows the cursor field, so random access leaves the iteration position
	 * unchanged.
	 */
	public synchronized ExchangeFolder getFolderAt(int index) throws ExchangeServiceException {
		loadFolderIds();
		if ((index < 0) || (index >= count))
			throw new IndexOutOfBoundsException();
		
		return exchange.getFolderById(folderIds.get(index));
	}
	
	public ExchangeFolder next() {
		try {
			return nextFolder();
			
		} catch (ExchangeServiceException e) {
			throw (NoSuchElementException)new NoSuchElementException("Error when loading next folder").initCause(e);
		}
	}

	public void remove() {
		throw new UnsupportedOperationException("Remove operation is not supported. Use the method ExchangeFolder.delete to remove a folder."); 
	}
	
}
