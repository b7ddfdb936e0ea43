/*
 * Subscription body for push delivery that adds a status frequency and a URL after what the base
 * class writes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class PushSubscribeBody extends SubscriptionBase {

	private int statusFrequency;
	private String url;

	PushSubscribeBody(FolderReference aFolderRef, String aWatermark, String aUrl, int aStatusFrequencyMin) {
		super(aFolderRef, aWatermark);
		url = aUrl;
		statusFrequency = aStatusFrequencyMin;
	}

	@Override
	public void wsMake(IXMLElement iparent) {
		super.wsMake(iparent);
		// A frequency of 0 or less leaves StatusFrequency out. URL is written every time.
		if (statusFrequency > 0) {
			WsXmlUtils.createTypeIntElement(iparent, "StatusFrequency", statusFrequency);
		}
		WsXmlUtils.createTypeTextElement(iparent, "URL", url);
	}

}
