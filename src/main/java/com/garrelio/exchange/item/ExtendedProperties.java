package com.garrelio.exchange.item;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Date;
import java.util.List;

/**
 * Extended (MAPI) properties of an item; values set here are saved with the item.
 */
public interface ExtendedProperties {

	/**
	 * @param properties Properties to load
	 * @return Values in request order, null for a property not found
	 * @throws ExchangeServiceException
	 */
	List<Object> loadProperties(ExtendedPropertyInfo... properties) throws ExchangeServiceException;

	/**
	 * @param properties Properties to load
	 * @return Values in request order, null for a property not found
	 * @throws ExchangeServiceException
	 */
	List<Object> loadProperties(List<ExtendedPropertyInfo> properties) throws ExchangeServiceException;

	/** Sets a boolean property. */
	void setProperty(ExtendedPropertyInfo info, boolean value);

	/** Sets an integer property. */
	void setProperty(ExtendedPropertyInfo info, int value);

	/** Sets a float property. */
	void setProperty(ExtendedPropertyInfo info, float value);

	/** Sets a double property. */
	void setProperty(ExtendedPropertyInfo info, double value);

	/** Sets a date and time property. */
	void setProperty(ExtendedPropertyInfo info, Date date);

	/** Sets a string property. */
	void setProperty(ExtendedPropertyInfo info, String text);

	/** Sets a string array property. */
	void setProperty(ExtendedPropertyInfo info, String[] texts);

	/** Sets a binary property given as base64 text. */
	void setBinaryProperty(ExtendedPropertyInfo info, String base64Text);
}
