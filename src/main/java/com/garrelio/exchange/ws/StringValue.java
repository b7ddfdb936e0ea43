/*
 * Turns a string, boolean, int or date into the text written as the Value attribute of a
 * restriction constant.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * A constant value, written as the Value attribute of its element.
 */
class StringValue implements WsElement {
   
   public StringValue(String stringToSearchFor) {
      super();
      value = stringToSearchFor;
   }

   public StringValue(boolean booleanToMatch) {
      // Booleans become lowercase text, so true is written as Value="true".
      this(booleanToMatch ? "true" : "false");
   }

   public StringValue(int keyToMatch) {
      // Ints are stored as decimal text, so 42 becomes "42".
      this(Integer.toString(keyToMatch));
   }

   public StringValue(Date fieldValue, TimeZone timeZone) {
      // Dates are formatted with the given time zone before they are stored, so the zone affects
      // the text that is searched for.
      this(WsXmlUtils.formatDateTime(fieldValue, timeZone));
   }

   public void wsMake(IXMLElement data) {
      // Add value attribute
      data.setAttribute("Value", value);
   }

   public void wsRead(IXMLElement data) throws ParseException {
      value = data.getAttribute("Value", null);
   }

   private String value;
}
