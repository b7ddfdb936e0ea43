package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * The TextContent represents only the content of an element.
 */
class TextContent implements WsElement{

	private String value;
	
	/**
	 * Returns a TextContent containing the value string only if the value is not null or empty(trimmed)
	 * @param value the value String.
	 * @return the TextContent, or NULL if the string is NULL or empty. 
	 */
	public static TextContent fromNonBlank(String value) {
		if (value == null || value.trim().length() == 0)
			return null;
		return new TextContent(value.trim());
	}

	TextContent(IXMLElement element) {
		wsRead(element);
	}

	public TextContent(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A null value writes no content at all.
	 */
	public void wsMake(IXMLElement destination) {
		if (value != null)
			destination.setStringContent(value);
	}

	/**
	 * A null element, null content or blank content leaves value unchanged. Stored text is
	 * trimmed, so "  a " becomes "a".
	 */
	public void wsRead(IXMLElement element) {
		if (element == null)
			return;

		String s = element.convertContentToString();

		if (s == null)
			return;

		s = s.trim();
		if (s.length() == 0)
			return;

		this.value = s;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
}
