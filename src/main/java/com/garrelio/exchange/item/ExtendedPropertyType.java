package com.garrelio.exchange.item;

/**
 * Value types of extended properties.
 */
public enum ExtendedPropertyType {
	/**
	 * Each constant has a matching setter in ExtendedProperties; Binary takes base64 text.
	 */
	Binary,
	Boolean,
	DateTime,
	Double,
	Float,
	Integer,
	String,
	StringArray
}
