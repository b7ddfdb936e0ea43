/*
 * Builds restrictions on an item-id field. Each method forms one comparison expression on the
 * source field path and passes it through the next filter of the pipeline. The result is then
 * wrapped, together with the source, in an IdRestriction. isSameAs and isNotSameAs compare against
 * another field's path by casting that field to Pipeline, so the other field must be a Pipeline
 * subclass.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * Entry point into the fields suitable for filtering
 * itemIds.
 */
class IdFieldRestriction extends Pipeline implements Restriction.IdField
{
	public IdFieldRestriction(FieldPath target)
	{
		super(target);
	}
	
	public IdFieldRestriction(FieldPath source, ChainedFilter next)
	{
		super(source, next);
	}
	
	private Restriction.RestrictedId wrapRestriction(RestrictionElement elem)
	{
		return new IdRestriction(source, next.transform(elem));
	}
	
	public Restriction.RestrictedId exists()
	{
		return wrapRestriction(new ExistsExpression(source));
	}
	
	public Restriction.RestrictedId is(String value)
	{
		return wrapRestriction(new EqualToExpression(source,
				new StringValue(value)));
	}
	
	public Restriction.RestrictedId isNotSameAs(Restriction.StringField other)
	{
		Pipeline impl = (Pipeline) other;
		return wrapRestriction(new IsNot(source, impl.source));
	}
	
	public Restriction.RestrictedId isSameAs(Restriction.StringField other)
	{
		Pipeline impl = (Pipeline)other;
		return wrapRestriction(new EqualToExpression(source, impl.source));
	}
}
