package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The MonthlyRegeneration task pattern: its interval is read from XML or given directly.
 */
class RegenerateAfterMonthsPattern extends RegenerationPattern {

	/**
	 * Starts with no interval, then wsRead fills it from data.
	 */
	RegenerateAfterMonthsPattern(IXMLElement data) throws ParseException {
      super();
		wsRead(data);
	}

   public RegenerateAfterMonthsPattern(int value) {
      super(value);
   }
}
