/*
 * Carries a start date, an end date and their time zone on top of the entry limit from
 * MaxEntriesBase. It writes and reads them as StartDate and EndDate attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Specifies a range of dates in addition to the maximum number of retrieved items.
 */
class DateRange extends MaxEntriesBase {
    private Date startDate;
    private Date endDate;
    private TimeZone timeZone;

    /**
     * Leaves the entry limit at whatever the superclass no-argument constructor sets.
     */
    DateRange(Date startDate, Date endDate, TimeZone timeZone) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeZone = timeZone;
    }

    DateRange(int maxEntries, Date startDate, Date endDate, TimeZone timeZone) {
        super(maxEntries);
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeZone = timeZone;
    }

    public void wsMake(IXMLElement node) {
        // Base attributes are written first, then both dates are formatted in the stored time
        // zone.
        super.wsMake(node);
        node.setAttribute("StartDate", WsXmlUtils.formatDateTime(startDate, timeZone));
        node.setAttribute("EndDate", WsXmlUtils.formatDateTime(endDate, timeZone));
    }

    public void wsRead(IXMLElement node) throws ParseException {
        super.wsRead(node);
        // The time zone is not read back, so it keeps its earlier value.
        startDate = WsXmlUtils.parseDate(node.getAttribute("StartDate", null));
        endDate = WsXmlUtils.parseDate(node.getAttribute("EndDate", null));
    }
}
