/*
 * Reads and writes the list of response objects an item offers. The constructor parses at once;
 * wsRead turns each recognized child tag, trimmed and matched case-insensitively, into a
 * ResponseItem through WsXmlUtils.readObject, and wsMake writes each item back under the tag
 * matching its runtime class.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * List of response objects (accept, decline, reply, forward, ...).
 * 
 */
class ResponseObjectList implements WsElement 
{
	/**
	 * Stays null if wsRead got a null element or no child enumeration, so getItems can return
	 * null.
	 */
	private List<ResponseItem> items;

	public ResponseObjectList(IXMLElement xml) throws ParseException
	{
		wsRead(xml);
	}
	/**
	 * @return the items
	 */
	public List<ResponseItem> getItems()
	{
		return items;
	}
	
	public void wsRead(IXMLElement xml) throws ParseException 
	{
		// A null element leaves items untouched, which is null right after the constructor.
		if (xml == null)
			return;
		
		Enumeration childEnum = xml.enumerateChildren();
		IXMLElement child;
		
		if (childEnum!=null)
		{
			// A new list replaces any earlier one on each call with children, so reading twice
			// does not accumulate entries.
			items = new ArrayList<ResponseItem>();
			String tagName;
			ResponseItem r;
			while (childEnum.hasMoreElements())
			{
				child = (IXMLElement)childEnum.nextElement();
				if (child!=null)
				{
					tagName = child.getName();
					if (tagName != null)
					{
						tagName = tagName.trim();
						r = null;
						// Each tag passes its own numeric code to readObject, which decides the
						// object built; the result is cast to ResponseItem.
						if ("AcceptItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 43);
						else if ("TentativelyAcceptItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 44);
						else if ("DeclineItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 45);
						else if ("ReplyToItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 40);
						else if ("ForwardItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 41);
						else if ("ReplyAllToItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 42);
						else if ("CancelCalendarItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 46);
						else if ("RemoveItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 47);
						else if ("SuppressReadReceipt".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 48);
						else if ("PostReplyItem".equalsIgnoreCase(tagName))
							r = (ResponseItem)WsXmlUtils.readObject(child, 49);
						// Unknown tags leave r null and are skipped, as are null results from
						// readObject.
						if (r!=null)
							items.add(r);
					}
				}
			}
		}
	}

	public void wsMake(IXMLElement xml) 
	{
		if (items != null)
		{
			for (ResponseItem r : items)
			{
				if (r != null)
				{
					// The instanceof chain picks the tag; an item of any other class, and any null
					// entry, is not written.
					if (r instanceof AcceptItem)
						WsXmlUtils.writeTypeObject(xml, "AcceptItem", r);
					else if (r instanceof TentativelyAcceptItem)
						WsXmlUtils.writeTypeObject(xml, "TentativelyAcceptItem", r);
					else if (r instanceof DeclineItem)
						WsXmlUtils.writeTypeObject(xml, "DeclineItem", r);
					else if (r instanceof ReplyToItem)
						WsXmlUtils.writeTypeObject(xml, "ReplyToItem", r);
					else if (r instanceof ForwardItem)
						WsXmlUtils.writeTypeObject(xml, "ForwardItem", r);
					else if (r instanceof ReplyAllToItem)
						WsXmlUtils.writeTypeObject(xml, "ReplyAllToItem", r);
					else if (r instanceof CancelCalendarItem)
						WsXmlUtils.writeTypeObject(xml, "CancelCalendarItem", r);
					else if (r instanceof RemoveItem)
						WsXmlUtils.writeTypeObject(xml, "RemoveItem", r);
					else if (r instanceof SuppressReadReceipt)
						WsXmlUtils.writeTypeObject(xml, "SuppressReadReceipt", r);
					else if (r instanceof PostReplyItem)
						WsXmlUtils.writeTypeObject(xml, "PostReplyItem", r);
				}
			}
		}
	}

}
