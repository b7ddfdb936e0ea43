package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Class GetEventsRequest.
 */
class GetEventsRequest extends RequestBase {

    /**
     * Instantiates a new GetEvents request for the subscription, from the watermark on.
     */
    GetEventsRequest(String subscriptionId,String watermark) {
        // Only ever written; wsRead is empty so reading leaves both fields unchanged.
        this.subscriptionId = subscriptionId;
        // Both values are stored as given; neither is checked for null or empty here.
        this.watermark = watermark;
    }

    /** The subscription id. */
    private String subscriptionId;

    /** The watermark. */
    private String watermark;

    /*
     * (non-Javadoc)
     * 
     * @see com.garrelio.exchange.ws.RequestBase#wsMake(com.garrelio.xml.IXMLElement)
     */
    @Override
    public void wsMake(IXMLElement elem) {
        // Subscription id and watermark are written in this order as text children.
        WsXmlUtils.createMessageTextElement(elem, "SubscriptionId", this.subscriptionId);
        // Both are written as text children, not as objects.
        WsXmlUtils.createMessageTextElement(elem, "Watermark", this.watermark);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garrelio.exchange.ws.RequestBase#wsRead(com.garrelio.xml.IXMLElement)
     */
    @Override
    public void wsRead(IXMLElement elem) throws ParseException {
    }
}
