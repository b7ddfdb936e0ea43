/*
 * Message dispositions; toString returns the value stored per constant, equal to its name, and
 * fromValue parses text back through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum MessageDisposition {
	SaveOnly("SaveOnly"),
	SendOnly("SendOnly"),
	SendAndSaveCopy("SendAndSaveCopy");

	private String value;

	public static MessageDisposition fromValue(String value) {
		return WsXmlUtils.parseEnum(MessageDisposition.class, value);
	}

	MessageDisposition(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
