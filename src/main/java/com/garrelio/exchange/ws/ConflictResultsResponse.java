package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ConflictResultsResponse extends ResponseBase {

	/**
	 * Everything is read in wsRead; the superclass reads its data there first.
	 */
	ConflictResultsResponse(IXMLElement data) throws ParseException {
	   wsRead(data);
	}

   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
		EwsXml
				.writeMessageObject(data, "ConflictResults",
						conflictResults);
	}

   @Override
   public void wsRead(IXMLElement data) throws ParseException {
      super.wsRead(data);
		// The conflict results are read in the message namespace after the base response fields.
		conflictResults =
            (cy) EwsXml.getMessageChildObject(data,
                  "ConflictResults", 13);
	}

   private cy conflictResults;
}
