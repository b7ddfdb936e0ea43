package com.garrelio.exchange.search;

import java.util.Date;

/**
 * A search condition on items; fields to build it from are given by ImplRestriction.
 */
public interface Restriction {

	/**
	 * @param restriction Other condition
	 * @return Condition that holds when both hold
	 */
	Restriction and(Restriction restriction);

	/**
	 * @param restriction Other condition
	 * @return Condition that holds when either holds
	 */
	Restriction or(Restriction restriction);

	/**
	 * A finished condition that can be combined further.
	 */
	interface RestrictedValue extends Restriction {
	}

	/**
	 * Condition on a string field.
	 */
	interface RestrictedString extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		StringField and();
		/** The same field, to add an alternative condition */
		StringField or();
	}

	/**
	 * Condition on a date field.
	 */
	interface RestrictedDate extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		DateField and();
		/** The same field, to add an alternative condition */
		DateField or();
	}

	/**
	 * Condition on an integer field.
	 */
	interface RestrictedInteger extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		IntegerField and();
		/** The same field, to add an alternative condition */
		IntegerField or();
	}

	/**
	 * Condition on a boolean field.
	 */
	interface RestrictedBoolean extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		BooleanField and();
		/** The same field, to add an alternative condition */
		BooleanField or();
	}

	/**
	 * Condition on an id field.
	 */
	interface RestrictedId extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		IdField and();
		/** The same field, to add an alternative condition */
		IdField or();
	}

	/**
	 * Condition on an enumeration field.
	 */
	interface RestrictedEnum extends RestrictedValue {
		/** The same field, to add a condition that must also hold */
		EnumField and();
		/** The same field, to add an alternative condition */
		EnumField or();
	}

	/**
	 * A string field to test.
	 */
	interface StringField {
		/** Condition: the field has a value */
		RestrictedString exists();
		/** Condition: the field contains the text, ignoring case */
		RestrictedString contains(String value);
		/** Condition: the field contains the text, matching case */
		RestrictedString containsExactly(String value);
		/** Condition: a word of the field starts with the prefix, ignoring case */
		RestrictedString containsWordPrefixedWith(String value);
		/** Condition: a word of the field starts with the prefix, matching case */
		RestrictedString containsWordPrefixedWithExactly(String value);
		/** Condition: the field equals the text, ignoring case */
		RestrictedString is(String value);
		/** Condition: the field equals the text, matching case */
		RestrictedString isExactly(String value);
		/** Condition: the fields differ */
		RestrictedString isNotSameAs(StringField field);
		/** Condition: the fields are equal */
		RestrictedString isSameAs(StringField field);
		/** Condition: the field starts with the prefix, ignoring case */
		RestrictedString startsWith(String value);
		/** Condition: the field starts with the prefix, matching case */
		RestrictedString startsWithExactly(String value);
	}

	/**
	 * A date field to test.
	 */
	interface DateField {
		/** Condition: the field has a value */
		RestrictedDate exists();
		/** Condition: the field equals the date */
		RestrictedDate is(Date date);
		/** Condition: the field is after the date */
		RestrictedDate isAfter(Date date);
		/** Condition: the field is on or after the date */
		RestrictedDate isAfterOrEqualTo(Date date);
		/** Condition: the field is before the date */
		RestrictedDate isBefore(Date date);
		/** Condition: the field is on or before the date */
		RestrictedDate isBeforeOrEqualTo(Date date);
		/** Condition: the field differs from the date */
		RestrictedDate isNot(Date date);
		/** Condition: the fields differ */
		RestrictedDate isNotSameAs(DateField date);
		/** Condition: the fields are equal */
		RestrictedDate isSameAs(DateField date);
	}

	/**
	 * An integer field to test.
	 */
	interface IntegerField {
		/** Condition: the field has a value */
		RestrictedInteger exists();
		/** Condition: the field equals the value */
		RestrictedInteger is(int value);
		/** Condition: the field is greater than the value */
		RestrictedInteger isGreaterThan(int value);
		/** Condition: the field is greater than or equal to the value */
		RestrictedInteger isGreaterThanOrEqualTo(int value);
		/** Condition: min &lt;= field &lt; max */
		RestrictedInteger isInRange(int min, int max);
		/** Condition: the field is less than the value */
		RestrictedInteger isLessThan(int value);
		/** Condition: the field is less than or equal to the value */
		RestrictedInteger isLessThanOrEqualTo(int value);
		/** Condition: the field differs from the value */
		RestrictedInteger isNot(int value);
		/** Condition: the fields differ */
		RestrictedInteger isNotSameAs(IntegerField value);
		/** Condition: the fields are equal */
		RestrictedInteger isSameAs(IntegerField value);
	}

	/**
	 * A boolean field to test; used as a condition itself, it means "is true".
	 */
	interface BooleanField extends Restriction {
		/** Condition: the field has a value */
		RestrictedBoolean exists();
		/** Condition: the field equals the value */
		RestrictedBoolean is(boolean value);
		/** Condition: the field is false */
		RestrictedBoolean isFalse();
		/** Condition: the field differs from the value */
		RestrictedBoolean isNot(boolean value);
		/** Condition: the fields differ */
		RestrictedBoolean isNotSameAs(BooleanField field);
		/** Condition: the fields are equal */
		RestrictedBoolean isSameAs(BooleanField field);
		/** Condition: the field is true */
		RestrictedBoolean isTrue();
		/** Field to test after "is true" and */
		BooleanField and();
		/** Field to test after "is true" or */
		BooleanField or();
	}

	/**
	 * An id field to test.
	 */
	interface IdField {
		/** Condition: the field has a value */
		RestrictedId exists();
		/** Condition: the field equals the id */
		RestrictedId is(String value);
		/** Condition: the fields differ */
		RestrictedId isNotSameAs(StringField field);
		/** Condition: the fields are equal */
		RestrictedId isSameAs(StringField field);
	}

	/**
	 * An enumeration field to test.
	 */
	interface EnumField {
		/** Condition: the field has a value */
		RestrictedEnum exists();
		/** Condition: the field equals the value */
		RestrictedEnum is(String value);
		/** Condition: the field equals the value */
		RestrictedEnum is(Enum<?> value);
		/** Condition: the fields differ */
		RestrictedEnum isNotSameAs(StringField field);
		/** Condition: the fields are equal */
		RestrictedEnum isSameAs(StringField field);
	}
}
