/*
 * Turns the parser's start, attribute, text and end events into an element tree, using a stack of
 * open elements and one text buffer that each start and end event resets.
 */
package com.garrelio.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds the {@link XMLElement} tree from the events of {@link StdXMLParser}. Text of an element
 * with child elements is dropped. Text longer than 65536 characters is kept as UTF-8 bytes
 * behind a {@link ReaderCreator} instead of a String.
 */
public class StdXMLBuilder {
	private static final int MAX_STRING_CONTENT = 65536;

	/**
	 * Open elements, innermost last; addAttribute writes to the last one.
	 */
	private final ArrayList<XMLElement> mOpen = new ArrayList<XMLElement>();
	private XMLElement mRoot;
	private final StringBuilder mText = new StringBuilder();
	private LargeContent mLarge;
	private Writer mLargeWriter;

	void startElement(String fullName, String namespace) {
		XMLElement element = new XMLElement();
		element.setName(fullName, namespace);
		if (mOpen.isEmpty())
			mRoot = element;
		else
			mOpen.get(mOpen.size() - 1).addChild(element);
		mOpen.add(element);
		// Dropping the text gathered so far means text before a child element never reaches the
		// parent.
		clearText();
	}

	void addAttribute(String fullName, String namespace, String value) {
		mOpen.get(mOpen.size() - 1).mAttributes.add(new String[] { fullName, namespace, value });
	}

	void addText(char[] text, int start, int length) throws IOException {
		// Example: 65000 buffered chars plus a 1000-char chunk make 66000 > 65536, so the 65000
		// are encoded into the byte stream first and the chunk follows; every later chunk of this
		// text goes to bytes too.
		if (mLarge == null && mText.length() + length > MAX_STRING_CONTENT) {
			mLarge = new LargeContent();
			mLargeWriter = new OutputStreamWriter(mLarge, StandardCharsets.UTF_8);
			mLargeWriter.append(mText);
			mText.setLength(0);
		}
		if (mLarge != null)
			mLargeWriter.write(text, start, length);
		else
			mText.append(text, start, length);
	}

	void endElement() throws IOException {
		// Empty text leaves the content null.
		XMLElement element = mOpen.remove(mOpen.size() - 1);
		if (!element.hasChildren()) {
			if (mLarge != null) {
				// Flush pushes the encoder's buffered bytes into mLarge; without it the end of the
				// text would be missing.
				mLargeWriter.flush();
				element.setReaderContent(mLarge);
			} else if (mText.length() > 0) {
				element.setStringContent(mText.toString());
			}
		}
		clearText();
	}

	XMLElement getResult() {
		return mRoot;
	}

	private void clearText() {
		mText.setLength(0);
		mLarge = null;
		mLargeWriter = null;
	}

	private static final class LargeContent extends ByteArrayOutputStream implements ReaderCreator {
		@Override
		public Reader createReader() {
			// Wraps the stream's own buf up to count, so the bytes are not copied.
			return new InputStreamReader(new ByteArrayInputStream(buf, 0, count), StandardCharsets.UTF_8);
		}
	}
}
