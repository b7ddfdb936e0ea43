/*
 * The result of an integer comparison; createField turns chained conditions back into integer
 * fields that share the given pipeline.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class RestrictedIntegerImpl extends RestrictionWrapper<Restriction.IntegerField> implements Restriction.RestrictedInteger
{

    RestrictedIntegerImpl(FieldPath source, RestrictionElement expression)
    {
        super(source, expression);
    }


    @Override
    protected Restriction.IntegerField createField(FieldPath source, ChainedFilter pipeline)
    {
        return new IntegerFieldRestriction(source, pipeline);
    }
}
