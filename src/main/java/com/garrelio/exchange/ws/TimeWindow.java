/*
 * Holds a start and an end time together with the time zone used to write them. wsMake formats
 * both dates in that zone. wsRead fills only the dates, so a window built from XML keeps a null
 * time zone, and there is no setter for it.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.util.Date;
import java.util.TimeZone;

class TimeWindow implements WsElement{
	TimeWindow(IXMLElement element){
		wsRead(element);
	}
	
	public TimeWindow(Date startTime, Date endTime, TimeZone timeZone){
		this.startTime = startTime;
		this.endTime = endTime;	
		this.timeZone=timeZone;
	}
	
	public Date getStartTime(){
		return startTime;
	}
	
	public void setStartTime(Date startTime){
		this.startTime = startTime;
	}
	
	public Date getEndTime(){
		return endTime;
	}
	
	public void setEndTime(Date endTime){
		this.endTime = endTime;
	}
	
	public void wsMake(IXMLElement element){		
		WsXmlUtils.createTypeDateElement(element, "StartTime", startTime, timeZone);
		WsXmlUtils.createTypeDateElement(element, "EndTime", endTime, timeZone);
		
	}
	
	public void wsRead(IXMLElement element) {
		startTime = WsXmlUtils.getChildDateOrNull(element, "StartTime");
		// A missing child leaves the matching date null rather than failing.
		endTime = WsXmlUtils.getChildDateOrNull(element, "EndTime");
	}
	
	private Date startTime, endTime;
	private TimeZone timeZone;
}
