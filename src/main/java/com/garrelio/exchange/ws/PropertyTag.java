/*
 * Holds one trimmed, non-blank property string, kept as the text content of an XML element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class PropertyTag implements WsElement {

	/**
	 * Null or blank input gives null rather than a tag, and "  x " becomes a tag with value "x".
	 */
	public static PropertyTag fromString(String iproperty) {
		if(iproperty == null || iproperty.trim().length() == 0) return null;
		return new PropertyTag(iproperty.trim());
	}
	
	PropertyTag(IXMLElement iparent) {
		wsRead(iparent);
	}
	
	public PropertyTag(String aValue) {
		value = aValue;
	}
	
	private String value;
	
	public String getValue() {
		return value;
	}

	public void wsMake(IXMLElement iparent) {
		if(value != null) iparent.setStringContent(value);
	}

	/**
	 * A null element, null content or blank content leaves value as it was; otherwise value takes
	 * the trimmed text.
	 */
	public void wsRead(IXMLElement iparent) {
		if(iparent == null) return;
		String val = iparent.convertContentToString();
		if(val == null) return;
		val = val.trim();
		if(val.length() == 0) return;
		value = val;
	}
	
	@Override
	public String toString() {
		return value;
	}

}
