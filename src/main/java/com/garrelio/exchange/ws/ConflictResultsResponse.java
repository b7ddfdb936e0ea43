/*
 * Reads and writes a response that carries the common item-response content plus a ConflictResults
 * child.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ConflictResultsResponse extends ItemsResponse {

	ConflictResultsResponse(IXMLElement data) throws ParseException {
	   wsRead(data);
	}

   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
		WsXmlUtils
				.writeMessageObject(data, "ConflictResults",
						conflictResults);
	}

   @Override
   public void wsRead(IXMLElement data) throws ParseException {
      super.wsRead(data);
		// The base content is read first, then the ConflictResults message child is parsed into
		// its object.
		conflictResults =
            (ConflictResults) WsXmlUtils.getMessageChildObject(data,
                  "ConflictResults", 13);
	}

   private ConflictResults conflictResults;
}
