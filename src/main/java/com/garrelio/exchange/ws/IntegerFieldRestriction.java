/*
 * Builds integer comparisons on one field path. Each method creates an expression over the source
 * field and either a constant or another field. wrap then passes that expression through the next
 * filter and returns a RestrictedIntegerImpl, on which further conditions can be chained.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class IntegerFieldRestriction extends Pipeline implements Restriction.IntegerField
{
    public IntegerFieldRestriction(FieldPath source)
    {
        super(source);
    }

    public IntegerFieldRestriction(FieldPath source, ChainedFilter next)
    {
        super(source, next);
    }

    private Restriction.RestrictedInteger wrap(RestrictionElement expression)
    {
        // The transformed expression, not the raw comparison, is kept, so any filter linked in
        // earlier applies to it.
        return new RestrictedIntegerImpl(source, next.transform(expression));
    }

    public Restriction.RestrictedInteger exists()
    {
        return wrap(new ExistsExpression(source));
    }

    public Restriction.RestrictedInteger is(int value)
    {
        // Integer constants are carried as StringValue.
        return wrap(new EqualToExpression(source, new StringValue(value)));
    }

    public Restriction.RestrictedInteger isGreaterThan(int value)
    {
        return wrap(new IsGreaterThan(source, new StringValue(value)));
    }

    public Restriction.RestrictedInteger isGreaterThanOrEqualTo(int value)
    {
        return wrap(new GreaterThanOrEqualRestriction(source, new StringValue(value)));
    }

    public Restriction.RestrictedInteger isInRange(int min, int max)
    {
        // Min is inclusive and max exclusive, so isInRange(1, 5) matches 1, 2, 3 and 4; the two
        // bounds are joined through and().
        return isGreaterThanOrEqualTo(min).and().isLessThan(max);
    }

    public Restriction.RestrictedInteger isLessThan(int value)
    {
        return wrap(new IsLessThan(source, new StringValue(value)));
    }

    public Restriction.RestrictedInteger isLessThanOrEqualTo(int value)
    {
        return wrap(new IsLessThanOrEqualTo(source, new StringValue(value)));
    }

    public Restriction.RestrictedInteger isNot(int value)
    {
        return wrap(new IsNot(source, new StringValue(value)));
    }

    /**
     * The argument must be a Pipeline so its source can be read.
     */
    public Restriction.RestrictedInteger isNotSameAs(Restriction.IntegerField value)
    {
        return wrap(new IsNot(source, ((Pipeline) value).source));
    }

    public Restriction.RestrictedInteger isSameAs(Restriction.IntegerField value)
    {
        // Compares two fields; like isNotSameAs, it throws ClassCastException for an argument that
        // is not a Pipeline.
        return wrap(new EqualToExpression(source, ((Pipeline) value).source));
    }
}
