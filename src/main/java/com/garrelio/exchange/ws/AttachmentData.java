/*
 * Holds the attachment fields that subclasses of this abstract type share: an id plus name,
 * content type, content id and content location. wsMake writes them as child elements and wsRead
 * reads them back under the same names, so both methods must change together when a field is
 * added.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

abstract class AttachmentData implements WsElement {
	private AttachmentId attachmentId;
	private String name;
	private String contentType;
	private String contentId;
	private String contentLocation;

	/**
	 * Leaves all fields null; the id can then be filled only by wsRead, since it has no setter.
	 */
	protected AttachmentData() {}
	AttachmentData(AttachmentId attachmentId) { this.attachmentId = attachmentId; }

	public AttachmentId getAttachmentId() { return attachmentId; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }

	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }

	public String getContentLocation() { return contentLocation; }
	public void setContentLocation(String contentLocation) { this.contentLocation = contentLocation; }

	public void wsMake(IXMLElement xml) {
		WsXmlUtils.writeTypeObject(xml, "AttachmentId", attachmentId);
		WsXmlUtils.createTypeTextElement(xml, "Name", name);
		WsXmlUtils.createTypeTextElement(xml, "ContentType", contentType);
		WsXmlUtils.createTypeTextElement(xml, "ContentId", contentId);
		WsXmlUtils.createTypeTextElement(xml, "ContentLocation", contentLocation);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		// The child is cast to AttachmentId, so getChildObject must yield that type for the code
		// passed here.
		attachmentId = (AttachmentId)WsXmlUtils.getChildObject(xml, "AttachmentId", 4);
		name = WsXmlUtils.getChildText(xml, "Name");
		contentType = WsXmlUtils.getChildText(xml, "ContentType");
		contentId = WsXmlUtils.getChildText(xml, "ContentId");
		contentLocation = WsXmlUtils.getChildText(xml, "ContentLocation");
	}
}
