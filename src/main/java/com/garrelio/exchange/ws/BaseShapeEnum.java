package com.garrelio.exchange.ws;

/**
 * Enumeration representing levels of detail that can be requested when getting 
 * or finding items and folders.
 */
enum BaseShapeEnum
{
	/**
	 * Only item IDs are returned in the response.
	 */
	IdOnly("IdOnly"),

	/**
	 * Only the default properties of the item or folder are returned in
	 * the response.
	 */
	Default("Default"),
	
	/**
	 * All properties of the item or folder are returned.
	 */
	AllProperties("AllProperties"),
	
	/**
	 * Sent as IdOnly.
	 */
	Ews_BulkGetItem("IdOnly");
	
	/**
	 * Ews_BulkGetItem has the wire value IdOnly, so both constants serialize identically and the
	 * output cannot tell them apart.
	 */
	@Override
	public String toString() { return _wireValue; }
	
	private BaseShapeEnum(String wireName) { _wireValue = wireName; }
	private String _wireValue;

}
