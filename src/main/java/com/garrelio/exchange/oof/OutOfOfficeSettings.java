package com.garrelio.exchange.oof;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Date;

/**
 * The Out-of-Office settings of a user.
 */
public interface OutOfOfficeSettings {

	/** Gets the end time. */
	Date getEndTime();

	/** Gets the external reply. */
	String getExternalReply();

	/** Gets the internal reply. */
	String getInternalReply();

	/** Gets the start time. */
	Date getStartTime();

	/** Tells whether Out-of-Office is on. */
	boolean isEnabled();

	/** Tells whether Out-of-Office is scheduled. */
	boolean isScheduled();

	/** Turns Out-of-Office on or off. */
	void setEnabled(boolean enabled);

	/** Sets whether Out-of-Office is scheduled. */
	void setScheduled(boolean scheduled);

	/** Sets the end time. */
	void setEndTime(Date endTime);

	/** Sets the external reply. */
	void setExternalReply(String externalReply);

	/** Sets the internal reply. */
	void setInternalReply(String internalReply);

	/** Sets the start time. */
	void setStartTime(Date startTime);

	/** Sends the settings to the server. */
	void save() throws ExchangeServiceException;
}
