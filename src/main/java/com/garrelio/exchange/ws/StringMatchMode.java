/*
 * String comparison modes whose toString returns a value equal to the constant's name; unlike
 * DeleteMode there is no fromValue, and StringFieldFilter uses only Exact and
 * IgnoreCaseAndNonSpacingCharacters.
 */
package com.garrelio.exchange.ws;

enum StringMatchMode {
	Exact("Exact"),
	IgnoreCase("IgnoreCase"),
	IgnoreNonSpacingCharacters("IgnoreNonSpacingCharacters"),
	Loose("Loose"),
	IgnoreCaseAndNonSpacingCharacters("IgnoreCaseAndNonSpacingCharacters"),
	LooseAndIgnoreCase("LooseAndIgnoreCase"),
	LooseAndIgnoreNonSpace("LooseAndIgnoreNonSpace"),
	LooseAndIgnoreCaseAndIgnoreNonSpace("LooseAndIgnoreCaseAndIgnoreNonSpace");

	private String value;

	StringMatchMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
