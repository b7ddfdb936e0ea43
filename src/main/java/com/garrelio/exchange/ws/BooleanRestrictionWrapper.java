package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * Wraps the specified {@link FieldPath} and {@link RestrictionElement} to
 * create restrictions on a boolean field.
 */
class BooleanRestrictionWrapper extends
        RestrictionWrapper<Restriction.BooleanField> implements
        Restriction.RestrictedBoolean {

    BooleanRestrictionWrapper(FieldPath delegate,
            RestrictionElement restriction) {
        super(delegate, restriction);
    }

    /** {@inheritDoc} */
    @Override
    protected Restriction.BooleanField createField(FieldPath delegate,
            ChainedFilter restriction) {
        // Restrictions on a boolean field are always built as a BooleanFieldRestriction over the
        // given path and chained filter.
        return new BooleanFieldRestriction(delegate, restriction);
    }

}
