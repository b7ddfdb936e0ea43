package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Holds the watermark of a notification. pendingWatermark is kept only locally and is never read
 * or written as XML.
 */
class WatermarkBase implements WsElement {
	private String watermark;
	private String pendingWatermark;

	WatermarkBase() {
	}

	WatermarkBase(IXMLElement source) throws ParseException {
		wsRead(source);
	}

	String getPendingWatermark() {
		return this.pendingWatermark;
	}

	void setPendingWatermark(String pendingWatermark) {
		this.pendingWatermark = pendingWatermark;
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
