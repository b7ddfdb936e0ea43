/*
 * Reads the result of a user availability query: a list of free/busy responses from the
 * FreeBusyResponseArray wrapper, and one suggestions response. wsMake is empty, and both getters
 * return null until wsRead runs.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

class GetUserAvailabilityResponse implements WsElement {
    private List<FreeBusyResponse> freeBusyResponses;
    private SuggestionsResponse suggestionsResponse;

    public List<FreeBusyResponse> getFreeBusyResponses() {
        return freeBusyResponses;
    }

    public SuggestionsResponse getSuggestionsResponse() {
        return suggestionsResponse;
    }

    public void wsMake(IXMLElement node) {
    }

    public void wsRead(IXMLElement node) throws ParseException {
        freeBusyResponses = WsXmlUtils.readObjectList(node, "FreeBusyResponseArray", "FreeBusyResponse", 90);
        // Read from the messages namespace with type code 34.
        suggestionsResponse = (SuggestionsResponse)WsXmlUtils.getMessageChildObject(node, "SuggestionsResponse", 34);
    }
}
