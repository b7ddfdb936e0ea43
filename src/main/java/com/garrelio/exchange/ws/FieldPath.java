/*
 * Wraps one of three kinds of field reference. It writes the reference under the element name that
 * matches its runtime type, and it reads whichever of those three children is present.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Holds a field URI, an indexed field URI or an extended field URI.
 */
class FieldPath implements WsElement {
    private AbstractElement uri;


    FieldPath(IXMLElement node) throws ParseException {
        wsRead(node);
    }


    public FieldPath(AbstractElement uri) {
        this.uri = uri;
    }

    public void wsMake(IXMLElement node) {
        // A uri of none of these types, or a null uri, writes nothing.
        if (uri instanceof FieldUri) {
            WsXmlUtils.writeTypeObject(node, "FieldURI", uri);
        } else if (uri instanceof IndexedFieldUri) {
            WsXmlUtils.writeTypeObject(node, "IndexedFieldURI", uri);
        } else if (uri instanceof PropertyDefinition) {
            WsXmlUtils.writeTypeObject(node, "ExtendedFieldURI", uri);
        }
    }

    public void wsRead(IXMLElement node) throws ParseException {
        AbstractElement tmpUri = null;
        // The children are tried in the order FieldURI, IndexedFieldURI, ExtendedFieldURI, and the
        // first one found wins.
        if (tmpUri == null) tmpUri = WsXmlUtils.getChildObject(node, "FieldURI", 26);
        if (tmpUri == null) tmpUri = WsXmlUtils.getChildObject(node, "IndexedFieldURI", 27);
        if (tmpUri == null) tmpUri = WsXmlUtils.getChildObject(node, "ExtendedFieldURI", 13);
        // If no child is present, uri keeps its previous value.
        if (tmpUri != null) uri = tmpUri;
    }
}
