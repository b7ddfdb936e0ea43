/*
 * Lists notification event kinds, each holding the exact text that toString returns, and fromValue
 * maps such text back to a constant through WsXmlUtils.parseEnum.
 */
package com.garrelio.exchange.ws;

enum EventType {

    CopiedEvent("CopiedEvent"),
    CreatedEvent("CreatedEvent"),
    DeletedEvent("DeletedEvent"),
    ModifiedEvent("ModifiedEvent"),
    MovedEvent("MovedEvent"),
    NewMailEvent("NewMailEvent"),
    StatusEvent("StatusEvent");


    public static EventType fromValue(String typeStr) {

        return WsXmlUtils.parseEnum(EventType.class, typeStr);
    }

    private String value;

    private EventType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {

        return this.value;
    }
}
