package com.garrelio.exchange.ws;

class AndChainedFilter implements ChainedFilter
{
	/**
	 * The same condition instance is shared by every restriction that transform builds.
	 */
	private RestrictionElement condition;

	public AndChainedFilter(RestrictionElement condition)
	{
		this.condition = condition;
	}

	@Override
	public RestrictionElement transform(RestrictionElement next)
	{
		// Each call joins the fixed condition with next under one AndRestriction.
		return new AndRestriction(condition, next);
	}
}
