/*
 * Child-folder collection of one parent folder: creation goes to the parent, listing and indexed
 * access go through new ExchangeFolderIterator instances, and lookup by name or path walks those
 * iterators. The child count is taken once in the constructor, and getCount and every iterator use
 * that snapshot.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.folder.FoldersCollection;
import com.garrelio.exchange.folder.FoldersIterator;

final class SubFoldersCollection implements FoldersCollection
{
	private ImplExchange exchange;
	private ExchangeFolderImpl parentFolder;
	private int foldersCount;
	
	SubFoldersCollection(ImplExchange exch, ExchangeFolderImpl fldrs) throws ExchangeServiceException
	{
		exchange = exch;
		parentFolder = fldrs;
		foldersCount = parentFolder.getFoldersCount();
	}

	public ExchangeFolder add(FolderContentType contentType, String displayName) throws ExchangeServiceException 
	{
		return parentFolder.createFolder(contentType,displayName);
	}
	
	public FoldersIterator iterator() 
	{
		return new ExchangeFolderIterator(exchange,parentFolder,foldersCount);
	}
	
	public ExchangeFolder getAt(int i) throws ExchangeServiceException
	{
		return new ExchangeFolderIterator(exchange,parentFolder,foldersCount).getFolderAt(i);
	}
	
	public int getCount() throws ExchangeServiceException
	{
		return foldersCount;
	}
	
	public ExchangeFolder get(String path) throws ExchangeServiceException 
	{
		// Text with neither '/' nor '\' is one folder name; anything else is a path, so "Inbox"
		// goes to findFolderByName and "Inbox/Sub" to findFolderByPath.
		if (path.indexOf('/') < 0 && path.indexOf('\\') < 0) 
		{
			return findFolderByName(path);
		}

		return findFolderByPath(path);
	}
	
	private ExchangeFolder findFolderByName(String name) throws ExchangeServiceException
	{
		if (name == null)
		{
			return null;
		}

		// The first folder whose display name matches ignoring case wins; a folder that throws
		// while loading is skipped and the scan goes on.
		for (FoldersIterator iterator = iterator(); iterator.hasNext();)
		{
			try
			{
				ExchangeFolder folder = iterator.nextFolder();
				if (name.equalsIgnoreCase(folder.getDisplayName()))
				{
					return folder;
				}
			}
			catch (ExchangeServiceException e)
			{
				continue;
			}
		}

		return null;
	}
	
	private ExchangeFolder findFolderByPath(String path) throws ExchangeServiceException 
	{
		// Backslashes become slashes before splitting, so "\Inbox\Sub" and "/Inbox/Sub" both yield
		// the segments "", "Inbox", "Sub".
		String[] elements = path.replace('\\', '/').split("/");
		
		ExchangeFolder folder = null;
		SubFoldersCollection collection = this;
		
		if (elements != null) 
		{
			for (int i = 0; i < elements.length; ++i)
			{
				String element = elements[i];
				
				if (element == null) {
					continue;
				}
				
				element = element.trim();
				// Blank segments are skipped, so doubled or leading separators change nothing; a
				// path of separators only returns null.
				if (element.length() > 0) 
				{
					if (collection == null) 
					{
						return null;
					}
					
					folder = collection.findFolderByName(element);
					if (folder == null) 
					{
						return null;
					}
					
					// The next segment is searched in the found folder's own child collection.
					collection = (SubFoldersCollection)folder.getFolders();                                
				}
			}
		}
		
		return folder;
	}
}
