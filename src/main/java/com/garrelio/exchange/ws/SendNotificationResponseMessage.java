/*
 * Response message that adds one Notification child, a SubscriptionInfo, to the fields
 * ResponseMessage writes and reads; it is filled when built from an element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SendNotificationResponseMessage extends ResponseMessage {

    private SubscriptionInfo notification;

    SendNotificationResponseMessage(IXMLElement input) throws ParseException {

        this.wsRead(input);
    }

    public SubscriptionInfo getNotification() {

        return notification;
    }

    @Override
    public void wsMake(IXMLElement output) {

        super.wsMake(output);
        WsXmlUtils.writeMessageObject(output, "Notification", notification);
    }

    @Override
    public void wsRead(IXMLElement input) throws ParseException {

        // Base fields are read first, then notification is replaced by the looked-up child.
        super.wsRead(input);
        this.notification = (SubscriptionInfo) WsXmlUtils.getMessageChildObject(input, "Notification", 29);
    }
}
