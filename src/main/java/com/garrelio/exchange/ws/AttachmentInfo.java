package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/** 
 * GetAttachment request element object.
 */
class AttachmentInfo extends RequestBase {


   public AttachmentInfo(BodyResponseOptions attachmentShape,
         IdAttributeElement attachmentId) {
         this.attachmentShape = attachmentShape;
         // Only a single attachment id is wrapped.
         this.attachmentIds = new AttachmentIdList(attachmentId);
   }

   public void wsMake(IXMLElement data) {
      EwsXml.writeMessageObject(data, "AttachmentShape", attachmentShape);
      // An empty id list is left out of the output.
      EwsXml.writeMessageObject(data, "AttachmentIds", AttachmentIdList.nullIfEmpty(attachmentIds));
   }

   public void wsRead(IXMLElement data) throws ParseException {
      // Restore the attachment shape
      attachmentShape = (BodyResponseOptions) EwsXml.getMessageChildObject(data,
            "AttachmentShape", 24);
            
      attachmentIds =
            (AttachmentIdList) EwsXml.getMessageChildObject(data, "AttachmentIds",
                  25);
   }

   private BodyResponseOptions attachmentShape;
   private AttachmentIdList attachmentIds;
}
