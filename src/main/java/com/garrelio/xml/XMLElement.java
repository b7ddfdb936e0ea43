/*
 * Stores one node: full and local name, namespace, attribute triples in set order, a live child
 * list, and text held either as a String or as a ReaderCreator. Lookups scan children or
 * attributes linearly and compare names exactly; the package-private fields are read directly by
 * the builder and the writer.
 */
package com.garrelio.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

/**
 * The {@link IXMLElement} tree node.
 */
public class XMLElement implements IXMLElement {
	/**
	 * Name with prefix as given to setName; XMLWriter writes it in tags.
	 */
	String mFullName;
	private String mName;
	String mNamespace;
	/** Each entry is {full name, namespace URI or null, value}. */
	final ArrayList<String[]> mAttributes = new ArrayList<String[]>();
	final Vector<IXMLElement> mChildren = new Vector<IXMLElement>();
	/**
	 * After either setter, at most one of mContent and mReaderContent is non-null.
	 */
	String mContent;
	ReaderCreator mReaderContent;

	@Override
	public IXMLElement createElement(String fullName, String namespace) {
		// The new element is not linked to this one; the caller attaches it with addChild.
		XMLElement element = new XMLElement();
		element.setName(fullName, namespace);
		return element;
	}

	@Override
	public void addChild(IXMLElement child) {
		mChildren.add(child);
	}

	@Override
	public boolean hasChildren() {
		return !mChildren.isEmpty();
	}

	@Override
	public void removeAllChildren() {
		mChildren.clear();
	}

	@Override
	public Enumeration<IXMLElement> enumerateChildren() {
		return mChildren.elements();
	}

	@Override
	public Vector<IXMLElement> getChildren() {
		return mChildren;
	}

	@Override
	public Vector<IXMLElement> getChildrenNamed(String name, String namespace) {
		Vector<IXMLElement> result = new Vector<IXMLElement>();
		for (IXMLElement child : mChildren) {
			// The namespace must match exactly, null matching only null; name must be non-null, as
			// equals is called on it.
			if (name.equals(child.getName()) && Objects.equals(namespace, child.getNamespace()))
				result.add(child);
		}
		return result;
	}

	@Override
	public IXMLElement getFirstChildNamed(String name, String namespace) {
		for (IXMLElement child : mChildren) {
			if (name.equals(child.getName()) && Objects.equals(namespace, child.getNamespace()))
				return child;
		}
		return null;
	}

	@Override
	public IXMLElement getFirstChildNamedWithoutNamespace(String name) {
		for (IXMLElement child : mChildren) {
			if (name.equals(child.getName()))
				return child;
		}
		return null;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getNamespace() {
		return mNamespace;
	}

	@Override
	public void setName(String fullName, String namespace) {
		mFullName = fullName;
		// indexOf gives -1 without a colon, so "Subject" stays whole and "t:Subject" becomes
		// "Subject".
		mName = fullName.substring(fullName.indexOf(':') + 1);
		mNamespace = namespace;
	}

	@Override
	public String getAttribute(String name, String defaultValue) {
		for (String[] attribute : mAttributes) {
			// Compares the full name as written, so "t:Id" does not match "Id".
			if (attribute[0].equals(name))
				return attribute[2];
		}
		return defaultValue;
	}

	@Override
	public String getAttribute(String name, String namespace, String defaultValue) {
		for (String[] attribute : mAttributes) {
			// Strips the prefix and requires the stored namespace; entries from setAttribute have
			// a null namespace, so they match only a null namespace argument.
			if (attribute[0].substring(attribute[0].indexOf(':') + 1).equals(name)
					&& Objects.equals(namespace, attribute[1]))
				return attribute[2];
		}
		return defaultValue;
	}

	@Override
	public void setAttribute(String name, String value) {
		for (String[] attribute : mAttributes) {
			// An existing entry keeps its namespace and position; only the value changes.
			if (attribute[0].equals(name)) {
				attribute[2] = value;
				return;
			}
		}
		mAttributes.add(new String[] { name, null, value });
	}

	@Override
	public String convertContentToString() {
		if (mReaderContent == null)
			return mContent;
		// Each call opens a fresh reader and decodes the whole content, so large content is
		// rebuilt as a String every time.
		Reader reader = mReaderContent.createReader();
		if (reader == null)
			return null;
		StringBuilder text = new StringBuilder();
		char[] chars = new char[8192];
		try {
			for (int read; (read = reader.read(chars)) >= 0;)
				text.append(chars, 0, read);
			reader.close();
		} catch (IOException e) {
			// Wrapped unchecked because the interface method declares no exception.
			throw new UncheckedIOException(e);
		}
		return text.toString();
	}

	@Override
	public ReaderCreator convertContentToReaderCreator() {
		// Capturing the current String means a later setStringContent does not change what an
		// already returned creator reads.
		final String content = mContent;
		if (mReaderContent != null || content == null)
			return mReaderContent;
		return () -> new StringReader(content);
	}

	@Override
	public void setStringContent(String content) {
		mContent = content;
		mReaderContent = null;
	}

	@Override
	public void setReaderContent(ReaderCreator content) {
		mReaderContent = content;
		mContent = null;
	}
}
