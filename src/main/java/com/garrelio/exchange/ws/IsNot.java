package com.garrelio.exchange.ws;

/**
 * A comparison filter written as an IsNotEqualTo element.
 */
class IsNot extends ComparisonFilter
{
	public IsNot(FilterTarget target, StringValue value)
	{
		super(target, value) ;
	}

	public IsNot(FilterTarget target, FilterTarget field)
	{
		super(target, field);
	}
	
	@Override
	protected String getElementName() 
	{
		return "IsNotEqualTo" ;
	}
}
