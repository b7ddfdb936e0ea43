/*
 * Comparison filter written as an IsNotEqualTo element.
 */
package com.garrelio.exchange.ws;

class IsNot extends ComparisonFilter
{
	public IsNot(FieldPath target, StringValue value)
	{
		super(target, value) ;
	}

	public IsNot(FieldPath target, FieldPath field)
	{
		super(target, field);
	}
	
	@Override
	protected String getElementName() 
	{
		return "IsNotEqualTo" ;
	}
}
