package com.garrelio.exchange.calendar;

import com.garrelio.exchange.Exchange;

import java.util.Date;

/**
 * A calendar event of a free/busy view.
 */
public class ExchangeCalendarItemInfo {

	/**
	 * Every field is set once and never changes. The Dates are stored and returned as the same
	 * objects, not copies, so a caller changing one changes this info too.
	 */
	private final Date mStart;
	private final Date mEnd;
	private final FreeBusyStatus mBusyType;
	private final String mItemId;
	private final String mSubject;
	private final String mLocation;
	private final boolean mIsMeeting;
	private final boolean mIsRecurring;
	private final boolean mIsException;
	private final boolean mIsReminderSet;
	private final boolean mIsPrivate;

	/**
	 * Creates the event info; the details (item id to private flag) are null or false when the
	 * server sent none.
	 */
	public ExchangeCalendarItemInfo(Exchange exchange, Date start, Date end, FreeBusyStatus busyType,
			String itemId, String subject, String location, boolean isMeeting, boolean isRecurring,
			boolean isException, boolean isReminderSet, boolean isPrivate) {
		mStart = start;
		mEnd = end;
		mBusyType = busyType;
		mItemId = itemId;
		mSubject = subject;
		mLocation = location;
		mIsMeeting = isMeeting;
		mIsRecurring = isRecurring;
		mIsException = isException;
		mIsReminderSet = isReminderSet;
		mIsPrivate = isPrivate;
	}

	/** Gets the start time. */
	public Date getStart() {
		return mStart;
	}

	/** Gets the end time. */
	public Date getEnd() {
		return mEnd;
	}

	/** Gets the free/busy status. */
	public FreeBusyStatus getBusyType() {
		return mBusyType;
	}

	/** Gets the item id. */
	public String getItemId() {
		// Null when the view sent no details, as are the subject and location.
		return mItemId;
	}

	/** Gets the subject. */
	public String getSubject() {
		return mSubject;
	}

	/** Gets the location. */
	public String getLocation() {
		return mLocation;
	}

	/** Tells whether the event is a meeting. */
	public boolean isMeeting() {
		// Since missing details arrive as false, false from this and the other flag getters can
		// mean no details were sent rather than a definite no.
		return mIsMeeting;
	}

	/** Tells whether the event is recurring. */
	public boolean isRecurring() {
		return mIsRecurring;
	}

	/** Tells whether the event is an exception of a recurrence. */
	public boolean isException() {
		return mIsException;
	}

	/** Tells whether a reminder is set. */
	public boolean isReminderSet() {
		return mIsReminderSet;
	}

	/** Tells whether the event is private. */
	public boolean isPrivate() {
		return mIsPrivate;
	}
}
