package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The UnknownAttendeeConflictData of a meeting suggestion: it has no content, so nothing is read
 * or written.
 */
class UnknownAttendeeConflictData extends AttendeeConflictData {
   
   UnknownAttendeeConflictData(IXMLElement data) throws ParseException {
      // wsRead is empty, so the element's content is ignored and nothing is kept.
      wsRead(data);
   }

   public void wsRead(IXMLElement data) throws ParseException {
   }

   public void wsMake(IXMLElement data) {
      // Nothing.
   }
}
