/*
 * Indexed field reference written as FieldURI and FieldIndex attributes; reading maps them back to
 * an ExchangeItemField constant.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class IndexedFieldUri extends AbstractElement {
	private ExchangeItemField field;
	private String dictionaryIndex;

	IndexedFieldUri(IXMLElement xml) throws ParseException { wsRead(xml); }

	/**
	 * Requires a non-null field, since its dictionary index is read at once.
	 */
	public IndexedFieldUri(ExchangeItemField field) {
		this.field = field;
		this.dictionaryIndex = field.getDictionaryIndex();
	}

	public void wsMake(IXMLElement xml) {
		if (field != null) {
			xml.setAttribute("FieldURI", field.toString());
			xml.setAttribute("FieldIndex", dictionaryIndex);
		}
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		String fieldURI = xml.getAttribute("FieldURI", null);
		dictionaryIndex = xml.getAttribute("FieldIndex", null);

		field =  findField(fieldURI, dictionaryIndex);
	}

	/**
	 * Matches the trimmed URI case-insensitively and keeps the first match as a fallback,
	 * returning early when a constant's dictionary index also equals the given one. Example: two
	 * constants share URI X with indexes a and b; FieldIndex b returns the second, a missing or
	 * unknown index the first.
	 */
	private static ExchangeItemField findField(String fieldURI, String dictionaryIndex) {
		if (fieldURI == null)
			return null;

		ExchangeItemField result = null;
		fieldURI = fieldURI.trim();
		for (ExchangeItemField currentField : ExchangeItemField.values()) {
			if (!currentField.toString().equalsIgnoreCase(fieldURI))
				continue;

			if (result == null)
				result = currentField;

			if ((dictionaryIndex != null) && dictionaryIndex.equalsIgnoreCase(currentField.getDictionaryIndex()))
				return currentField;
		}

		return result;
	}

}
