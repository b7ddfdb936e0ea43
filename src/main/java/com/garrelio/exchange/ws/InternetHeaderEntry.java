package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.InternetHeader;
import com.garrelio.xml.IXMLElement;

/**
 * InternetHeader information objects.
 */
class InternetHeaderEntry implements WsElement, InternetHeader {
	
	InternetHeaderEntry(IXMLElement data) {
		wsRead(data);
	}

	
	public String getHeaderName() {
		return headerName;
	}


	public String getHeaderValue() {
		return headerValue;
	}

	public void wsMake(IXMLElement itemEl) {
		// Null values and names are written as "" and are stored back into the fields.
		if (headerValue == null) {
			// Write an empty value instead of null
			headerValue = "";
		}
		itemEl.setStringContent(headerValue);
		
		if (headerName == null) {
			// Write an empty name instead of null
			headerName = "";
		}
		itemEl.setAttribute("HeaderName", headerName);
	}


	public void wsRead(IXMLElement data) {
	    // Note that it is legitimate to have null for an entry
		if (data == null) return;
		headerValue = data.convertContentToString();
		// A missing HeaderName attribute reads as "", while missing content becomes whatever
		// convertContentToString returns.
		headerName = data.getAttribute("HeaderName", "");
	}

	
	private String headerName;
	private String headerValue;
}
