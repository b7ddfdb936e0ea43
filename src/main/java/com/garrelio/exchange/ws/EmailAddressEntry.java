/*
 * Holds one keyed e-mail address entry, written as a Key attribute with the address as text
 * content; a dirty flag tracks local edits but is never written to XML.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * EmailAddressEntry type element.
 */
class EmailAddressEntry implements WsElement {
	
	EmailAddressEntry(IXMLElement itemEl) {
		wsRead(itemEl);
	}


	public EmailAddressEntry(EmailAddressKey key, String value) {
		this.key = key;
		this.value = value;
	}


	public boolean isDirty() {
		return dirty;
	}


	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Returns this so a new entry can be flagged while it is built, as in new EmailAddressEntry(k,
	 * v).markDirty().
	 */
	public EmailAddressEntry markDirty() {
		setDirty(true);
		return this;
	}


	public EmailAddressKey getKey() {
		return key;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public void wsMake(IXMLElement itemEl) {
		// A missing key falls back to EmailAddress1, and the field keeps that value afterwards.
		if (key == null) {
	      key = EmailAddressKey.EmailAddress1;
		}
		itemEl.setAttribute("Key", key.toString());
		if (value != null) {
		   itemEl.setStringContent(value);
		}
	}


	public void wsRead(IXMLElement data) {
	   // Null means no such record
		if (data == null) return;
		// The key to tell apart different names
		key = EmailAddressKey.fromValue(data.getAttribute("Key", null));
		value = data.convertContentToString();
	}


	private EmailAddressKey key;
	private String value;
	private boolean dirty;
}
