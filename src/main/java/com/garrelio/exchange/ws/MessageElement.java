package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * Holds the text of a single Message child. Reading and writing use the same element name.
 */
class MessageElement implements WsElement
{
	private String message;

	MessageElement(IXMLElement el)
	{
		wsRead(el);
	}

	public MessageElement(String message)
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
