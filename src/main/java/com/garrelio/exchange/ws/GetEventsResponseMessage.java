/*
 * Response message for a get-events call that carries one Notification child as well as the common
 * response fields handled by ResponseMessage. The constructor parses at once. wsRead and wsMake
 * both call the superclass first, so the base fields are handled before Notification.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class GetEventsResponseMessage extends ResponseMessage {
    private SubscriptionInfo notification;

    GetEventsResponseMessage(IXMLElement node) 	throws ParseException {
            this.wsRead(node);
    }

    /**
     * Gets the notification.
     */
    public SubscriptionInfo getNotification() { 
            return this.notification; 
    }

    public void wsMake(IXMLElement node) {
            super.wsMake(node);
            WsXmlUtils.writeMessageObject(node, "Notification", this.notification);
    }

    public void wsRead(IXMLElement node) throws ParseException{
            super.wsRead(node);
            this.notification = (SubscriptionInfo) WsXmlUtils.getMessageChildObject(node, "Notification", 29);
    }
}
