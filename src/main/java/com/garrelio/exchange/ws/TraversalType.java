/*
 * Traversal modes; toString returns the string given to each constant, here equal to its name.
 */
package com.garrelio.exchange.ws;

enum TraversalType 
{
	Shallow("Shallow"),
	Deep("Deep"),
	SoftDeleted("SoftDeleted");
	
	private String value;
	
	TraversalType(String value) 
	{
		this.value = value;
	}
	
	public String toString() 
	{
		return value;
	}
}
