/*
 * Holds one keyed postal address and converts it to and from XML. wsMake writes the Key attribute
 * and all five text children. wsMakeField writes the Key and only the one child that matches a
 * contact address field. wsRead fills everything back in. A null key defaults to Home when
 * writing, and the dirty flag is kept here for callers to check.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

class PhysicalAddress implements WsElement {

	private AddressLocation key;
	private String street, city, state, countryOrRegion, postalCode;
	private boolean dirty;

	PhysicalAddress(IXMLElement element) {
		wsRead(element);
	}

	public PhysicalAddress(AddressLocation key) {
		this.key = key;
	}

	PhysicalAddress(AddressLocation key, String street, String city, String state, String countryOrRegion, String postalCode) {
		this.key = key;
		this.street = street;
		this.city = city;
		this.state = state;
		this.countryOrRegion = countryOrRegion;
		this.postalCode = postalCode;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean flag) {
		// we set to true only, not supporting change back to false
		dirty = true;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public PhysicalAddress markDirty() {
		setDirty(true);
		return this;
	}

	public AddressLocation getKey() {
		return this.key;
	}

	public java.lang.String getStreet() {
		return this.street;
	}

	public void setStreet(java.lang.String value) {
		this.street = value;
	}

	public java.lang.String getCity() {
		return this.city;
	}

	public void setCity(java.lang.String value) {
		this.city = value;
	}

	public java.lang.String getState() {
		return this.state;
	}

	public void setState(java.lang.String value) {
		this.state = value;
	}

	public java.lang.String getCountryOrRegion() {
		return this.countryOrRegion;
	}

	public void setCountryOrRegion(java.lang.String value) {
		this.countryOrRegion = value;
	}

	public java.lang.String getPostalCode() {
		return this.postalCode;
	}

	public void setPostalCode(java.lang.String value) {
		this.postalCode = value;
	}

	public void wsMake(IXMLElement element) {
		// The default is stored, so after one write the key reads back as Home rather than null.
		if (this.key == null) {
			this.key = AddressLocation.Home;
		}
		element.setAttribute("Key", this.key.toString());
		WsXmlUtils.createTypeTextElement(element, "Street", this.street);
		WsXmlUtils.createTypeTextElement(element, "City", this.city);
		WsXmlUtils.createTypeTextElement(element, "State", this.state);
		WsXmlUtils.createTypeTextElement(element, "CountryOrRegion", this.countryOrRegion);
		WsXmlUtils.createTypeTextElement(element, "PostalCode", this.postalCode);
	}

	private static boolean isEmpty(String text) {
		return (text == null) || (text.length() == 0);
	}

	public boolean wsMakeField(IXMLElement element, ExchangeItemField field) {
		if (this.key == null) {
			this.key = AddressLocation.Home;
		}
		// The Key attribute is written before the field check, so it is on the element even when
		// false is returned.
		element.setAttribute("Key", this.key.toString());
		// A null field makes this switch throw a NullPointerException.
		switch (field) {
		case contact_HomeAddress_Street:
		case contact_BusinessAddress_Street:
		case contact_OtherAddress_Street:
			// A null or empty part writes nothing and reports false; for example, a business
			// street of "" returns false with only the Key set.
			if (isEmpty(this.street)) {
				return false;
			}
			WsXmlUtils.createTypeTextElement(element, "Street", this.street);
			return true;
		case contact_HomeAddress_City:
		case contact_BusinessAddress_City:
		case contact_OtherAddress_City:
			if (isEmpty(this.city)) {
				return false;
			}
			WsXmlUtils.createTypeTextElement(element, "City", this.city);
			return true;
		case contact_HomeAddress_State:
		case contact_BusinessAddress_State:
		case contact_OtherAddress_State:
			if (isEmpty(this.state)) {
				return false;
			}
			WsXmlUtils.createTypeTextElement(element, "State", this.state);
			return true;
		case contact_HomeAddress_CountryOrRegion:
		case contact_BusinessAddress_CountryOrRegion:
		case contact_OtherAddress_CountryOrRegion:
			if (isEmpty(this.countryOrRegion)) {
				return false;
			}
			WsXmlUtils.createTypeTextElement(element, "CountryOrRegion", this.countryOrRegion);
			return true;
		case contact_HomeAddress_PostalCode:
		case contact_BusinessAddress_PostalCode:
		case contact_OtherAddress_PostalCode:
			if (isEmpty(this.postalCode)) {
				return false;
			}
			WsXmlUtils.createTypeTextElement(element, "PostalCode", this.postalCode);
			return true;
		}
		// Any field outside the fifteen address cases writes nothing but the Key and returns
		// false.
		return false;
	}

	public void wsRead(IXMLElement element) {
		// A null element leaves every field unchanged.
		if (element == null) {
			return;
		}
		// The key comes from AddressLocation.parseLocation on the raw attribute text; a missing
		// attribute passes null to it.
		this.key = AddressLocation.parseLocation(element.getAttribute("Key", null));
		// Each part takes its child's text, overwriting any value already set.
		this.street = WsXmlUtils.getChildText(element, "Street");
		this.city = WsXmlUtils.getChildText(element, "City");
		this.state = WsXmlUtils.getChildText(element, "State");
		this.countryOrRegion = WsXmlUtils.getChildText(element, "CountryOrRegion");
		this.postalCode = WsXmlUtils.getChildText(element, "PostalCode");
	}

}
