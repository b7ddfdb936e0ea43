/*
 * Request body that cancels a subscription; it only writes XML, emitting the stored ID as a
 * SubscriptionId message text element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class UnsubscribeBody extends
    RequestBase
{
    private String subscriptionId;

    UnsubscribeBody(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void wsMake(IXMLElement target) {
        WsXmlUtils.createMessageTextElement(target, "SubscriptionId", subscriptionId);
    }

    @Override
    public void wsRead(IXMLElement source) throws ParseException {
        // not a response.
    }

}
