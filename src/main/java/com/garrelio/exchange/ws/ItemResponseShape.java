/*
 * Describes how items should be returned: a base shape, an optional MIME content flag, a body type
 * and additional properties. Each constructor fills a subset, and any field left unset stays null
 * when it reaches the writer helpers. wsRead fills all four fields from children of source, and
 * wsMake writes them under the same names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ItemResponseShape implements WsElement {
    private BaseShapeEnum baseShape;
    /**
     * A Boolean so that unset (null) differs from false. Only the constructor taking includeMime
     * sets it.
     */
    private Boolean includeMimeContent;
    private BodyTypeEnum bodyType;
    private ShapeAdditionalProperties additionalProperties;

    ItemResponseShape(IXMLElement source) throws ParseException {
        wsRead(source);
    }

    public ItemResponseShape(BaseShapeEnum bse) {
        this.baseShape = bse;
    }

    public ItemResponseShape(BaseShapeEnum bse, boolean includeMime) {
        this.baseShape = bse;
        this.includeMimeContent = includeMime;
    }

    public ItemResponseShape(BaseShapeEnum bse, ShapeAdditionalProperties ap) {
        this.baseShape = bse;
        this.additionalProperties = ap;
    }

    public void setBodyType(BodyTypeEnum val) {
        this.bodyType = val;
    }

    public void wsMake(IXMLElement result) {
        WsXmlUtils.writeTypeEnum(result, "BaseShape", this.baseShape);
        WsXmlUtils.createTypeBooleanElement(result, "IncludeMimeContent", this.includeMimeContent);
        WsXmlUtils.writeTypeEnum(result, "BodyType", this.bodyType);
        // The properties pass through ShapeAdditionalProperties.nonEmpty before the helper writes
        // them.
        WsXmlUtils.writeTypeObject(result, "AdditionalProperties",
                ShapeAdditionalProperties.nonEmpty(this.additionalProperties));
    }

    public void wsRead(IXMLElement source) throws ParseException {
        this.baseShape = WsXmlUtils.parseEnum(BaseShapeEnum.class,
                WsXmlUtils.getChildText(source, "BaseShape"));
        this.includeMimeContent = WsXmlUtils.getChildBoolean(source, "IncludeMimeContent",
                null);
        // BodyType is parsed by the enum's own fromValue rather than by parseEnum, unlike
        // BaseShape.
        this.bodyType = BodyTypeEnum.fromValue(WsXmlUtils.getChildText(source, "BodyType"));
        this.additionalProperties = WsXmlUtils.getChildObject(source, "AdditionalProperties", 28);
    }
}
