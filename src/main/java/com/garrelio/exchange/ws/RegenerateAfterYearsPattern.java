package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Pattern that regenerates after a number of years.
 */
class RegenerateAfterYearsPattern extends RegenerationPattern
{
  /**
   * Builds the pattern from XML the server returned.
   */
  RegenerateAfterYearsPattern(IXMLElement xmlElement) throws ParseException
  {
    wsRead(xmlElement);
  }

  /**
   * Public constructor.
   *
   * @param regenerateYears Years to regenerate after.
   */
  public RegenerateAfterYearsPattern(int regenerateYears)
  {
    // The year count is passed on as the base interval.
    super(regenerateYears);
  }
}
