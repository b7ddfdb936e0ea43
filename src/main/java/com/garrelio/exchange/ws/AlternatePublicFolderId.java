/*
 * Extends AlternateId with a FolderId attribute: wsMake and wsRead let the superclass handle its
 * part of the element first, then write or read FolderId, which reads back as null when the
 * attribute is absent.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.xml.IXMLElement;

class AlternatePublicFolderId extends AlternateId {
	private String folderId;

	AlternatePublicFolderId() {}
	AlternatePublicFolderId(IXMLElement xml) {
		wsRead(xml);
	}
	
	public AlternatePublicFolderId(ExchangeIdFormat format, String folderId) {
		super(format);
		this.folderId = folderId;
	}

	public String getFolderId() {
		return folderId;
	}

	@Override
	public void wsMake(IXMLElement xml) {
		super.wsMake(xml);
		xml.setAttribute("FolderId", folderId);
	}

	@Override
	public void wsRead(IXMLElement xml) {
		super.wsRead(xml);
		folderId = xml.getAttribute("FolderId", null);
	}
}
