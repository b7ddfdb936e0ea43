/*
 * Holds the three identity strings of a connecting SID and converts them to and from XML as
 * PrincipalName, SID and PrimarySmtpAddress children, in that order. The element constructor fills
 * the fields by reading.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

public class EwsConnectingSID implements WsElement {

	private String principalName, sid;

	private String primarySmtpAddress;

	EwsConnectingSID(IXMLElement element) {
		wsRead(element);
	}

	public EwsConnectingSID(String principalName, String sid, String primary) {
		this.principalName = principalName;
		this.sid = sid;
		this.primarySmtpAddress = primary;
	}

	public void wsMake(IXMLElement element) {
		WsXmlUtils.createTypeTextElement(element, "PrincipalName", this.principalName);
		WsXmlUtils.createTypeTextElement(element, "SID", this.sid);
		WsXmlUtils.createTypeTextElement(element, "PrimarySmtpAddress", this.primarySmtpAddress);
	}

	/**
	 * Each field takes the text of its named child, replacing any value set by the other
	 * constructor.
	 */
	public void wsRead(IXMLElement element) {
		this.principalName = WsXmlUtils.getChildText(element, "PrincipalName");
		this.sid = WsXmlUtils.getChildText(element, "SID");
		this.primarySmtpAddress = WsXmlUtils.getChildText(element, "PrimarySmtpAddress");
	}
}
