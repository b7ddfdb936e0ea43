package com.garrelio.exchange.folder;

/**
 * Receives the subfolder changes of a watched folder.
 */
public interface ExchangeFolderListener {

	/** A folder was created. */
	void folderCreated(ExchangeFolder folder);

	/** A folder was modified. */
	void folderModified(ExchangeFolder folder);

	/** A folder was deleted. */
	void folderDeleted(String folderId);

	/** A folder was moved. */
	void folderMoved(ExchangeFolder folder, String formerParentFolderId);

	/** A folder was copied. */
	void folderCopied(ExchangeFolder folder, ExchangeFolder sourceFolder);
}
