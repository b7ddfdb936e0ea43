/*
 * Holds the shape options of an attachment request and moves them to and from XML: wsMake writes
 * IncludeMimeContent, BodyType and AdditionalProperties children, and wsRead restores the same
 * three from a parsed element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The AttachmentShape of a GetAttachment request (MIME content, body type, additional
 * properties); every field may stay null when absent.
 */
class AttachmentShape implements WsElement {

   AttachmentShape(IXMLElement data) throws ParseException {
	   wsRead(data);
   }
   
   public AttachmentShape() {
      super();
   }

   /**
    * Boxes the flag so it is set, whereas the no-argument constructor leaves it null.
    */
   public AttachmentShape(boolean includeMimeContent) {
      this.includeMimeContent =
            (includeMimeContent ? Boolean.TRUE : Boolean.FALSE);
   }

   public void wsMake(IXMLElement data) {
      WsXmlUtils.createTypeBooleanElement(data, "IncludeMimeContent",
            includeMimeContent);
      WsXmlUtils.writeTypeEnum(data, "BodyType", bodyType);
      WsXmlUtils.writeTypeObject(data, "AdditionalProperties",  ShapeAdditionalProperties.nonEmpty(additionalProperties));
   }

   public void wsRead(IXMLElement data) throws ParseException {
      // A missing IncludeMimeContent child gives null, which keeps the unset state distinct from
      // false.
      includeMimeContent =
            WsXmlUtils.getChildBoolean(data, "IncludeMimeContent", null);
      bodyType = BodyTypeEnum.fromValue(WsXmlUtils.getChildText(data, "BodyType"));
      additionalProperties = WsXmlUtils.getChildObject(data,
              "AdditionalProperties", 28);
   }

   private Boolean includeMimeContent;
   private BodyTypeEnum bodyType;
   private ShapeAdditionalProperties additionalProperties;
}
