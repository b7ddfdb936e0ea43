/*
 * Parses a response element and keeps its ResponseMessage child; wsMake writes nothing, so the
 * class only reads. getResponseMessage returns null until wsRead has run.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Response holding a single response message.
 */
class SetUserOofSettingsResponse implements WsElement {
  private ResponseMessage responseMessage;

  public ResponseMessage getResponseMessage() {
    return responseMessage;
  }

  /**
   * {@inheritDoc}
   */
  public void wsMake(IXMLElement xmlElement) {
  }

  /**
   * {@inheritDoc}
   */
  public void wsRead(IXMLElement xmlElement) throws ParseException {
    responseMessage = (ResponseMessage) WsXmlUtils.getMessageChildObject(xmlElement, "ResponseMessage", 1);
  }
}
