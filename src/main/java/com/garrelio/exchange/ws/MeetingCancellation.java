/*
 * Parses a meeting cancellation message through the meeting message base, then reads the element
 * itself.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MeetingCancellation extends MeetingMessage {
   MeetingCancellation(IXMLElement data) throws ParseException {
      super(data, false);
      wsRead(data);
   }
}
