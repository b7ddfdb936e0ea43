/*
 * Holds one attendee entry for a request: an address, an attendee type and an optional
 * exclude-conflicts flag. wsRead fills all three from the child elements Email, AttendeeType and
 * ExcludeConflicts. wsMake writes them back under the same names, in the same order.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class AttendeeInfo implements WsElement 
{
  private NameAddressPair   _address;
  private AttendeeType  _attendeeType;
  private Boolean        _excludeConflicts;
  
  /**
   * The address is wrapped with a null name, so only the address part is set on entries built
   * here.
   */
  AttendeeInfo(String address, AttendeeType attendeeType, Boolean excludeConflicts)
  {
    _address          = new NameAddressPair(null, address);
    _attendeeType     = attendeeType;
    _excludeConflicts = excludeConflicts;
  }
  
  public void wsRead(IXMLElement xmlElement) throws ParseException
  {
    _address          = (NameAddressPair)WsXmlUtils.getChildObject(xmlElement, "Email", 76);
    _attendeeType     = WsXmlUtils.parseEnum(AttendeeType.class, WsXmlUtils.getChildText(xmlElement, "AttendeeType")); 
    // With a null default, a missing ExcludeConflicts element leaves the flag null rather than
    // false.
    _excludeConflicts = WsXmlUtils.getChildBoolean(xmlElement, "ExcludeConflicts", null); 
  }
  
  public void wsMake(IXMLElement xmlElement)
  {
    WsXmlUtils.writeTypeObject(xmlElement, "Email", _address);
    WsXmlUtils.writeTypeEnum(xmlElement, "AttendeeType", _attendeeType); 
    WsXmlUtils.createTypeBooleanElement(xmlElement, "ExcludeConflicts", _excludeConflicts);
  }	
}
