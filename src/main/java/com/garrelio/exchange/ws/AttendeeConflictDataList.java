/*
 * Turns the children of an XML node into a list of attendee conflict data objects, choosing the
 * concrete kind from each child's element name. Construction runs wsRead at once. wsMake writes
 * nothing, so the class is only used for reading.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Reads a list of attendee conflict data elements.
 */
class AttendeeConflictDataList implements WsElement {
    /**
     * Stays null when wsRead gets a null node or a null child enumeration. Otherwise it is a new
     * list, possibly empty, filled in document order.
     */
    protected List<AttendeeConflictData> attendeeConflictData;

    public AttendeeConflictDataList(IXMLElement element) throws ParseException {
        wsRead(element);
    }

    public void wsMake(IXMLElement node) {}

    public void wsRead(IXMLElement node) throws ParseException {
        // Check node not null.
        if (node == null) return;
        Enumeration conflictDataOptionsList = node.enumerateChildren();

        // Check contents of the enumeration.
        if (conflictDataOptionsList == null) return;

        // Initialise list.
        this.attendeeConflictData = new ArrayList<AttendeeConflictData>();

        while (conflictDataOptionsList.hasMoreElements()) {
            IXMLElement nextAttendeeNode =  (IXMLElement)conflictDataOptionsList.nextElement();

            // Check the current attendee node.
            if (nextAttendeeNode == null) continue;

            String nodeName = nextAttendeeNode.getName();
            if (nodeName == null) continue;

            // Names are trimmed and compared ignoring case, so " groupattendeeconflictdata" still
            // matches the last branch.
            nodeName = nodeName.trim();
            AttendeeConflictData conflictDataItem = null;

            // Each recognised name passes its own type code to readObject. An unrecognised name
            // leaves the item null, and that child is skipped.
            if ("UnknownAttendeeConflictData".equalsIgnoreCase(nodeName)) {
                conflictDataItem = (AttendeeConflictData)WsXmlUtils.readObject(nextAttendeeNode, 83);
            } else if ("IndividualAttendeeConflictData".equalsIgnoreCase(nodeName)) {
                conflictDataItem = (AttendeeConflictData)WsXmlUtils.readObject(nextAttendeeNode, 84);
            } else if ("TooBigGroupAttendeeConflictData".equalsIgnoreCase(nodeName)) {
                conflictDataItem = (AttendeeConflictData)WsXmlUtils.readObject(nextAttendeeNode, 85);

            } else if ("GroupAttendeeConflictData".equalsIgnoreCase(nodeName)) {
                conflictDataItem = (AttendeeConflictData)WsXmlUtils.readObject(nextAttendeeNode, 86);
            }
            // Null results are dropped, so the list holds only entries that were parsed.
            if (conflictDataItem != null) attendeeConflictData.add(conflictDataItem);
        }
    }
}
