package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * Restriction applied to a string field.
 */
class RestrictedStringImpl extends RestrictionWrapper<Restriction.StringField>
											implements Restriction.RestrictedString
{
	/**
	 * Instantiates the restriction from the given field
	 * and restriction element.
	 *
	 * @param target The source field that will be filtered.
	 * @param restriction The restriction that will be applied to the field.
	 */
	RestrictedStringImpl(FieldPath target, RestrictionElement restriction)	{		
		// target is kept for and() and or(). restriction becomes the expression they chain from.
		super(target, restriction);
	}

	/**
	 * Returns a StringFieldFilter, so chaining after this restriction continues on a
	 * Restriction.StringField.
	 */
	@Override
	protected Restriction.StringField createField(FieldPath t, ChainedFilter next) {
		return new StringFieldFilter(t, next);
	}
}
