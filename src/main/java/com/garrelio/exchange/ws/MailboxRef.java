/*
 * Mailbox reference built from an address, a name and address, an ItemId, or XML, and serialized
 * as Name, EmailAddress, RoutingType, MailboxType and ItemId children.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MailboxRef extends AbstractEntity 
{
	private String name;
	private String emailAddress;
	private String routingType;
	private MailboxType mailboxType;
	private ItemId itemId;
	
	MailboxRef(IXMLElement e) throws ParseException
	{
		wsRead(e);
	}
	
	MailboxRef(String addr)
	{
		emailAddress = addr;
	}
	
	MailboxRef(String name, String addr)
	{
		this.name = name;
		emailAddress = addr;
	}
	
	MailboxRef(ItemId id)
	{
		itemId = id;
	}
	
	public String getName() { return name; }
	public String getEmailAddress() { return emailAddress; }
	public String getRoutingType() { return routingType; }
	public MailboxType getMailboxType() { return mailboxType; }
	public ItemId getItemId() { return itemId; }
	
	public void wsMake(IXMLElement e) 
	{
		WsXmlUtils.createTypeTextElement(e,"Name",name);
		// Blank addresses are skipped, so an address of "  " writes no EmailAddress element;
		// RoutingType gets the same check on the next line.
		if (emailAddress != null && emailAddress.trim().length() > 0) WsXmlUtils.createTypeTextElement(e,"EmailAddress",emailAddress);
		if (routingType != null && routingType.trim().length() > 0) WsXmlUtils.createTypeTextElement(e,"RoutingType",routingType);
		WsXmlUtils.writeTypeEnum(e,"MailboxType",mailboxType);
		WsXmlUtils.writeTypeObject(e,"ItemId",itemId);
	}

	public void wsRead(IXMLElement e) throws ParseException 
	{
		// Name is kept as read, with no blank-to-null step, unlike the address and routing type.
		name = WsXmlUtils.getChildText(e,"Name");
		
		emailAddress = WsXmlUtils.getChildText(e,"EmailAddress");
		// Whitespace-only text is turned into null, so a blank element reads the same as a missing
		// one and wsMake then omits it.
		if (emailAddress != null && emailAddress.trim().length() == 0) emailAddress = null;
		
		routingType = WsXmlUtils.getChildText(e,"RoutingType");
		if (routingType != null && routingType.trim().length() == 0) routingType = null;
		
		mailboxType = MailboxType.parse(WsXmlUtils.getChildText(e,"MailboxType"));
		
		itemId = (ItemId)WsXmlUtils.getChildObject(e,"ItemId",2);
	}
}
