/*
 * Holds a reply text and maps it to and from a single Message child element; the XML constructor
 * reads it at once.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class ReplyMessage implements WsElement
{
	private String message;

	ReplyMessage(IXMLElement el)
	{
		wsRead(el);
	}

	public ReplyMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
    public void wsMake(IXMLElement el)
	{
		WsXmlUtils.createTypeTextElement(el, "Message", message);
	}

	@Override
    public void wsRead(IXMLElement el)
	{
		this.message = WsXmlUtils.getChildText(el, "Message");
	}
}
