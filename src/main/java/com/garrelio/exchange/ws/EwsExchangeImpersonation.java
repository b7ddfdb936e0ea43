/*
 * Wraps one connecting SID as an impersonation element and also serves as its own caller context,
 * since getImpersonation returns the instance itself.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

public class EwsExchangeImpersonation implements WsElement, CallerContext {

	private EwsConnectingSID connectingSid;

	public EwsExchangeImpersonation(EwsConnectingSID connectingSid) {
		super();
		this.connectingSid = connectingSid;
	}

	public EwsExchangeImpersonation(String principalName, String sid, String primarySmtpAddress) {
		this(new EwsConnectingSID(principalName, sid, primarySmtpAddress));
	}

	public void wsMake(IXMLElement element) {
		WsXmlUtils.writeTypeObject(element, "ConnectingSID", this.connectingSid);
	}

	public void wsRead(IXMLElement element) throws ParseException {
		// If the returned object is not an EwsConnectingSID, the cast throws a ClassCastException.
		this.connectingSid = (EwsConnectingSID) WsXmlUtils.getChildObject(element, "ConnectingSID", 70);
	}

	public EwsExchangeImpersonation getImpersonation() {
		return this;
	}
}
