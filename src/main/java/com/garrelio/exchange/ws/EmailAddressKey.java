package com.garrelio.exchange.ws;

/**
 * Maps to the EmailAddressKey element in the EWS Schema.
 *
 * Valid values are: 
 * <br>EmailAddress1
 * <br>EmailAddress2
 * <br>EmailAddress3
 * 
 */
enum EmailAddressKey
{
	EmailAddress1("EmailAddress1"),
	EmailAddress2("EmailAddress2"),
	EmailAddress3("EmailAddress3");

	private String value;

	/**
	 * Converts a schema string back into a constant.
	 */
	public static EmailAddressKey fromValue(String value)
	{
		return WsXmlUtils.parseEnum(EmailAddressKey.class, value);
	}
	
	/**
	 * The stored string is the schema value returned by toString.
	 */
	private EmailAddressKey(String value)
	{
		this.value = value;
	}
	@Override
	public String toString()
	{
		return this.value;
	}
}
