package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.util.Date;
import java.util.TimeZone;

/**
 * Recurrence without a specified end date.
 */
class NoEndRange extends StartDateElement
{
  /**
   * Builds the range from XML the server returned.
   */
  NoEndRange(IXMLElement xmlElement)
  {
    wsRead(xmlElement);
  }

  /**
   * Public constructor.
   *
   * @param start Start date.
   * @param tz TimeZone.
   */
  public NoEndRange(Date start, TimeZone tz)
  {
    // The start date is interpreted in the given time zone.
    super(start, tz);
  }
}
