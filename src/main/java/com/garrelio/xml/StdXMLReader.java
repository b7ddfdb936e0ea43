package com.garrelio.xml;

import java.io.Reader;
import java.io.StringReader;

/**
 * The input of {@link StdXMLParser}.
 */
public class StdXMLReader {
	/**
	 * This is consumed by parse and never reset. A second parse continues where the first stopped.
	 */
	final Reader mReader;

	/**
	 * @param xml
	 *            the document text
	 */
	public StdXMLReader(String xml) {
		mReader = new StringReader(xml);
	}

	/**
	 * @param container
	 *            the container whose main reader is parsed
	 */
	public StdXMLReader(IXMLDataContainer container) {
		mReader = container.getMainReader();
	}
}
