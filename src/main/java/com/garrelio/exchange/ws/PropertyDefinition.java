/*
 * Describes an extended property for the XML protocol as up to six optional attributes:
 * distinguished property set, property set id, tag, name, numeric id and type. wsMake writes only
 * the attributes that are set. wsRead reads all six back from the element's attributes, so each
 * field is reassigned on every read.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class PropertyDefinition extends AbstractElement {
	/**
	 * Parses all six attributes from the element at construction.
	 */
	PropertyDefinition(IXMLElement element) throws ParseException{
		this.wsRead(element);
	}
	
	public PropertyDefinition(PropertyType propertyType){
		this.propertyType = propertyType;
	}
	
	/**
	 * The tag and the type can only be set here or by wsRead, since neither has a setter.
	 */
	public PropertyDefinition(PropertyType propertyType, PropertyTag propertyTag){
		this.propertyType = propertyType;
		this.propertyTag = propertyTag;	
	}
	
	public DistinguishedPropertySet getDistinguishedPropertySetId(){
		return distinguishedPropertySetId;
	}
	
	public void setDistinguishedPropertySetId(DistinguishedPropertySet distinguishedPropertySetId){
		this.distinguishedPropertySetId = distinguishedPropertySetId;
	}
	
	public TextContent getPropertySetId(){
		return propertySetId;
	}
	
	public void setPropertySetId(TextContent propertySetId){
		this.propertySetId = propertySetId;
	}
	
	public PropertyTag getPropertyTag(){
		return propertyTag;
	}
	
	public String getPropertyName(){
		return propertyName;
	}
	
	public void setPropertyName(String propertyName){
		this.propertyName  = propertyName;
	}
	
	public int getPropertyId(){
		return propertyId;
	}
	
	public void setPropertyId(int propertyId){
		this.propertyId = propertyId;
	}
	
	public PropertyType getPropertyType(){
		return propertyType;
	}
	
	public void wsMake(IXMLElement element){
		if(distinguishedPropertySetId != null) element.setAttribute("DistinguishedPropertySetId", distinguishedPropertySetId.toString());
		if(propertySetId != null) element.setAttribute("PropertySetId",  propertySetId.toString());
		if(propertyTag != null) element.setAttribute("PropertyTag",  propertyTag.toString());
		if(propertyName != null) element.setAttribute("PropertyName", propertyName);
		// Only positive ids are written. Zero or a negative id is omitted, and wsRead maps a
		// missing PropertyId to 0. For example, an id of -5 is dropped and reads back as 0.
		if(propertyId > 0) element.setAttribute("PropertyId",  Integer.toString(this.propertyId));
		if(this.propertyType != null) element.setAttribute("PropertyType",  propertyType.toString());
	}
	
	public void wsRead(IXMLElement element) throws ParseException {
		this.distinguishedPropertySetId =  DistinguishedPropertySet.fromString(element.getAttribute("DistinguishedPropertySetId",  null));
		this.propertySetId =  TextContent.fromNonBlank(element.getAttribute("PropertySetId", null));
		this.propertyTag =  PropertyTag.fromString(element.getAttribute("PropertyTag", null));
		this.propertyName = element.getAttribute("PropertyName", null);
		// A missing PropertyId attribute parses to the default 0, which wsMake treats as unset.
		this.propertyId = WsXmlUtils.parseIntOrDefault(element.getAttribute("PropertyId", null), 0);
		this.propertyType = PropertyType.fromWireName(element.getAttribute("PropertyType", null));
	}
	
	private DistinguishedPropertySet distinguishedPropertySetId;
	private TextContent propertySetId;
	private PropertyTag propertyTag;
	private String propertyName;
	private int propertyId;
	private PropertyType propertyType;
}
