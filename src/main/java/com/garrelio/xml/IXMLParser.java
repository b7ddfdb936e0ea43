package com.garrelio.xml;

/**
 * Parses a document into an {@link IXMLElement} tree.
 */
public interface IXMLParser {
	/**
	 * @param builder
	 *            the builder of the tree
	 */
	void setBuilder(StdXMLBuilder builder);

	/**
	 * @param validator
	 *            the validator; the parser does not validate
	 */
	void setValidator(NonValidator validator);

	/**
	 * @param reader
	 *            the input
	 */
	void setReader(StdXMLReader reader);

	/**
	 * Parses the input up to the end of its root element.
	 * 
	 * @return the root {@link IXMLElement}, or null when there is none
	 * @throws XMLException
	 *             if the input is not well-formed XML
	 */
	Object parse() throws XMLException;
}
