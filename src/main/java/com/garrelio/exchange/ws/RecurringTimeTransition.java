/*
 * Abstract base that adds TimeOffset and Month child text to what Transition writes and reads,
 * keeping both as raw strings; each override calls the Transition version first.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

abstract class RecurringTimeTransition extends Transition {

    private String timeOffset;
    private String month;

    @Override
    public void wsMake(IXMLElement output) {

        super.wsMake(output);
        WsXmlUtils.createTypeTextElement(output, "TimeOffset", timeOffset);
        WsXmlUtils.createTypeTextElement(output, "Month", month);
    }

    @Override
    public void wsRead(IXMLElement input) throws ParseException {

        super.wsRead(input);
        timeOffset = WsXmlUtils.getChildText(input, "TimeOffset");
        month = WsXmlUtils.getChildText(input, "Month");
    }
}
