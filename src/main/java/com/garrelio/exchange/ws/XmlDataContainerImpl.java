package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLDataContainer;
import com.garrelio.xml.ReaderCreator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * The Class XmlDataContainerImpl.
 */
class XmlDataContainerImpl implements IXMLDataContainer {
	
	/** The source. */
	private ByteBuffer source;
	
	/** The main reader. */
	private ByteCountingReader mainReader;

	/**
	 * Instantiates a new xml data container impl.
	 * 
	 * @param source
	 *            the source
	 */
	public XmlDataContainerImpl(ByteBuffer source) {
		this.source = source;
		try {
			// If the encoding is not supported, mainReader stays null and later calls on it will
			// fail.
			this.mainReader = new ByteCountingReader(this.source);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.garrelio.xml.IXMLDataContainer#getMainReader()
	 */
	@Override
	public Reader getMainReader() {
		return this.mainReader;
	}

	/* (non-Javadoc)
	 * @see com.garrelio.xml.IXMLDataContainer#getMainReaderPosition()
	 */
	@Override
	public Object getMainReaderPosition() {
		// The current reader offset is turned into a source reference that openReader can later
		// reopen.
		int offset = this.mainReader.getBytesRead();
		return this.source.getReference(offset);
	}

	/* (non-Javadoc)
	 * @see com.garrelio.xml.IXMLDataContainer#openReader(java.lang.Object, int)
	 */
	@Override
	public Reader openReader(Object position, int radius) {
		try {
			// The position must be a reference made by this source, or the cast throws.
			return new ByteCountingReader(this.source, (ByteBuffer.Reference) position, radius);
		} catch (UnsupportedEncodingException e) {
			return null;
		} // end try
	}

	/* (non-Javadoc)
	 * @see com.garrelio.xml.IXMLDataContainer#openWriter()
	 */
	@Override
	public Writer openWriter() {
		try {
			// Output is always UTF-8; null is returned only if that encoding is unavailable.
			return new OutputStreamWriter(this.source.getOutput(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		} // end try
	}

	/* (non-Javadoc)
	 * @see com.garrelio.xml.IXMLDataContainer#writeFrom(com.garrelio.xml.ReaderCreator)
	 */
	@Override
	public void writeFrom(ReaderCreator item) throws IOException {
		this.source.appendReader(item);
	}	
}
