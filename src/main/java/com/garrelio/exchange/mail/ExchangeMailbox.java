package com.garrelio.exchange.mail;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.contact.ExchangeContact;

import java.util.List;

/**
 * A mailbox address as resolved by the server.
 */
public interface ExchangeMailbox {

	/** Gets the name. */
	String getName();

	/** Gets the email address. */
	String getEmailAddress();

	/** Gets the routing type. */
	String getRoutingType();

	/** Gets the id of the contact item. */
	String getContactItemId();

	/** Tells whether the mailbox is a contact. */
	boolean isTypeContact() throws ExchangeServiceException;

	/** Tells whether the mailbox is a user mailbox. */
	boolean isTypeMailbox() throws ExchangeServiceException;

	/** Tells whether the mailbox is a private distribution list. */
	boolean isTypePrivateDistributionList() throws ExchangeServiceException;

	/** Tells whether the mailbox is a public distribution list. */
	boolean isTypePublicDistributionList() throws ExchangeServiceException;

	/** Tells whether the mailbox is a public folder. */
	boolean isTypePublicFolder() throws ExchangeServiceException;

	/** Gets the contact of the mailbox. */
	ExchangeContact getContact() throws ExchangeServiceException;

	/** Expands the distribution list. */
	List<ExchangeMailbox> getDistributionListMembers() throws ExchangeServiceException;

	/** Tells whether the mailbox is a distribution list. */
	boolean isDistributionList() throws ExchangeServiceException;
}
