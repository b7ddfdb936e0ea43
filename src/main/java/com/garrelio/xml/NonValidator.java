package com.garrelio.xml;

/**
 * Selects parsing without validation, the only mode {@link StdXMLParser} has.
 */
public class NonValidator {
}
