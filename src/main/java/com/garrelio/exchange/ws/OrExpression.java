/*
 * Passes both operand restrictions to PairedSearchExpression and supplies Or as the element name.
 */
package com.garrelio.exchange.ws;

class OrExpression extends PairedSearchExpression {
	public OrExpression(RestrictionElement left, RestrictionElement right) {
		super(left, right);
	}

	@Override
	protected String getElementName() {
		return "Or";
	}
}
