package com.garrelio.exchange.ws;

/**
 * Key of an ImAddresses entry. Each constant's name is its schema value, which toString gives.
 */
enum ImAddressKey
{
	ImAddress1, ImAddress2, ImAddress3;

	/**
	 * Parsing goes through the shared parseEnum helper, as other enums here do.
	 */
	static ImAddressKey fromValue(String value)
	{
		return WsXmlUtils.parseEnum(ImAddressKey.class, value);
	}
}
