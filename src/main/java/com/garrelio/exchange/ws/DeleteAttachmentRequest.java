/*
 * Builds the body of a DeleteAttachment request for a single attachment, wrapped in an
 * AttachmentIdCollection and written as the AttachmentIds child element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * DeleteAttachment request element object.
 */
class DeleteAttachmentRequest extends RequestBase
{
	private AttachmentIdCollection attachmentIds;

	public DeleteAttachmentRequest(AttachmentId attachmentId)
	{
		attachmentIds = new AttachmentIdCollection(attachmentId);
	}

	public void wsMake(IXMLElement element)
	{
		WsXmlUtils.writeMessageObject(element, "AttachmentIds", attachmentIds);
	}

	public void wsRead(IXMLElement element) throws ParseException
	{
	}
}
