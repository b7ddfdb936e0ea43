package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Accepts any element and neither reads nor writes anything.
 */
class NoOpElement extends AttendeeConflictData {
   
   NoOpElement(IXMLElement data) throws ParseException {
      wsRead(data);
   }

   public void wsRead(IXMLElement data) throws ParseException {
   }

   public void wsMake(IXMLElement data) {
      // Nothing.
   }
}
