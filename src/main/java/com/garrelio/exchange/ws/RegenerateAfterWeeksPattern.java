/*
 * Regeneration pattern measured in weeks, built either from parsed XML or from a week count.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class RegenerateAfterWeeksPattern extends
        RegenerationPattern
{

    RegenerateAfterWeeksPattern(IXMLElement source) throws ParseException {
        wsRead(source);
    }

    public RegenerateAfterWeeksPattern(int weeks) {
        super(weeks);
    }
}
