package com.garrelio.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * The storage that a document is parsed from or written to.
 */
public interface IXMLDataContainer {
	/**
	 * @return the reader over the whole stored document
	 */
	Reader getMainReader();

	/**
	 * @return an opaque position of the main reader, for {@link #openReader(Object, int)}
	 */
	Object getMainReaderPosition();

	/**
	 * Opens a reader over part of the stored data.
	 * 
	 * @param position
	 *            a value returned by {@link #getMainReaderPosition()}
	 * @param radius
	 *            the amount of data to read from that position
	 * @return the reader, or null
	 */
	Reader openReader(Object position, int radius);

	/**
	 * @return a writer that appends to the stored data
	 */
	Writer openWriter();

	/**
	 * Appends the content of a reader creator as it is, without escaping.
	 * 
	 * @param item
	 *            the content to append
	 * @throws IOException
	 *             if the content cannot be read or stored
	 */
	void writeFrom(ReaderCreator item) throws IOException;
}
