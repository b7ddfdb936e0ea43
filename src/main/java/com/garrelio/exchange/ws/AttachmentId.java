package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * The Class AttachmentId.
 */
class AttachmentId extends IdAttributeElement {
	
	/** The root item id. */
	private String rootItemId;
	
	/** The root item change key. */
	private String rootItemChangeKey;

	/**
	 * Instantiates a new attachment id.
	 * 
	 * @param elem
	 *            the elem
	 */
	AttachmentId(IXMLElement elem) {
		// Root id and change key are set only by this constructor's read; the string constructor
		// leaves them null.
		this.wsRead(elem);
	}

	/**
	 * Instantiates a new attachment id.
	 * 
	 * @param id
	 *            the id
	 */
	public AttachmentId(String id) {
		super(id);
	}

	/**
	 * Gets the root item change key.
	 * 
	 * @return the root item change key
	 */
	public String getRootItemChangeKey() {
		// Null for ids built from a string, and when the attribute is absent.
		return this.rootItemChangeKey;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.IdAttributeElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// Writes only the base attributes. The root fields that wsRead takes are never written
		// back.
		super.wsMake(elem);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.IdAttributeElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) {
		// Base attributes come first, then the root fields are read from the same element.
		super.wsRead(elem);
		// Missing attributes leave the fields null.
		this.rootItemId = elem.getAttribute("RootItemId", null);
		this.rootItemChangeKey = elem.getAttribute("RootItemChangeKey", null);
	}
}
