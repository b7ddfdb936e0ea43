/*
 * Parses one suggested meeting time with its work-time flag, quality rating and per-attendee
 * conflicts; wsMake is empty, so the object is only read.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class MeetingSuggestion implements WsElement {

   MeetingSuggestion(IXMLElement item) throws ParseException {
      wsRead(item);
   }

   public void wsMake(IXMLElement data) {
   }

   public void wsRead(IXMLElement data) throws ParseException {
		meetingTime = WsXmlUtils.getChildDateOrNull(data, "MeetingTime");
		// A missing IsWorkTime element reads as false.
		isWorkTime = WsXmlUtils.getChildBoolean(data, "IsWorkTime", Boolean.FALSE);
		suggestionQuality = SuggestionQuality.fromValue(WsXmlUtils
				.getChildText(data, "SuggestionQuality"));
		// The AttendeeConflictDataArray child is parsed into an AttendeeConflictDataList of
		// conflicts.
		attendeeConflicts = (AttendeeConflictDataList) WsXmlUtils.getChildObject(data,
				"AttendeeConflictDataArray", 87);
   }
   
   private Date meetingTime;
	private boolean isWorkTime;
	private SuggestionQuality suggestionQuality;
	private AttendeeConflictDataList attendeeConflicts;
}
