package com.garrelio.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An XML element: a name with namespace, attributes, child elements in order, and text content.
 * Text content is either a String or a {@link ReaderCreator}, so large content need not be held as
 * one String.
 */
public interface IXMLElement {
	/**
	 * Creates a new element that is not yet attached to any parent.
	 * 
	 * @param fullName
	 *            the name with prefix, such as "t:Subject"
	 * @param namespace
	 *            the namespace URI
	 * @return the new element
	 */
	IXMLElement createElement(String fullName, String namespace);

	/**
	 * Appends a child element.
	 * 
	 * @param child
	 *            the child
	 */
	void addChild(IXMLElement child);

	/**
	 * @return whether the element has child elements
	 */
	boolean hasChildren();

	/**
	 * Removes all child elements.
	 */
	void removeAllChildren();

	/**
	 * @return the child elements in order
	 */
	Enumeration<IXMLElement> enumerateChildren();

	/**
	 * @return the live list of child elements
	 */
	Vector<IXMLElement> getChildren();

	/**
	 * @param name
	 *            the local name
	 * @param namespace
	 *            the namespace URI
	 * @return the matching child elements in order
	 */
	Vector<IXMLElement> getChildrenNamed(String name, String namespace);

	/**
	 * @param name
	 *            the local name
	 * @param namespace
	 *            the namespace URI
	 * @return the first matching child element, or null
	 */
	IXMLElement getFirstChildNamed(String name, String namespace);

	/**
	 * @param name
	 *            the local name, matched in any namespace
	 * @return the first matching child element, or null
	 */
	IXMLElement getFirstChildNamedWithoutNamespace(String name);

	/**
	 * @return the local name, without prefix
	 */
	String getName();

	/**
	 * @return the namespace URI, or null
	 */
	String getNamespace();

	/**
	 * @param fullName
	 *            the name with prefix, such as "t:Subject"
	 * @param namespace
	 *            the namespace URI
	 */
	void setName(String fullName, String namespace);

	/**
	 * @param name
	 *            the attribute name as written, such as "Id"
	 * @param defaultValue
	 *            returned when the attribute is absent
	 * @return the attribute value
	 */
	String getAttribute(String name, String defaultValue);

	/**
	 * @param name
	 *            the local attribute name
	 * @param namespace
	 *            the namespace URI of the attribute
	 * @param defaultValue
	 *            returned when the attribute is absent
	 * @return the attribute value
	 */
	String getAttribute(String name, String namespace, String defaultValue);

	/**
	 * Sets an attribute; "xmlns" and "xmlns:p" declare namespaces for the writer.
	 * 
	 * @param name
	 *            the attribute name as written
	 * @param value
	 *            the value
	 */
	void setAttribute(String name, String value);

	/**
	 * @return the text content, or null when there is none
	 */
	String convertContentToString();

	/**
	 * @return the text content as a reader creator, or null when there is none
	 */
	ReaderCreator convertContentToReaderCreator();

	/**
	 * @param content
	 *            the text content
	 */
	void setStringContent(String content);

	/**
	 * @param content
	 *            the text content, written without escaping
	 */
	void setReaderContent(ReaderCreator content);
}
