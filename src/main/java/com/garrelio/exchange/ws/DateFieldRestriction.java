/*
 * Builds date restrictions on one field. Each method builds a comparison of the field's path
 * against a date or against another field's path, passes it through the next filter in the chain,
 * and returns a DateRestriction on the same path. With a SearchExpressionFactory as the next
 * filter, the new comparison becomes the second operand of an AND.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

import java.util.Date;

class DateFieldRestriction extends Pipeline implements Restriction.DateField
{
	public DateFieldRestriction(FieldPath source)
	{
	    super(source);
	}
	
    public DateFieldRestriction(FieldPath source, ChainedFilter next)
    {
        super(source, next);
    }

    private Restriction.RestrictedDate restrict(RestrictionElement restriction)
	{
		// next.transform runs before DateRestriction is built, so the returned restriction holds
		// the chained result, not the bare comparison.
		return new DateRestriction(source, next.transform(restriction));
	}
	
	public Restriction.RestrictedDate exists()
	{
		return restrict(new ExistsExpression(source));
	}

	public Restriction.RestrictedDate is(Date date)
	{
		// The date goes into a StringValue with a null second argument; every date comparison
		// below builds its value the same way.
		return restrict(new EqualToExpression(source, new StringValue(date, null)));
	}

	public Restriction.RestrictedDate isAfter(Date date)
	{
		return restrict(new IsGreaterThan(source, new StringValue(date, null)));		
	}

	public Restriction.RestrictedDate isAfterOrEqualTo(Date date)
	{
		return restrict(new GreaterThanOrEqualRestriction(source, new StringValue(date, null)));		
	}

	public Restriction.RestrictedDate isBefore(Date date)
	{
		return restrict(new IsLessThan(source, new StringValue(date, null)));		
	}

	public Restriction.RestrictedDate isBeforeOrEqualTo(Date date)
	{
		return restrict(new IsLessThanOrEqualTo(source, new StringValue(date, null)));		
	}

	public Restriction.RestrictedDate isNot(Date date)
	{
		return restrict(new IsNot(source, new StringValue(date, null)));		
	}

	/**
	 * The cast requires the other field to be a Pipeline.
	 */
	public Restriction.RestrictedDate isNotSameAs(Restriction.DateField date)
	{
		return restrict(new IsNot(source, ((Pipeline)date).source));		
	}

	public Restriction.RestrictedDate isSameAs(Restriction.DateField date)
	{
		return restrict(new EqualToExpression(source, ((Pipeline)date).source));		
	}	
}
