package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Class WsElementWrapper.
 */
class WsElementWrapper extends PlainFolderData {

    /**
     * Instantiates a new ws element wrapper.
     */
    WsElementWrapper() {
        
    }

    /**
     * Instantiates a new ws element wrapper.
     * 
     * @param elem the elem
     * @throws ParseException the parse exception
     */
    WsElementWrapper(IXMLElement elem) throws ParseException {
        // Reading in the constructor means a parse failure aborts construction.
        super();
        this.wsRead(elem);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garrelio.exchange.ws.PlainFolderData#wsMake(com.garrelio.xml.IXMLElement)
     */
    @Override
    public void wsMake(IXMLElement elem) {
        // Pure pass-through overrides; behaviour is that of PlainFolderData.
        super.wsMake(elem);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garrelio.exchange.ws.PlainFolderData#wsRead(com.garrelio.xml.IXMLElement)
     */
    @Override
    public void wsRead(IXMLElement elem) throws ParseException {
        super.wsRead(elem);
    }
}
