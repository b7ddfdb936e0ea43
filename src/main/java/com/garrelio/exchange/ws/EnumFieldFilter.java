/*
 * Builds restrictions on an enumeration-valued field: each method makes a search expression on the
 * source FieldPath, passes it through next.transform and wraps the result with the source in a
 * RestrictedEnumImpl.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class EnumFieldFilter extends Pipeline implements Restriction.EnumField {
	public EnumFieldFilter(FieldPath source) { super(source); }
	public EnumFieldFilter(FieldPath source, ChainedFilter next) { super(source, next); }

	private Restriction.RestrictedEnum buildRestriction(RestrictionElement restriction) {
		return new RestrictedEnumImpl(source, next.transform(restriction));
	}

	public Restriction.RestrictedEnum exists() {
		return buildRestriction(new ExistsExpression(source));
	}

	public Restriction.RestrictedEnum is(String value) {
		return buildRestriction(new EqualToExpression(source, new StringValue(value)));
	}

	/**
	 * An enum is compared by its toString, so the enums in this package compare by their stored
	 * value; a null enum becomes a null string.
	 */
	public Restriction.RestrictedEnum is(Enum<?> field) {
		String fieldAsString = (field != null) ? field.toString() : null;
		return is(fieldAsString);
	}

	public Restriction.RestrictedEnum isNotSameAs(Restriction.StringField field) {
		return buildRestriction(new IsNot(source, ((Pipeline) field).source));
	}

	public Restriction.RestrictedEnum isSameAs(Restriction.StringField field) {
		return buildRestriction(new EqualToExpression(source, ((Pipeline) field).source));
	}
}
