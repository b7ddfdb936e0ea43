/*
 * Collects attendees and query settings for a free/busy lookup and fetches the results only when
 * they are first read. Every add or setter changes mailboxes or the shared FreeBusyOptions and
 * clears the cached availabilities. The next read then calls getFreeBusyResults once and wraps
 * each response in a FreeBusyViewImpl. Each method that touches this state either is synchronized
 * on the instance or goes through one that is, so a query does not overlap with a change to the
 * attendee list.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.FreeBusyView;
import com.garrelio.exchange.calendar.FreeBusyViewType;
import com.garrelio.exchange.calendar.UsersAvailability;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * This one collects mailbox data and provides the methods defined in
 * UsersAvailability interface.
 */
class UsersAvailabilityImpl implements UsersAvailability {
	private ImplExchange exchange;
	private Exchange exchangeService;
	private List<AttendeeInfo> mailboxes;
	private FreeBusyOptions request;
	private MeetingSuggestionOptions availabilityOptions;	
	private TimeZone timeZone;
	
	/**
	 * Cached results of the last query. Adding or removing attendees or changing the period,
	 * interval, view or time zone resets it to null so the next read queries again.
	 */
	private List<FreeBusyView> availabilities;

    /**
     * The time window uses the exchange instance's time zone, not the field timeZone. The
     * constructor ends by choosing DetailedMerged as the default view.
     */
    UsersAvailabilityImpl(ImplExchange exchangeInstance, Exchange service, Date start, Date end,
                          int mergedFreeBusyIntervalInMinutes) {
		exchange = exchangeInstance;
		exchangeService = service;
		mailboxes = new ArrayList<AttendeeInfo>();

		 request = new FreeBusyOptions(
                 new TimeWindow(start, end, exchange.getTimeZone()),
                 mergedFreeBusyIntervalInMinutes);
		

		setFreeBusyViewType(FreeBusyViewType.DetailedMerged);
	}

	@Override
	public synchronized void setTimeZone(TimeZone value) {
        timeZone = value;
        availabilities = null;
    }
	
	@Override
	public synchronized void setPeriod(Date start, Date end) {
		// Like the constructor, the new window is built with exchange.getTimeZone(), not with the
		// zone given to setTimeZone.
		request.setTimeWindow(new TimeWindow(start, end, exchange.getTimeZone()));
		availabilities = null;
	}
	
	/**
	 * Returns the position of the new entry in mailboxes. Duplicates are not checked, so adding
	 * the same address twice creates two entries.
	 */
	private synchronized int addAttendee(String address, AttendeeType group, Boolean excludeConflicts) {
		int idx = mailboxes.size();
		mailboxes.add(new AttendeeInfo(address, group, excludeConflicts));
		availabilities = null; // Invalidate
		return idx;
	}

	private synchronized int addAttendee(String address, AttendeeType group) {
		// The overloads without excludeConflicting pass null for it.
		return addAttendee(address, group, null);
	}

	@Override
    public int addOrganizer(String emailOrName) {
		return addAttendee(emailOrName, AttendeeType.Organizer);
	}

	@Override
    public int addOrganizer(String emailOrName, boolean excludeConflicting) {
		return addAttendee(emailOrName, AttendeeType.Organizer, excludeConflicting);
	}

	@Override
    public int addRequiredAttendee(String emailOrName) {
		return addAttendee(emailOrName, AttendeeType.Required);
	}

	@Override
    public int addRequiredAttendee(String emailOrName, boolean excludeConflicting) {
		return addAttendee(emailOrName, AttendeeType.Required, excludeConflicting);
	}

	@Override
    public int addOptionalAttendee(String emailOrName) {
		return addAttendee(emailOrName, AttendeeType.Optional);
	}

	@Override
    public int addOptionalAttendee(String emailOrName, boolean excludeConflicting) {
		return addAttendee(emailOrName, AttendeeType.Optional, excludeConflicting);
	}

	@Override
    public int addRoom(String emailOrName) {
		return addAttendee(emailOrName, AttendeeType.Room);
	}

	@Override
    public int addRoom(String emailOrName, boolean excludeConflicting) {
		return addAttendee(emailOrName, AttendeeType.Room, excludeConflicting);
	}

	@Override
    public int addResource(String emailOrName) {
		return addAttendee(emailOrName, AttendeeType.Resource);
	}

	@Override
    public int addResource(String emailOrName, boolean excludeConflicting) {
		return addAttendee(emailOrName, AttendeeType.Resource, excludeConflicting);
	}
	
	@Override
	public synchronized void removeAllAttendees() {
		// After clearing, indexes returned by earlier add calls no longer point to any entry.
		mailboxes.clear();
		availabilities = null;
	}

	@Override
	public synchronized void setFreeBusyInterval(int minutes) {
        request.setMergedIntervalMinutes(minutes);
		availabilities = null;
	}

	@Override
	public synchronized void setFreeBusyViewType(FreeBusyViewType type) {
        request.setRequestedView(type);
		availabilities = null;
	}
	
	private synchronized void loadAvailabilities() throws ExchangeServiceException {
		// The service is queried only when the cache is empty; otherwise the method returns
		// without a call.
		if (availabilities == null) {
			GetUserAvailabilityResponse response = exchange.getFreeBusyResults(
					mailboxes, request, availabilityOptions, timeZone);
			
			List<FreeBusyResponse> resList = response
					.getFreeBusyResponses();

			// A new list is built with one view per response, in the order the response lists
			// them.
			availabilities = new ArrayList<FreeBusyView>();
			
			for (FreeBusyResponse fr : resList) {
				availabilities.add(new FreeBusyViewImpl(exchangeService, fr));
			}
		}
	}

	@Override
	public synchronized List<FreeBusyView> getAvailabilities() throws ExchangeServiceException {
		loadAvailabilities();		
		return availabilities;
	}

	@Override
	public synchronized FreeBusyView getAvailability(int index) throws ExchangeServiceException {
		loadAvailabilities();
		// An index outside the results throws IndexOutOfBoundsException from List.get.
		return availabilities.get(index);
	}
	
	@Override
	public synchronized List<String> getAttendeesFreeBusy() throws ExchangeServiceException {
		loadAvailabilities();
		
		// A new list is built on each call, with one string per view in the same order as
		// availabilities.
		List<String> results = new ArrayList<String>();
		
		for (FreeBusyView fr : availabilities) {
			results.add(fr.getFreeBusy());
		}
		
		return results;
	}
	
	@Override
	public synchronized String getAttendeeFreeBusy(int index) throws ExchangeServiceException {
		loadAvailabilities();			
		// getAvailability calls loadAvailabilities again, finds the cache already filled and
		// queries nothing more.
		return getAvailability(index).getFreeBusy();	
	}
}
