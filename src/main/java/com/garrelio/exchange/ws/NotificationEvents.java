/*
 * Reads the notification events that are direct children of an element into a list of
 * WatermarkBase objects. Each child's trimmed name picks the type code handed to
 * WsXmlUtils.readObject, and the name is stored on the event it returns. wsMake writes nothing, so
 * the class only reads.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class NotificationEvents implements WsElement
{
	/**
	 * Stays null when the element or its child enumeration is null, and is empty when no child
	 * matches.
	 */
	protected List<WatermarkBase> notificationEvents ;
	
	public NotificationEvents(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}

	public List<WatermarkBase> getNotificationEvents()
	{
		return notificationEvents;
	}
	
	public void wsMake(IXMLElement contentEl)
	{
	}
	
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		if (contentEl == null)
			return ;
		// Only direct children are visited, in document order.
		Enumeration enumerator = contentEl.enumerateChildren() ;
		if (enumerator == null)
			return ;
		this.notificationEvents = new ArrayList<WatermarkBase>() ;
		while (enumerator.hasMoreElements())
		{
			IXMLElement xmlEl = (IXMLElement)enumerator.nextElement() ;
			if (xmlEl == null)
				continue ;
			String elName = xmlEl.getName() ;
			if (elName == null)
				continue ;
			// Trimmed, and compared ignoring case, so " createdevent " matches CreatedEvent.
			elName = elName.trim() ;
			
			WatermarkBase notificationEvent = null ;
			
			// Children with other names are skipped, and several names share a type code, for
			// example CopiedEvent and MovedEvent both use 2001.
			if ("CopiedEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2001) ;
			else if ("CreatedEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2002) ;
			else if ("DeletedEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2002) ;
			else if ("ModifiedEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2003) ;
			else if ("MovedEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2001) ;
			else if ("NewMailEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2002) ;
			else if ("StatusEvent".equalsIgnoreCase(elName))
				notificationEvent = (WatermarkBase)WsXmlUtils.readObject(xmlEl, 2004) ;
			// A null result from the reader is dropped instead of being added.
			if (notificationEvent != null)
			{
				// The trimmed name as written in the XML, so the event keeps which kind it was
				// even when the type codes match.
				notificationEvent.setEventName(elName) ;
				this.notificationEvents.add(notificationEvent) ;
			}
		}
	}
}
