/*
 * Lists the string containment modes; each constant's toString returns a label spelled exactly
 * like its name.
 */
package com.garrelio.exchange.ws;

enum ContainmentMode {
	FullString("FullString"), Prefixed("Prefixed"), Substring("Substring"), PrefixOnWords(
			"PrefixOnWords"), ExactPhrase("ExactPhrase");

	private String label;

	ContainmentMode(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
