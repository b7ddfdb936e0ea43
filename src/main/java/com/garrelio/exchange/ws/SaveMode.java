package com.garrelio.exchange.ws;

/**
 * ConflictResolution of UpdateItem; each constant's name is its schema value, which toString gives.
 */
enum SaveMode
{
	/**
	 * The names are sent as values and must not be renamed.
	 */
	AutoResolve, AlwaysOverwrite
}
