/*
 * Presents the recurrence data inside a calendar item as a typed view made of a pattern part
 * (daily, weekly, or absolute or relative monthly or yearly) and a range part (no end, end date,
 * or occurrence count). Each getter finds the current pattern or range and branches on its
 * concrete class, returning -1 or null when the field does not apply. Each pattern-field setter
 * first calls ensurePattern so that a recurrence object exists, then writes the field or throws
 * ExchangeServiceException when the current pattern has no such field. A freshly created
 * recurrence has no pattern, so setRecurrenceType must come before the type-specific setters.
 * Reading the item's recurrence and creating it both lock on the item.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.calendar.ExchangeOccurrence;
import com.garrelio.exchange.calendar.RecurrencePattern;
import com.garrelio.exchange.calendar.RecurrenceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Allows to set up an event to occur regularly.
 *
 */
public class ImplRecurrencePattern implements RecurrencePattern {

	private ImplExchange exchange;
	/**
	 * Nothing is cached in this view; every call reads the item's current recurrence through
	 * mData.
	 */
	private ImplCalendarItem item;

	public ImplRecurrencePattern(ImplExchange exchange, ImplCalendarItem item) {
		this.exchange = exchange;
		this.item = item;
	}

	/**
	 * The lock covers only the read, and the returned object is used afterwards without it.
	 */
	private CalendarRecurrence getPatternData() {
		synchronized (item) {
			return item.mData.getRecurrence();
		}
	}

	@Override
	public boolean isEmpty() {
		// True only when the item has no recurrence at all; a recurrence with neither pattern nor
		// range counts as not empty.
		return getPatternData() == null;
	}

	/**
	 * After this, getPatternData() is never null, which lets setRange and setRecurrence call
	 * setPatternHolder or setRangeHolder on it directly. An existing recurrence is passed back to the
	 * item rather than replaced.
	 */
	private void ensurePattern() {
		synchronized (item) {
			if (isEmpty()) {
				item.setRecurrence(new CalendarRecurrence(null, null));
			} else {
				item.setRecurrence(getPatternData());
			}	
		}
	}

	/**
	 * Null when there is no recurrence or it has no pattern part, which is the state ensurePattern
	 * leaves on an item that had none.
	 */
	private WsSerializable getRecurrence() {
		CalendarRecurrence patternData = getPatternData();
		if (patternData == null) return null;
		if (patternData.getPatternHolder() == null) return null;
		return patternData.getPatternHolder().getPattern();
	}

	/**
	 * Null when there is no recurrence or it has no range part.
	 */
	private StartDateElement getRange() {
		CalendarRecurrence patternData = getPatternData();
		if (patternData == null) return null;
		if (patternData.getRangeHolder() == null) return null;
		return patternData.getRangeHolder().getRange();
	}

	@Override
	public int getDayOfMonth() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();
		if (recurrence != null) {
			// Only the two absolute patterns carry a day of month; every other pattern, or no
			// pattern, gives -1.
			if (recurrence instanceof AbsoluteYearlyPattern)
				return ((AbsoluteYearlyPattern)recurrence).getDayOfMonth();
			else if (recurrence instanceof RelativeYearlyPattern) {
			} else if (recurrence instanceof AbsoluteMonthlyPattern) {
				return ((AbsoluteMonthlyPattern)recurrence).getDayOfMonth();
			} else if (recurrence instanceof RelativeMonthlyPattern) {
			} else if (recurrence instanceof WeeklyPattern) {
			} else if (recurrence instanceof DailyPattern) {
			}
		}
		return -1;
	}

	@Override
	public void setDayOfMonth(int dayOfMonth) throws ExchangeServiceException {
		// ensurePattern creates no pattern part, so on an item without one getRecurrence is null
		// and this still throws.
		ensurePattern();
		WsSerializable recurrence = getRecurrence();		
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern) {
				((AbsoluteYearlyPattern)recurrence).setDayOfMonth(dayOfMonth);
				return;
			}
			else if (recurrence instanceof RelativeYearlyPattern) {
			} 
			else if (recurrence instanceof AbsoluteMonthlyPattern) {
				((AbsoluteMonthlyPattern)recurrence).setDayOfMonth(dayOfMonth);
				return;
			}
			else if (recurrence instanceof RelativeMonthlyPattern) {
			} else if (recurrence instanceof WeeklyPattern) {
			} else if (recurrence instanceof DailyPattern) {
			}
		}

		throw new ExchangeServiceException("Invalid recurrence type is set.");	
	}
	public void setDayOfWeek(DayOfWeek dayOfWeek)
			throws ExchangeServiceException {
		// A single day becomes a one-element array, which is the only length the relative patterns
		// accept.
		setDaysOfWeek(dayOfWeek);
	}

	public void setDaysOfWeek(DayOfWeek... daysOfWeek)
			throws ExchangeServiceException {
		ensurePattern();

		WsSerializable recurrence = getRecurrence();		
		// The weekly branch takes the whole array as its list, whatever its length. The relative
		// branches need exactly one day, so a null array or {Monday, Friday} falls through to the
		// exception. Absolute and daily patterns always throw.
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern)	// day of month in a given month
			{}
			else if (recurrence instanceof RelativeYearlyPattern) { // day of week in a given month
				if (daysOfWeek != null && daysOfWeek.length == 1) {
					((RelativeYearlyPattern)recurrence).setDayOfWeek(daysOfWeek[0]);
					return;
				}
			} 
			else if (recurrence instanceof AbsoluteMonthlyPattern) // day of month
			{}
			else if (recurrence instanceof RelativeMonthlyPattern) { // DayOfWeek in the DayOfWeekIndex
				if (daysOfWeek != null && daysOfWeek.length == 1) {
					((RelativeMonthlyPattern)recurrence).setDayOfWeek(daysOfWeek[0]);
					return;
				}
			} else if (recurrence instanceof WeeklyPattern) {
				((WeeklyPattern)recurrence).setDaysOfWeek(new DayOfWeekList(daysOfWeek));
				return;
			} else if (recurrence instanceof DailyPattern) {
			}
		}
		throw new ExchangeServiceException("Invalid recurrence type is set.");
	}

	/**
	 * Relative patterns give a one-element list and the weekly pattern gives its own list.
	 * Absolute patterns return null at once, and daily, missing or unset days also end in null.
	 */
	public List<DayOfWeek> getDaysOfWeek() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();		
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern)
				return null;
			else if (recurrence instanceof RelativeYearlyPattern) { 
				DayOfWeek day = ((RelativeYearlyPattern)recurrence).getDayOfWeek();
				if (day != null) { 
					ArrayList<DayOfWeek> dayOfWeek = new ArrayList<DayOfWeek>();
					dayOfWeek.add(day);
					return dayOfWeek;
				}
			} 
			else if (recurrence instanceof AbsoluteMonthlyPattern) 
				return null;
			else if (recurrence instanceof RelativeMonthlyPattern) { 
				DayOfWeek day = ((RelativeMonthlyPattern)recurrence).getDayOfWeek();
				if (day != null) { 
					ArrayList<DayOfWeek> dayOfWeek = new ArrayList<DayOfWeek>();
					dayOfWeek.add(day);
					return dayOfWeek;					
				}
			} else if (recurrence instanceof WeeklyPattern) {
				DayOfWeekList dayOfWeekList = ((WeeklyPattern)recurrence).getDaysOfWeek();
				if (dayOfWeekList != null && dayOfWeekList.getDays() != null)
					return dayOfWeekList.getDays();
			} else if (recurrence instanceof DailyPattern) {
			}
		}

		return null;
	}

	/**
	 * For a weekly pattern only the first listed day is returned; an empty list gives null.
	 */
	public DayOfWeek getDayOfWeek() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();		
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern)
				return null;
			else if (recurrence instanceof RelativeYearlyPattern) 
				return ((RelativeYearlyPattern)recurrence).getDayOfWeek();
			else if (recurrence instanceof AbsoluteMonthlyPattern) 
				return null;
			else if (recurrence instanceof RelativeMonthlyPattern) 
				return ((RelativeMonthlyPattern)recurrence).getDayOfWeek();
			else if (recurrence instanceof WeeklyPattern) {
				DayOfWeekList dayOfWeekList = ((WeeklyPattern)recurrence).getDaysOfWeek();
				if (dayOfWeekList != null && dayOfWeekList.getDays() != null)
					if (dayOfWeekList.getDays().size() > 0)
						return dayOfWeekList.getDays().get(0);
			} else if (recurrence instanceof DailyPattern) {
			}
		}

		return null;
	}

	private void setRange(StartDateElement range) throws ExchangeServiceException
	{
		ensurePattern();
		// Replaces the whole range part. ensurePattern has made sure getPatternData() is non-null
		// here.
		getPatternData().setRangeHolder(new RangeHolder(range));
	}

	/**
	 * Aligns the range start with the item's own start. An existing range keeps its kind and gets
	 * the new start date, while a missing range becomes a no-end range from that date. Does
	 * nothing without a recurrence or an item start.
	 */
	private void syncRangeStartDate()
	{
		CalendarRecurrence patternData = getPatternData();
		if (patternData == null) return;

		if (item == null || item.mData == null || item.mData.getStart() == null) return;
		Date startDate = item.mData.getStart();

		if (patternData.getRangeHolder() != null && patternData.getRangeHolder().getRange() != null)
			patternData.getRangeHolder().getRange().setStartDate(startDate);
		else
			patternData.setRangeHolder(new RangeHolder(new NoEndRange(startDate, exchange.getTimeZone())));

	}	

	/**
	 * Null for no-end and occurrence-count ranges, which have no end date.
	 */
	private Date getRangeEndDate() throws ExchangeServiceException{
		StartDateElement range = getRange();

		if (range != null)
			if (range instanceof EndDateRange)
				return ((EndDateRange)range).getEndDate();

		return null;
	}
	/**
	 * Keeps the old range start if there is one; otherwise start and end are both the given date.
	 * For example, with no range and 1 March given, the range becomes 1 March to 1 March. Any
	 * earlier kind of range, including an occurrence count, is replaced by an end-date range.
	 */
	private void setRangeEndDate(Date patternEndDate) throws ExchangeServiceException {
		StartDateElement range = getRange();
		Date startDate = null;
		if (range != null)
			startDate = range.getStartDate();
		if (startDate == null)
			startDate = patternEndDate;

		setRange(new EndDateRange(startDate, patternEndDate, exchange.getTimeZone()));
	}

	public ExchangeOccurrence getFirstOccurrence() throws ExchangeServiceException {
		// Reads straight from the item data, not from the pattern; null when the item reports
		// none.
		OccurrenceItem occurrence = item.mData.getFirstOccurrence();

		if (occurrence != null)
			return new ImplExchangeOccurrence(exchange, occurrence);

		return null;
	}

	public ExchangeOccurrence getLastOccurrence() throws ExchangeServiceException {
		OccurrenceItem occurrence = item.mData.getLastOccurrence();

		if (occurrence != null) 
			return new ImplExchangeOccurrence(exchange, occurrence);

		return null;
	}

	public List<ExchangeOccurrence> getModifiedOccurrences() throws ExchangeServiceException {
		// Null from the item is passed on as null, not as an empty list.
		List<OccurrenceItem> occurrences = item.mData.getModifiedOccurrences();
		if (occurrences != null) {
			ArrayList<ExchangeOccurrence> ret = new ArrayList<ExchangeOccurrence>();
			for(OccurrenceItem occ : occurrences) {
				ret.add(new ImplExchangeOccurrence(exchange, occ));				
			}
			return ret;
		}
		return null;
	}

	public List<ExchangeOccurrence> getDeletedOccurrences() throws ExchangeServiceException {
		List<OccurrenceItem> occurrences = item.mData.getDeletedOccurrences();
		if (occurrences != null) {
			ArrayList<ExchangeOccurrence> ret = new ArrayList<ExchangeOccurrence>();
			for(OccurrenceItem occ : occurrences) {
				// Unlike getModifiedOccurrences, each wrapper here is built with an extra true
				// argument.
				ret.add(new ImplExchangeOccurrence(exchange, occ, true));				 
			}
			return ret;
		}
		return null;
	}

	/**
	 * Any pattern that is an EwsBaseObject reports its interval; no pattern gives -1.
	 */
	public int getInterval() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();
		if (recurrence != null)
			if (recurrence instanceof EwsBaseObject)
				return ((EwsBaseObject)recurrence).getInterval();

		return -1;
	}

	public void setInterval(int interval) throws ExchangeServiceException {
		ensurePattern();

		WsSerializable recurrence = getRecurrence();
		// Throws when there is still no pattern part after ensurePattern, or when the pattern is
		// not an EwsBaseObject.
		if (recurrence != null && recurrence instanceof EwsBaseObject)
			((EwsBaseObject)recurrence).setInterval(interval);
		else
			throw new ExchangeServiceException("Invalid recurrence type is set.");
	}

	/**
	 * Maps January to December onto 1 to 12, and any other value to 0. A null month makes the
	 * switch throw NullPointerException.
	 */
	private int monthToNumber(MonthOfYear month) {
		switch(month) {
		case January: return 1;
		case February: return 2;
		case March: return 3;
		case April: return 4;
		case May: return 5;
		case June: return 6;
		case July: return 7;
		case August: return 8;
		case September: return 9;
		case October: return 10;
		case November: return 11;
		case December: return 12;
		default: return 0;
		}
	}

	/**
	 * Reverses monthToNumber for 1 to 12; any other number, such as 0 or 13, gives null, which
	 * setMonthOfYear stores as it is.
	 */
	private MonthOfYear numberToMonth(int month) {
		switch(month) {
		case 1: return MonthOfYear.January;
		case 2: return MonthOfYear.February;
		case 3: return MonthOfYear.March;
		case 4: return MonthOfYear.April;
		case 5: return MonthOfYear.May;
		case 6: return MonthOfYear.June;
		case 7: return MonthOfYear.July;
		case 8: return MonthOfYear.August;
		case 9: return MonthOfYear.September;
		case 10: return MonthOfYear.October;
		case 11: return MonthOfYear.November;
		case 12: return MonthOfYear.December;
		default: return null;
		}
	}


	/**
	 * Only the yearly patterns carry a month; monthly, weekly and daily patterns give -1.
	 */
	public int getMonthOfYear() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern)
				return monthToNumber(((AbsoluteYearlyPattern)recurrence).getMonth());
			else if (recurrence instanceof RelativeYearlyPattern)
				return monthToNumber(((RelativeYearlyPattern)recurrence).getMonth());
			else if (recurrence instanceof AbsoluteMonthlyPattern) {

			}
			else if (recurrence instanceof RelativeMonthlyPattern) {

			}
			else if (recurrence instanceof WeeklyPattern) {

			}
			else if (recurrence instanceof DailyPattern) {

			} 
		}
		return -1;
	}

	public void setMonthOfYear(int monthOfYear) throws ExchangeServiceException {
		ensurePattern();

		WsSerializable recurrence = getRecurrence();
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern) {
				((AbsoluteYearlyPattern)recurrence).setMonth(numberToMonth(monthOfYear));
				return;
			}
			else if (recurrence instanceof RelativeYearlyPattern) {
				((RelativeYearlyPattern)recurrence).setMonth(numberToMonth(monthOfYear));
				return;
			}
			else if (recurrence instanceof AbsoluteMonthlyPattern) {

			}
			else if (recurrence instanceof RelativeMonthlyPattern) {

			}
			else if (recurrence instanceof WeeklyPattern) {

			}
			else if (recurrence instanceof DailyPattern) {

			}
		}
		throw new ExchangeServiceException("Invalid recurrence type is set.");
	}


	/**
	 * Only the relative patterns carry a week index. Last is reported as -1, which is also the
	 * result when the pattern has no week index.
	 */
	public int getDayOfWeekIndex() {
		WsSerializable recurrence = getRecurrence();
		if (recurrence != null) {
			if (recurrence instanceof AbsoluteYearlyPattern)
				return -1;
			else if (recurrence instanceof RelativeYearlyPattern)
				return weekIndexToNumber(((RelativeYearlyPattern)recurrence).getDayOfWeekIndex());
			else if (recurrence instanceof AbsoluteMonthlyPattern) {
			}
			else if (recurrence instanceof RelativeMonthlyPattern) {
				return weekIndexToNumber(((RelativeMonthlyPattern)recurrence).getDayOfWeekIndex());
			}
			else if (recurrence instanceof WeeklyPattern) {

			}
			else if (recurrence instanceof DailyPattern) {

			}  
		}
		return -1;
	}

	/**
	 * First to Fourth map to 1 to 4, and Last maps to -1.
	 */
	private static int weekIndexToNumber(WeekIndex week) {
		switch (week) {
		case First: return 1;
		case Second: return 2;
		case Third: return 3;
		case Fourth: return 4;
		case Last: return -1;
		}
		return -1;
	}

	public void setDayOfWeekIndex(int index) throws ExchangeServiceException {
		ensurePattern();

		WsSerializable recurrence = getRecurrence();
		if (recurrence != null) {
			// Any number other than 1 to 4, such as 0, 5 or -1, selects Last, so a -1 read from
			// getDayOfWeekIndex writes back as Last.
			WeekIndex weekIndex = WeekIndex.Last;
			switch (index) {
			case 1: weekIndex = WeekIndex.First; break;
			case 2: weekIndex = WeekIndex.Second; break;
			case 3: weekIndex = WeekIndex.Third; break;
			case 4: weekIndex = WeekIndex.Fourth; break;
			}

			if (recurrence instanceof AbsoluteYearlyPattern) {
			}
			else if (recurrence instanceof RelativeYearlyPattern) {
				((RelativeYearlyPattern)recurrence).setDayOfWeekIndex(weekIndex);
				return;
			}
			else if (recurrence instanceof AbsoluteMonthlyPattern) {
			}
			else if (recurrence instanceof RelativeMonthlyPattern) {
				((RelativeMonthlyPattern)recurrence).setDayOfWeekIndex(weekIndex);
				return;
			}
			else if (recurrence instanceof WeeklyPattern) {
			}
			else if (recurrence instanceof DailyPattern) {
			}
		}
		throw new ExchangeServiceException("Invalid recurrence type is set.");
	}

	/**
	 * False for end-date and occurrence-count ranges, and also when there is no range.
	 */
	public boolean hasNoEndDate() throws ExchangeServiceException {
		StartDateElement range = getRange();
		if (range != null) {
			if (range instanceof NoEndRange)
				return true;
		}

		return false;
	}

	/**
	 * Keeps the current start date (null when there is no range) and replaces the range. false
	 * gives an end-date range that ends on its own start, so start 1 March gives 1 March to 1
	 * March. An occurrence-count range is replaced either way.
	 */
	public void setHasNoEndDate(boolean hasNoEndDate) throws ExchangeServiceException {
		StartDateElement range = getRange();
		Date startDate = null;

		if (range != null)
			startDate = range.getStartDate();

		if (hasNoEndDate)
			setRange(new NoEndRange(startDate, exchange.getTimeZone()));
		else
			setRange(new EndDateRange(startDate, startDate, exchange.getTimeZone()));
	}

	/**
	 * -1 unless the range is an occurrence-count range.
	 */
	public int getOccurrences() throws ExchangeServiceException {
		StartDateElement range = getRange();
		if (range != null) {
			if (range instanceof OccurrenceRange)
				return ((OccurrenceRange)range).getOccurrences();
		}
		return -1;

	}

	/**
	 * Replaces whatever range exists, keeping only its start date; the start is null when there
	 * was no range.
	 */
	public void setOccurrences(int patternOccurrences) throws ExchangeServiceException {
		StartDateElement range = getRange();
		Date startDate = null;

		if (range != null)
			startDate = range.getStartDate();

		setRange(new OccurrenceRange(startDate, patternOccurrences, exchange.getTimeZone()));
	}

	public Date getPatternEndDate() throws ExchangeServiceException {
		return getRangeEndDate();
	}

	public void setPatternEndDate(Date patternEndDate) throws ExchangeServiceException {
		setRangeEndDate(patternEndDate);
	}

	/**
	 * Works for every kind of range, since each holds a start date.
	 */
	public Date getPatternStartDate() throws ExchangeServiceException {
		StartDateElement range = getRange();
		if (range != null)
			return range.getStartDate();

		return null;
	}

	/**
	 * Edits an existing range in place, keeping its kind and end. Only when there is no range does
	 * it create a no-end range.
	 */
	public void setPatternStartDate(Date patternStartDate) throws ExchangeServiceException {
		StartDateElement range = getRange();
		if (range != null)
			range.setStartDate(patternStartDate);
		else
			setRange(new NoEndRange(patternStartDate, exchange.getTimeZone()));
	}

	/**
	 * Relative patterns map to the Nth types and absolute ones to the plain monthly and yearly
	 * types.
	 */
	public RecurrenceType getRecurrenceType() throws ExchangeServiceException {
		WsSerializable recurrence = getRecurrence();
		if (recurrence == null) return null;		

		if (recurrence instanceof AbsoluteYearlyPattern)       return RecurrenceType.RecursYearly;
		else if(recurrence instanceof RelativeYearlyPattern)   return RecurrenceType.RecursYearNth;
		else if(recurrence instanceof AbsoluteMonthlyPattern)  return RecurrenceType.RecursMonthly;
		else if(recurrence instanceof RelativeMonthlyPattern)          return RecurrenceType.RecursMonthNth;
		else if (recurrence instanceof WeeklyPattern)          return RecurrenceType.RecursWeekly;
		else if (recurrence instanceof DailyPattern)           return RecurrenceType.RecursDaily;

		return null;
	}

	/**
	 * Replaces only the pattern part and leaves any existing range in place.
	 */
	private void setRecurrence(WsSerializable pattern) throws ExchangeServiceException {
		ensurePattern();
		getPatternData().setPatternHolder(new RecurrenceSerializer(pattern));
	}

	/**
	 * A type that already matches leaves the pattern and its fields untouched. A change installs a
	 * default pattern and then aligns the range start with the item start, so earlier day, month
	 * or index settings are lost. A null type makes the switch throw NullPointerException.
	 */
	public void setRecurrenceType(RecurrenceType recurrenceType) throws ExchangeServiceException {

		switch(recurrenceType) {
		case RecursDaily:
			if ((getRecurrence() instanceof DailyPattern) == false) 
			{
				setRecurrence(new DailyPattern(1));
				syncRangeStartDate();
			}
			break;
		case RecursWeekly:
			if ((getRecurrence() instanceof WeeklyPattern) == false)
			{
				// A new weekly pattern has interval 1 and Monday as its only day.
				setRecurrence(new WeeklyPattern(1, new DayOfWeekList(DayOfWeek.Monday)));
				syncRangeStartDate();
			}
			break;
		case RecursMonthNth:
			if ((getRecurrence() instanceof RelativeMonthlyPattern) == false)
			{
				// A new relative monthly pattern has interval 1, DayOfWeek.Day and
				// WeekIndex.First.
				setRecurrence(new RelativeMonthlyPattern(1, DayOfWeek.Day, WeekIndex.First));
				syncRangeStartDate();
			}
			break;
		case RecursMonthly:
			if ((getRecurrence() instanceof AbsoluteMonthlyPattern) == false)
			{
				setRecurrence(new AbsoluteMonthlyPattern(1, 1));
				syncRangeStartDate();
			}
			break;
		case RecursYearNth:
			if ((getRecurrence() instanceof RelativeYearlyPattern) == false)
			{
				// A new relative yearly pattern starts in January with DayOfWeek.Day and
				// WeekIndex.First.
				setRecurrence(new RelativeYearlyPattern(DayOfWeek.Day, WeekIndex.First, MonthOfYear.January));
				syncRangeStartDate();
			}
			break;
		case RecursYearly:
			if ((getRecurrence() instanceof AbsoluteYearlyPattern) == false)
			{
				setRecurrence(new AbsoluteYearlyPattern(1, MonthOfYear.January));
				syncRangeStartDate();
			}
			break;
		}

	}

	public ExchangeCalendarItem getParent() throws ExchangeServiceException {
		// Returns the same item given to the constructor.
		return item;
	}

}
