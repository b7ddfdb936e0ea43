/*
 * Holds a list of XmlItem objects and maps them to and from child elements, one element per item.
 * When writing, the element name is chosen from the item's runtime class; when reading, the class
 * is chosen from the child element's name. Subclasses can drop items on write through shouldSkip
 * and accept more element names on read through readUnknownItem; by default neither does anything.
 * toExchangeItems turns the EwsItem entries into ExchangeItem objects for callers.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A list of items, read from and written to one child element per item.
 */
class ItemArray implements WsElement {

    /**
     * Stays null until setItems, the list constructor or a wsRead that finds children assigns it.
     */
    protected List<XmlItem> items;

    /**
     * Leaves items null, so until items are assigned, wsMake writes nothing and toExchangeItems
     * returns null.
     */
    ItemArray() {
    }

    ItemArray(IXMLElement node) throws ParseException {
        wsRead(node);
    }

    public ItemArray(List<XmlItem> items) {
        this.items = items;
    }

    public List<XmlItem> getItems() {
        return items;
    }

    /**
     * Returns null rather than an empty list when items is null or empty. Entries that are not
     * EwsItem, and those for which ExchangeItemBase.create returns null, are dropped, so the
     * result can be shorter than items or even empty.
     */
    List<ExchangeItem> toExchangeItems(ImplExchange exchangeInstance) {
        List<XmlItem> ewsItems = this.getItems();
        if (ewsItems == null || ewsItems.size() == 0)
            return null;

        List<ExchangeItem> exchangeItems = new ArrayList<ExchangeItem>();

        for (XmlItem xmlItem : ewsItems) {
            if (xmlItem instanceof EwsItem) {
                ExchangeItemBase item = ExchangeItemBase.create(
                        exchangeInstance, (EwsItem) xmlItem, false, false);
                if (item != null) {
                    exchangeItems.add(item);
                }
            }
        }

        return exchangeItems;
    }

    public void setItems(List<XmlItem> items) {
        this.items = items;
    }

    public void wsMake(IXMLElement node) {
        if (items == null)
            return;

        for (XmlItem item : items) {
            // Null entries and entries that shouldSkip rejects produce no element.
            if (item == null || shouldSkip(item, node)) {
                continue;
            }

            // The instanceof tests run top to bottom and the first match wins, so a class that
            // extends another listed class must be tested before it. Anything unmatched is written
            // as a plain Item.
            if (item instanceof CalendarItem) {
                WsXmlUtils.writeTypeObject(node, "CalendarItem", item);

            } else if (item instanceof EwsContact) {
                WsXmlUtils.writeTypeObject(node, "Contact", item);

            } else if (item instanceof TaskItem) {
                WsXmlUtils.writeTypeObject(node, "Task", item);

            } else if (item instanceof DistributionListItem) {
                WsXmlUtils.writeTypeObject(node, "DistributionList", item);

            } else if (item instanceof MeetingCancellation) {
                WsXmlUtils.writeTypeObject(node, "MeetingCancellation", item);

            } else if (item instanceof MeetingRequest) {
                WsXmlUtils.writeTypeObject(node, "MeetingRequest", item);

            } else if (item instanceof MeetingResponse) {
                WsXmlUtils.writeTypeObject(node, "MeetingResponse", item);

            } else if (item instanceof MeetingMessage) {
                WsXmlUtils.writeTypeObject(node, "MeetingMessage", item);

            } else if (item instanceof PostItem) {
                WsXmlUtils.writeTypeObject(node, "PostItem", item);

            } else if (item instanceof MessageItem) {
                WsXmlUtils.writeTypeObject(node, "Message", item);

            } else {
                WsXmlUtils.writeTypeObject(node, "Item", item);
            }
        }
    }

    /**
     * Hook for subclasses; returning true leaves the item out of wsMake.
     */
    protected boolean shouldSkip(XmlItem item, IXMLElement node) {
        return false;
    }

    public void wsRead(IXMLElement node) throws ParseException {
        // A null node, or a null child enumeration below, returns early and leaves items as it was
        // instead of emptying it.
        if (node == null)
            return;

        Enumeration nodes = node.enumerateChildren();
        if (nodes == null)
            return;

        // items is replaced rather than appended to, so anything held before this read is lost.
        items = new ArrayList<XmlItem>();

        XmlItem typedItem;
        while (nodes.hasMoreElements()) {
            typedItem = null;

            // From here on, node refers to the current child, not the parent.
            node = (IXMLElement) nodes.nextElement();
            if (node == null)
                continue;

            String localName = node.getName();
            if (localName == null)
                continue;

            // Names are trimmed and compared without regard to case, so " calendaritem " is read
            // as a CalendarItem.
            localName = localName.trim();

            if ("Item".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1001);

            else if ("Message".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1002);

            else if ("CalendarItem".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1006);

            else if ("Contact".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1003);

            else if ("DistributionList".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1007);

            else if ("MeetingMessage".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1008);

            else if ("MeetingRequest".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1009);

            else if ("MeetingResponse".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1010);

            else if ("MeetingCancellation".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1011);

            else if ("Task".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1004);
            else if ("PostItem".equalsIgnoreCase(localName))
                typedItem = (XmlItem) WsXmlUtils.readObject(node, 1005);

            // This also runs when a known name's readObject returns null, so readUnknownItem sees
            // those elements too.
            if (typedItem == null)
                typedItem = readUnknownItem(localName, node);

            // Null results, including every result of the default readUnknownItem, are left out of
            // items.
            if (typedItem != null)
                this.items.add(typedItem);
        }
    }

    /**
     * Hook for subclasses to read element names not listed above. The default returns null, so
     * such children are dropped.
     */
    protected XmlItem readUnknownItem(String localName, IXMLElement node)
            throws ParseException {
        return null;
    }
}
