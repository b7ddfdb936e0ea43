/*
 * Reads four group member counts for an attendee conflict from child elements of one parent, and
 * fills them at construction through wsRead.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class GroupAttendeeConflictData extends AttendeeConflictData {
// Fields definitions
    private int numberOfMembers;
    private int numberOfMembersAvailable;
    private int numberOfMembersWithConflict;
    private int numberOfMembersWithNoData;
    	
// Constructor
    GroupAttendeeConflictData(IXMLElement parent) throws ParseException
    {
        wsRead(parent);
    }
    
// Methods

    public void wsMake(IXMLElement parent)
    {
    }

    public void wsRead(IXMLElement parent) throws ParseException
    {
        // Each count is read with -1 passed as the default argument to getChildInt. A caller
        // checking for absent data would compare against -1, not 0.
        numberOfMembers = WsXmlUtils.getChildInt(parent, "NumberOfMembers", -1);
        numberOfMembersAvailable = WsXmlUtils.getChildInt(parent, "NumberOfMembersAvailable", -1);
        numberOfMembersWithConflict = WsXmlUtils.getChildInt(parent, "NumberOfMembersWithConflict", -1);
        numberOfMembersWithNoData = WsXmlUtils.getChildInt(parent, "NumberOfMembersWithNoData", -1);
    }
}
