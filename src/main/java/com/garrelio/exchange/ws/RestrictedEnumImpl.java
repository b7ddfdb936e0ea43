package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * The Class RestrictedEnumImpl.
 */
class RestrictedEnumImpl extends RestrictionWrapper<Restriction.EnumField> implements Restriction.RestrictedEnum {

	/**
	 * Instantiates a new restricted enum impl.
	 * 
	 * @param its
	 *            the its
	 * @param fc
	 *            the fc
	 */
	RestrictedEnumImpl(FieldPath its, RestrictionElement fc) {
		// Only differs from the base by the kind of field object it creates.
		super(its, fc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.RestrictionWrapper#createField(com.garrelio.exchange.ws.FieldPath, com.garrelio.exchange.ws.ChainedFilter)
	 */
	@Override
	protected Restriction.EnumField createField(FieldPath its, ChainedFilter rf) {
		// Each call makes a new field object tied to the given target and chained filter.
		return new EnumFieldFilter(its, rf);
	}
}
