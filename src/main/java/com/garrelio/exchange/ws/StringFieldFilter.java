/*
 * Builds restrictions on a string field. Each method creates one search expression on the source
 * FieldPath, runs it through next.transform and wraps the outcome with the source in a
 * RestrictedStringImpl. The text tests all use ContainsFilter and differ only in containment mode
 * and match mode: the plain names ignore case and non-spacing characters, the Exactly variants use
 * Exact.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

class StringFieldFilter extends Pipeline implements Restriction.StringField {
	public StringFieldFilter(FieldPath source) { super(source); }
	public StringFieldFilter(FieldPath source, ChainedFilter next) { super(source, next); }

	private Restriction.RestrictedString buildRestriction(RestrictionElement restriction) {
		return new RestrictedStringImpl(source, next.transform(restriction));
	}

	public Restriction.RestrictedString exists() {
		return buildRestriction(new ExistsExpression(source));
	}

	public Restriction.RestrictedString contains(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.Substring, StringMatchMode.IgnoreCaseAndNonSpacingCharacters));
	}

	public Restriction.RestrictedString containsExactly(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.Substring, StringMatchMode.Exact));
	}

	public Restriction.RestrictedString containsWordPrefixedWith(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.PrefixOnWords, StringMatchMode.IgnoreCaseAndNonSpacingCharacters));
	}

	public Restriction.RestrictedString containsWordPrefixedWithExactly(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.PrefixOnWords, StringMatchMode.Exact));
	}

	/**
	 * Unlike EnumFieldFilter.is, equality here is a ContainsFilter in FullString mode rather than
	 * an EqualToExpression, so it follows the chosen match mode.
	 */
	public Restriction.RestrictedString is(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.FullString, StringMatchMode.IgnoreCaseAndNonSpacingCharacters));
	}

	public Restriction.RestrictedString isExactly(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.FullString, StringMatchMode.Exact));
	}

	/**
	 * Both field comparisons take the other field's FieldPath source through a cast to Pipeline,
	 * so the argument must be a Pipeline subclass.
	 */
	public Restriction.RestrictedString isNotSameAs(Restriction.StringField field) {
		return buildRestriction(new IsNot(source, ((Pipeline) field).source));
	}

	public Restriction.RestrictedString isSameAs(Restriction.StringField field) {
		return buildRestriction(new EqualToExpression(source, ((Pipeline) field).source));
	}

	public Restriction.RestrictedString startsWith(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.Prefixed, StringMatchMode.IgnoreCaseAndNonSpacingCharacters));
	}

	public Restriction.RestrictedString startsWithExactly(String value) {
		return buildRestriction(new ContainsFilter(source, value, ContainmentMode.Prefixed, StringMatchMode.Exact));
	}
}
