package com.garrelio.exchange.util;

/**
 * Identifier of a public folder.
 */
public class ExchangeAlternatePublicFolderId extends ExchangeId {

	/**
	 * Set once in the constructor, and a null folder id is stored as given.
	 */
	private final String mFolderId;

	/**
	 * @param format Format of the identifier
	 * @param folderId Folder identifier
	 */
	public ExchangeAlternatePublicFolderId(ExchangeIdFormat format, String folderId) {
		super(format);
		mFolderId = folderId;
	}

	/**
	 * @return Folder identifier
	 */
	public String getFolderId() {
		return mFolderId;
	}
}
