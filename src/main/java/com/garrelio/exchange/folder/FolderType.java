package com.garrelio.exchange.folder;

import java.util.Locale;

/**
 * Well-known folders; toString() gives the EWS distinguished folder id.
 */
public enum FolderType {
	Calendar, Contacts, DeletedItems, Drafts, Inbox, MsgFolderRoot, Notes, Root, SentItems, Tasks;

	@Override
	public String toString() {
		// Locale.ROOT keeps Inbox as inbox even under a Turkish default locale; MsgFolderRoot
		// gives msgfolderroot.
		return name().toLowerCase(Locale.ROOT);
	}
}
