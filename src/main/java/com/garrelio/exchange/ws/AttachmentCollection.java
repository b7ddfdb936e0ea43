package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class AttachmentCollection implements WsElement
{
	private List<ItemResponseBase> attachments;

	/**
	 * Null and empty both become null, so callers can leave out the element entirely.
	 */
	public static AttachmentCollection nonEmpty(AttachmentCollection value)
	{
		if(value == null)
			return null;
		else if(value.attachments == null || value.attachments.size() == 0)
			return null;
		else
			return value;
	}

	public AttachmentCollection(IXMLElement el) throws ParseException
	{
		wsRead(el);
	}

	public AttachmentCollection(List<ItemResponseBase> attachments)
	{
		this.attachments = attachments;
	}

	public AttachmentCollection(ItemResponseBase attachment)
	{
		this(new ArrayList<ItemResponseBase>());
		((List)attachments).add(attachment);
	}
	
	public List<ItemResponseBase> getAttachments()
	{
		return attachments;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		if(attachments != null)
		{
			for(ItemResponseBase attachment : (List<ItemResponseBase>)(List)attachments)
			{
				if(attachment != null)
				{
					// Only ItemContainer and FileAttachment2 entries are written. Null and other
					// entries are skipped.
					if(attachment instanceof ItemContainer)
						WsXmlUtils.writeTypeObject(xmlElement, "ItemAttachment", attachment);
					else if(attachment instanceof FileAttachment2)
						WsXmlUtils.writeTypeObject(xmlElement, "FileAttachment", attachment);
				}
			}
		}
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		if(xmlElement == null)
			return;
		Enumeration enumElement = xmlElement.enumerateChildren();
		if(enumElement == null)
			return;
		// A new list replaces earlier contents, but only when the element has a child enumeration.
		this.attachments = new ArrayList<ItemResponseBase>();
		while(enumElement.hasMoreElements())
		{
			IXMLElement attachmentElement = (IXMLElement)enumElement.nextElement();
			if(attachmentElement == null)
				continue;
			String reName = attachmentElement.getName();
			if(reName == null)
				continue;
			reName = reName.trim();
			ItemResponseBase attachment = null;
			// Names are matched case-insensitively after trimming. Unknown children are ignored.
			if("ItemAttachment".equalsIgnoreCase(reName))
				attachment = (ItemResponseBase)WsXmlUtils.readObject(attachmentElement, 15);
			else if("FileAttachment".equalsIgnoreCase(reName))
				attachment = (ItemResponseBase)WsXmlUtils.readObject(attachmentElement, 14);
			if(attachment != null)
				((List)attachments).add(attachment);
		}
	}
}
