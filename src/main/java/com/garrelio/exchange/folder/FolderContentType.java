package com.garrelio.exchange.folder;

/**
 * Kind of items a folder holds.
 */
public enum FolderContentType {
	/**
	 * Unlike FolderType, toString is not overridden here, so each constant prints its name as
	 * written, for example Mails.
	 */
	Mails, Calendar, Contacts, Tasks, StickyNotes, Journal, SearchFolder
}
