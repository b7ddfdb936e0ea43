package com.garrelio.exchange.ws;

class PathCombiner implements ChainedFilter
{
	private RestrictionElement path;

	public PathCombiner(RestrictionElement path)
	{
		this.path = path;
	}

	@Override
	public RestrictionElement transform(RestrictionElement next)
	{
		// Each call joins the fixed path with next under one AndRestriction.
		return new AndRestriction(path, next);
	}
}
