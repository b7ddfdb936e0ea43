package com.garrelio.exchange.item;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.AttachmentsCollection;
import com.garrelio.exchange.folder.ExchangeFolder;

import java.util.Date;

/**
 * An item of an Exchange mailbox; the item kinds extend it.
 */
public interface ExchangeItem {

	/**
	 * Returns the item's id, or null while the item is not saved.
	 */
	String getItemId();

	/**
	 * Returns whether the item has not been saved yet.
	 */
	boolean isNew();

	/**
	 * Returns the subject.
	 */
	String getSubject() throws ExchangeServiceException;

	/**
	 * Sets the subject; it is sent on the next save.
	 */
	void setSubject(String subject) throws ExchangeServiceException;

	/**
	 * Returns the body text.
	 */
	String getBody() throws ExchangeServiceException;

	/**
	 * Sets the body text; it is sent on the next save.
	 */
	void setBody(String body) throws ExchangeServiceException;

	/**
	 * Sets the body in the given format; it is sent on the next save.
	 */
	void setBody(String body, BodyType bodyType) throws ExchangeServiceException;

	/**
	 * Returns the importance.
	 */
	ImportanceChoices getImportance() throws ExchangeServiceException;

	/**
	 * Sets the importance; it is sent on the next save.
	 */
	void setImportance(ImportanceChoices importance) throws ExchangeServiceException;

	/**
	 * Sets the reminder; it is sent on the next save.
	 *
	 * @param dueBy When the reminder is due
	 * @param isSet Whether the reminder is on
	 * @param minutesBeforeStart How many minutes before the start it fires
	 */
	void setReminder(Date dueBy, boolean isSet, int minutesBeforeStart) throws ExchangeServiceException;

	/**
	 * Returns whether the reminder is on.
	 */
	boolean isReminderSet() throws ExchangeServiceException;

	/**
	 * Returns when the reminder is due, or null.
	 */
	Date getReminderDueBy() throws ExchangeServiceException;

	/**
	 * Returns how many minutes before the start the reminder fires.
	 */
	int getReminderMinutesBeforeStart() throws ExchangeServiceException;

	/**
	 * Returns when the item was created.
	 */
	Date getDateTimeCreated() throws ExchangeServiceException;

	/**
	 * Returns when the item was sent, or null.
	 */
	Date getDateTimeSent() throws ExchangeServiceException;

	/**
	 * Returns when the item was received, or null.
	 */
	Date getDateTimeReceived() throws ExchangeServiceException;

	/**
	 * Creates the item on the server, or sends the fields changed since the last save.
	 */
	void save() throws ExchangeServiceException;

	/**
	 * Deletes the item, to Deleted Items or for good.
	 *
	 * @param moveToDeletedItems Whether to move the item to Deleted Items instead of deleting it
	 */
	void delete(boolean moveToDeletedItems) throws ExchangeServiceException;

	/**
	 * Moves the saved item into the given folder.
	 */
	void moveTo(ExchangeFolder folder) throws ExchangeServiceException;

	/**
	 * Copies the saved item into the given folder and returns the copy.
	 */
	ExchangeItem copyTo(ExchangeFolder folder) throws ExchangeServiceException;

	/**
	 * Returns the item's extended properties.
	 */
	ExtendedProperties getExtendedProperties() throws ExchangeServiceException;

	/**
	 * Returns the item's attachments.
	 */
	AttachmentsCollection getAttachments() throws ExchangeServiceException;
}
