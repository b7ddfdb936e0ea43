/*
 * Builds a GetAttachment request from one shape and one attachment id, writing AttachmentShape
 * then AttachmentIds as message children; wsRead restores both from a parsed request.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/** 
 * GetAttachment request element object.
 */
class GetAttachmentRequest extends RequestBase {


   public GetAttachmentRequest(AttachmentShape attachmentShape,
         IdAttributeElement attachmentId) {
         this.attachmentShape = attachmentShape;
         // The single id is wrapped in a collection because the request element takes a list of
         // ids.
         this.attachmentIds = new AttachmentIdCollection(attachmentId);
   }

   public void wsMake(IXMLElement data) {
      WsXmlUtils.writeMessageObject(data, "AttachmentShape", attachmentShape);
      // nullIfEmpty passes null rather than an empty collection to the writer.
      WsXmlUtils.writeMessageObject(data, "AttachmentIds", AttachmentIdCollection.nullIfEmpty(attachmentIds));
   }

   public void wsRead(IXMLElement data) throws ParseException {
      // Restore the attachment shape
      attachmentShape = (AttachmentShape) WsXmlUtils.getMessageChildObject(data,
            "AttachmentShape", 24);
            
      attachmentIds =
            (AttachmentIdCollection) WsXmlUtils.getMessageChildObject(data, "AttachmentIds",
                  25);
   }

   private AttachmentShape attachmentShape;
   private AttachmentIdCollection attachmentIds;
}
