/*
 * Holds a list of response items, such as replies, forwards, accepts, declines and cancellations,
 * and maps them to and from XML by class. When writing, shouldSkip writes each of ten known
 * response classes under an element named after that class and returns true. For any other class
 * it returns false and writes nothing. When reading, readUnknownItem matches the same ten element
 * names case-insensitively and passes each its own numeric code to WsXmlUtils.readObject.
 * ifNotEmpty lets callers treat an empty list like a missing one.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;

class ItemResponseList extends ItemArray {

  /**
   * A null list, or one whose items are null or empty, gives null; otherwise the same list is
   * returned.
   */
  public static ItemResponseList ifNotEmpty(ItemResponseList itemList) {
    if (itemList == null) return null;
    if (itemList.items == null || itemList.items.size() == 0) return null;
    return itemList;
  }

  /**
   * Fills the list from XML through the inherited wsRead.
   */
  public ItemResponseList(IXMLElement xml) throws ParseException {
    wsRead(xml);
  }

  /**
   * Builds a one-item list by giving the superclass a fresh ArrayList and then adding the item.
   */
  public ItemResponseList(XmlItem item) {
    super(new ArrayList<XmlItem>());
    items.add(item);
  }

  /**
   * Names each response item by its class. A ReplyAllToItem is written as ReplyAllToItem and
   * a TentativelyAcceptItem as TentativelyAcceptItem. Items of any other class give false and are not
   * written.
   */
  @Override
  protected boolean shouldSkip(XmlItem item, IXMLElement into) {
    // The instanceof checks run in order and the first match wins, which matters if one response
    // class extends another.
    if (item instanceof ReplyToItem) {
      WsXmlUtils.writeTypeObject(into, "ReplyToItem", item);
      return true;
    } else if (item instanceof ForwardItem) {
      WsXmlUtils.writeTypeObject(into, "ForwardItem", item);
      return true;
    } else if (item instanceof ReplyAllToItem) {
      WsXmlUtils.writeTypeObject(into, "ReplyAllToItem", item);
      return true;
    } else if (item instanceof AcceptItem) {
      WsXmlUtils.writeTypeObject(into, "AcceptItem", item);
      return true;
    } else if (item instanceof TentativelyAcceptItem) {
      WsXmlUtils.writeTypeObject(into, "TentativelyAcceptItem", item);
      return true;
    } else if (item instanceof DeclineItem) {
      WsXmlUtils.writeTypeObject(into, "DeclineItem", item);
      return true;
    } else if (item instanceof CancelCalendarItem) {
      WsXmlUtils.writeTypeObject(into, "CancelCalendarItem", item);
      return true;
    } else if (item instanceof RemoveItem) {
      WsXmlUtils.writeTypeObject(into, "RemoveItem", item);
      return true;
    } else if (item instanceof SuppressReadReceipt) {
      WsXmlUtils.writeTypeObject(into, "SuppressReadReceipt", item);
      return true;
    } else if (item instanceof PostReplyItem) {
      WsXmlUtils.writeTypeObject(into, "PostReplyItem", item);
      return true;
    }
    // Any class not matched above gets false and nothing is written.
    return false;
  }

  @Override
  protected XmlItem readUnknownItem(String name, IXMLElement xml) throws ParseException {
    XmlItem item = null;
    // Names match case-insensitively, and each known name passes its own fixed code to readObject,
    // whose result is cast to XmlItem.
    if ("ReplyToItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 40);
    } else if ("ForwardItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 41);
    } else if ("ReplyAllToItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 42);
    } else if ("AcceptItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 43);
    } else if ("TentativelyAcceptItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 44);
    } else if ("DeclineItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 45);
    } else if ("CancelCalendarItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 46);
    } else if ("RemoveItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 47);
    } else if ("SuppressReadReceipt".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 48);
    } else if ("PostReplyItem".equalsIgnoreCase(name)) {
      item = (XmlItem) WsXmlUtils.readObject(xml, 49);
    }
    // Null when the name is none of the ten.
    return item;
  }
}
