/*
 * Reads and writes the ResponseMessages child of a reply, and carries one extra value whose text
 * form getRawResponse returns.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Holds the response messages of a reply together with an attached value.
 */
class ResponseBatch
        implements WsElement
{
    private Object value;
    private ResponseMessages responseMessages;

    public ResponseMessages getResponseMessages() {
        return responseMessages;
    }

    public void wsMake(IXMLElement node) {
        WsXmlUtils.writeMessageObject(node, "ResponseMessages", responseMessages);
    }

    public void wsRead(IXMLElement node) throws ParseException {
        responseMessages = (ResponseMessages) WsXmlUtils.getMessageChildObject(node, "ResponseMessages", 5);
    }

    /**
     * Returns this so the call can be chained. wsMake never writes the stored value.
     */
    ResponseBatch setConnection(Object value) {
        this.value = value;
        return this;
    }

    String getRawResponse() {
        // A null value gives "" instead of null, so callers need no null check.
        if (value == null)
            return "";

        return value.toString();
    }
}
