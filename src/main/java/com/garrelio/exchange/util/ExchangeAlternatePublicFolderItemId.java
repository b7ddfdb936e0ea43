package com.garrelio.exchange.util;

/**
 * Identifier of an item in a public folder.
 */
public class ExchangeAlternatePublicFolderItemId extends ExchangeAlternatePublicFolderId {

	/**
	 * Extends the folder id, so getFolderId gives the folder holding this item, and one format
	 * covers both ids.
	 */
	private final String mItemId;

	/**
	 * @param format Format of the identifiers
	 * @param folderId Folder identifier
	 * @param itemId Item identifier
	 */
	public ExchangeAlternatePublicFolderItemId(ExchangeIdFormat format, String folderId, String itemId) {
		super(format, folderId);
		mItemId = itemId;
	}

	/**
	 * @return Item identifier
	 */
	public String getItemId() {
		return mItemId;
	}
}
