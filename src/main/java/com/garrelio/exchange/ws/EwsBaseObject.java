package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Base class for recurrence objects.
 */
abstract class EwsBaseObject extends WsSerializable
{
  /**
   * -1 means "not set": wsMake leaves Interval out, and wsRead uses the same value when the
   * element is missing.
   */
  private int interval = -1;

  /**
   * Default constructor.
   */
  EwsBaseObject()
  {
  }

  /**
   * Public constructor.
   *
   * @param i Recurrence interval.
   */
  public EwsBaseObject(int i)
  {
    interval = i;
  }

  /**
   * @return the interval
   */
  public int getInterval()
  {
    return interval;
  }

  /**
   * @param value the interval to set
   */
  public void setInterval(int value)
  {
    interval = value;
  }

  public void wsMake(IXMLElement xmlElement)
  {
    // Zero is written, since only negative values are taken as "not set".
    if (interval >= 0)
    {
      WsXmlUtils.createTypeIntElement(xmlElement, "Interval", interval);
    }
  }

  public void wsRead(IXMLElement xmlElement) throws ParseException
  {
    interval = WsXmlUtils.getChildInt(xmlElement, "Interval", -1);
  }
}
