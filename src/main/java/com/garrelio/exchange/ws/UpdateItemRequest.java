/*
 * Builds an item update request holding exactly one set of item changes. wsMake writes the changes
 * container first, and only when it has content does it add the conflict-resolution attribute and
 * the optional disposition and invitation attributes. When no change produces output, the element
 * is emptied instead. Reading a response into this object does nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UpdateItemRequest extends RequestBase
{
  private TargetFolderId savedItemFolderId;
  private SaveMode conflictResolution;
  private List<ItemFieldUpdates> itemChanges;
  private MessageDisposition messageDisposition;
  private SendInvitationsMode sendMeetingInvitations;

  /**
   * Holds exactly one change.
   */
  public UpdateItemRequest(SaveMode mode, ItemFieldUpdates updates)
  {
    conflictResolution = mode;
    itemChanges = new ArrayList<ItemFieldUpdates>();
    itemChanges.add(updates);
  }

  /**
   * The two extra constructors each set one optional attribute; the other stays null and is not
   * written.
   */
  public UpdateItemRequest(SaveMode mode, ItemFieldUpdates updates,
      MessageDisposition messageDisposition)
  {
    this(mode, updates);
    this.messageDisposition = messageDisposition;
  }

  public UpdateItemRequest(SaveMode mode, ItemFieldUpdates updates,
      SendInvitationsMode sendMeetingInvitations)
  {
    this(mode, updates);
    this.sendMeetingInvitations = sendMeetingInvitations;
  }

  public void wsMake(IXMLElement xmlElement)
  {
    WsXmlUtils.writeMessageObject(xmlElement, "SavedItemFolderId", savedItemFolderId);
    boolean empty = !writeElementList(
        xmlElement, "ItemChanges", "ItemChange", itemChanges, false);

    // Removing all children also drops the folder id written above, so a request with no effective
    // changes leaves an empty element with no attributes.
    if (empty)
    {
      xmlElement.removeAllChildren();
      return;
    }

    xmlElement.setAttribute("ConflictResolution", conflictResolution.toString());

    if (messageDisposition != null)
    {
      xmlElement.setAttribute("MessageDisposition", messageDisposition.toString());
    }

    if (sendMeetingInvitations != null)
    {
      xmlElement.setAttribute("SendMeetingInvitationsOrCancellations",
          sendMeetingInvitations.toString());
    }
  }

  public void wsRead(IXMLElement xmlElement) throws ParseException
  {
  }

  /**
   * Returns true only when the container was added. A null list gives false; an empty list gives
   * false either way, because the container never gets children.
   */
  private static <T> boolean writeElementList(
      IXMLElement parentElement, String containerName, String elementName,
      List<T> list, boolean emptyCheck)
  {
    if (list == null)
    {
      return false;
    }

    if (!emptyCheck && list.size() == 0)
    {
      return false;
    }

    final IXMLElement element = parentElement.createElement(
        "m:" + containerName, "http://schemas.microsoft.com/exchange/services/2006/messages");

    Iterator<T> iter = list.iterator();
    if (iter != null)
    {
      while (iter.hasNext())
      {
        // Entries must implement WsElement, and null entries are skipped.
        WsElement obj = (WsElement) iter.next();
        if (obj != null)
        {
          final IXMLElement child = element.createElement(
              "t:" + elementName, "http://schemas.microsoft.com/exchange/services/2006/types");
          obj.wsMake(child);

          // A change that writes nothing is dropped. Example: of two changes where one writes
          // nothing, the container holds one ItemChange.
          if (child.hasChildren())
          {
            element.addChild(child);
          }
        }
      }
    }

    if (element.hasChildren())
    {
      parentElement.addChild(element);
      return true;
    }

    return false;
  }
}
