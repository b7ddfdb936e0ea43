/*
 * Base of search restriction nodes: subclasses give an element name and write its content, and
 * wsMake wraps that content in a t:-prefixed types-namespace element; reading does nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * A standard search restriction base.
 */
abstract class RestrictionElement implements WsElement {

   protected abstract void writeContent(IXMLElement data);

   protected abstract String getElementName();

   public void wsRead(IXMLElement data) throws ParseException {
   }

   public void wsMake(IXMLElement data) {
      // Add this node, delegating actual data writing
      IXMLElement restrictionNode =
            data.createElement("t:" + getElementName(),
                  "http://schemas.microsoft.com/exchange/services/2006/types");
      // Content is written into the new node before the node is attached to the parent.
      writeContent(restrictionNode);
      data.addChild(restrictionNode);
   }
}
