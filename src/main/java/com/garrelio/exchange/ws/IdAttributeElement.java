/*
 * Holds a single id kept in the Id attribute of its element. wsRead takes the id from source with
 * null as the default, and wsMake writes it back.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class IdAttributeElement extends ItemIdBase {
	private String id;

	IdAttributeElement() {
	}

	IdAttributeElement(IXMLElement source) {
		wsRead(source);
	}

	public IdAttributeElement(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void wsMake(IXMLElement result) {
		result.setAttribute("Id", this.id);
	}

	public void wsRead(IXMLElement source) {
		this.id = source.getAttribute("Id", null);
	}
}
