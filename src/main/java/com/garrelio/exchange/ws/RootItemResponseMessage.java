package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Response message that carries a RootItemId element.
 */
class RootItemResponseMessage extends ResponseMessage
{
	/**
	 * Initializes a new instance of class.
	 */
	RootItemResponseMessage(IXMLElement node) throws ParseException
	{
		// The constructor parses the node. The shared response fields come first, then the
		// RootItemId child.
		super();
		this.wsRead(node);
	}
	
	/**
	 * Retrieve the RootItemId of the response
	 */
	public RootItemId getRootItemId() { return rootItemId; }
	private RootItemId rootItemId;

	/**
	 * Write order mirrors read order: superclass content, then RootItemId.
	 */
	public void wsMake(IXMLElement node)
	{
		super.wsMake(node);
		WsXmlUtils.writeMessageObject(node, "RootItemId", rootItemId);
	}

	public void wsRead(IXMLElement node) throws ParseException
	{
		super.wsRead(node);
		rootItemId = (RootItemId) WsXmlUtils.getMessageChildObject(node, "RootItemId", 17);
	}
}
