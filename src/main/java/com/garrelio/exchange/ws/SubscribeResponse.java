/*
 * Response message for a subscription that adds a subscription id and a watermark, each held in
 * its own child element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SubscribeResponse extends ResponseMessage
{
	private String subscriptionId ;
	private String watermark ;
	
	SubscribeResponse(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}

	public String getSubscriptionId()
	{
		return subscriptionId;
	}

	public String getWatermark()
	{
		return watermark;
	}

	
	@Override
	public void wsMake(IXMLElement contentEl)
	{
		// Base fields come first, then SubscriptionId and Watermark, in the same order wsRead
		// takes them.
		super.wsMake(contentEl) ;
		WsXmlUtils.createMessageTextElement(contentEl, "SubscriptionId", subscriptionId) ;
		WsXmlUtils.createMessageTextElement(contentEl, "Watermark", watermark) ;
	}	
	

	@Override
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		super.wsRead(contentEl) ;
		// Absent children leave the fields null.
		subscriptionId = WsXmlUtils.getMessageChildText(contentEl, "SubscriptionId") ;
		watermark = WsXmlUtils.getMessageChildText(contentEl, "Watermark") ;
	}
}
