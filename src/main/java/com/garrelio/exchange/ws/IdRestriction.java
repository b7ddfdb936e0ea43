/*
 * Restriction wrapper for id fields; its only override makes each field an IdFieldRestriction
 * carrying the given path and filter.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class IdRestriction extends RestrictionWrapper<Restriction.IdField> implements Restriction.RestrictedId
{
	IdRestriction(FieldPath t, RestrictionElement e) 
	{
		super(t,e);
	}
	
	@Override
	protected Restriction.IdField createField(FieldPath t, ChainedFilter f) 
	{
		return new IdFieldRestriction(t,f);
	}
}
