/*
 * Chained filter that ANDs a fixed expression, as first operand, with each restriction passed to
 * transform.
 */
package com.garrelio.exchange.ws;

class SearchExpressionFactory implements ChainedFilter
{
    private RestrictionElement expression;
    
    public SearchExpressionFactory(RestrictionElement expression)
    {
        this.expression = expression;
    }

    public RestrictionElement transform(RestrictionElement other)
    {
        return new AndRestriction(expression, other);
    }
}
