package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Abstract type for delegating to a {@link FieldPath} for implementation of
 * interfaces.
 */
abstract class EwsDelegatingElement implements WsElement {

    private FieldPath delegate;

    /**
     * With this constructor the delegate stays null until wsRead runs, and wsMake needs it set.
     */
    EwsDelegatingElement() {
    }

    public EwsDelegatingElement(FieldPath delegate) {
        this.delegate = delegate;
    }

    public void wsMake(IXMLElement target) {

        // Delegated:

        delegate.wsMake(target);
    }

    /**
     * Reading replaces the delegate with a new FieldPath parsed from the source.
     */
    public void wsRead(IXMLElement source) throws ParseException {

        // Delegated:

        this.delegate = new FieldPath(source);
    }

}
