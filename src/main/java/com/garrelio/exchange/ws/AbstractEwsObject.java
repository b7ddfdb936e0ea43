package com.garrelio.exchange.ws;

/**
 * Base class for EWS objects.
 */
abstract class AbstractEwsObject extends EwsBaseObject
{
	/**
	 * Used when no object class is given.
	 */
	AbstractEwsObject()
	{
		super();
	}

	public AbstractEwsObject(int objectClass)
	{
		super(objectClass);
	}
	
}
