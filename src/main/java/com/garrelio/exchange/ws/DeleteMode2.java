package com.garrelio.exchange.ws;

enum DeleteMode2 
{
	Shallow("Shallow"),
	Deep("Deep"),
	SoftDeleted("SoftDeleted");
	
	private String value;
	
	DeleteMode2(String value) 
	{
		this.value = value;
	}
	
	/**
	 * Gives the stored wire text rather than the constant name.
	 */
	public String toString() 
	{
		return value;
	}
}
