package com.garrelio.xml;

import java.io.Reader;

/**
 * A source of character content that can be read several times.
 */
public interface ReaderCreator {
	/**
	 * Opens a new reader at the start of the content.
	 * 
	 * @return the reader, or null when none can be made
	 */
	Reader createReader();
}
