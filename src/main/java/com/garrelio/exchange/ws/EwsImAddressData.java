/*
 * Holds one instant-messaging address, a key plus the address text, that is written to and read
 * from an element, with a dirty flag callers set to mark a changed entry.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class EwsImAddressData implements WsElement {

    private ImAddressKey key;
    private String content;
    private boolean dirty;

    EwsImAddressData(IXMLElement input) {

        this.wsRead(input);
    }

    EwsImAddressData(ImAddressKey key, String address) {

        this.key = key;
        this.content = address;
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
    public EwsImAddressData markDirty() {
        this.setDirty(true);
        return this;
    }

    public ImAddressKey getKey() {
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

        // A missing key is replaced by ImAddress1 and kept, so writing changes the object.
        if(key==null) {
            this.key = ImAddressKey.ImAddress1;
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

        this.key = ImAddressKey.fromValue(input.getAttribute("Key", null));
        this.content = input.convertContentToString();
    }
}
