package com.garrelio.exchange.mail;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;

import java.util.List;

/**
 * A mail message.
 */
public interface ExchangeMail extends ExchangeItem {

	/** Adds a Bcc recipient. */
	void addBccRecipient(String address) throws ExchangeServiceException;

	/** Adds a Cc recipient. */
	void addCcRecipient(String address) throws ExchangeServiceException;

	/** Adds a reply-to address. */
	void addReplyTo(String address) throws ExchangeServiceException;

	/** Adds a To recipient. */
	void addToRecipient(String address) throws ExchangeServiceException;

	/** Gets the Bcc recipients. */
	List<ExchangeMailbox> getBccRecipientsMailboxes() throws ExchangeServiceException;

	/** Gets the Cc recipients. */
	List<ExchangeMailbox> getCcRecipientsMailboxes() throws ExchangeServiceException;

	/** Gets the conversation index. */
	byte[] getConversationIndex() throws ExchangeServiceException;

	/** Gets the conversation topic. */
	String getConversationTopic() throws ExchangeServiceException;

	/** Gets the from mailbox. */
	ExchangeMailbox getFromMailbox() throws ExchangeServiceException;

	/** Gets the from name. */
	String getFromName() throws ExchangeServiceException;

	/** Gets the from email address. */
	String getFromEmailAddress() throws ExchangeServiceException;

	/** Sets the from address. */
	void setFrom(String address) throws ExchangeServiceException;

	/** Gets the internet message id. */
	String getInternetMessageId() throws ExchangeServiceException;

	/** Gets the mailbox that received the mail. */
	ExchangeMailbox getReceivedByMailbox() throws ExchangeServiceException;

	/** Gets the mailbox on whose behalf the mail was received. */
	ExchangeMailbox getReceivedRepresentingMailbox() throws ExchangeServiceException;

	/** Gets the references. */
	String getReferences() throws ExchangeServiceException;

	/** Gets the reply-to addresses. */
	List<ExchangeMailbox> getReplyToMailboxes() throws ExchangeServiceException;

	/** Gets the sender email address. */
	String getSenderEmailAddress() throws ExchangeServiceException;

	/** Gets the sender mailbox. */
	ExchangeMailbox getSenderMailbox() throws ExchangeServiceException;

	/** Gets the sender name. */
	String getSenderName() throws ExchangeServiceException;

	/** Gets the To recipients. */
	List<ExchangeMailbox> getToRecipientsMailboxes() throws ExchangeServiceException;

	/** Tells whether a delivery receipt is requested. */
	boolean isDeliveryReceiptRequested() throws ExchangeServiceException;

	/** Tells whether the mail is read. */
	boolean isRead() throws ExchangeServiceException;

	/** Tells whether a read receipt is requested. */
	boolean isReadReceiptRequested() throws ExchangeServiceException;

	/** Tells whether a response is requested. */
	boolean isResponseRequested() throws ExchangeServiceException;

	/** Replaces the Bcc recipients with one address. */
	void setBccRecipient(String address) throws ExchangeServiceException;

	/** Replaces the Bcc recipients. */
	void setBccRecipients(List<String> addresses) throws ExchangeServiceException;

	/** Replaces the Cc recipients with one address. */
	void setCcRecipient(String address) throws ExchangeServiceException;

	/** Replaces the Cc recipients. */
	void setCcRecipients(List<String> addresses) throws ExchangeServiceException;

	/** Sets the conversation topic. */
	void setConversationTopic(String topic) throws ExchangeServiceException;

	/** Sets the internet message id. */
	void setInternetMessageId(String id) throws ExchangeServiceException;

	/** Sets whether a delivery receipt is requested. */
	void setIsDeliveryReceiptRequested(boolean requested) throws ExchangeServiceException;

	/** Sets whether the mail is read. */
	void setIsRead(boolean read) throws ExchangeServiceException;

	/** Sets whether a read receipt is requested. */
	void setIsReadReceiptRequested(boolean requested) throws ExchangeServiceException;

	/** Sets whether a response is requested. */
	void setIsResponseRequested(boolean responseRequested) throws ExchangeServiceException;

	/** Sets the references. */
	void setReferences(String references) throws ExchangeServiceException;

	/** Replaces the reply-to addresses. */
	void setReplyTo(List<String> addresses) throws ExchangeServiceException;

	/** Replaces the reply-to addresses. */
	void setReplyTo(String address) throws ExchangeServiceException;

	/** Replaces the To recipients with one address. */
	void setToRecipient(String address) throws ExchangeServiceException;

	/** Replaces the To recipients. */
	void setToRecipients(List<String> addresses) throws ExchangeServiceException;

	/** Creates a forward of the mail. */
	ExchangeMail forward() throws ExchangeServiceException;

	/** Creates a reply to the sender. */
	ExchangeMail reply() throws ExchangeServiceException;

	/** Creates a reply to all recipients. */
	ExchangeMail replyAll() throws ExchangeServiceException;

	/** Saves and sends the mail. */
	void send() throws ExchangeServiceException;
}
