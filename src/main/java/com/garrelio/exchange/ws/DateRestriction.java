package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * Wraps the specified {@link FilterTarget} and {@link RestrictionElement} to
 * create restrictions on a date time field.
 */
class DateRestriction extends RestrictionWrapper<Restriction.DateField> implements
        Restriction.RestrictedDate {

    DateRestriction(FilterTarget delegate, RestrictionElement restriction) {
        super(delegate, restriction);
    }

    /** {@inheritDoc} */
    @Override
    protected Restriction.DateField createField(FilterTarget delegate,
            ChainedFilter restriction) {
        return new DateFieldRestriction(delegate, restriction);
    }

}
