/*
 * Holds one time zone definition and converts it to and from an XML element. Periods and
 * transitions groups are written as wrapped lists, Transitions as a single child, and Id and Name
 * as attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

/**
 * A time zone definition, the StartTimeZone or EndTimeZone of a calendar item: its periods,
 * transitions groups and transitions, with its Id and Name.
 */
class TimeZoneDefinition implements WsElement {
	
	TimeZoneDefinition() {}

	TimeZoneDefinition(String definitionId) {
		// Sets only the Id. The lists, the transitions and the name stay null.
		this.id = definitionId;
	}

	TimeZoneDefinition(IXMLElement data) throws ParseException {
	   wsRead(data);
	}

	public void wsMake(IXMLElement data) {
		WsXmlUtils.writeTypeObjectList(data, "Periods", "Period",
				periods,
				false);
		WsXmlUtils.writeTypeObjectList(data, "TransitionsGroups", "TransitionsGroup",
				transitionsGroups,
				true);
		WsXmlUtils.writeTypeObject(data, "Transitions", transitions);
		// Id and Name are written only when set, so a null value leaves that attribute out.
		if (id != null) {
			data.setAttribute("Id", id);
		}
		if (name != null) {
			data.setAttribute("Name", name);
		}
	}

	public void wsRead(IXMLElement data) throws ParseException {
		periods = WsXmlUtils.readObjectList(data, "Periods", "Period", 97);
		transitionsGroups = WsXmlUtils.readObjectList(data, "TransitionsGroups", "TransitionsGroup", 98);
		// Read with the same type code as the TransitionsGroups entries, then cast to
		// TransitionsGroup.
		transitions = (TransitionsGroup) WsXmlUtils.getChildObject(data, "Transitions", 98);
		// A missing attribute reads as null, which matches the null checks in wsMake.
		id = data.getAttribute("Id", null); 
		name = data.getAttribute("Name", null);
	} 
	
	private List<TimeZonePeriod> periods;
	private List<TransitionsGroup> transitionsGroups;
	private TransitionsGroup transitions;
	private String id, name;
}
