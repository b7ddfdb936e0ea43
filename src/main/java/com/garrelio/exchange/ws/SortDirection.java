package com.garrelio.exchange.ws;

/**
 * Sort direction values.
 * 
 *
 */
enum SortDirection 
{
	/**
	 * Valid values are: 
	 * <br>Ascending
	 */
	Ascending("Ascending"),
	/**
	 * Valid values are: 
	 * <br>Descending
	 */
	Descending("Descending");

	/**
	 * Each value equals the constant name, so toString gives the same text as name().
	 */
	private String value;
	private SortDirection(String value)
	{
		this.value = value;
	}
	@Override
	public String toString()
	{
		// This string is the value written to XML.
		return this.value;
	}
}
