/*
 * Pairs a property definition with either one string value or a list of strings, written as
 * ExtendedFieldURI plus Value or Values. wsMake writes nothing when there is no value.
 * toItemChange writes the same XML and reports SetField, or reports DeleteField without writing
 * anything when there is no value.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

class ExtendedProperty implements WsElement
{
	private PropertyDefinition fieldUri;
	private String value;
	private List<String> values;

	ExtendedProperty(IXMLElement xmlElement) throws ParseException
	{
		wsRead(xmlElement);
	}

	public ExtendedProperty(PropertyDefinition fieldUri, String value)
	{
		this.fieldUri = fieldUri;
		this.value = value;
	}

	/**
	 * Copies the array into a new list, so later changes to the array do not reach the property; a
	 * null array leaves values null.
	 */
	public ExtendedProperty(PropertyDefinition fieldUri, String[] value)
	{
		this.fieldUri = fieldUri;
		if(value != null)
		{
			this.values = new ArrayList<String>();
			for(String v : value)
				this.values.add(v);
		}
	}

	public PropertyDefinition getFieldUri()
	{
		return fieldUri;
	}

	/**
	 * Gets the value.
	 *
	 * @return the single value, else the list of values, or null
	 */
	public Object getValue()
	{
		// The single value wins when both are set, which the constructors never do but wsRead can
		// when both children are present.
		if(this.value != null)
			return this.value;
		else if(this.values != null)
			return this.values;
		else
			return null;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		// An empty list counts as no value, so nothing is written, not even the field URI.
		if(value != null || (values != null && values.size() > 0))
		{
			WsXmlUtils.writeTypeObject(xmlElement, "ExtendedFieldURI", fieldUri);
			if(value != null)
				WsXmlUtils.createTypeTextElement(xmlElement, "Value", value);
			else if(values != null)
				WsXmlUtils.writeTypeStringList(xmlElement, "Values", "Value", values, false);
		}
	}
	
	public ItemChangeResult toItemChange(IXMLElement xmlElement)
	{
		if(value != null || (values != null && values.size() > 0))
		{
			WsXmlUtils.writeTypeObject(xmlElement, "ExtendedFieldURI", fieldUri);
			if(value != null)
				WsXmlUtils.createTypeTextElement(xmlElement, "Value", value);
			else if(values != null)
				WsXmlUtils.writeTypeStringList(xmlElement, "Values", "Value", values, false);
			return ItemChangeResult.SetField;
		}
		else
			return ItemChangeResult.DeleteField;
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		this.fieldUri = (PropertyDefinition)WsXmlUtils.getChildObject(xmlElement, "ExtendedFieldURI", 13);
		this.value = WsXmlUtils.getChildText(xmlElement, "Value");
		this.values = WsXmlUtils.readStringList(xmlElement, "Values", "Value");
	}
}
