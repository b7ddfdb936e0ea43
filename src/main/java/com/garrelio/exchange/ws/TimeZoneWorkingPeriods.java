/*
 * Pairs a time zone with a list of working periods and converts both to and from XML, reading the
 * TimeZone child and a WorkingPeriodArray of WorkingPeriod elements, then writing them back under
 * the same names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

class TimeZoneWorkingPeriods implements WsElement {

    private TimeZoneInfo timeZone;

    private List<WorkingPeriod> workingPeriods;

    /**
     * Built only from parsed XML, so a parse failure in wsRead means no object is created.
     */
    TimeZoneWorkingPeriods(IXMLElement source) throws ParseException {
        wsRead(source);
    }

    public void wsRead(IXMLElement source) throws ParseException {
        timeZone = (TimeZoneInfo) WsXmlUtils.getChildObject(source, "TimeZone", 78);
        workingPeriods = WsXmlUtils.readObjectList(source,
                "WorkingPeriodArray", "WorkingPeriod", 79);
    }

    public void wsMake(IXMLElement target) {
        WsXmlUtils.writeTypeObject(target, "TimeZone", timeZone);
        WsXmlUtils.writeTypeObjectList(target, "WorkingPeriodArray",
                "WorkingPeriod", workingPeriods, true);
    }
}
