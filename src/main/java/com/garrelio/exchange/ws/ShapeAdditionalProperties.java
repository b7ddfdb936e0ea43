/*
 * Holds the field references for a shape's additional properties and maps each to a FieldURI,
 * IndexedFieldURI or ExtendedFieldURI child element. The list is typed for PropertyDefinition, but
 * raw casts let it hold any AbstractElement, so wsMake and wsRead treat entries as AbstractElement
 * and pick the child name by runtime type.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class ShapeAdditionalProperties implements WsElement {

	private List<PropertyDefinition> fieldUris;

	/**
	 * Returns the shape only if it is not null or empty
	 */
	public static ShapeAdditionalProperties nonEmpty(
			ShapeAdditionalProperties additionalPropsElement) {
		if (additionalPropsElement == null)
			return null;
		if (additionalPropsElement.fieldUris == null
				|| additionalPropsElement.fieldUris.size() == 0)
			return null;

		return additionalPropsElement;
	}

	public ShapeAdditionalProperties(IXMLElement element) throws ParseException {
		wsRead(element);
	}

	public ShapeAdditionalProperties(
			List<PropertyDefinition> fieldDescryptors) {
		this.fieldUris = fieldDescryptors;
	}

	/**
	 * The raw cast lets an AbstractElement go into the list typed for PropertyDefinition; wsMake
	 * casts back the same way.
	 */
	public ShapeAdditionalProperties(AbstractElement field){
		 this.fieldUris = new ArrayList<PropertyDefinition>();
		 ((List) this.fieldUris).add(field);
	 }

	@Override
	public void wsMake(IXMLElement destination) {
		if (fieldUris == null)
			return;
		// FieldUri and IndexedFieldUri are tested before PropertyDefinition, and an entry of none
		// of the three types, like a null one, is skipped.
		for (AbstractElement field : (List<AbstractElement>) (List) this.fieldUris) {
			if (field == null)
				continue;
			if (field instanceof FieldUri)
				WsXmlUtils.writeTypeObject(destination, "FieldURI", field);
			else if (field instanceof IndexedFieldUri)
				WsXmlUtils.writeTypeObject(destination, "IndexedFieldURI", field);
			else if (field instanceof PropertyDefinition)
				WsXmlUtils.writeTypeObject(destination, "ExtendedFieldURI", field);
		}
	}

	public void wsRead(IXMLElement source) throws ParseException {
		if (source == null)
			return;
		final Enumeration enumerator = source.enumerateChildren();
		if (enumerator == null)
			return;

		// A new list replaces any earlier one only once children can be enumerated; a null source
		// or enumeration leaves the old list in place.
		this.fieldUris = new ArrayList<PropertyDefinition>();

		while (enumerator.hasMoreElements()) {
			final IXMLElement child = (IXMLElement) enumerator.nextElement();
			if (child == null)
				continue;
			String name = child.getName();
			if (name == null)
				continue;
			name = name.trim();
			AbstractElement prop = null;

			// Names are trimmed and matched ignoring case; 26, 27 and 13 are the type codes given
			// to readObject, and other names or null results add nothing.
			if ("FieldURI".equalsIgnoreCase(name))
				prop = WsXmlUtils.readObject(child, 26);
			else if ("IndexedFieldURI".equalsIgnoreCase(name))
				prop = WsXmlUtils.readObject(child, 27);
			else if ("ExtendedFieldURI".equalsIgnoreCase(name))
				prop = WsXmlUtils.readObject(child,
						13);
			if (prop != null)
				((List) this.fieldUris).add(prop);
		}
	}
}
