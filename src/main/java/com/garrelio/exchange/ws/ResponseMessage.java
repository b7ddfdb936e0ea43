/*
 * Carries one response message: its text, response code, descriptive link key and an optional raw
 * MessageXml element. wsRead takes these from the children of source. wsMake writes them back and
 * attaches the held MessageXml element itself.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class ResponseMessage implements WsElement {
	private String messageText;
	private ExchangeResponseCode responseCode;
	/**
	 * Defaults to 0 when the element is absent on read. It has no getter.
	 */
	private int descriptiveLinkKey;
	private IXMLElement messageXml;

	ResponseMessage() {
	}

	ResponseMessage(IXMLElement source) throws ParseException {
		wsRead(source);
	}

	public String getMessageText() {
		return this.messageText;
	}

	public ExchangeResponseCode getResponseCode() {
		return this.responseCode;
	}

	public IXMLElement getMessageXml() {
		return this.messageXml;
	}

	public void wsMake(IXMLElement result) {
		WsXmlUtils.createMessageTextElement(result, "MessageText", this.messageText);
		WsXmlUtils.writeMessageEnum(result, "ResponseCode", this.responseCode);
		WsXmlUtils.createMessageIntElement(result, "DescriptiveLinkKey",
				this.descriptiveLinkKey);

		if (this.messageXml != null) {
			// The held element is renamed in place to the prefixed name in the messages namespace
			// before it is attached. So the element this object holds is changed too.
			this.messageXml.setName("m:MessageXml",
					"http://schemas.microsoft.com/exchange/services/2006/messages");
			result.addChild(this.messageXml);
		}
	}

	public void wsRead(IXMLElement source) throws ParseException {
		this.messageText = WsXmlUtils.getMessageChildText(source, "MessageText");
		this.responseCode = WsXmlUtils.parseEnum(ExchangeResponseCode.class, WsXmlUtils.getMessageChildText(source, "ResponseCode"));
		this.descriptiveLinkKey = WsXmlUtils.getMessageChildInt(source, "DescriptiveLinkKey", 0);
		this.messageXml = source.getFirstChildNamed("MessageXml",
				"http://schemas.microsoft.com/exchange/services/2006/messages");
	}
}
