package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentsCollection;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.item.BodyType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExtendedProperties;
import com.garrelio.exchange.item.ImportanceChoices;
import com.garrelio.exchange.item.ItemType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Base of the item wrappers. mData holds the item as known locally; mChangedData holds only the
 * fields set since the last save, so an update sends just those.
 */
abstract class ExchangeItemBase<T extends EwsItem> implements ExchangeItem
{
	ImplExchange mExchangeService;
	T mData;
	T mChangedData;
	private ExchangeFolderImpl mFolder;
	private ItemAttachment mAttachment;
	/** Loaded with the default shape (basic) and with all properties (full). */
	private boolean mLoaded;
	private boolean mFullyLoaded;

	/**
	 * fullyLoaded implies loaded, so passing only fullyLoaded still marks the basic shape as
	 * loaded.
	 */
	ExchangeItemBase(ImplExchange exchangeService, T data, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder)
	{
		mExchangeService = exchangeService;
		mData = data;
		mLoaded = loaded || fullyLoaded;
		mFullyLoaded = fullyLoaded;
		mFolder = folder;
		// Starts with no pending changes, so a first update sends only the fields set after
		// construction.
		mChangedData = createChangedData();
	}

	/** Creates an empty data object of the item's type to collect changes. */
	protected abstract T createChangedData();

	/** Sets the values a new item starts with. */
	protected void initNewDefaultValues() throws ExchangeServiceException
	{
	}

	/** Drops extended property values cached by a subclass; called after a save. */
	void clearExtendedPropertyValues()
	{
	}

	/** Loads the default properties once, unless the item is new. */
	synchronized void ensureBasicLoaded() throws ExchangeServiceException
	{
		if (!mLoaded) load(false);
	}

	/** Loads all properties once, unless the item is new. */
	synchronized void ensureLoaded() throws ExchangeServiceException
	{
		if (!mFullyLoaded) load(true);
	}

	@SuppressWarnings("unchecked")
	private void load(boolean full) throws ExchangeServiceException
	{
		// A new item has no id to fetch. The flags stay false, so every getter returns here again.
		if (isNew()) return;
		ExchangeItemBase<?> item = full ? mExchangeService.getItemRef(getItemId()) : mExchangeService.getItemRefDefault(getItemId());
		// When no item comes back, mData is kept and the flags are still set, so the load is not
		// repeated.
		if (item != null) mData = (T) item.mData;
		mLoaded = true;
		// A basic load never clears a full load already done.
		mFullyLoaded |= full;
	}

	/** Marks the item as loaded (or not), so that no (or a new) GetItem is made. */
	synchronized void setLoaded(boolean loaded)
	{
		// Both flags are set together; false makes the next getter reload.
		mLoaded = mFullyLoaded = loaded;
	}

	T getData()
	{
		return mData;
	}

	public synchronized String getItemId()
	{
		// Null when the data holds no ItemId, which is what marks the item as new.
		return mData.getItemId() != null ? mData.getItemId().getItemId() : null;
	}

	public synchronized boolean isNew()
	{
		return getItemId() == null;
	}

	public synchronized String getSubject() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getSubject();
	}

	public synchronized void setSubject(String subject) throws ExchangeServiceException
	{
		// Loads fully first, because a later load replaces mData and would drop a value set on
		// unloaded data. The value goes into both copies, so getters see it and the next save
		// sends it.
		ensureLoaded();
		mData.setSubject(subject);
		mChangedData.setSubject(subject);
	}

	/** A saved, unchanged body is fetched as plain text; otherwise the local body is returned. */
	public synchronized String getBody() throws ExchangeServiceException
	{
		// Fetched from the server as plain text on every call, even when mData holds a body.
		if (!isNew() && mChangedData.getBody() == null) return mExchangeService.getItemBodyText(getItemId());
		return mData.getBody() != null ? mData.getBody().getContent() : null;
	}

	public void setBody(String body) throws ExchangeServiceException
	{
		// The body is plain text unless a BodyType is given.
		setBody(body, BodyType.Text);
	}

	public synchronized void setBody(String body, BodyType bodyType) throws ExchangeServiceException
	{
		ensureLoaded();
		MessageBody value = new MessageBody(bodyType, body);
		mData.setBody(value);
		// Both copies share the same MessageBody instance.
		mChangedData.setBody(value);
	}

	public synchronized ImportanceChoices getImportance() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getImportance();
	}

	public synchronized void setImportance(ImportanceChoices importance) throws ExchangeServiceException
	{
		ensureLoaded();
		mData.setImportance(importance);
		mChangedData.setImportance(importance);
	}

	public synchronized void setReminder(Date dueBy, boolean isSet, int minutesBeforeStart) throws ExchangeServiceException
	{
		ensureLoaded();
		mData.setReminder(dueBy, isSet, minutesBeforeStart);
		mChangedData.setReminder(dueBy, isSet, minutesBeforeStart);
	}

	public synchronized boolean isReminderSet() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		// A null flag counts as not set.
		return Boolean.TRUE.equals(mData.getReminderIsSet());
	}

	public synchronized Date getReminderDueBy() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getReminderDueBy();
	}

	public synchronized int getReminderMinutesBeforeStart() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getReminderMinutesBeforeStart();
	}

	public synchronized Date getDateTimeCreated() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getDateTimeCreated();
	}

	public synchronized Date getDateTimeSent() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getDateTimeSent();
	}

	public synchronized Date getDateTimeReceived() throws ExchangeServiceException
	{
		ensureBasicLoaded();
		return mData.getDateTimeReceived();
	}

	public ExtendedProperties getExtendedProperties() throws ExchangeServiceException
	{
		// Each call returns a new view backed by this item.
		return new ImplExtendedProperties(mExchangeService, this);
	}

	public void save() throws ExchangeServiceException
	{
		// A plain save: no sending, no copy, all fields, and conflicts overwritten.
		save(false, false, false, false);
	}

	/**
	 * A new item is sent with CreateItem into its folder, a saved one with an UpdateItem of the
	 * changed fields only; the new id and change key are taken from the response.
	 */
	protected synchronized void save(boolean sendTo, boolean saveCopy, boolean changedOnly, boolean autoResolve) throws ExchangeServiceException
	{
		ExchangeItemBase<?> saved;
		if (isNew()) {
			// A new item is created from the full mData. With no folder, a null folder id is
			// passed.
			saved = mExchangeService.saveItem(mFolder != null ? mFolder.getFolderId() : null, mData, sendTo, saveCopy);
		} else {
			// The id and its change key travel in the change set, so the update targets this item.
			mChangedData.setItemId(mData.getItemId());
			saved = mExchangeService.updateItem(this, mChangedData, autoResolve ? SaveMode.AutoResolve : SaveMode.AlwaysOverwrite, sendTo, saveCopy, changedOnly);
		}
		// Only the id and change key are taken back; other fields in mData stay as set locally.
		if (saved != null && saved.mData != null) mData.setItemId(saved.mData.getItemId());
		// Reached only when the call did not throw, so a failed save keeps the pending changes.
		mChangedData = createChangedData();
		clearExtendedPropertyValues();
	}

	public void delete(boolean moveToDeletedItems) throws ExchangeServiceException
	{
		// Deletes with sendTo, saveCopy and specifiedOnly all false.
		delete(moveToDeletedItems ? DeleteMode.MoveToDeletedItems : DeleteMode.HardDelete, false, false, false);
	}

	/** Moves the item with a MoveItem; the item takes the id it has in the folder. */
	public synchronized void moveTo(ExchangeFolder folder) throws ExchangeServiceException
	{
		ExchangeItemBase<?> moved = mExchangeService.moveItem(folder.getFolderId(), mData.getItemId());
		if (moved != null && moved.mData != null) mData.setItemId(moved.mData.getItemId());
	}

	/** Copies the item with a CopyItem and returns the copy. */
	public synchronized ExchangeItem copyTo(ExchangeFolder folder) throws ExchangeServiceException
	{
		// This wrapper keeps its own id, and the returned item carries the copy's id.
		return mExchangeService.copyItem(folder.getFolderId(), mData.getItemId());
	}

	public synchronized AttachmentsCollection getAttachments() throws ExchangeServiceException
	{
		ensureLoaded();
		return new ItemAttachments(this);
	}

	/** Sends a DeleteItem for a saved item. */
	protected void delete(DeleteMode mode, boolean sendTo, boolean saveCopy, boolean specifiedOnly) throws ExchangeServiceException
	{
		// A new item has nothing on the server, so deleting it does nothing.
		if (!isNew()) mExchangeService.deleteItem(mode, mData, sendTo, saveCopy, specifiedOnly);
	}

	/** Takes the item's new change key after an attachment was added or deleted; the next getAttachments reloads the item. */
	synchronized void updateRootItem(String changeKey)
	{
		if (mData.getItemId() != null) mData.getItemId().setChangeKey(changeKey);
		// Only the full flag is cleared, so basic getters keep using the cached data.
		mFullyLoaded = false;
	}

	/** The item's subject as it stands, without loading it. */
	@Override
	public synchronized String toString()
	{
		return mData.getSubject() != null ? mData.getSubject() : super.toString();
	}

	/** Marks this item as the content of an item attachment. */
	void setAttachment(ItemAttachment attachment)
	{
		mAttachment = attachment;
	}

	/** Writes the item's MIME content, fetched from the item or from its attachment. */
	void saveTo(OutputStream stream) throws ExchangeServiceException, IOException
	{
		// A plain item is fetched by its id. An attachment's item is fetched by the attachment id
		// and its parent item.
		EwsItem item = mAttachment == null ? mExchangeService.getItemRefIdOnly(getItemId()).mData
				: ((ItemAttachmentData) mExchangeService.getAttachmentWithMimeContent(mAttachment.getAttachmentId(), mAttachment.getParentItem()).attachment).getItem();
		InputStream in = item != null && item.getMimeContent() != null ? item.getMimeContent().openInputStream() : null;
		// With no MIME content, nothing is written to the stream.
		if (in == null) return;
		BinaryContent.copyStream(in, stream);
		in.close();
	}

	static ExchangeItemBase<?> load(ImplExchange exchange, XmlItem item, boolean loaded, boolean fullyLoaded)
	{
		// Anything that is not an EwsItem gives null.
		return item instanceof EwsItem ? create(exchange, (EwsItem) item, loaded, fullyLoaded, null) : null;
	}

	static ExchangeItemBase<?> create(ImplExchange exchange, EwsItem data, boolean loaded, boolean fullyLoaded)
	{
		return create(exchange, data, loaded, fullyLoaded, null);
	}

	/** Builds the wrapper that fits the data's type; subclasses are tested before their bases. */
	static ExchangeItemBase<?> create(ImplExchange exchange, EwsItem data, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder)
	{
		if (data == null) return null;
		// Sticky notes are matched by item class before any type test, whatever their data class.
		if ("IPM.StickyNote".equals(data.getItemClass())) return new ImplStickyNote(exchange, data, loaded, fullyLoaded, folder);
		if (data instanceof CalendarItem) return new ImplCalendarItem(exchange, (CalendarItem) data, loaded, fullyLoaded, folder);
		if (data instanceof EwsContact) return new ExchangeContactImpl(exchange, (EwsContact) data, loaded, fullyLoaded, folder);
		if (data instanceof TaskItem) return new ImplTask(exchange, (TaskItem) data, loaded, fullyLoaded, folder);
		if (data instanceof MeetingRequest) return new ImplMeetingRequest(exchange, (MeetingRequest) data, loaded, fullyLoaded, folder);
		// MeetingRequest is tested earlier, so requests never reach here. The last argument is 2
		// for a cancellation and 1 otherwise.
		if (data instanceof MeetingMessage) return new ImplMeetingMessage(exchange, (MeetingMessage) data, loaded, fullyLoaded, folder, data instanceof MeetingCancellation ? 2 : 1);
		if (data instanceof MessageItem) return new ExchangeMailImpl(exchange, (MessageItem) data, loaded, fullyLoaded, folder);
		// Any other data gets the generic wrapper, so non-null data never yields null.
		return new GenericItem(exchange, data, loaded, fullyLoaded, folder);
	}

	static ItemType convertItemClassToItemType(String itemClass)
	{
		if (itemClass == null) return null;
		// This is a case-sensitive prefix match, so "IPM.Note.Custom" gives Mail but "ipm.note"
		// gives null.
		if (itemClass.startsWith("IPM.Note")) return ItemType.Mail;
		if (itemClass.startsWith("IPM.Appointment")) return ItemType.CalendarItem;
		if (itemClass.startsWith("IPM.Contact")) return ItemType.Contact;
		if (itemClass.startsWith("IPM.Task")) return ItemType.Task;
		if (itemClass.startsWith("IPM.StickyNote")) return ItemType.StickyNote;
		// Unknown classes give null, not a default type.
		return null;
	}
}
