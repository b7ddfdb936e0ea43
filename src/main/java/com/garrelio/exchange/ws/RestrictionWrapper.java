package com.garrelio.exchange.ws;

/**
 * A finished condition on a field; and() and or() give the field F again, whose next condition is
 * joined to this one with t:And or t:Or.
 */
abstract class RestrictionWrapper<F> extends ExpressionRestriction {

	private final FieldPath mTarget;

	RestrictionWrapper(FieldPath target, RestrictionElement restriction) {
		super(restriction);
		mTarget = target;
	}

	/**
	 * Builds the field on target whose conditions go through filter.
	 */
	protected abstract F createField(FieldPath target, ChainedFilter filter);

	public F and() {
		// The current expression becomes the left side of the And.
		return createField(mTarget, new AndChainedFilter(expression));
	}

	public F or() {
		// Captured now, so the Or always has this restriction on the left and the next condition
		// on the right.
		final RestrictionElement left = expression;
		return createField(mTarget, new ChainedFilter() {
			public RestrictionElement transform(RestrictionElement right) {
				return new OrExpression(left, right);
			}
		});
	}
}
