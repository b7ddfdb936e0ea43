package com.garrelio.exchange.util;

/**
 * Rights of the current user on a folder.
 */
public interface ExchangeEffectiveRights {

	/** @return Whether associated items can be created */
	boolean canCreateAssociated();

	/** @return Whether items can be created */
	boolean canCreateContents();

	/** @return Whether subfolders can be created */
	boolean canCreateHierarchy();

	/** @return Whether the folder can be deleted */
	boolean canDelete();

	/** @return Whether the folder can be modified */
	boolean canModify();

	/** @return Whether the folder can be read */
	boolean canRead();
}
