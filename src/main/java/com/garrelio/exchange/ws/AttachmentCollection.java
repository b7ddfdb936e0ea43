/*
 * Holds a list of attachment data and converts it to and from XML children named ItemAttachment or
 * FileAttachment. nonEmpty returns null for a null collection or an empty list, so request
 * builders can pass a collection with nothing in it as absent.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class AttachmentCollection implements WsElement
{
	private List<AttachmentData> attachments;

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

	public AttachmentCollection(List<AttachmentData> attachments)
	{
		this.attachments = attachments;
	}

	public AttachmentCollection(AttachmentData attachment)
	{
		// Builds a one-element mutable list; a null argument is stored as a null entry, which
		// wsMake later skips.
		this(new ArrayList<AttachmentData>());
		attachments.add(attachment);
	}
	
	public List<AttachmentData> getAttachments()
	{
		return attachments;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		if(attachments != null)
		{
			for(AttachmentData attachment : attachments)
			{
				if(attachment != null)
				{
					// Only ItemAttachmentData and FileAttachmentData entries are written. Null and other
					// entries are skipped.
					if(attachment instanceof ItemAttachmentData)
						WsXmlUtils.writeTypeObject(xmlElement, "ItemAttachment", attachment);
					else if(attachment instanceof FileAttachmentData)
						WsXmlUtils.writeTypeObject(xmlElement, "FileAttachment", attachment);
				}
			}
		}
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		// A null element, or one with no child enumeration, leaves attachments unchanged, so the
		// XML constructor leaves it null.
		if(xmlElement == null)
			return;
		Enumeration enumElement = xmlElement.enumerateChildren();
		if(enumElement == null)
			return;
		this.attachments = new ArrayList<AttachmentData>();
		while(enumElement.hasMoreElements())
		{
			IXMLElement attachmentElement = (IXMLElement)enumElement.nextElement();
			if(attachmentElement == null)
				continue;
			String reName = attachmentElement.getName();
			if(reName == null)
				continue;
			// Names are matched after trimming and ignoring case, so "fileattachment" is read too;
			// any other child name is skipped without error.
			reName = reName.trim();
			AttachmentData attachment = null;
			if("ItemAttachment".equalsIgnoreCase(reName))
				attachment = (AttachmentData)WsXmlUtils.readObject(attachmentElement, 15);
			else if("FileAttachment".equalsIgnoreCase(reName))
				attachment = (AttachmentData)WsXmlUtils.readObject(attachmentElement, 14);
			// Entries for which readObject returns null are not added.
			if(attachment != null)
				attachments.add(attachment);
		}
	}
}
