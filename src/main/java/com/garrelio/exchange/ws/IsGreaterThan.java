/*
 * Comparison filter named IsGreaterThan; DateFieldRestriction.isAfter builds it for a strictly
 * later date.
 */
package com.garrelio.exchange.ws;

class IsGreaterThan extends ComparisonFilter
{
	public IsGreaterThan(FieldPath target, StringValue value) 
	{
		super(target, value);
	}
	
	@Override
	protected String getElementName() 
	{
		return "IsGreaterThan";
	}
}
