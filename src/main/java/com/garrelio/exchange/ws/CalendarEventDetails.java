/*
 * Read-only summary of one calendar event, filled once from an XML element by the constructor
 * through wsRead. Three text fields and five flags are copied from same-named children and exposed
 * through getters. wsMake writes nothing, so serializing an instance adds no content.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class CalendarEventDetails implements WsElement
{    
    private String  itemId;
    private String  subject;
    private String  location;
    private boolean isMeeting;
    private boolean isRecurring;
    private boolean isException;
    private boolean isReminderSet;
    private boolean isPrivate;
    
    CalendarEventDetails(IXMLElement xml) throws ParseException
    {
        // Reading happens during construction, so a ParseException from wsRead means no instance
        // is created.
        wsRead(xml);
    }

    public String getItemId()
    {
        return itemId;
    }

    public boolean getIsException()
    {
        return isException;
    }

    public boolean getIsMeeting()
    {
        return isMeeting;
    }

    public boolean getIsPrivate()
    {
        return isPrivate;
    }

    public boolean getIsRecurring()
    {
        return isRecurring;
    }

    public boolean getIsReminderSet()
    {
        return isReminderSet;
    }

    public String getLocation()
    {
        return location;
    }

    public String getSubject()
    {
        return subject;
    }

    @Override
    public void wsMake(IXMLElement xml)
    {
    }

    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        this.itemId         = WsXmlUtils.getChildText(xml, "ID");
        this.subject        = WsXmlUtils.getChildText(xml, "Subject");
        this.location       = WsXmlUtils.getChildText(xml, "Location");
        // Each flag passes Boolean.FALSE as the value to use for an absent child, so a missing
        // IsMeeting leaves isMeeting false.
        this.isMeeting      = WsXmlUtils.getChildBoolean(xml, "IsMeeting", Boolean.FALSE);
        this.isRecurring    = WsXmlUtils.getChildBoolean(xml, "IsRecurring", Boolean.FALSE);
        this.isException    = WsXmlUtils.getChildBoolean(xml, "IsException", Boolean.FALSE);
        this.isReminderSet  = WsXmlUtils.getChildBoolean(xml, "IsReminderSet", Boolean.FALSE);
        this.isPrivate      = WsXmlUtils.getChildBoolean(xml, "IsPrivate", Boolean.FALSE);
    }
}
