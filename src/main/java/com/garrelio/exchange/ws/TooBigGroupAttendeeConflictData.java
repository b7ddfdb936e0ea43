/*
 * An attendee conflict data variant that adds no fields. Its wsMake writes nothing and does not
 * call the base version.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class TooBigGroupAttendeeConflictData extends AttendeeConflictData {

    /**
     * This wsRead reads nothing, so only AttendeeConflictData state remains.
     */
    TooBigGroupAttendeeConflictData(IXMLElement node) throws ParseException {
        wsRead(node);
    }

    public void wsRead(IXMLElement node) throws ParseException {
    }

    public void wsMake(IXMLElement node) {

    }
}
