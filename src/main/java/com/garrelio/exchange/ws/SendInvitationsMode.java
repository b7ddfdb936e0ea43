/*
 * The invitation-sending choices for calendar changes, each written to XML as its label and parsed
 * back through fromValue.
 */
package com.garrelio.exchange.ws;

enum SendInvitationsMode {
    SendToNone("SendToNone"), 
    SendOnlyToAll("SendOnlyToAll"),
    SendOnlyToChanged("SendOnlyToChanged"), 
    SendToAllAndSaveCopy("SendToAllAndSaveCopy"),
    SendToChangedAndSaveCopy("SendToChangedAndSaveCopy");

    static SendInvitationsMode fromValue(String value) {
        return WsXmlUtils.parseEnum(SendInvitationsMode.class, value);
    }

    @Override
    public String toString() {
        // Returns the label, which here equals the constant name, so the XML text and the enum
        // names match.
        return label;
    }

    SendInvitationsMode(String label) {
        this.label = label;
    }

    private String label;
}
