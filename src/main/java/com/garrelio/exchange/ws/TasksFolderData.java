package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The data of a tasks folder, read and written as the TasksFolder element.
 */
class TasksFolderData extends PlainFolderData {

    /**
     * Instantiates new tasks folder data.
     */
    TasksFolderData() {
        
    }

    /**
     * Instantiates new tasks folder data.
     * 
     * @param elem the elem
     * @throws ParseException the parse exception
     */
    TasksFolderData(IXMLElement elem) throws ParseException {
        // Reading in the constructor means a parse failure aborts construction.
        super();
        // This runs the overriding wsRead, which only delegates, so the result is exactly what
        // PlainFolderData reads.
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
        // No fields of its own, so this reads the same content PlainFolderData does.
        super.wsRead(elem);
    }
}
