/*
 * Free/busy query options: a time window, an optional merged interval and a requested view,
 * written to and read from XML child elements of the same names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.FreeBusyViewType;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FreeBusyOptions implements WsElement {
	
	private TimeWindow timeWindow;
	/**
	 * -1 marks the interval as absent: wsMake writes it only when it is zero or more, and wsRead
	 * passes -1 as the default. For example, 0 is written and -1 is left out.
	 */
	private int mergedIntervalMinutes = -1;
	private FreeBusyViewType requestedView;

	FreeBusyOptions(TimeWindow timeWindow, int mergedIntervalMinutes) {
		this.timeWindow = timeWindow;
		this.mergedIntervalMinutes = mergedIntervalMinutes;
	}
	
	public void setMergedIntervalMinutes(int mergedIntervalMinutes) {
		this.mergedIntervalMinutes = mergedIntervalMinutes;
	}

	public void setRequestedView(FreeBusyViewType requestedView) {
		this.requestedView = requestedView;
	}

	
	public TimeWindow getTimeWindow() {
		return timeWindow;
	}

	public void setTimeWindow(TimeWindow timeWindow) {
		this.timeWindow = timeWindow;
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		timeWindow = (TimeWindow)WsXmlUtils.getChildObject(iparent, "TimeWindow", 73);
		mergedIntervalMinutes = WsXmlUtils.getChildInt(iparent, "MergedFreeBusyIntervalInMinutes", -1);
		requestedView = WsXmlUtils.parseEnum(FreeBusyViewType.class, WsXmlUtils.getChildText(iparent, "RequestedView"));
	}

	public void wsMake(IXMLElement iparent) {
		WsXmlUtils.writeTypeObject(iparent, "TimeWindow", timeWindow);
		if(mergedIntervalMinutes >= 0) {
			WsXmlUtils.createTypeIntElement(iparent, "MergedFreeBusyIntervalInMinutes", mergedIntervalMinutes);
		}
		WsXmlUtils.writeTypeEnum(iparent, "RequestedView", requestedView);
		
	}

}
