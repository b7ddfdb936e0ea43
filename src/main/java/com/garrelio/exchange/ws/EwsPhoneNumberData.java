/*
 * Holds one phone number, a key plus the number text, that is written to and read from an element,
 * with a dirty flag callers set to mark a changed entry.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class EwsPhoneNumberData implements WsElement {

    private PhoneNumberKey key;
    private String content;
    private boolean dirty;

    EwsPhoneNumberData(IXMLElement input) {

        this.wsRead(input);
    }

    EwsPhoneNumberData(PhoneNumberKey key, String value) {

        this.key = key;
        this.content = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    /**
     * Returns this so marking can be chained onto creation or editing.
     */
    public EwsPhoneNumberData markDirty() {
        this.setDirty(true);
        return this;
    }

    public PhoneNumberKey getKey() {
        return this.key;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    @Override
    public void wsMake(IXMLElement output) {

        // A missing key is replaced by PrimaryPhone and kept, so writing changes the object.
        if(key==null) {
            this.key = PhoneNumberKey.PrimaryPhone;
        }
        output.setAttribute("Key", this.key.toString());
        if(content!=null) {
            output.setStringContent(content);
        }
    }

    @Override
    public void wsRead(IXMLElement input) {
        // Null input leaves key and content unchanged.
        if(input==null) return;

        this.key = PhoneNumberKey.fromValue(input.getAttribute("Key", null));
        this.content = input.convertContentToString();
    }
}
