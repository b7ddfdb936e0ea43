/*
 * Parses a free/busy reply into its response message and free/busy view; it is only read, so
 * wsMake writes nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FreeBusyResponse implements WsElement {

	FreeBusyResponse(IXMLElement data) throws ParseException {
		wsRead(data);
	}
	
	public FreeBusyViewData getFreeBusyView() {
		return freeBusyView;
	}
	
	public ResponseMessage getResponseMessage() {
		return responseMessage;
	}

   public void wsMake(IXMLElement data) {
	}

   public void wsRead(IXMLElement data) throws ParseException {
		responseMessage =
            (ResponseMessage) WsXmlUtils.getMessageChildObject(data,
                  "ResponseMessage", 1);
		// The FreeBusyView child is parsed as FreeBusyViewData and exposed through getFreeBusyView
		// alongside the response message.
		freeBusyView =  (FreeBusyViewData) WsXmlUtils.getMessageChildObject(data,
					"FreeBusyView", 33);
	}

	private ResponseMessage responseMessage;
	private FreeBusyViewData freeBusyView;
}
