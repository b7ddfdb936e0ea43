/*
 * Maps one RestrictionElement to another; IdRestriction passes one to each field it creates.
 */
package com.garrelio.exchange.ws;

interface ChainedFilter 
{
	RestrictionElement transform(RestrictionElement e);
}
