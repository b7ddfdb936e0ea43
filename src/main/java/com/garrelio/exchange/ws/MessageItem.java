/*
 * Email message item layered on EwsItem: wsRead reads the base fields and then sender, recipients,
 * receipt flags, conversation data, origin and reply-to data from named children, and wsMake
 * writes them back in the same order after the base part. getChangeResult lets the base class
 * handle a field first and otherwise writes just the one message element for that field, using the
 * same names and helpers as wsMake. Values set through setters or read from XML are held in plain
 * fields with no copying or checks.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class MessageItem extends EwsItem 
{
	/**
	 * Sender, from, receivedBy and receivedRepresenting are all read as MailboxElement children
	 * and written back as objects under the same names.
	 */
	private MailboxElement sender;
	/**
	 * Recipient lists use a wrapper element (ToRecipients, CcRecipients, BccRecipients) holding
	 * one Mailbox child per MailboxRef, both when read and when written.
	 */
	private java.util.List<MailboxRef> toRecipients;
	private java.util.List<MailboxRef> ccRecipients;
	private java.util.List<MailboxRef> bccRecipients;
	/**
	 * The Boolean flags are objects, so a message built in code and never read holds null in each
	 * until a setter is called.
	 */
	private Boolean isReadReceiptRequested;
	private Boolean isDeliveryReceiptRequested;
	/**
	 * Created only when a ConversationIndex element is found on read; no setter exists, so it
	 * stays null for messages built in code.
	 */
	private BinaryContent conversationIndex;
	private String conversationTopic;
	private MailboxElement from;
	private String internetMessageId;
	private Boolean isRead;
	private Boolean isResponseRequested;
	private String references;
	private java.util.List<MailboxRef> replyTo;
	private MailboxElement receivedBy;
	private MailboxElement receivedRepresenting;

	MessageItem(IXMLElement e) throws ParseException
	{
		this(e,true);
	}
	
	/**
	 * The base constructor gets false and this constructor decides whether to call wsRead; since
	 * wsRead starts with super.wsRead, a full read covers base and message fields in one call,
	 * while full set to false leaves every message field null.
	 */
	MessageItem(IXMLElement e, boolean full) throws ParseException
	{
		super(e,false);
		if (full) wsRead(e);
	}
	
	/**
	 * Starts an empty message with the given time zone handed to EwsItem; content comes from the
	 * setters.
	 */
	MessageItem(TimeZone tz)
	{
		super(tz);
	}
	
	public MailboxElement getSender()
	{
		return sender;
	}
	
	public java.util.List<MailboxRef> getToRecipients()
	{
		return toRecipients;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up in wsMake
	 * output.
	 */
	public void setToRecipients(java.util.List<MailboxRef> l)
	{
		toRecipients = l;
	}
	
	public java.util.List<MailboxRef> getCcRecipients()
	{
		return ccRecipients;
	}
	
	public void setCcRecipients(java.util.List<MailboxRef> value)
	{
		ccRecipients = value;
	}
	
	public java.util.List<MailboxRef> getBccRecipients()
	{
		return bccRecipients;
	}

	public void setBccRecipients(java.util.List<MailboxRef> value)
	{
		bccRecipients = value;
	}
	
	public Boolean getIsReadReceiptRequested() 
	{ 
		return isReadReceiptRequested; 
	}
	
	public void setIsReadReceiptRequested(Boolean b)
	{
		isReadReceiptRequested = b;
	}

	public Boolean getIsDeliveryReceiptRequested() 
	{ 
		return isDeliveryReceiptRequested; 
	}
	
	public void setIsDeliveryReceiptRequested(Boolean b)
	{
		isDeliveryReceiptRequested = b;
	}

	public BinaryContent getConversationIndex()
	{
		return conversationIndex;
	}
	
	public String getConversationTopic() 
	{ 
		return conversationTopic; 
	}
	
	public void setConversationTopic(String value)
	{ 
		conversationTopic = value; 
	}

	public MailboxElement getFrom() 
	{ 
		return from; 
	}
	
	public void setFrom(MailboxElement value) 
	{ 
		from = value; 
	}

	public String getInternetMessageId() 
	{ 
		return internetMessageId; 
	}
	
	public void setInternetMessageId(String value) 
	{ 
		internetMessageId = value; 
	}

	public Boolean getIsRead() 
	{ 
		return isRead; 
	} 
	
	public void setIsRead(Boolean value) 
	{ 
		isRead = value; 
	} 
	
	public Boolean getIsResponseRequested() 
	{ 
		return isResponseRequested; 
	} 
	
	public void setIsResponseRequested(Boolean value) 
	{ 
		isResponseRequested = value; 
	} 
	
	public String getReferences() 
	{ 
		return references; 
	} 
	
	public void setReferences(String value) 
	{ 
		references = value; 
	} 
	
	public java.util.List<MailboxRef> getReplyTo()
	{
		return replyTo;
	}
	
	public void setReplyTo(java.util.List<MailboxRef> value)
	{
		replyTo = value;
	}	
	
	public MailboxElement getReceivedBy() 
	{ 
		return receivedBy; 
	} 
	
	public MailboxElement getReceivedRepresenting() 
	{ 
		return receivedRepresenting; 
	} 
	
	/**
	 * Base elements come first, then message elements in a fixed order; getChangeResult uses the
	 * same names and helpers for single fields.
	 */
	@Override
	public void wsMake(IXMLElement e) 
	{
		super.wsMake(e);
		
		WsXmlUtils.writeTypeObject(e,"Sender",sender);
		WsXmlUtils.writeTypeObjectList(e,"ToRecipients","Mailbox",toRecipients,true);
		WsXmlUtils.writeTypeObjectList(e,"CcRecipients","Mailbox",ccRecipients,true);
		WsXmlUtils.writeTypeObjectList(e,"BccRecipients","Mailbox",bccRecipients,true);
		
		WsXmlUtils.createTypeBooleanElement(e,"IsReadReceiptRequested",isReadReceiptRequested);
		WsXmlUtils.createTypeBooleanElement(e,"IsDeliveryReceiptRequested",isDeliveryReceiptRequested);
		
		WsXmlUtils.writeTypeObject(e,"ConversationIndex",conversationIndex);
		
		WsXmlUtils.createTypeTextElement(e,"ConversationTopic",conversationTopic);
		
		WsXmlUtils.writeTypeObject(e,"From",from);
		
		WsXmlUtils.createTypeTextElement(e,"InternetMessageId",internetMessageId);

		WsXmlUtils.createTypeBooleanElement(e,"IsRead",isRead);		
		WsXmlUtils.createTypeBooleanElement(e,"IsResponseRequested",isResponseRequested);
		WsXmlUtils.createTypeTextElement(e,"References",references);
		
		WsXmlUtils.writeTypeObjectList(e,"ReplyTo","Mailbox",replyTo,true);
		
		WsXmlUtils.writeTypeObject(e,"ReceivedBy",receivedBy);
		WsXmlUtils.writeTypeObject(e,"ReceivedRepresenting",receivedRepresenting);
	}
	
	@Override
	public ItemChangeResult getChangeResult(IXMLElement e, ExchangeItemField field)
	{
		// The base class gets the first chance; only when it answers NotApplicable is the field
		// treated as a message field.
		ItemChangeResult result = super.getChangeResult(e,field);
		if (result != ItemChangeResult.NotApplicable) return result;
		
		switch (field) 
		{		
		// Each case writes one element exactly as wsMake does, for example message_IsRead writes
		// only IsRead from the isRead field.
		case message_Sender: 
			WsXmlUtils.writeTypeObject(e,"Sender",sender);
			break;
		case message_ToRecipients: 
			WsXmlUtils.writeTypeObjectList(e,"ToRecipients","Mailbox",toRecipients,true);
			break;
		case message_CcRecipients: 
			WsXmlUtils.writeTypeObjectList(e,"CcRecipients","Mailbox",ccRecipients,true);
			break;
		case message_BccRecipients: 
			WsXmlUtils.writeTypeObjectList(e,"BccRecipients","Mailbox",bccRecipients,true);
			break;
		case message_IsReadReceiptRequested: 
			WsXmlUtils.createTypeBooleanElement(e,"IsReadReceiptRequested",isReadReceiptRequested);
			break;
		case message_IsDeliveryReceiptRequested: 
			WsXmlUtils.createTypeBooleanElement(e,"IsDeliveryReceiptRequested",isDeliveryReceiptRequested);
			break;
		case message_ConversationIndex: 
			WsXmlUtils.writeTypeObject(e,"ConversationIndex",conversationIndex);
			break;
		case message_ConversationTopic: 
			WsXmlUtils.createTypeTextElement(e,"ConversationTopic",conversationTopic);
			break;
		case message_From: 
			WsXmlUtils.writeTypeObject(e,"From",from);
			break;
		case message_InternetMessageId: 
			WsXmlUtils.createTypeTextElement(e,"InternetMessageId",internetMessageId);
			break;
		case message_IsRead: 
			WsXmlUtils.createTypeBooleanElement(e,"IsRead",isRead);
			break;
		case message_IsResponseRequested: 
			WsXmlUtils.createTypeBooleanElement(e,"IsResponseRequested",isResponseRequested);
			break;
		case message_References: 
			WsXmlUtils.createTypeTextElement(e,"References",references);
			break;
		case message_ReplyTo: 
			WsXmlUtils.writeTypeObjectList(e,"ReplyTo","Mailbox",replyTo,true);
			break;
		case message_ReceivedBy: 
			WsXmlUtils.writeTypeObject(e,"ReceivedBy",receivedBy);
			break;
		case message_ReceivedRepresenting: 
			WsXmlUtils.writeTypeObject(e,"ReceivedRepresenting",receivedRepresenting);
			break;
		// A field that neither the base nor this class knows writes nothing.
		default:
			return ItemChangeResult.NotApplicable; 
		}
		return ItemChangeResult.NotApplicable;
	}
	
	@Override
	public void wsRead(IXMLElement e) throws ParseException 
	{
	    // EwsItem fields are read first, in the same order wsMake writes them.
	    super.wsRead(e);
	    
	    sender = (MailboxElement)WsXmlUtils.getChildObject(e,"Sender",17);
	    
	    toRecipients = WsXmlUtils.readObjectList(e,"ToRecipients","Mailbox",16);
	    ccRecipients = WsXmlUtils.readObjectList(e,"CcRecipients","Mailbox",16);
	    bccRecipients = WsXmlUtils.readObjectList(e,"BccRecipients","Mailbox",16);
	    
	    isReadReceiptRequested = WsXmlUtils.getChildBooleanDefaultFalse(e,"IsReadReceiptRequested");
	    isDeliveryReceiptRequested = WsXmlUtils.getChildBooleanDefaultFalse(e,"IsDeliveryReceiptRequested");
	    
	    // ConversationIndex is found directly by name and types namespace and passed whole to the
	    // BinaryContent constructor; when it is absent, conversationIndex is left as it was.
	    IXMLElement idxElement = e.getFirstChildNamed("ConversationIndex", "http://schemas.microsoft.com/exchange/services/2006/types");
	    if (idxElement != null)
	    {
	      conversationIndex = new BinaryContent(idxElement);
	    }
	    conversationTopic = WsXmlUtils.getChildText(e,"ConversationTopic");
	    from = (MailboxElement)WsXmlUtils.getChildObject(e,"From",17);
	    internetMessageId =  WsXmlUtils.getChildText(e,"InternetMessageId");
	    
	    isRead = WsXmlUtils.getChildBooleanDefaultFalse(e,"IsRead");
	    isResponseRequested = WsXmlUtils.getChildBooleanDefaultFalse(e,"IsResponseRequested");
	    references =  WsXmlUtils.getChildText(e,"References");
	    
	    // ReplyTo uses the same wrapper-plus-Mailbox layout as the recipient lists.
	    replyTo = WsXmlUtils.readObjectList(e,"ReplyTo","Mailbox",16);

	    receivedBy = (MailboxElement)WsXmlUtils.getChildObject(e,"ReceivedBy",17);
	    receivedRepresenting = (MailboxElement)WsXmlUtils.getChildObject(e,"ReceivedRepresenting",17);
	  }

}
