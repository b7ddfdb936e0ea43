package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * PersonNameInformationType information objects.
 */

class PersonNameInfo implements WsElement {
	
	PersonNameInfo(IXMLElement data) {
		wsRead(data);
	}

	PersonNameInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFullName() {
		return fullName;
	}

	public String getYomiFirstName() {
		return yomiFirstName;
	}

	public String getYomiLastName() {
		return yomiLastName;
	}

	/**
	 * The elements are written in this fixed order, which the output preserves; null fields
	 * presumably write nothing.
	 */
	public void wsMake(IXMLElement itemEl) {
		EwsXml.createTypeTextElement(itemEl, "Title", title);
		EwsXml.createTypeTextElement(itemEl, "FirstName", firstName);
		EwsXml.createTypeTextElement(itemEl, "MiddleName", middleName);
		EwsXml.createTypeTextElement(itemEl, "LastName", lastName);
		EwsXml.createTypeTextElement(itemEl, "Suffix", suffix);
		EwsXml.createTypeTextElement(itemEl, "Initials", initials);
		EwsXml.createTypeTextElement(itemEl, "FullName", fullName);
		EwsXml.createTypeTextElement(itemEl, "Nickname", nickname);
		EwsXml.createTypeTextElement(itemEl, "YomiFirstName", yomiFirstName);
		EwsXml.createTypeTextElement(itemEl, "YomiLastName", yomiLastName);
	}

	/**
	 * Every part that is missing reads as null.
	 */
	public void wsRead(IXMLElement data) {
		title = EwsXml.getChildText(data, "Title");
		firstName = EwsXml.getChildText(data, "FirstName");
		middleName = EwsXml.getChildText(data, "MiddleName");
		lastName = EwsXml.getChildText(data, "LastName");
		suffix = EwsXml.getChildText(data, "Suffix");
		initials = EwsXml.getChildText(data, "Initials");
		fullName = EwsXml.getChildText(data, "FullName");
		nickname = EwsXml.getChildText(data, "Nickname");
		yomiFirstName = EwsXml.getChildText(data, "YomiFirstName");
		yomiLastName = EwsXml.getChildText(data, "YomiLastName");
	}

   private String title, firstName, middleName, lastName, suffix,
         initials, fullName, nickname, yomiFirstName, yomiLastName;
}
