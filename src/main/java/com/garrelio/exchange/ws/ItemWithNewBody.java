package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

/**
 * The Class ItemWithNewBody.
 */
class ItemWithNewBody extends NamedItem {
	

	/** The new body content. */
	private MessageBody newBodyContent;
	
	
	/**
	 * Instantiates a new item with new body.
	 * 
	 * @param elem
	 *            the elem
	 * @param read
	 *            whether the element is read right away
	 * 
	 * @throws ParseException
	 *             the parse exception
	 */
	ItemWithNewBody(IXMLElement elem, boolean read) throws ParseException {
		// The superclass is told not to read, so this class decides; with read false nothing is
		// parsed yet.
		super(elem, false);
		if (read) {
			this.wsRead(elem);
		}
	}

	/**
	 * Instantiates a new item with new body.
	 * 
	 * @param itemId
	 *            the item id
	 * @param timeZone
	 *            the time zone
	 */
	ItemWithNewBody(ItemId itemId, TimeZone timeZone) {
		super(itemId, timeZone);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.NamedItem#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		super.wsMake(elem);
		// The body is written after the superclass fields.
		WsXmlUtils.writeTypeObject(elem, "NewBodyContent", this.newBodyContent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.NamedItem#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
		super.wsRead(elem);
		// The cast assumes type code 5 yields a MessageBody; a missing child leaves the body null.
		this.newBodyContent = (MessageBody) WsXmlUtils.getChildObject(elem, "NewBodyContent", 5);
	}
}
