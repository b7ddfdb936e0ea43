/*
 * Keeps the raw response element and, when reset is true or wsRead is called, a ReferenceItem
 * parsed from it.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class WrappedElement implements ResponseItem {
	private ReferenceItem data;
	private IXMLElement element;

	WrappedElement(IXMLElement source, boolean reset) throws ParseException {
		this.element = source;

		if (reset) {
			wsRead(source);
		}
	}

	public IXMLElement getElement() {
		return this.element;
	}

	public ReferenceItem asItem() {
		return this.data;
	}

	/**
	 * Writes nothing until a ReferenceItem has been read. Likewise, asItem returns null before
	 * then.
	 */
	public void wsMake(IXMLElement result) {
		if (this.data != null) {
			this.data.wsMake(result);
		}
	}

	public void wsRead(IXMLElement source) throws ParseException {
		this.data = new ReferenceItem(source);
	}
}
