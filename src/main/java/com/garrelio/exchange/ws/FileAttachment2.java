package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * File attachment response whose Content child is kept as an XmlReaderHelper, not decoded here.
 */
class FileAttachment2 extends ItemResponseBase
{
	private XmlReaderHelper content;

	FileAttachment2(IXMLElement el) throws ParseException
	{
		wsRead(el);
	}

	public FileAttachment2(XmlReaderHelper content)
	{
		this.content = content;
	}
	
	FileAttachment2(AttachmentId itemId)
	{
		super(itemId);
	}

	public XmlReaderHelper getContent()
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
		// Content is optional. When it is absent, the field keeps its previous value, which is
		// null for an instance built from XML.
		IXMLElement xc = xmlElement.getFirstChildNamed("Content", "http://schemas.microsoft.com/exchange/services/2006/types");
		if(xc != null)
			this.content = new XmlReaderHelper(xc);
	}
}
