/*
 * Wraps one server folder as an ExchangeFolder, holding its FolderData and handing every server
 * call to the shared ImplExchange. Data is loaded lazily at two levels: hasFullData marks the
 * basic fields as present and hasItemCount marks the fuller load. Accessors call reloadIfNeeded or
 * reloadFullIfNeeded, which replace folderData from getFolderRef before it is read. Operations
 * that change the server, such as save and moveTo, copy the state of the folder ImplExchange
 * returns into this object, so references callers hold keep working. Most state-reading methods
 * are synchronized on the instance, which keeps folderData and the two flags consistent with each
 * other.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.contact.ExchangeContact;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.ExchangeFolderListener;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.folder.FoldersCollection;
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
import java.io.FileInputStream;
import java.io.IOException;

final class ExchangeFolderImpl implements ExchangeFolder
{
	private ImplExchange exchange;
	/**
	 * Once true, reloadIfNeeded skips the server.
	 */
	private boolean hasFullData;
	/**
	 * The constructor forces hasFullData on together with this flag, so hasItemCount true implies
	 * hasFullData true.
	 */
	private boolean hasItemCount;
	private FolderData folderData;
	/**
	 * Set at construction for new child folders, or resolved lazily and cached by getParentFolder.
	 */
	private ExchangeFolderImpl parentFolder;

	ExchangeFolderImpl(ImplExchange exchange, FolderData folderData, boolean hasFullData,
			boolean hasItemCount) {
		this(exchange, folderData, hasFullData, hasItemCount, null);
	}

	ExchangeFolderImpl(ImplExchange exchange, FolderData folderData, boolean hasFullData,
			boolean hasItemCount, ExchangeFolderImpl parentFolder) {
		this.exchange = exchange;
		this.folderData = folderData;
		this.hasFullData = hasFullData;
		this.hasItemCount = hasItemCount;
		this.parentFolder = parentFolder;

		// Data loaded with the item count is always complete
		if (hasItemCount) {
			this.hasFullData = true;
		}

		// Every other method dereferences both fields without checking, so a null is rejected
		// here.
		if (this.exchange == null || this.folderData == null) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Takes over another instance's data, flags and parent, as save and moveTo do with the object
	 * ImplExchange returns. A null argument leaves this folder unchanged.
	 */
	private synchronized void copyStateFrom(ExchangeFolderImpl other) {
		if (other == null) {
			return;
		}

		this.folderData = other.folderData;
		this.hasFullData = other.hasFullData;
		this.hasItemCount = other.hasItemCount;
		this.parentFolder = other.parentFolder;
	}

	/**
	 * Fetches the folder again by id when only partial data is present. A folder without an id,
	 * such as one not yet saved, is left as is. Unlike copyStateFrom, this keeps parentFolder.
	 */
	private synchronized void reloadIfNeeded() throws ExchangeServiceException {
		if (this.hasFullData) {
			return;
		}

		if (isIdMissing())
			return;

		ExchangeFolderImpl copy = exchange.getFolderRef(this.folderData.getFolderId().getFolderId());

		this.folderData = copy.folderData;
		this.hasFullData = copy.hasFullData;
		this.hasItemCount = copy.hasItemCount;
	}

	/**
	 * Same as reloadIfNeeded, but keyed on hasItemCount. So it also reloads a folder that has
	 * basic data but lacks the fuller load.
	 */
	private synchronized void reloadFullIfNeeded() throws ExchangeServiceException {
		if (this.hasItemCount) {
			return;
		}

		if (isIdMissing())
			return;

		ExchangeFolderImpl copy = exchange.getFolderRef(this.folderData.getFolderId().getFolderId());

		this.folderData = copy.folderData;
		this.hasFullData = copy.hasFullData;
		this.hasItemCount = copy.hasItemCount;
	}

	/**
	 * Returns null for a folder without an id. Otherwise it returns the copy that ImplExchange
	 * creates under newParent, and this object still refers to the source folder.
	 */
	public synchronized ExchangeFolder copyTo(ExchangeFolder newParent)
			throws ExchangeServiceException {
		if (isIdMissing())
			return null;
		return this.exchange.copyFolder(newParent.getFolderId(),
				this.folderData.getFolderId());
	}

	/**
	 * Builds unsaved FolderData of the type matching contentType and wraps it with this folder as
	 * parent and no id. Because the id is missing, save then takes its create branch. A null
	 * contentType gives a plain folder with no folder class set.
	 */
	public ExchangeFolder createFolder(FolderContentType contentType, String displayName)
			throws ExchangeServiceException {
		FolderData folder;
		if (contentType == null) {
			folder = new PlainFolderData();
		} else {
			// Types without their own FolderData subclass become PlainFolderData tagged with an
			// IPF class, and getContentType maps that class back to the same type. For example,
			// Journal gives IPF.Journal, which maps back to Journal.
			switch (contentType) {
			case Calendar:
				folder = new CalendarFolderData();
				break;

			case Contacts:
				folder = new ContactsFolderData();
				break;

			case Tasks:
				folder = new TasksFolderData();
				break;

			case SearchFolder:
				folder = new SearchFolderData();
				break;

			case StickyNotes:
				folder = new PlainFolderData();
				folder.setFolderClass("IPF.StickyNote");
				break;

			case Journal:
				folder = new PlainFolderData();
				folder.setFolderClass("IPF.Journal");
				break;

			case Mails:
				folder = new PlainFolderData();
				folder.setFolderClass("IPF.Note");
				break;

			default:
				folder = new PlainFolderData();
				break;
			}
		}

		folder.setDisplayName(displayName);

		ExchangeFolderImpl f = new ExchangeFolderImpl(this.exchange, folder, false, false, this);
		f.save();
		return f;
	}

	/**
	 * getFolderClass runs first because its full reload may replace folderData with a typed
	 * subclass, which the instanceof checks below must see.
	 */
	public synchronized FolderContentType getContentType() throws ExchangeServiceException {
		String folderClass = getFolderClass();

		if (this.folderData instanceof CalendarFolderData) {
			return FolderContentType.Calendar;
		}

		if (this.folderData instanceof ContactsFolderData) {
			return FolderContentType.Contacts;
		}

		if (this.folderData instanceof TasksFolderData) {
			return FolderContentType.Tasks;
		}

		if (this.folderData instanceof SearchFolderData) {
			return FolderContentType.SearchFolder;
		}

		// The prefix is matched ignoring case, as the checks below are.
		if (folderClass == null || folderClass.length() == 0 || !folderClass.regionMatches(true, 0, "IPF.", 0, 4))
			return null;

		// The prefix check above runs before trimming, so leading whitespace returns null.
		// Example: IPF.Appointment.Birthday lowercases to ipf.appointment.birthday, which starts
		// with ipf.appointment and so gives Calendar. IPF.Other matches nothing and returns null.
		folderClass = folderClass.trim().toLowerCase();

		if (folderClass.startsWith("IPF.Appointment".toLowerCase())
				|| folderClass.startsWith("IPF.Calendar".toLowerCase())) {
			return FolderContentType.Calendar;
		}

		if (folderClass.startsWith("IPF.Contact".toLowerCase())) {
			return FolderContentType.Contacts;
		}

		if (folderClass.startsWith("IPF.Journal".toLowerCase())) {
			return FolderContentType.Journal;
		}

		if (folderClass.startsWith("IPF.Note".toLowerCase())) {
			return FolderContentType.Mails;
		}

		if (folderClass.startsWith("IPF.StickyNote".toLowerCase())) {
			return FolderContentType.StickyNotes;
		}

		if (folderClass.startsWith("IPF.Task".toLowerCase())) {
			return FolderContentType.Tasks;
		}

		return null;
	}

	/**
	 * The name is part of the basic data, so the lighter reload is enough.
	 */
	public synchronized String getDisplayName() throws ExchangeServiceException {
		reloadIfNeeded();
		return this.folderData.getDisplayName();
	}

	/**
	 * The full reload runs before the change. Afterwards both reload methods return early, so a
	 * later reload cannot overwrite the new name; the name reaches the server only through save.
	 */
	public synchronized void setDisplayName(String displayName) throws ExchangeServiceException {
		reloadFullIfNeeded();
		this.folderData.setDisplayName(displayName);
	}

	public synchronized String getFolderClass() throws ExchangeServiceException {
		reloadFullIfNeeded();
		return this.folderData.getFolderClass();
	}

	/**
	 * Reads local data with no reload. Returns null when the folder has no id object.
	 */
	public synchronized String getFolderId() {
		return this.folderData.getFolderId() != null ? this.folderData.getFolderId().getFolderId()
				: null;
	}

	public synchronized String getFolderIdChangeKey() {
		return this.folderData.getFolderId() != null ? this.folderData.getFolderId()
				.getChangeKey() : null;
	}

	/**
	 * A folder without an id has no server children, so it returns null rather than a collection.
	 */
	public synchronized FoldersCollection getFolders() throws ExchangeServiceException {
		if (isIdMissing())
			return null;
		return new SubFoldersCollection(this.exchange, this);
	}

	public synchronized int getFoldersCount() throws ExchangeServiceException {
		reloadIfNeeded();
		return this.folderData.getChildFolderCount();
	}

	public synchronized ItemsCollection getItems() throws ExchangeServiceException {
		if (isIdMissing())
			return null;
		return exchange.getItemsCollection(this);
	}

	/**
	 * A negative total count means the count is not loaded, and only then does the full reload
	 * run. If the count is still negative afterwards, it is returned as is.
	 */
	public synchronized int getItemsCount() throws ExchangeServiceException {
		if (this.folderData.getTotalCount() < 0) {
			reloadFullIfNeeded();
		}

		return this.folderData.getTotalCount();
	}

	/**
	 * Tries, in order, the cached parent, then null for a folder without an id, then a full reload
	 * and a lookup of the parent id. A null or blank parent id leaves the result null, and a found
	 * parent is cached.
	 */
	public synchronized ExchangeFolder getParentFolder() throws ExchangeServiceException {
		if (this.parentFolder != null) {
			return this.parentFolder;
		}

		if (isIdMissing()) {
			return null;
		}

		reloadFullIfNeeded();

		if (this.folderData.getParentFolderId() != null) {
			String parentId = this.folderData.getParentFolderId().getFolderId();

			if (parentId != null && parentId.trim().length() > 0) {
				this.parentFolder = exchange.getFolderRef(parentId);
			}
		}

		return this.parentFolder;
	}

	/**
	 * Only PlainFolderData carries an unread count, so any other type reports 0, matching
	 * isUnreadItemsCountSupported. A negative count triggers the full reload, as in getItemsCount.
	 */
	public synchronized int getUnreadItemsCount() throws ExchangeServiceException {
		if (!(this.folderData instanceof PlainFolderData))
			return 0;

		if (((PlainFolderData) this.folderData).getUnreadCount() < 0) {
			reloadFullIfNeeded();
		}

		return ((PlainFolderData) this.folderData).getUnreadCount();
	}

	public synchronized boolean isUnreadItemsCountSupported() throws ExchangeServiceException {
		if (this.folderData instanceof PlainFolderData)
			return true;
		return false;
	}

	/**
	 * The moved folder that ImplExchange returns replaces this object's state, so the id and
	 * parent follow the move. A folder without an id is not moved.
	 */
	public synchronized void moveTo(ExchangeFolder newParent) throws ExchangeServiceException {
		if (isIdMissing()) {
			return;
		}

		ExchangeFolderImpl copy = this.exchange.moveFolder(newParent.getFolderId(),
				this.folderData.getFolderId());

		copyStateFrom(copy);
	}

	/**
	 * A null FolderId, a null id string and an empty id string all count as missing. Many
	 * operations return early when this is true.
	 */
	private synchronized boolean isIdMissing() {
		return this.folderData.getFolderId() == null
				|| this.folderData.getFolderId().getFolderId() == null
				|| this.folderData.getFolderId().getFolderId().length() == 0;
	}

	/**
	 * With an id, the folder is sent through updateFolderDisplayName; without one, it is created
	 * under parentFolder. With neither an id nor a parent, nothing happens.
	 */
	public synchronized void save() throws ExchangeServiceException {
		if (!isIdMissing()) {
			this.copyStateFrom(this.exchange.updateFolderDisplayName(this.folderData));
		} else if (this.parentFolder != null) {
			this.copyStateFrom(this.exchange.createFolder(this.parentFolder.getFolderId(),
					this.folderData));
		}
	}

	public synchronized void delete(boolean sendToTrash) throws ExchangeServiceException {
		deleteWith(sendToTrash ? DeleteMode.MoveToDeletedItems : DeleteMode.HardDelete);
	}

	/**
	 * Deletes the folder on the server, then clears the local ids. After that the object reads as
	 * having no id, and later server calls return early.
	 */
	private synchronized void deleteWith(DeleteMode mode) throws ExchangeServiceException {
		if (isIdMissing()) {
			return;
		}

		// The parent is resolved before deleting because its id is cleared below, after which
		// getParentFolder could not find it. The cached parentFolder survives the delete.
		if (this.parentFolder == null) {
			getParentFolder();
		}

		// When the server reports failure, the local state stays untouched.
		if (!this.exchange.deleteFolder(mode, this.folderData.getFolderId())) {
			return;
		}

		if (this.folderData.getFolderId() != null) {
			this.folderData.getFolderId().setFolderId(null);
		}

		if (this.folderData.getParentFolderId() != null) {
			this.folderData.getParentFolderId().setFolderId(null);
		}

		// Reloads still do nothing after this, because they return early for a folder without an
		// id.
		this.hasFullData = false;
		this.hasItemCount = false;
	}

	public ExchangeCalendarItem createCalendarItem() throws ExchangeServiceException {
		return (ExchangeCalendarItem) createItem(ItemType.CalendarItem);
	}

	public ExchangeContact createContact() throws ExchangeServiceException {
		return (ExchangeContact) createItem(ItemType.Contact);
	}

	/**
	 * Builds an unsaved item bound to this folder. Types not listed fall back to MessageItem.
	 */
	public synchronized ExchangeItem createItem(ItemType itemType) throws ExchangeServiceException {
		// Each item uses the exchange's time zone. StickyNote has no class of its own, so it
		// becomes a plain EwsItem marked with its item class. itemType must not be null, since
		// switching on null throws NullPointerException.
		EwsItem item;

		switch (itemType) {
		case CalendarItem:
			item = new CalendarItem(this.exchange.getTimeZone());
			break;

		case Contact:
			item = new EwsContact(this.exchange.getTimeZone());
			break;

		case StickyNote:
			item = new EwsItem(this.exchange.getTimeZone());
			item.setItemClass("IPM.StickyNote");
			break;

		case Task:
			item = new TaskItem(this.exchange.getTimeZone(), null);
			break;

		default:
			item = new MessageItem(this.exchange.getTimeZone());
			break;
		}

		// The item is wrapped unsaved, with this folder as its owner, before initNewDefaultValues
		// runs on the wrapper.
		ExchangeItemBase result = ExchangeItemBase
				.create(this.exchange, item, false, false, this);

		result.initNewDefaultValues();
		return result;
	}

	/**
	 * Maps the class string to an ItemType only to choose the Java type, then stores the caller's
	 * string as the item class. An unknown class gives a null type and a plain EwsItem, and so
	 * does StickyNote, which has no case here.
	 */
	public synchronized ExchangeItem createItem(String itemClass) throws ExchangeServiceException {
		ItemType itemType = ExchangeItemBase.convertItemClassToItemType(itemClass);

		EwsItem item;

		if (itemType != null) {
			switch (itemType) {
			case CalendarItem:
				item = new CalendarItem(this.exchange.getTimeZone());
				break;

			case Contact:
				item = new EwsContact(this.exchange.getTimeZone());
				break;

			case Task:
				item = new TaskItem(this.exchange.getTimeZone(), null);
				break;

			case Mail:
				item = new MessageItem(this.exchange.getTimeZone());
				break;

			default:
				item = new EwsItem(this.exchange.getTimeZone());
				break;
			}
		} else {
			item = new EwsItem(this.exchange.getTimeZone());
		}

		item.setItemClass(itemClass);

		ExchangeItemBase result = ExchangeItemBase
				.create(this.exchange, item, false, false, this);

		result.initNewDefaultValues();
		return result;
	}

	public ExchangeMail createMail() throws ExchangeServiceException {
		return (ExchangeMail) createItem(ItemType.Mail);
	}

	public ExchangeTask createTask() throws ExchangeServiceException {
		return (ExchangeTask) createItem(ItemType.Task);
	}

	/**
	 * Reads the whole file into memory and closes the stream in finally, even when loading fails.
	 * It saves the data as the MIME content of a new message in this folder, then fetches the
	 * saved item again by id. It returns null when saving yields no id.
	 */
	public ExchangeItem createItemFrom(File input) throws ExchangeServiceException, IOException {
		FileInputStream in = new FileInputStream(input);
		ByteBuffer result;
		try {
			result = BinaryContent.loadContent(in);
		} finally {
			in.close();
		}

		EwsItem data = new MessageItem(this.exchange.getTimeZone());
		data.setMimeContent(new StreamContent(result, "UTF-8"));
		ExchangeItemBase item = this.exchange.saveItemDefault(getFolderId(), data);

		if (item != null && item.getItemId() != null && item.getItemId().length() != 0) {
			return this.exchange.getItemQuick(item.getItemId());
		}

		return null;
	}

	public synchronized ExchangeEffectiveRights getEffectiveRights() throws ExchangeServiceException {
		reloadFullIfNeeded();
		return this.folderData.getEffectiveRights();
	}

	/**
	 * Overloads without a watermark pass null. Adding and removing listeners is left entirely to
	 * ImplExchange, keyed on this folder.
	 */
	public ExchangeNotificationWatermark addItemListener(ExchangeItemListener listener)
			throws ExchangeServiceException {
		return addItemListener(listener, null);
	}

	public ExchangeNotificationWatermark addItemListener(ExchangeItemListener listener,
			String lastWaterMark) throws ExchangeServiceException {
		return exchange.watchFolderForItems(this, listener, lastWaterMark);
	}

	public void removeItemListener(ExchangeItemListener listener) throws ExchangeServiceException {
		exchange.unwatchFolderForItems(this, listener);
	}

	public ExchangeNotificationWatermark addFolderListener(ExchangeFolderListener listener)
			throws ExchangeServiceException {
		return addFolderListener(listener, null);
	}

	public ExchangeNotificationWatermark addFolderListener(ExchangeFolderListener listener,
			String lastWaterMark) throws ExchangeServiceException {
		return exchange.watchFolderForFolders(this, listener, lastWaterMark);
	}

	public void removeFolderListener(ExchangeFolderListener listener)
			throws ExchangeServiceException {
		exchange.unwatchFolderForFolders(this, listener);
	}

	public ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener)
			throws ExchangeServiceException {
		return addNewMailListener(listener, null);
	}

	public ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener,
			String lastWaterMark) throws ExchangeServiceException {
		return exchange.watchFolderForNewMail(this, listener, lastWaterMark);
	}

	public void removeNewMailListener(ExchangeNewMailListener listener)
			throws ExchangeServiceException {
		exchange.unwatchFolderForNewMail(this, listener);
	}

	/**
	 * Two folders are equal when both have non-null ids and the id strings match. If either lacks
	 * an id, or obj is another type, Object.equals decides by identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExchangeFolderImpl)) {
			return super.equals(obj);
		}

		FolderData second = ((ExchangeFolderImpl) obj).folderData;

		// Only this object's lock is held; the other folder's data comes from the reference read
		// above.
		synchronized (this) {
			if (this.folderData == null || this.folderData.getFolderId() == null
					|| this.folderData.getFolderId().getFolderId() == null || second == null
					|| second.getFolderId() == null || second.getFolderId().getFolderId() == null) {
				return super.equals(obj);
			}

			return this.folderData.getFolderId().getFolderId()
					.equals(second.getFolderId().getFolderId());
		}
	}

	@Override
	public int hashCode() {
		// Hashes the id string, so folders that are equal by id hash alike. A missing or empty id
		// falls back to the identity hash.
		synchronized (this) {
			if (this.folderData == null || this.folderData.getFolderId() == null
					|| this.folderData.getFolderId().getFolderId() == null
					|| this.folderData.getFolderId().getFolderId().length() <= 0) {
				return super.hashCode();
			}

			return this.folderData.getFolderId().getFolderId().hashCode();
		}
	}

	@Override
	public String toString() {
		synchronized (this) {
			// Uses the cached display name without reloading, so it never calls the server.
			// Without a name, it returns the default Object form.
			String name = this.folderData != null ? this.folderData.getDisplayName() : null;
			return name != null ? name : super.toString();
		}
	}
}
