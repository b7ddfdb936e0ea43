/*
 * One sort key: wsMake lets the field path write itself into the entry element, then adds Order
 * from the direction; both must be non-null.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SortOrderEntry implements WsElement {
	private FieldPath baseField;
	private SortDirection order;

	public SortOrderEntry(FieldPath baseField, SortDirection order) {
		this.baseField = baseField;
		this.order = order;
	}

	public void wsMake(IXMLElement xml) {
		baseField.wsMake(xml);
		xml.setAttribute("Order", order.toString());
	}

	public void wsRead(IXMLElement xml) throws ParseException {
	}
}
