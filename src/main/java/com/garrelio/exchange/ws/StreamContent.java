package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.ReaderCreator;

import java.io.InputStream;
import java.io.Reader;

/**
 * The Class StreamContent.
 */
class StreamContent implements WsElement {
	
	/**
	 * Instantiates a new stream content.
	 * 
	 * @param elem
	 *            the elem
	 */
	StreamContent(IXMLElement elem) {
		this.wsRead(elem);
	}

	/**
	 * Instantiates a new stream content.
	 * 
	 * @param creator
	 *            the reader creator
	 * @param characterSet
	 *            the character set
	 */
	public StreamContent(ReaderCreator creator, String characterSet) {
		this.creator = creator;
		this.characterSet = characterSet;
	}
		
	/** The creator. */
	private ReaderCreator creator;
	
	/** The character set. */
	private String characterSet;

	/**
	 * Open input stream.
	 * 
	 * @return the input stream
	 */
	public InputStream openInputStream() {
		// Null means there is no content, either from a missing creator or from a creator that
		// gives no reader.
		if (this.creator == null) {
			return null;
		}
		Reader r = this.creator.createReader();
		if (r == null) {
			return null;
		}
		// Wraps the character reader as a byte stream.
		return new Base64InputStream(r);
	}

	/**
	 * Gets the character set.
	 * 
	 * @return the character set
	 */
	public String getCharacterSet() {
		return this.characterSet;
	}

	/* (non-Javadoc)
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		if (this.creator != null) {
			// Content and character set are set on their own; either may be missing.
			elem.setReaderContent(this.creator);
		}
		if (this.characterSet != null) {
			elem.setAttribute("CharacterSet", this.characterSet);
		}
	}

	/* (non-Javadoc)
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) {
		// A null element leaves both fields as they were.
		if (elem == null) {
			return;
		}
		this.creator = elem.convertContentToReaderCreator();
		this.characterSet = elem.getAttribute("CharacterSet", null);
	}
}
