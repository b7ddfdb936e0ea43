package com.garrelio.exchange.folder;

/**
 * Folder fields; toString() gives the EWS field URI.
 */
public enum ExchangeFolderField {
	DisplayName, FolderClass, EffectiveRights, ManagedFolderInformation;

	@Override
	public String toString() {
		// The name becomes the field URI, so DisplayName gives folder:DisplayName.
		return "folder:" + name();
	}
}
