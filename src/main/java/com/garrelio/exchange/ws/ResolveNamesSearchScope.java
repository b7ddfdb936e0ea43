package com.garrelio.exchange.ws;

/**
 * SearchScope of ResolveNames; each constant's name is its schema value.
 */
enum ResolveNamesSearchScope
{
	/**
	 * The only scope this enum offers.
	 */
	ActiveDirectoryContacts
}
