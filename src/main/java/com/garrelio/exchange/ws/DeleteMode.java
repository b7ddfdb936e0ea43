/*
 * Delete modes whose toString gives the stored value, identical to each constant's name; fromValue
 * maps text back through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum DeleteMode {
	HardDelete("HardDelete"),
	SoftDelete("SoftDelete"),
	MoveToDeletedItems("MoveToDeletedItems");

	private String value;

	public static DeleteMode fromValue(String value) {
		return WsXmlUtils.parseEnum(DeleteMode.class, value);
	}

	DeleteMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
