/*
 * Writes a list of sort order entries as repeated t:FieldOrder children. Reading does nothing, so
 * the class only serialises.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

/**
 * Used to represent a collection of FieldOrder elements.
 */
class FieldOrderList implements WsElement {
    private List<SortOrderEntry> fieldOrders;

    public FieldOrderList(List<SortOrderEntry> fieldOrders) {
        this.fieldOrders = fieldOrders;
    }

    public void wsMake(IXMLElement node) {
        // Validate contents of the list.
        if (fieldOrders == null || fieldOrders.size() == 0) return;
        Iterator<SortOrderEntry> fieldOrdersIter = fieldOrders.iterator();
        if (fieldOrdersIter != null) {
            while (fieldOrdersIter.hasNext()) {
                WsElement fieldOrder = fieldOrdersIter.next();
                // One element is written per entry, in list order, in the Exchange types
                // namespace.
                WsXmlUtils.writeObjectElement(node, "t:FieldOrder",
                        "http://schemas.microsoft.com/exchange/services/2006/types", fieldOrder);
            }
        }


    }

    public void wsRead(IXMLElement node) throws ParseException {
    }
}
