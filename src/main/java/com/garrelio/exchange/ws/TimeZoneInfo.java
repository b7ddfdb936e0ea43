/*
 * Time zone given as a bias plus standard and daylight transitions, written as Bias, StandardTime
 * and DaylightTime children and read back from the same names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class TimeZoneInfo implements WsElement {
	private int bias;
	private TimeZoneTransition standardTime;
	private TimeZoneTransition daylightTime;

	TimeZoneInfo(IXMLElement xml) throws ParseException { wsRead(xml); }
	TimeZoneInfo(int bias, TimeZoneTransition standardTime, TimeZoneTransition daylightTime) {
		this.bias = bias;
		this.standardTime = standardTime;
		this.daylightTime = daylightTime;
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		// -1 is the default handed to getChildInt for Bias; both transitions are read with one
		// shared code and cast to TimeZoneTransition.
		bias = WsXmlUtils.getChildInt(xml, "Bias", -1);
		standardTime = (TimeZoneTransition) WsXmlUtils.getChildObject(xml, "StandardTime", 77);
		daylightTime = (TimeZoneTransition) WsXmlUtils.getChildObject(xml, "DaylightTime", 77);
	}

	public void wsMake(IXMLElement xml) {
		WsXmlUtils.createTypeIntElement(xml, "Bias", this.bias);
		WsXmlUtils.writeTypeObject(xml, "StandardTime", standardTime);
		WsXmlUtils.writeTypeObject(xml, "DaylightTime", daylightTime);
	}

}
