/*
 * Builds the body of a create-item request: a target folder, the items to create, and two optional
 * attributes for message disposition and meeting-invitation mode. Each constructor wraps exactly
 * one item and sets at most one of the optional attributes. The ResponseItem constructor leaves
 * out the folder. setMessageDisposition can set or replace the disposition later. wsMake writes
 * the folder and the items as child elements and the set attributes on the element itself. wsRead
 * restores all four values from such an element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Represents a request to create an item in a folder.
 */
class CreateItemRequest extends RequestBase
{
	/**
	 * Left null by the ResponseItem constructor.
	 */
	private TargetFolderId savedItemFolderId;
	private ItemResponseList items;
	private MessageDisposition messageDisposition; // Optional
	private SendInvitationsMode sendMeetingInvitations; // Optional
	
	/**
	 * For items that need neither attribute, so both stay null and are left out of the XML.
	 */
	public CreateItemRequest(TargetFolderId savedItemFolderId, EwsItem item)
	{
		this.savedItemFolderId = savedItemFolderId;
		this.items = new ItemResponseList(item);
	}
	
	public CreateItemRequest(TargetFolderId savedItemFolderId, MessageItem message, MessageDisposition messageDisposition)
	{
		this.savedItemFolderId = savedItemFolderId;
		this.items = new ItemResponseList(message);
		this.messageDisposition = messageDisposition;
	}
	
	public CreateItemRequest(TargetFolderId savedItemFolderId, CalendarItem message, SendInvitationsMode sendMeetingInvitations)
	{
		this.savedItemFolderId = savedItemFolderId;
		this.items = new ItemResponseList(message);
		this.sendMeetingInvitations = sendMeetingInvitations;
	}
	
	/**
	 * Creates a request without a saved item folder.
	 * @param item
	 * @param messageDisposition
	 */
	public CreateItemRequest(ResponseItem item, MessageDisposition messageDisposition)
	{
		this.items = new ItemResponseList(item);
		this.messageDisposition = messageDisposition;
	}
	
	/**
	 * Sets the message disposition.
	 */
	public void setMessageDisposition(MessageDisposition md){
		this.messageDisposition = md;
	}
	
	public void wsMake(IXMLElement element)
	{
		WsXmlUtils.writeMessageObject(element, "SavedItemFolderId", savedItemFolderId);
		WsXmlUtils.writeMessageObject(element, "Items", ItemResponseList.ifNotEmpty(items));
		// An attribute is added only when its field is set, so a null disposition or mode produces
		// no attribute at all.
		if (messageDisposition != null) element.setAttribute("MessageDisposition", messageDisposition.toString());
		if (sendMeetingInvitations != null) element.setAttribute("SendMeetingInvitations", sendMeetingInvitations.toString());
	}

	public void wsRead(IXMLElement element) throws ParseException
	{
		// The folder and the item list are replaced from child elements, and any earlier values
		// are overwritten.
		savedItemFolderId = (TargetFolderId) WsXmlUtils.getMessageChildObject(element, "SavedItemFolderId", 20);
		items = (ItemResponseList) WsXmlUtils.getMessageChildObject(element, "Items", 23);

		// Get the disposition
		messageDisposition = MessageDisposition.fromValue(element.getAttribute("MessageDisposition", null));
		sendMeetingInvitations = SendInvitationsMode.fromValue(element.getAttribute("SendMeetingInvitations", null));
	}
}
