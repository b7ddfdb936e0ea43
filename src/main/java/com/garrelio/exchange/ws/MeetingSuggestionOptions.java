/*
 * Meeting-suggestion settings read from XML and written back; the four counts use -1 as "not set"
 * so absent elements stay absent on output.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

class MeetingSuggestionOptions implements WsElement
{
	/**
	 * The four int fields share one rule: -1 after wsRead when the element is missing, and only
	 * values of 0 or more are written.
	 */
	private int goodThreshold;
	private int maximumResultsByDay;
	private int maximumNonWorkHourResultsByDay;
	private int meetingDurationInMinutes;
	private SuggestionQuality minimumSuggestionQuality;
	private TimeWindow detailedSuggestionsWindow;
	private Date currentMeetingTime;
	private TimeZone timeZone;
	private String globalObjectId;
	
	public void wsRead(IXMLElement e) throws ParseException
	{
		goodThreshold = WsXmlUtils.getChildInt(e,"GoodThreshold",-1);
		maximumResultsByDay = WsXmlUtils.getChildInt(e,"MaximumResultsByDay",-1);
		maximumNonWorkHourResultsByDay = WsXmlUtils.getChildInt(e,"MaximumNonWorkHourResultsByDay",-1);
		meetingDurationInMinutes = WsXmlUtils.getChildInt(e,"MeetingDurationInMinutes",-1);
		minimumSuggestionQuality = SuggestionQuality.fromValue((WsXmlUtils.getChildText(e,"MinimumSuggestionQuality")));
		detailedSuggestionsWindow = (TimeWindow)WsXmlUtils.getChildObject(e,"DetailedSuggestionsWindow",73);
		currentMeetingTime = WsXmlUtils.getChildDateOrNull(e,"CurrentMeetingTime");
		globalObjectId = WsXmlUtils.getChildText(e,"GlobalObjectId");
	}
		
	/**
	 * An instance never passed through wsRead holds 0 in each count, which passes the >= 0 checks,
	 * so all four elements are written with value 0.
	 */
	public void wsMake(IXMLElement e)
	{		
	 	// Example: GoodThreshold absent on read gives -1, so no GoodThreshold element is written;
	 	// a read value of 0 is written back as 0.
	 	if (goodThreshold >= 0) WsXmlUtils.createTypeIntElement(e,"GoodThreshold",goodThreshold);
		if (maximumResultsByDay >= 0) WsXmlUtils.createTypeIntElement(e,"MaximumResultsByDay",maximumResultsByDay);
		if (maximumNonWorkHourResultsByDay >= 0) WsXmlUtils.createTypeIntElement(e,"MaximumNonWorkHourResultsByDay",maximumNonWorkHourResultsByDay);
		if (meetingDurationInMinutes >= 0) WsXmlUtils.createTypeIntElement(e,"MeetingDurationInMinutes",meetingDurationInMinutes);
		WsXmlUtils.writeTypeEnum(e,"MinimumSuggestionQuality",minimumSuggestionQuality);
		WsXmlUtils.writeTypeObject(e,"DetailedSuggestionsWindow",detailedSuggestionsWindow);
		
		WsXmlUtils.createTypeDateElement(e,"CurrentMeetingTime",currentMeetingTime,timeZone);
		WsXmlUtils.createTypeTextElement(e,"GlobalObjectId",globalObjectId);
	}
}
