package com.garrelio.exchange.ws;

/**
 * Mailbox type.
 */
enum MailboxType
{
	/**
	 * A mailbox.
	 */
	Mailbox("Mailbox"),
	/**
	 * A public DL.
	 */
	PublicDL("PublicDL"),
	/**
	 * A private DL.
	 */
	PrivateDL("PrivateDL"),
	/**
	 * A contact.
	 */
	Contact("Contact"),
	/**
	 * A public folder.
	 */
	PublicFolder("PublicFolder");

	/**
	 * Every label equals its constant's name, so toString returns the same text as name() and
	 * parse can match it.
	 */
	private String label;

	public static MailboxType parse(String value)
	{
		return WsXmlUtils.parseEnum(MailboxType.class, value);
	}

	private MailboxType(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
