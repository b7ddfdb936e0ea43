/*
 * Holds a list of IdAttributeElement values that is written to XML and read back as repeated
 * AttachmentId child elements. A collection is built either from a single id or by parsing an
 * element's children through wsRead. nullIfEmpty turns a missing or empty collection into null.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * AttachmentId or AttachmentCollection.
 */

class AttachmentIdCollection implements WsElement {
  /**
   * Stays null if wsRead gets a null element or a null child enumeration; the single-id
   * constructor always creates it.
   */
  private List<IdAttributeElement> attachmentIds;

  /**
   * Returns null if item list is empty.
   * 
   * @param list
   *          Item list.
   * @return If item list is empty returns null otherwise original collection.
   */
  public static AttachmentIdCollection nullIfEmpty(AttachmentIdCollection list) {
    if (list == null) {
      return null;
    }
    // A null list and a zero-size list are treated alike. For example, parsing an element with no
    // AttachmentId children leaves an empty list, and this method returns null for it.
    if (list.attachmentIds == null || list.attachmentIds.size() == 0) {
      return null;
    }
    return list;
  }

  public AttachmentIdCollection(IXMLElement el) throws ParseException {
    wsRead(el);
  }

  /**
   * Constructs attachment collection and add attachment id object.
   * 
   * @param id
   *          Attachment Id.
   */
  public AttachmentIdCollection(IdAttributeElement id) {
    attachmentIds = new ArrayList<IdAttributeElement>();
    attachmentIds.add(id);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void wsMake(IXMLElement xmlElement) {
    // Null entries are skipped, and each remaining id becomes its own AttachmentId child, in list
    // order.
    if (attachmentIds != null) {
      for (IdAttributeElement id : attachmentIds) {
        if (id != null) {
          WsXmlUtils.writeTypeObject(xmlElement, "AttachmentId", id);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void wsRead(IXMLElement body) throws ParseException {
    if (body == null) {
      return;
    }

    Enumeration eb = body.enumerateChildren();
    if (eb == null) {
      return;
    }
    // Replaces any earlier list rather than appending to it, so a second wsRead discards
    // previously read ids.
    attachmentIds = new ArrayList<IdAttributeElement>();
    while (eb.hasMoreElements()) {
      IXMLElement node = (IXMLElement) eb.nextElement();
      if (node == null) {
        continue;
      }
      String nn = node.getName();
      if (nn == null) {
        continue;
      }
      // Names are trimmed and compared case-insensitively, so " attachmentid " matches. Children
      // with any other name are ignored.
      nn = nn.trim();
      IdAttributeElement id = null;
      if ("AttachmentId".equalsIgnoreCase(nn)) {
        id = (IdAttributeElement) WsXmlUtils.readObject(node, 69);
      }
      // Unmatched children and reads that return null are dropped, so parsing adds no null
      // entries.
      if (id != null) {
        attachmentIds.add(id);
      }
    }
  }
}
