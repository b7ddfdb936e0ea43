package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ItemShape implements WsElement {

	private BaseShapeEnum baseShape;
	private ShapeAdditionalProperties additionalProperties;

	/**
	 * Fills both fields from the given XML element.
	 */
	ItemShape(IXMLElement iparent) throws ParseException {
		wsRead(iparent);
	}
	
	public ItemShape(BaseShapeEnum baseShape) {
		this.baseShape = baseShape;
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtil.writeOptional(iparent, "BaseShape", baseShape);
		// Additional properties go through nonEmpty before the optional write.
		WsXmlUtil.writeOptional(iparent, "AdditionalProperties", ShapeAdditionalProperties.nonEmpty(additionalProperties));
		
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		baseShape = WsXmlUtil.parseEnum(BaseShapeEnum.class, WsXmlUtil.readString(iparent, "BaseShape"));
		
		additionalProperties = (ShapeAdditionalProperties)WsXmlUtil.readOptional(iparent, "AdditionalProperties", 28);
		
	}

}
