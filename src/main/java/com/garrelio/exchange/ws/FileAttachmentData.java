/*
 * Adds a binary content payload to attachment data. wsMake and wsRead call the superclass first,
 * then handle the Content child.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * File attachment response whose Content child is kept as a BinaryContent, not decoded here.
 */
class FileAttachmentData extends AttachmentData
{
	private BinaryContent content;

	FileAttachmentData(IXMLElement el) throws ParseException
	{
		wsRead(el);
	}

	public FileAttachmentData(BinaryContent content)
	{
		this.content = content;
	}
	
	/**
	 * Carries only the attachment id, leaving content null.
	 */
	FileAttachmentData(AttachmentId itemId)
	{
		super(itemId);
	}

	public BinaryContent getContent()
	{
		return content;
	}
		
	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		super.wsMake(xmlElement);
		WsXmlUtils.writeTypeObject(xmlElement, "Content", content);
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		super.wsRead(xmlElement);
		// The Content child is looked up in the types namespace; when it is absent, content keeps
		// its prior value, which is null for the XML constructor.
		IXMLElement xc = xmlElement.getFirstChildNamed("Content", "http://schemas.microsoft.com/exchange/services/2006/types");
		if(xc != null)
			this.content = new BinaryContent(xc);
	}
}
