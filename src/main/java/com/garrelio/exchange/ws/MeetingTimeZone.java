/*
 * Meeting time zone kept as a BaseOffset child element plus an optional TimeZoneName attribute.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class MeetingTimeZone implements WsElement
{
	private String baseOffset ;
	private String timeZoneName ;
	
	MeetingTimeZone(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}

	MeetingTimeZone(String baseOffset, String timeZoneName)
	{
		this.baseOffset = baseOffset;
		this.timeZoneName = timeZoneName;
	}
	
	public void wsMake(IXMLElement contentEl)
	{
		// BaseOffset goes in a child element, the name in an attribute, and wsRead reads them back
		// from those same places.
		WsXmlUtils.createTypeTextElement(contentEl, "BaseOffset", baseOffset) ;
		if (timeZoneName != null)
			contentEl.setAttribute("TimeZoneName", timeZoneName) ;
	}
	
	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		baseOffset = WsXmlUtils.getChildText(contentEl, "BaseOffset") ;
		timeZoneName = contentEl.getAttribute("TimeZoneName", null) ;
	}
}
