/*
 * Holds the ordered response messages of a service response, each paired with the element name it
 * came from. wsRead walks the node's children and maps each recognised element name to a
 * readMessageObject call. Each result is kept together with its trimmed name, and unrecognised
 * children are skipped. wsMake writes the pairs back in order under their stored names. The
 * no-argument constructor leaves both lists null, so the count stays zero until wsRead fills them.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class ResponseMessages implements WsElement
{
	public ResponseMessages(IXMLElement node) throws ParseException
	{
		wsRead(node);
	}

	public ResponseMessages()
	{
	}

	public int getResponseCount()
	{
		if (responses == null) return 0;
		return responses.size();
	}
	
	/**
	 * Precondition: index must be below getResponseCount(). Unlike the count, this method has no
	 * guard for null lists.
	 */
	public ResponseMessage getResponse(int index) { return responses.get(index); }

	private List<ResponseMessage> responses;
	private List<String> responseNames;

	public void wsMake(IXMLElement node)
	{
		// Nothing is written unless both lists exist and have the same length, so a name always
		// lines up with its message by index.
		if (responses == null) return;
		if (responseNames == null) return;
		if (responses.size() != responseNames.size()) return;
		
		int i = 0;
		int n = responses.size();
		for (; i < n; i++) {
			ResponseMessage message = responses.get(i);
			String name = responseNames.get(i);
			
			// A null message or null name stops writing at that point. Pairs before it have
			// already been written, and pairs after it are not.
			if ((message == null) || (name == null)) return;
			
			WsXmlUtils.writeTypeObject(node, name, message);
		}
	}

	public void wsRead(IXMLElement node) throws ParseException
	{
		if (node == null) return;
		// With a null node or no child enumeration, the method returns before the lists are
		// created, so earlier contents stay in place.
		Enumeration e = node.enumerateChildren();
		if (e == null) return;
		
		// Fresh lists replace any earlier ones, so a second wsRead does not append to the first.
		responses = new ArrayList<ResponseMessage>();
		responseNames = new ArrayList<String>();
		
		while (e.hasMoreElements()) {
			IXMLElement ce = ((IXMLElement) e.nextElement());
			if (ce == null) continue;
			
			String nn = ce.getName();
			if (nn == null) continue;
			// The name is trimmed and then compared case-insensitively. For example, "
			// getitemresponsemessage " still matches GetItemResponseMessage.
			nn = nn.trim();
			
			ResponseMessage message = null;
			
			if ("CreateItemResponseMessage".equalsIgnoreCase(nn))
			{
				// The second argument depends on the element name, and several names share a
				// value. CreateItem, GetItem, MoveItem and CopyItem all pass 2.
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 2);
			}
			else if ("DeleteItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 1);
			}
			else if ("GetItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 2);
			}
			else if ("UpdateItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 14);
			}
			else if ("SendItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 1);
			}
			else if ("DeleteFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 1);
			}
			else if ("CreateFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			else if ("GetFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			else if ("FindFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 10);
			}
			else if ("UpdateFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			else if ("MoveFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			else if ("CopyFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			// Attachments
			else if ("CreateAttachmentResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 16);
			}
			else if ("DeleteAttachmentResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 18);
			}
			else if ("GetAttachmentResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 16);
			}
			// Search
			else if ("FindItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 12);
			}
			// Movement
			else if ("MoveItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 2);
			}
			else if ("CopyItemResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 2);
			}
			else if ("ResolveNamesResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 19);
			}
			else if ("ExpandDLResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 35);
			}
			else if ("GetEventsResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 30);
			}
			else if ("SubscribeResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 31);
			}
			else if ("UnsubscribeResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 1);
			}
			else if ("SendNotificationResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 32);
			}
			// Managed Folder Operations
			else if ("CreateManagedFolderResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 4);
			}
			// Administrative Operations
			else if ("ConvertIdResponseMessage".equalsIgnoreCase(nn))
			{
				message = (ResponseMessage) WsXmlUtils.readMessageObject(ce, 36);
			}

			// Add item if it exists...
			if (message != null) {
				responses.add(message);
				// The trimmed name as found in the document is stored, and wsMake reuses it as the
				// element name.
				responseNames.add(nn);
			}
		}
	}
}
