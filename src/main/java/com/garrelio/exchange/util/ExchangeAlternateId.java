package com.garrelio.exchange.util;

/**
 * Identifier of a mailbox item or folder.
 */
public class ExchangeAlternateId extends ExchangeId {

	/**
	 * Both fields are final and set only in the constructor, and null is not rejected.
	 */
	private final String mId;
	private final String mMailbox;

	/**
	 * @param format Format of the identifier
	 * @param id Identifier
	 * @param mailbox SMTP address of the mailbox holding it
	 */
	public ExchangeAlternateId(ExchangeIdFormat format, String id, String mailbox) {
		super(format);
		mId = id;
		mMailbox = mailbox;
	}

	/**
	 * @return Identifier
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @return SMTP address of the mailbox
	 */
	public String getMailbox() {
		return mMailbox;
	}
}
