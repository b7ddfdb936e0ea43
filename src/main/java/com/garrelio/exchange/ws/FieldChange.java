package com.garrelio.exchange.ws;

/**
 * The change of one field, named by its FieldPath; the base of the item and folder field
 * changes.
 */
abstract class FieldChange extends EwsDelegatingElement
{	
	/**
	 * Builds the object without a field path.
	 */
	FieldChange()	{ }
	
	/**
	 * Creates the object for the given field path.
	 */
	public FieldChange(FieldPath target) {
		// The path is held by EwsDelegatingElement, not by this class.
		super(target);
	}
}
