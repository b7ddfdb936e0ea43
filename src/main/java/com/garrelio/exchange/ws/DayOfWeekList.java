/*
 * Holds a list of days of the week and turns it into, or reads it from, element text with the
 * names separated by spaces.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

class DayOfWeekList implements WsElement {

    private List<DayOfWeek> days;

    DayOfWeekList(IXMLElement input) throws ParseException {

        this.wsRead(input);
    }

    DayOfWeekList(DayOfWeek[] days) {

        // A null array gives an empty list, not a null one.
        this.days = new ArrayList<>();

        if(days != null) {
            for(DayOfWeek day : days) {
                this.days.add(day);
            }
        }
    }

    DayOfWeekList(DayOfWeek day) {

        this.days = new ArrayList<>();

        if(day != null) {
            this.days.add(day);
        }
    }

    public List<DayOfWeek> getDays() {

        return days;
    }

    @Override
    public void wsMake(IXMLElement output) {
        if(days==null) return;
        String value = "";
        for(DayOfWeek day : days) {
            // Each name is followed by a space and trim drops the last one, so days A and B give
            // "A B".
            value += day.toString() + " ";
        }
        output.setStringContent(value.trim());
    }

    @Override
    public void wsRead(IXMLElement input) throws ParseException {
        // Null input leaves days null; an element without content leaves an empty list.
        days = null;
        if(input == null) return;
        days = new ArrayList<DayOfWeek>();
        String value = input.convertContentToString();
        if(value==null) return;
        // Runs of spaces give empty pieces, which are skipped, as are names that parseEnum turns
        // into null.
        String[] daysArray = value.trim().split(" ");
        if(daysArray==null) return;
        for(String s : daysArray) {
            if(s!=null && s.trim().length()>0) {
                DayOfWeek day = WsXmlUtils.parseEnum(DayOfWeek.class, s.trim());
                if(day!=null) {
                    days.add(day);
                }
            }
        }
    }
}
