package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * Wraps the specified {@link FieldPath} and {@link RestrictionElement} to
 * create restrictions on a date time field.
 */
class DateRestriction extends RestrictionWrapper<Restriction.DateField> implements
        Restriction.RestrictedDate {

    DateRestriction(FieldPath delegate, RestrictionElement restriction) {
        super(delegate, restriction);
    }

    /** {@inheritDoc} */
    @Override
    protected Restriction.DateField createField(FieldPath delegate,
            ChainedFilter restriction) {
        // Restrictions on a date field are always built as a DateFieldRestriction over the given
        // path and chained filter.
        return new DateFieldRestriction(delegate, restriction);
    }

}
