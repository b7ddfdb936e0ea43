package com.garrelio.exchange.ws;

/**
 * Each constant carries its wire name. Here every wire name equals the constant's own name.
 */
enum PropertyType {
	/**
	 * Application time
	 */
	ApplicationTime("ApplicationTime"), 

	/**
	 * Array of application time
	 */
	ApplicationTimeArray("ApplicationTimeArray"), 

	/**
	 * Binary
	 */
	Binary("Binary"), 

	/**
	 * Array of binary
	 */
	BinaryArray("BinaryArray"), 

	/**
	 * Boolean
	 */
	Boolean("Boolean"), 

	/**
	 * CLSID
	 */
	CLSID("CLSID"), 

	/**
	 * Array of CLSID
	 */
	CLSIDArray("CLSIDArray"), 

	/**
	 * Currency
	 */
	Currency("Currency"), 

	/**
	 * Array of currency
	 */
	CurrencyArray("CurrencyArray"), 

	/**
	 * Double
	 */
	Double("Double"), 

	/**
	 * Array of double
	 */
	DoubleArray("DoubleArray"), 

	/**
	 * Error
	 */
	Error("Error"), 

	/**
	 * Float
	 */
	Float("Float"), 

	/**
	 * Array of float
	 */
	FloatArray("FloatArray"), 

	/**
	 * Integer
	 */
	Integer("Integer"), 

	/**
	 * Array of integer
	 */
	IntegerArray("IntegerArray"), 

	/**
	 * Long
	 */
	Long("Long"), 

	/**
	 * Array of long
	 */
	LongArray("LongArray"), 

	/**
	 * Null
	 */
	Null("Null"), 

	/**
	 * Object
	 */
	Object("Object"), 

	/**
	 * Array of object
	 */
	ObjectArray("ObjectArray"), 

	/**
	 * Short
	 */
	Short("Short"), 

	/**
	 * Array of short
	 */
	ShortArray("ShortArray"), 

	/**
	 * System time
	 */
	SystemTime("SystemTime"), 

	/**
	 * Array of system time
	 */
	SystemTimeArray("SystemTimeArray"), 

	/**
	 * String
	 */
	String("String"), 

	/**
	 * Array of string
	 */
	StringArray("StringArray");
	
	/**
	 * The wire value, not name(), is what reaches the XML. Editing a constant's string changes
	 * what is written and what fromWireName accepts.
	 */
	@Override
	public String toString() { return _wireValue; }
	
	/**
	 * This is the inverse of toString. Null or unknown names are handled as WsXmlUtils.parseEnum
	 * handles them.
	 */
	public static PropertyType fromWireName(String wireName) {
		return WsXmlUtils.parseEnum(PropertyType.class, wireName);
	}
	
	private PropertyType(String wireName) { _wireValue = wireName; }
	private String _wireValue;
}
