/*
 * Drives a StAX XMLStreamReader over the reader's text and forwards each start tag with its
 * attributes, each text chunk and each end tag to the builder, joining prefix and local name as
 * "p:name" and turning empty namespaces into null. Parsing stops at the root's end tag and returns
 * the builder's root.
 */
package com.garrelio.xml;

import java.io.IOException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Namespace-aware parser on top of the JDK's streaming parser. DTDs and external entities are off.
 */
public class StdXMLParser implements IXMLParser {
	private StdXMLBuilder mBuilder;
	private StdXMLReader mReader;

	@Override
	public void setBuilder(StdXMLBuilder builder) {
		mBuilder = builder;
	}

	/**
	 * Ignored; there is nothing to configure.
	 */
	@Override
	public void setValidator(NonValidator validator) {
	}

	@Override
	public void setReader(StdXMLReader reader) {
		mReader = reader;
	}

	@Override
	public Object parse() throws XMLException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// Without coalescing, one text run can arrive as several events, which the builder
		// appends.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.FALSE);
		try {
			XMLStreamReader in = factory.createXMLStreamReader(mReader.mReader);
			// Counts open elements, so text outside the root is skipped and parsing ends with the
			// root.
			int depth = 0;
			while (in.hasNext()) {
				switch (in.next()) {
				case XMLStreamConstants.START_ELEMENT:
					depth++;
					mBuilder.startElement(fullName(in.getPrefix(), in.getLocalName()), uri(in.getNamespaceURI()));
					for (int i = 0; i < in.getAttributeCount(); i++)
						mBuilder.addAttribute(fullName(in.getAttributePrefix(i), in.getAttributeLocalName(i)),
								uri(in.getAttributeNamespace(i)), in.getAttributeValue(i));
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.CDATA:
				case XMLStreamConstants.SPACE:
					if (depth > 0)
						mBuilder.addText(in.getTextCharacters(), in.getTextStart(), in.getTextLength());
					break;
				case XMLStreamConstants.END_ELEMENT:
					mBuilder.endElement();
					// Returning here leaves anything after the root unread.
					if (--depth == 0)
						return mBuilder.getResult();
					break;
				default:
				}
			}
			return mBuilder.getResult();
		} catch (XMLStreamException | IOException e) {
			throw new XMLException(e);
		}
	}

	private static String fullName(String prefix, String localName) {
		return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
	}

	private static String uri(String uri) {
		// Mapping empty to null lets names without a namespace match a null namespace in
		// XMLElement lookups.
		return uri == null || uri.isEmpty() ? null : uri;
	}
}
