/*
 * Marks a web-service element that also exposes its XML element through getElement.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

interface XmlItem extends WsElement {
  IXMLElement getElement();
}
