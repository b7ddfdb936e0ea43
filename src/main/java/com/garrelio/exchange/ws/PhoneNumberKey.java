package com.garrelio.exchange.ws;

/**
 * Key of a PhoneNumbers entry. Each constant's name is its schema value, which toString gives.
 */
enum PhoneNumberKey
{
	AssistantPhone, BusinessFax, BusinessPhone, BusinessPhone2, Callback, CarPhone,
	CompanyMainPhone, HomeFax, HomePhone, HomePhone2, Isdn, MobilePhone, OtherFax, OtherTelephone,
	Pager, PrimaryPhone, RadioPhone, Telex, TtyTddPhone;

	/**
	 * Matches the text against constant names, so each name must keep the schema's exact spelling.
	 */
	static PhoneNumberKey fromValue(String value)
	{
		return WsXmlUtils.parseEnum(PhoneNumberKey.class, value);
	}
}
