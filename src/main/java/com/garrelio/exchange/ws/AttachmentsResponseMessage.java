/*
 * A response message that adds an Attachments child to the base message: wsRead and wsMake handle
 * the base fields first and then the attachment collection.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class AttachmentsResponseMessage extends ResponseMessage {
    private AttachmentCollection attachments;

    /**
     * Everything is filled by wsRead while the object is built, so getAttachments returns the
     * collection read from node, or null if none was read.
     */
    AttachmentsResponseMessage(IXMLElement node) throws ParseException {
        wsRead(node);
    }

    public AttachmentCollection getAttachments() {
        return attachments;
    }

    @Override
    public void wsMake(IXMLElement node) {
        super.wsMake(node);

        WsXmlUtils.writeMessageObject(node, "Attachments", attachments);
    }

    @Override
    public void wsRead(IXMLElement node) throws ParseException {
        super.wsRead(node);

        attachments = (AttachmentCollection) WsXmlUtils.getMessageChildObject(node, "Attachments", 15);
    }
}
