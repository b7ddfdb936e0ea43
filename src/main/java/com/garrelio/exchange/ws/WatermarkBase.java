package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Holds the watermark of a notification. eventName, the name of the element the event was read
 * from (CreatedEvent and so on), is kept only locally and is never read or written as XML.
 */
class WatermarkBase implements WsElement {
	private String watermark;
	private String eventName;

	WatermarkBase() {
	}

	WatermarkBase(IXMLElement source) throws ParseException {
		wsRead(source);
	}

	String getEventName() {
		return this.eventName;
	}

	void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getWatermark() {
		return this.watermark;
	}

	public void wsMake(IXMLElement result) {
		WsXmlUtils.createTypeTextElement(result, "Watermark", this.watermark);
	}

	public void wsRead(IXMLElement source) throws ParseException {
		this.watermark = WsXmlUtils.getChildText(source, "Watermark");
	}
}
