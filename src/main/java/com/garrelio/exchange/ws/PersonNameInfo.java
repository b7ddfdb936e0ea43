/*
 * Holds the parts of a person's name, from Title through YomiLastName, and maps each of the ten
 * fields to a same-named child element in both directions.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * PersonNameInformationType information objects.
 */

class PersonNameInfo implements WsElement {
	
	PersonNameInfo(IXMLElement data) {
		wsRead(data);
	}

	/**
	 * Leaves every field null; title can then be set, while the other parts stay null until a
	 * read.
	 */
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
	 * wsRead reads the same ten names, so a field added here needs a matching line there.
	 */
	public void wsMake(IXMLElement itemEl) {
		WsXmlUtils.createTypeTextElement(itemEl, "Title", title);
		WsXmlUtils.createTypeTextElement(itemEl, "FirstName", firstName);
		WsXmlUtils.createTypeTextElement(itemEl, "MiddleName", middleName);
		WsXmlUtils.createTypeTextElement(itemEl, "LastName", lastName);
		WsXmlUtils.createTypeTextElement(itemEl, "Suffix", suffix);
		WsXmlUtils.createTypeTextElement(itemEl, "Initials", initials);
		WsXmlUtils.createTypeTextElement(itemEl, "FullName", fullName);
		WsXmlUtils.createTypeTextElement(itemEl, "Nickname", nickname);
		WsXmlUtils.createTypeTextElement(itemEl, "YomiFirstName", yomiFirstName);
		WsXmlUtils.createTypeTextElement(itemEl, "YomiLastName", yomiLastName);
	}

	/**
	 * Every field is reassigned, so reading into an existing object replaces all ten parts rather
	 * than merging them.
	 */
	public void wsRead(IXMLElement data) {
		title = WsXmlUtils.getChildText(data, "Title");
		firstName = WsXmlUtils.getChildText(data, "FirstName");
		middleName = WsXmlUtils.getChildText(data, "MiddleName");
		lastName = WsXmlUtils.getChildText(data, "LastName");
		suffix = WsXmlUtils.getChildText(data, "Suffix");
		initials = WsXmlUtils.getChildText(data, "Initials");
		fullName = WsXmlUtils.getChildText(data, "FullName");
		nickname = WsXmlUtils.getChildText(data, "Nickname");
		yomiFirstName = WsXmlUtils.getChildText(data, "YomiFirstName");
		yomiLastName = WsXmlUtils.getChildText(data, "YomiLastName");
	}

   private String title, firstName, middleName, lastName, suffix,
         initials, fullName, nickname, yomiFirstName, yomiLastName;
}
