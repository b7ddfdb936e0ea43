/*
 * Wraps one restriction expression so it can be combined with others. The and and or methods build
 * a new wrapper around a two-sided expression and leave both operands unchanged. The other
 * restriction must also implement ResultSource, or the cast throws ClassCastException.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class ExpressionRestriction implements Restriction.RestrictedValue, ResultSource
{
    protected RestrictionElement expression;

    ExpressionRestriction(RestrictionElement expression)
    {
        this.expression = expression;
    }

    public Restriction and(Restriction restriction)
    {
        return new ExpressionRestriction(new AndRestriction(expression, ((ResultSource) restriction).getResult()));
    }

    public Restriction or(Restriction restriction)
    {
        return new ExpressionRestriction(new OrExpression(expression, ((ResultSource) restriction).getResult()));
    }

    public RestrictionElement getResult()
    {
        return expression;
    }
}
