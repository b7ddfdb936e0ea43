/*
 * Wraps one account's out-of-office settings behind a plain interface of dates, reply texts and
 * two state flags. The getters read the held settings object and return null when its duration or
 * reply part is absent. The setters edit that same object in place, and save() hands the whole
 * object back to the exchange under the stored account name. Enabled and scheduled are two values
 * of a single state, so setting either flag overwrites the other.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.oof.OutOfOfficeSettings;

import java.util.Date;

/**
 * Implementation of the OofSettings for EWS.
 *
 */
public class ImplOutOfOfficeSettings implements OutOfOfficeSettings {

	/**
	 * Setters change only this local copy; nothing reaches the server until save() sends it for
	 * the account held in accountName.
	 */
	private ImplExchange exchange;	
	private String accountName;
	private OofSettings oofSettings;

	/**
	 * The audience is not stored, and accountName is kept for use by save().
	 */
	public ImplOutOfOfficeSettings(ImplExchange exchange, String accountName,
		OofSettings oofSettings, ExternalAudience audience) {
		this.exchange = exchange;
		this.accountName = accountName;
		this.oofSettings = oofSettings;
	}

	@Override
	public Date getEndTime() {
		if (oofSettings.getDuration() == null) return null;
		return oofSettings.getDuration().getEndTime();
	}

	@Override
	public String getExternalReply() {
		if (oofSettings.getExternalReply() == null) return null;
		return oofSettings.getExternalReply().getMessage();
	}

	@Override
	public String getInternalReply() {
		if (oofSettings.getInternalReply() == null) return null;
		return oofSettings.getInternalReply().getMessage();
	}

	@Override
	public Date getStartTime() {
		if (oofSettings.getDuration() == null) return null;
		return oofSettings.getDuration().getStartTime();
	}

	@Override
	public boolean isEnabled() {
		// Returns false when the state is Scheduled, so isEnabled and isScheduled are never both
		// true.
		return oofSettings.getOofState() == OofState.Enabled;
	}

	@Override
	public boolean isScheduled() {
		return oofSettings.getOofState() == OofState.Scheduled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Both true and false overwrite the single state, so setEnabled(false) also ends a
		// schedule and setEnabled(true) replaces Scheduled.
		oofSettings.setOofState(enabled ? OofState.Enabled : OofState.Disabled);
	}

	@Override
	public void setScheduled(boolean scheduled) {
		// setScheduled(false) writes Disabled even when the state was Enabled, so it switches
		// out-of-office off entirely.
		oofSettings.setOofState(scheduled ? OofState.Scheduled : OofState.Disabled);
	}

	@Override
	public void setEndTime(Date endTime) {
		// A null end time drops the whole duration, start time included. Without a duration, a
		// window is made whose start and end are both the given time, in the exchange's time zone.
		// A later setStartTime then moves only the start.
		if (endTime == null) 
			oofSettings.setDuration(null);
		else if (oofSettings.getDuration() == null)
			oofSettings.setDuration(new TimeWindow(endTime, endTime, exchange.getTimeZone()));
		else 
			oofSettings.getDuration().setEndTime(endTime);
	}

	@Override
	public void setExternalReply(String externalReply) {
		// A null text is still wrapped, so the reply part is set rather than removed.
		oofSettings.setExternalReply(new ReplyMessage(externalReply));
	}

	@Override
	public void setInternalReply(String internalReply) {
		oofSettings.setInternalReply(new ReplyMessage(internalReply));
	}

	@Override
	public void setStartTime(Date startTime) {
		// Mirrors setEndTime: null clears both dates, and a first call makes a window that starts
		// and ends at the given time.
		if (startTime == null)
			oofSettings.setDuration(null);
		else if (oofSettings.getDuration() == null)
			oofSettings.setDuration(new TimeWindow(startTime, startTime, exchange.getTimeZone()));
		else
			oofSettings.getDuration().setStartTime(startTime);
	}

	@Override
	public void save() throws ExchangeServiceException {
		// Sends the held object together with every setter change made since construction.
		exchange.setOutOfOfficeSettings(accountName, oofSettings);
	}
}
