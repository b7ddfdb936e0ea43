/*
 * Adds day-of-week and occurrence text to a recurring time transition, kept as raw strings and
 * written and read as child elements.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RecurringDayTransition extends RecurringTimeTransition {

    private String dayOfWeek;
    private String occurrence;

    RecurringDayTransition(IXMLElement input) throws ParseException {

        this.wsRead(input);
    }

    @Override
    public void wsMake(IXMLElement output) {

        super.wsMake(output);
        WsXmlUtils.createTypeTextElement(output, "DayOfWeek", dayOfWeek);
        WsXmlUtils.createTypeTextElement(output, "Occurrence", occurrence);
    }

    @Override
    public void wsRead(IXMLElement input) throws ParseException {

        // The inherited fields are read first and wsMake writes in the same order, so the two day
        // children follow TimeOffset and Month.
        super.wsRead(input);
        dayOfWeek = WsXmlUtils.getChildText(input, "DayOfWeek");
        occurrence = WsXmlUtils.getChildText(input, "Occurrence");
    }
}
