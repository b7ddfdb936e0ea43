package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

/**
 * One subscription's state read from XML: its id, the previous watermark, a MoreEvents flag and
 * the events found under the same element. wsMake writes nothing.
 */
class SubscriptionInfo implements WsElement
{
	private String subscriptionId ;
	private String previousWatermark ;
	private Boolean moreEvents ;
	private NotificationEvents events ;
	
	SubscriptionInfo(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}
	
	public String getSubscriptionId()
	{
		return subscriptionId;
	}
	
	/**
	 * Missing flag reads as false.
	 */
	public boolean isMoreEvents()
	{
		return (moreEvents != null) ? moreEvents.booleanValue() : false ;
	}
	
	public List<WatermarkBase> getEvents()
	{
		// Null only if wsRead has not run; otherwise the list held by NotificationEvents.
		return (events == null) ? null : events.getNotificationEvents() ;
	}

	public void wsMake(IXMLElement contentEl)
	{
	}

	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		subscriptionId = WsXmlUtils.getChildText(contentEl, "SubscriptionId") ;
		previousWatermark = WsXmlUtils.getChildText(contentEl, "PreviousWatermark") ;
		moreEvents = WsXmlUtils.getChildBooleanDefaultFalse(contentEl, "MoreEvents") ;
		// Built from this same element, so its children such as SubscriptionId are skipped, and
		// only the event names that NotificationEvents knows are kept.
		events = new NotificationEvents(contentEl) ;
	}
}
