/*
 * Wraps one field URI string that is written to and read from an element's FieldURI attribute;
 * item and folder fields are converted through their toString.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.ExchangeFolderField;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FieldUri extends AbstractElement {

	private String fieldUri;

	FieldUri(IXMLElement element) throws ParseException {
		wsRead(element);
	}

	FieldUri(String uri) {
		this.fieldUri = uri;
	}

	public FieldUri(ExchangeItemField field) {
		this(field.toString());
	}
	
	public FieldUri(ExchangeFolderField field) {
		this(field.toString());
	}
	

	public void wsMake(IXMLElement destination) {
		if (fieldUri != null)
			destination.setAttribute("FieldURI", fieldUri);
	}

	/**
	 * An absent attribute yields null, which wsMake then skips.
	 */
	public void wsRead(IXMLElement source) throws ParseException {
		fieldUri = source.getAttribute("FieldURI", null);
	}

}
