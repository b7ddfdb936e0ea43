package com.garrelio.exchange.ws;

/**
 * Quality of a meeting suggestion or of a suggestion day. Each constant's name is its schema value, which toString gives.
 */
enum SuggestionQuality
{
	Excellent, Good, Fair, Poor;

	/**
	 * Maps schema text to a constant through parseEnum.
	 */
	static SuggestionQuality fromValue(String value)
	{
		return WsXmlUtils.parseEnum(SuggestionQuality.class, value);
	}
}
