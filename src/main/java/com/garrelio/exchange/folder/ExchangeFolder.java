package com.garrelio.exchange.folder;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.contact.ExchangeContact;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemListener;
import com.garrelio.exchange.item.ItemType;
import com.garrelio.exchange.item.ItemsCollection;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.task.ExchangeTask;
import com.garrelio.exchange.util.ExchangeEffectiveRights;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;

import java.io.File;
import java.io.IOException;

/**
 * A mailbox folder.
 */
public interface ExchangeFolder {

	/** Copies the folder into another folder. */
	ExchangeFolder copyTo(ExchangeFolder newParent) throws ExchangeServiceException;

	/** Creates a subfolder. */
	ExchangeFolder createFolder(FolderContentType contentType, String displayName) throws ExchangeServiceException;

	/** Gets the kind of items the folder holds. */
	FolderContentType getContentType() throws ExchangeServiceException;

	/** Gets the display name. */
	String getDisplayName() throws ExchangeServiceException;

	/** Sets the display name. */
	void setDisplayName(String displayName) throws ExchangeServiceException;

	/** Gets the folder class. */
	String getFolderClass() throws ExchangeServiceException;

	/** Gets the folder id. */
	String getFolderId();

	/** Gets the change key of the folder id. */
	String getFolderIdChangeKey();

	/** Gets the subfolders. */
	FoldersCollection getFolders() throws ExchangeServiceException;

	/** Gets the number of subfolders. */
	int getFoldersCount() throws ExchangeServiceException;

	/** Gets the items. */
	ItemsCollection getItems() throws ExchangeServiceException;

	/** Gets the number of items. */
	int getItemsCount() throws ExchangeServiceException;

	/** Gets the parent folder. */
	ExchangeFolder getParentFolder() throws ExchangeServiceException;

	/** Gets the number of unread items. */
	int getUnreadItemsCount() throws ExchangeServiceException;

	/** Tells whether the folder counts unread items. */
	boolean isUnreadItemsCountSupported() throws ExchangeServiceException;

	/** Moves the folder into another folder. */
	void moveTo(ExchangeFolder newParent) throws ExchangeServiceException;

	/** Saves the folder. */
	void save() throws ExchangeServiceException;

	/** Deletes the folder. */
	void delete(boolean sendToTrash) throws ExchangeServiceException;

	/** Creates a calendar item in the folder. */
	ExchangeCalendarItem createCalendarItem() throws ExchangeServiceException;

	/** Creates a contact in the folder. */
	ExchangeContact createContact() throws ExchangeServiceException;

	/** Creates an item in the folder. */
	ExchangeItem createItem(ItemType itemType) throws ExchangeServiceException;

	/** Creates an item in the folder. */
	ExchangeItem createItem(String itemClass) throws ExchangeServiceException;

	/** Creates a mail in the folder. */
	ExchangeMail createMail() throws ExchangeServiceException;

	/** Creates a task in the folder. */
	ExchangeTask createTask() throws ExchangeServiceException;

	/** Creates an item in the folder from a MIME file. */
	ExchangeItem createItemFrom(File input) throws ExchangeServiceException, IOException;

	/** Gets the rights of the user on the folder. */
	ExchangeEffectiveRights getEffectiveRights() throws ExchangeServiceException;

	/** Watches the folder for item changes. */
	ExchangeNotificationWatermark addItemListener(ExchangeItemListener listener) throws ExchangeServiceException;

	/** Watches the folder for item changes. */
	ExchangeNotificationWatermark addItemListener(ExchangeItemListener listener, String lastWaterMark) throws ExchangeServiceException;

	/** Stops watching the folder for item changes. */
	void removeItemListener(ExchangeItemListener listener) throws ExchangeServiceException;

	/** Watches the folder for subfolder changes. */
	ExchangeNotificationWatermark addFolderListener(ExchangeFolderListener listener) throws ExchangeServiceException;

	/** Watches the folder for subfolder changes. */
	ExchangeNotificationWatermark addFolderListener(ExchangeFolderListener listener, String lastWaterMark) throws ExchangeServiceException;

	/** Stops watching the folder for subfolder changes. */
	void removeFolderListener(ExchangeFolderListener listener) throws ExchangeServiceException;

	/** Watches the folder for new mail. */
	ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener) throws ExchangeServiceException;

	/** Watches the folder for new mail. */
	ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener, String lastWaterMark) throws ExchangeServiceException;

	/** Stops watching the folder for new mail. */
	void removeNewMailListener(ExchangeNewMailListener listener) throws ExchangeServiceException;
}
