/*
 * Base of event subscriptions: it holds the watched folders, the event types to report and an
 * optional starting watermark. wsMake writes them as FolderIds, EventTypes and Watermark in that
 * order, and subclasses extend it. Reading does nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class SubscriptionBase implements WsElement {
   
   /**
    * Leaves every field null; wsMake then writes no EventTypes element, since the list is null.
    */
   SubscriptionBase() {
   }

   SubscriptionBase(FolderReference toSynch,
         String watermark) {
      folderIds = new FolderIdArray(toSynch);
      // A new subscription reports six kinds of event: copied, created, deleted, modified, moved
      // and new mail.
      eventTypes = new ArrayList<EventType>();
      ((ArrayList) eventTypes).add(EventType.CopiedEvent);
      ((ArrayList) eventTypes).add(EventType.CreatedEvent);
      ((ArrayList) eventTypes).add(EventType.DeletedEvent);
      ((ArrayList) eventTypes).add(EventType.ModifiedEvent);
      ((ArrayList) eventTypes).add(EventType.MovedEvent);
      ((ArrayList) eventTypes).add(EventType.NewMailEvent);
      this.watermark = watermark;
   }

   public void wsRead(IXMLElement data) throws ParseException {
   }

   public void wsMake(IXMLElement data) {
      // Add folder details
      WsXmlUtils.writeTypeObject(data, "FolderIds", folderIds);
      // Write event types to listen to
      writeElementList(data, "EventTypes", "EventType", eventTypes, false);
      // Write any initial watermark
      WsXmlUtils.createTypeTextElement(data, "Watermark", watermark);
   }
   
   private static void writeElementList(IXMLElement parent, String containerElementName,
         String elementName, List<EventType> list, boolean mandatory) {
      if (list == null) {
         return;
      }
      // With mandatory false, an empty list writes no container at all, while a non-empty one gets
      // a container even if all of its items are null.
      if (mandatory || (list.size() > 0)) {
         // Make a list element and add it to parent
         IXMLElement listEl =
               parent.createElement("t:" + containerElementName,
                     "http://schemas.microsoft.com/exchange/services/2006/types");
         parent.addChild(listEl);
         // Write all list items
         for (Iterator iter = list.iterator(); iter != null
               && iter.hasNext();) {
            EventType item = (EventType) iter.next();
            // Null items are skipped, so they leave no empty EventType element.
            if (item != null) {
               WsXmlUtils.writeTypeEnum(listEl, elementName, item);
            }
         }
      }
   }
   
   private FolderIdArray folderIds;
   private ArrayList<EventType> eventTypes;
   private String watermark;
}
