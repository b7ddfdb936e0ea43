/*
 * Folder response shape made of a base shape enum and optional additional properties, mapped to
 * the BaseShape and AdditionalProperties child elements on both write and read.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FolderShape implements WsElement {

	private BaseShapeEnum baseShape;
	private ShapeAdditionalProperties additionalProperties;

	FolderShape(IXMLElement iparent) throws ParseException {
		wsRead(iparent);
	}
	
	/**
	 * This constructor leaves additionalProperties null, so only the base shape is set until
	 * wsRead runs.
	 */
	public FolderShape(BaseShapeEnum baseShape) {
		this.baseShape = baseShape;
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.writeTypeEnum(iparent, "BaseShape", baseShape);
		WsXmlUtils.writeTypeObject(iparent, "AdditionalProperties", ShapeAdditionalProperties.nonEmpty(additionalProperties));
		
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		baseShape = WsXmlUtils.parseEnum(BaseShapeEnum.class, WsXmlUtils.getChildText(iparent, "BaseShape"));
		
		additionalProperties = WsXmlUtils.getChildObject(iparent, "AdditionalProperties", 28);
		
	}

}
