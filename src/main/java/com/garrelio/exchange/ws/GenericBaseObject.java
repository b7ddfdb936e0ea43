package com.garrelio.exchange.ws;

abstract class GenericBaseObject extends EwsDelegatingElement
{	
	/**
	 * Builds the object without a filter target.
	 */
	GenericBaseObject()	{ }
	
	/**
	 * Creates the object for the given filter target.
	 */
	public GenericBaseObject(FieldPath target) {
		super(target);
	}
}
