package com.garrelio.exchange.ws;

/**
 * Base of the task patterns that regenerate a set interval after the last task is completed.
 */
abstract class RegenerationPattern extends EwsBaseObject
{
	/**
	 * Used when the interval is read from XML.
	 */
	RegenerationPattern()
	{
		super();
	}

	/**
	 * The interval goes to EwsBaseObject, which keeps it.
	 */
	public RegenerationPattern(int interval)
	{
		super(interval);
	}
	
}
