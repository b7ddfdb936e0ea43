/*
 * Request that adds a single attachment to the item named by parentItemId. wsMake writes the
 * parent id and a one-entry attachment collection as message elements, and wsRead restores both
 * from the same element names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class CreateAttachmentRequest extends RequestBase
{
	private ItemId parentItemId;
	private AttachmentCollection attachments;

	public CreateAttachmentRequest(ItemId parentItemId, AttachmentData attachment)
	{
		this.parentItemId = parentItemId;
		this.attachments = new AttachmentCollection(attachment);
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		WsXmlUtils.writeMessageObject(xmlElement, "ParentItemId", parentItemId);
		WsXmlUtils.writeMessageObject(xmlElement, "Attachments", AttachmentCollection.nonEmpty(attachments));
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		parentItemId = (ItemId)WsXmlUtils.getMessageChildObject(xmlElement, "ParentItemId", 26);
		attachments = (AttachmentCollection)WsXmlUtils.getMessageChildObject(xmlElement, "Attachments", 15);
	}
}
