package com.garrelio.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an element tree, without XML declaration, to a data container. A namespace declaration is
 * added for each element or attribute prefix that is not yet bound to its URI; "xmlns" attributes
 * set on an element count as declarations. Reader content is copied as it is.
 */
public class XMLWriter {
	private final IXMLDataContainer mContainer;
	private Writer mWriter;

	/**
	 * @param container
	 *            the container to write to
	 */
	public XMLWriter(IXMLDataContainer container) {
		mContainer = container;
	}

	/**
	 * @param element
	 *            the root element
	 * @param prettyPrint
	 *            not used: the tree is written without added white space
	 * @throws IOException
	 *             if writing fails
	 */
	public void write(IXMLElement element, boolean prettyPrint) throws IOException {
		// The writer comes from the container on each call. It is flushed at the end, not closed.
		mWriter = mContainer.openWriter();
		write((XMLElement) element, new HashMap<String, String>());
		mWriter.flush();
	}

	private void write(XMLElement element, Map<String, String> inScope) throws IOException {
		// Each element works on its own copy of the scope. Its declarations reach its descendants
		// but not its siblings.
		Map<String, String> scope = new HashMap<String, String>(inScope);
		// These are collected before any declare call so that explicit declarations are not
		// written twice. "xmlns" binds prefix "" and "xmlns:t" binds "t".
		for (String[] attribute : element.mAttributes) {
			if (attribute[0].equals("xmlns") || attribute[0].startsWith("xmlns:"))
				scope.put(attribute[0].length() > 5 ? attribute[0].substring(6) : "", attribute[2]);
		}
		mWriter.write('<' + element.mFullName);
		// Declarations go into the start tag, so they must be written before any '>'.
		declare(element.mFullName, element.mNamespace, scope);
		for (String[] attribute : element.mAttributes)
			declare(attribute[0], attribute[1], scope);
		for (String[] attribute : element.mAttributes) {
			mWriter.write(' ' + attribute[0] + "=\"");
			escape(attribute[2], true);
			mWriter.write('"');
		}
		// A self-closing tag is used only when there are no children and no content. Empty String
		// content still gives an open and a close tag.
		if (element.mChildren.isEmpty() && element.mContent == null && element.mReaderContent == null) {
			mWriter.write("/>");
			return;
		}
		mWriter.write('>');
		if (element.mReaderContent != null) {
			// The container copies reader content itself. Flushing first keeps the characters
			// already written ahead of it.
			mWriter.flush();
			mContainer.writeFrom(element.mReaderContent);
		} else if (element.mContent != null) {
			escape(element.mContent, false);
		}
		for (IXMLElement child : element.mChildren)
			write((XMLElement) child, scope);
		mWriter.write("</" + element.mFullName + '>');
	}

	/**
	 * A name without a colon gives "", which is the key of the default namespace.
	 */
	private static String prefix(String name) {
		int colon = name.indexOf(':');
		return colon < 0 ? "" : name.substring(0, colon);
	}

	private void declare(String name, String namespace, Map<String, String> scope) throws IOException {
		String prefix = prefix(name);
		// A null namespace is never declared. A prefix already bound to the same URI is not
		// declared again.
		if (namespace == null || namespace.equals(scope.get(prefix)))
			return;
		scope.put(prefix, namespace);
		mWriter.write(prefix.isEmpty() ? " xmlns=\"" : " xmlns:" + prefix + "=\"");
		escape(namespace, true);
		mWriter.write('"');
	}

	/**
	 * '\r' is always written as a numeric reference so it survives line-end normalization. In
	 * attributes every character below a space becomes one, for example tab as "&#9;", so value
	 * normalization cannot turn it into a space.
	 */
	private void escape(String text, boolean attribute) throws IOException {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&')
				mWriter.write("&amp;");
			else if (c == '<')
				mWriter.write("&lt;");
			else if (c == '>')
				mWriter.write("&gt;");
			else if (c == '"' && attribute)
				mWriter.write("&quot;");
			else if (c == '\r' || attribute && c < ' ')
				mWriter.write("&#" + (int) c + ';');
			else
				mWriter.write(c);
		}
	}
}
