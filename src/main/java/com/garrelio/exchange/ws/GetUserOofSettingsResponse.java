/*
 * Reads a GetUserOofSettings answer: wsRead pulls the ResponseMessage, the OofSettings and the
 * AllowExternalOof text, parsed to an ExternalAudience, for the three getters.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Response message, OofSettings and AllowExternalOof of GetUserOofSettings.
 */
class GetUserOofSettingsResponse implements WsElement {
  private ResponseMessage responseMessage;
  private OofSettings oofSettings;
  private ExternalAudience audience;

  public ResponseMessage getResponseMessage() {
    return responseMessage;
  }

  public OofSettings getOofSettings() {
    return oofSettings;
  }

  public ExternalAudience getAudience() {
    return audience;
  }

  public void wsMake(IXMLElement xmlElement) {
  }

  /**
   * The fields are filled only here, so each getter returns null until wsRead has run.
   */
  public void wsRead(IXMLElement xmlElement) throws ParseException {
    responseMessage = (ResponseMessage) WsXmlUtils.getMessageChildObject(xmlElement, "ResponseMessage", 1);
    oofSettings = (OofSettings) WsXmlUtils.getChildObject(xmlElement, "OofSettings", 75);
    audience = ExternalAudience.parse(WsXmlUtils.getMessageChildText(xmlElement, "AllowExternalOof"));
  }
}
