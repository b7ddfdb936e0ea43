package com.garrelio.exchange.calendar;

import com.garrelio.exchange.ExchangeServiceException;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A free/busy query for a set of attendees.
 */
public interface UsersAvailability {

	/** Sets the time zone. */
	void setTimeZone(TimeZone value);

	/** Sets the period to query. */
	void setPeriod(Date start, Date end);

	/** Adds the organizer and returns its index. */
	int addOrganizer(String emailOrName);

	/** Adds the organizer and returns its index. */
	int addOrganizer(String emailOrName, boolean excludeConflicting);

	/** Adds a required attendee and returns its index. */
	int addRequiredAttendee(String emailOrName);

	/** Adds a required attendee and returns its index. */
	int addRequiredAttendee(String emailOrName, boolean excludeConflicting);

	/** Adds an optional attendee and returns its index. */
	int addOptionalAttendee(String emailOrName);

	/** Adds an optional attendee and returns its index. */
	int addOptionalAttendee(String emailOrName, boolean excludeConflicting);

	/** Adds a room and returns its index. */
	int addRoom(String emailOrName);

	/** Adds a room and returns its index. */
	int addRoom(String emailOrName, boolean excludeConflicting);

	/** Adds a resource and returns its index. */
	int addResource(String emailOrName);

	/** Adds a resource and returns its index. */
	int addResource(String emailOrName, boolean excludeConflicting);

	/** Removes all attendees. */
	void removeAllAttendees();

	/** Sets the free/busy interval in minutes. */
	void setFreeBusyInterval(int minutes);

	/** Sets the free/busy view type. */
	void setFreeBusyViewType(FreeBusyViewType type);

	/** Gets the free/busy views of all attendees. */
	List<FreeBusyView> getAvailabilities() throws ExchangeServiceException;

	/** Gets the free/busy view of one attendee. */
	FreeBusyView getAvailability(int index) throws ExchangeServiceException;

	/** Gets the free/busy strings of all attendees. */
	List<String> getAttendeesFreeBusy() throws ExchangeServiceException;

	/** Gets the free/busy string of one attendee. */
	String getAttendeeFreeBusy(int index) throws ExchangeServiceException;
}
