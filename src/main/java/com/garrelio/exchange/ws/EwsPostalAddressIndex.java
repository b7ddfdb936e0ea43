/*
 * Lists postal address slots whose labels match their names; fromLabel hands a label to
 * WsXmlUtils.parseEnum to map it back to a constant.
 */
package com.garrelio.exchange.ws;

enum EwsPostalAddressIndex {
	None("None"),
	Business("Business"),
	Home("Home"),
	Other("Other");
	
	private String label;
	
	EwsPostalAddressIndex(String label) {
			this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	public static EwsPostalAddressIndex fromLabel(String label) {
		return WsXmlUtils.parseEnum(EwsPostalAddressIndex.class, label);
	}
	
	
	
}
