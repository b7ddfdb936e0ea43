/*
 * Builds a SOAP-shaped element tree, writes it with XMLWriter into an in-memory container, parses
 * it back with StdXMLParser and checks that names, namespaces, escaped attribute and text values,
 * and a 120000-character body supplied through a reader all survive. The Container is both sink
 * and source: the writer fills its StringWriter, and StdXMLReader then reads a StringReader over
 * what was written, so parsing must come after writing. A second test checks that a mismatched end
 * tag makes parsing throw XMLException.
 */
package com.garrelio.xml;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class XMLRoundTripTest {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String T = "http://schemas.microsoft.com/exchange/services/2006/types";
	private static final String M = "http://schemas.microsoft.com/exchange/services/2006/messages";

	/**
	 * getMainReader takes a snapshot of the text written so far, so a reader made before write
	 * would see nothing; the position and openReader methods return null.
	 */
	private static final class Container implements IXMLDataContainer {
		final StringWriter mOut = new StringWriter();
		public Reader getMainReader() { return new StringReader(mOut.toString()); }
		public Object getMainReaderPosition() { return null; }
		public Reader openReader(Object position, int radius) { return null; }
		public Writer openWriter() { return mOut; }
		/**
		 * Copies the item's reader into the output one character at a time until read returns -1.
		 */
		public void writeFrom(ReaderCreator item) throws IOException {
			Reader reader = item.createReader();
			for (int c; (c = reader.read()) >= 0;)
				mOut.write(c);
		}
	}

	/**
	 * The builder, validator and reader are all set before parse is called; NonValidator applies
	 * no DTD checks.
	 */
	private static IXMLElement parse(StdXMLReader reader) throws XMLException {
		IXMLParser parser = new StdXMLParser();
		parser.setBuilder(new StdXMLBuilder());
		parser.setValidator(new NonValidator());
		parser.setReader(reader);
		return (IXMLElement) parser.parse();
	}

	@Test
	public void writtenEnvelopeReadsBack() throws Exception {
		XMLElement envelope = new XMLElement();
		envelope.setName("soap:Envelope", SOAP);
		envelope.setAttribute("xmlns:t", T);
		envelope.setAttribute("xmlns:m", M);
		IXMLElement header = envelope.createElement("soap:Header", SOAP);
		envelope.addChild(header);
		IXMLElement version = header.createElement("t:RequestServerVersion", T);
		// Quotes, an ampersand and angle brackets must be escaped on write and read back
		// unchanged.
		version.setAttribute("Version", "Exchange2010 \"SP1\" & <x>");
		header.addChild(version);
		IXMLElement body = envelope.createElement("soap:Body", SOAP);
		envelope.addChild(body);
		IXMLElement operation = body.createElement("m:CreateItem", M);
		operation.setAttribute("MessageDisposition", "SaveOnly");
		body.addChild(operation);
		IXMLElement subject = operation.createElement("t:Subject", T);
		// The leading space and the trailing CR LF must come back unchanged, so the writer may not
		// trim or normalize the text content.
		subject.setStringContent(" a < b && c > d\r\n");
		operation.addChild(subject);
		// 120000 copies of 'Q'.
		final String large = new String(new char[120000]).replace('\0', 'Q');
		IXMLElement content = operation.createElement("t:Content", T);
		// The content is supplied through a lambda that opens a new StringReader over the 120000
		// characters.
		content.setReaderContent(() -> new StringReader(large));
		operation.addChild(content);

		Container container = new Container();
		new XMLWriter(container).write(envelope, false);
		IXMLElement root = parse(new StdXMLReader(container));

		// After parsing, the name is the local name without its prefix, and the namespace is the
		// full URI.
		assertEquals("Envelope", root.getName());
		assertEquals(SOAP, root.getNamespace());
		IXMLElement readVersion = root.getFirstChildNamed("Header", SOAP).getFirstChildNamed("RequestServerVersion", T);
		assertEquals("Exchange2010 \"SP1\" & <x>", readVersion.getAttribute("Version", null));
		IXMLElement readOperation = root.getFirstChildNamed("Body", SOAP).getFirstChildNamed("CreateItem", M);
		assertEquals("SaveOnly", readOperation.getAttribute("MessageDisposition", null));
		assertEquals(" a < b && c > d\r\n", readOperation.getFirstChildNamed("Subject", T).convertContentToString());
		assertEquals(large, readOperation.getFirstChildNamed("Content", T).convertContentToString());
	}

	@Test(expected = XMLException.class)
	public void malformedInputFails() throws Exception {
		// The end tag </a> closes while <b> is still open, which must fail.
		parse(new StdXMLReader("<a><b></a>"));
	}
}
