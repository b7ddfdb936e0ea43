/*
 * Exposes a task's recurrence, a pair made of a pattern and a range read from the task's data, as
 * getters and setters of the usual recurrence fields. Each getter re-reads the current
 * TaskRecurrence under a lock on the task, dispatches on the concrete pattern or range class, and
 * returns -1 or null for a field that kind does not carry. Pattern setters and setRange first call
 * commitRecurrence, which hands the recurrence, or a fresh empty one when none exists, back to the
 * task through applyRecurrencePattern, and only then read the pattern or range. A setter throws
 * ExchangeServiceException when the current kind does not carry the field. Changing the recurrence
 * type replaces the pattern with one built from fixed constants and then copies the task's start
 * date into the range.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.exchange.calendar.RecurrenceType;
import com.garrelio.exchange.task.ExchangeTask;
import com.garrelio.exchange.task.TaskRecurrencePattern;
import com.garrelio.exchange.task.TaskRecurrenceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements task recurrence through a combination of ImplExchange functionality and TaskRecurrence functions
 */
public class ImplTaskRecurrencePattern implements TaskRecurrencePattern {

  /**
   * Supplies the time zone for every range object this class builds.
   */
  private ImplExchange exchange;
  /**
   * The task whose mData holds the recurrence; it is also the lock object, so reads and commits
   * here serialize with any other code that synchronizes on the same task.
   */
  private ImplTask task;

  public ImplTaskRecurrencePattern(ImplExchange exchange, ImplTask task) {
    this.exchange = exchange;
    this.task = task;
  }

  /**
   * Reads the recurrence afresh on every call and may return null, so a value fetched after
   * commitRecurrence reflects whatever the task holds at that moment.
   */
  private TaskRecurrence currentRecurrence() {
    TaskRecurrence recurrence;
    synchronized (this.task) {
      recurrence = this.task.mData.getRecurrence();
    }
    return recurrence;
  }

  /**
   * True when the task currently holds no recurrence at all.
   */
  public boolean isEmpty() {
    return this.currentRecurrence() == null;
  }

  /**
   * Holds the task lock across both the emptiness check and the apply, so no other code locking
   * the task can change the recurrence in between; the nested locks taken in isEmpty and
   * currentRecurrence are reentrant. With no recurrence it applies one whose pattern and range
   * holders are both null.
   */
  private void commitRecurrence() {
    synchronized (this.task) {
      if (this.isEmpty()) {
        this.task.applyRecurrencePattern(new TaskRecurrence(null, null));
      } else {
        // Re-applies the existing recurrence object unchanged.
        this.task.applyRecurrencePattern(currentRecurrence());
      }
    }
  }

  /**
   * Gives the pattern half of the recurrence, or null when there is no recurrence or no pattern
   * holder.
   */
  private WsSerializable currentPattern() {
    TaskRecurrence rec = this.currentRecurrence();
    if (rec == null) {
      return null;
    }
    if (rec.getPatternHolder() == null) {
      return null;
    }
    return rec.getPatternHolder().getRecurrence();
  }

  /**
   * Gives the range half of the recurrence, or null when there is no recurrence or no range
   * holder.
   */
  private StartDateElement currentRange() {
    TaskRecurrence rec = this.currentRecurrence();
    if (rec == null) {
      return null;
    }
    if (rec.getRangeHolder() == null) {
      return null;
    }
    return rec.getRangeHolder().getRange();
  }

  /**
   * Only the two absolute patterns carry a day of the month; every other kind, and a missing
   * pattern, gives -1.
   */
  public int getDayOfMonth() throws ExchangeServiceException {
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return -1;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      return ((AbsoluteYearlyPattern) pattern).getDayOfMonth();
    } else if (pattern instanceof RelativeYearlyPattern) {
      return -1;
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return ((AbsoluteMonthlyPattern) pattern).getDayOfMonth();
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return -1;
    } else if (pattern instanceof WeeklyPattern) {
      return -1;
    } else if (pattern instanceof DailyPattern) {
      return -1;
    } else {
      return -1;
    }
  }

  /**
   * Commits first and then accepts the value only on an absolute yearly or absolute monthly
   * pattern; the number is stored as given, with no range check here.
   */
  public void setDayOfMonth(int dayOfMonth) throws ExchangeServiceException {
    this.commitRecurrence();
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      ((AbsoluteYearlyPattern) pattern).setDayOfMonth(dayOfMonth);
    } else if (pattern instanceof RelativeYearlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      ((AbsoluteMonthlyPattern) pattern).setDayOfMonth(dayOfMonth);
    } else if (pattern instanceof RelativeMonthlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof WeeklyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof DailyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
  }

  /**
   * Delegates with a one-element varargs array, so it follows the same rules as setDaysOfWeek.
   */
  public void setDayOfWeek(DayOfWeek dayOfWeek)
      throws ExchangeServiceException {
    this.setDaysOfWeek(dayOfWeek);
  }

  /**
   * Relative yearly and relative monthly patterns take exactly one day, while a weekly pattern
   * takes the whole array wrapped in a DayOfWeekList. Absolute, daily and unknown kinds throw.
   */
  public void setDaysOfWeek(DayOfWeek... daysOfWeek)
      throws ExchangeServiceException {
    this.commitRecurrence();
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof RelativeYearlyPattern) {
      // A null array or any length other than 1 is rejected; for example, two days on a relative
      // pattern throw.
      if ((daysOfWeek == null) || (daysOfWeek.length != 1)) {
        throw new ExchangeServiceException("Invalid recurrence type is set.");
      }
      ((RelativeYearlyPattern) pattern).setDayOfWeek(daysOfWeek[0]);
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof RelativeMonthlyPattern) {
      if ((daysOfWeek == null) || (daysOfWeek.length != 1)) {
        throw new ExchangeServiceException("Invalid recurrence type is set.");
      }
      ((RelativeMonthlyPattern) pattern).setDayOfWeek(daysOfWeek[0]);
    } else if (pattern instanceof WeeklyPattern) {
      ((WeeklyPattern) pattern).setDaysOfWeek(new DayOfWeekList(daysOfWeek));
    } else if (pattern instanceof DailyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
  }

  /**
   * Relative patterns answer with a new one-element list. A weekly pattern answers with the list
   * that its DayOfWeekList's getDays returns.
   */
  public List<DayOfWeek> getDaysOfWeek() throws ExchangeServiceException {
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return null;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      return null;
    } else if (pattern instanceof RelativeYearlyPattern) {
      RelativeYearlyPattern yearlyPattern = (RelativeYearlyPattern) pattern;
      DayOfWeek dayOfWeek = yearlyPattern.getDayOfWeek();
      if (dayOfWeek != null) {
        List<DayOfWeek> list = new ArrayList<DayOfWeek>();
        list.add(dayOfWeek);
        return list;
      }
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return null;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      RelativeMonthlyPattern monthlyPattern = (RelativeMonthlyPattern) pattern;
      DayOfWeek dayOfWeek = monthlyPattern.getDayOfWeek();
      if (dayOfWeek != null) {
        List<DayOfWeek> list = new ArrayList<DayOfWeek>();
        list.add(dayOfWeek);
        return list;
      }
    } else if (pattern instanceof WeeklyPattern) {
      WeeklyPattern weeklyPattern = (WeeklyPattern) pattern;
      DayOfWeekList dayOfWeekList = weeklyPattern.getDaysOfWeek();
      if (dayOfWeekList != null) {
        if (dayOfWeekList.getDays() != null) {
          return dayOfWeekList.getDays();
        }
      }
    } else if (pattern instanceof DailyPattern) {
      return null;
    } else {
      return null;
    }
    // Reached when a relative or weekly pattern has no day set.
    return null;
  }

  /**
   * For a weekly pattern this is the first listed day; a missing or empty list gives null.
   */
  public DayOfWeek getDayOfWeek() throws ExchangeServiceException {
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return null;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      return null;
    } else if (pattern instanceof RelativeYearlyPattern) {
      RelativeYearlyPattern yearlyPattern = (RelativeYearlyPattern) pattern;
      return yearlyPattern.getDayOfWeek();
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return null;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return ((RelativeMonthlyPattern) pattern).getDayOfWeek();
    } else if (pattern instanceof WeeklyPattern) {
      WeeklyPattern weeklyPattern = (WeeklyPattern) pattern;
      DayOfWeekList dayOfWeekList = weeklyPattern.getDaysOfWeek();
      if (dayOfWeekList != null) {
        if (dayOfWeekList.getDays() != null) {
          if (dayOfWeekList.getDays().size() > 0) {
            return dayOfWeekList.getDays().get(0);
          }
        }
      }
    } else if (pattern instanceof DailyPattern) {
      return null;
    } else {
      return null;
    }
    return null;
  }

  /**
   * Replaces only the range holder, so the pattern holder set earlier stays in place.
   */
  private void setRange(StartDateElement range)
      throws ExchangeServiceException {
    this.commitRecurrence();
    this.currentRecurrence().setRangeHolder(new RangeHolder(range));
  }

  /**
   * Copies the task's start date into the range. An existing range keeps its kind, whether end
   * date, occurrence count or no end, and only its start changes. Without a range, a NoEndRange is
   * created. It returns without change when there is no recurrence or the task has no start date.
   */
  private void applyStartDate() {
    TaskRecurrence recurrence = this.currentRecurrence();
    if ((recurrence == null) || (this.task == null)
        || (this.task.mData == null)
        || (this.task.mData.getStartDate() == null)) {
      return;
    }
    Date startDate = this.task.mData.getStartDate();
    if ((recurrence.getRangeHolder() != null)
        && (recurrence.getRangeHolder().getRange() != null)) {
      (recurrence.getRangeHolder().getRange()).setStartDate(startDate);
    } else {
      recurrence
          .setRangeHolder(new RangeHolder(new NoEndRange(startDate,
              exchange.getTimeZone())));
    }
  }

  /**
   * Only an EndDateRange has an end date; any other range, or none, gives null.
   */
  private Date getRangeEndDateValue() throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    if ((range == null) || (!(range instanceof EndDateRange))) {
      return null;
    }
    return ((EndDateRange) range).getEndDate();
  }

  /**
   * Always installs a new EndDateRange, replacing a NoEndRange or OccurrenceRange. The start date
   * is kept from the old range; with no old start, the end date is used as start too, so a value D
   * with no range gives EndDateRange(D, D).
   */
  private void setRangeEndDate(Date value) throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    Date rangeStartDate = null;
    if (range != null) {
      rangeStartDate = range.getStartDate();
    }
    if (rangeStartDate == null) {
      rangeStartDate = value;
    }
    this.setRange(new EndDateRange(rangeStartDate, value, exchange
        .getTimeZone()));
  }

  /**
   * The interval lives on EwsBaseObject, so a pattern that is not of that class reports -1.
   */
  public int getInterval() throws ExchangeServiceException {
    WsSerializable pattern = this.currentPattern();
    if ((pattern == null) || (!(pattern instanceof EwsBaseObject))) {
      return -1;
    }
    return ((EwsBaseObject) pattern).getInterval();
  }

  /**
   * Throws unless the committed pattern exists and is an EwsBaseObject.
   */
  public void setInterval(int value) throws ExchangeServiceException {
    this.commitRecurrence();
    WsSerializable pattern = this.currentPattern();
    if ((pattern == null) || (!(pattern instanceof EwsBaseObject))) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
    ((EwsBaseObject) pattern).setInterval(value);
  }

  /**
   * Transforms a MonthOfYear enumeration to a month index (1 = January, ...)
   */
  private int monthToNumber(MonthOfYear month) {
    // A null month makes this enum switch throw NullPointerException.
    switch (month) {
      case January:
        return 1;
      case February:
        return 2;
      case March:
        return 3;
      case April:
        return 4;
      case May:
        return 5;
      case June:
        return 6;
      case July:
        return 7;
      case August:
        return 8;
      case September:
        return 9;
      case October:
        return 10;
      case November:
        return 11;
      case December:
        return 12;
    }
    // Fallback for a constant not listed above.
    return 0;
  }

  /**
   * Transforms a month index to a enumeration member (1 = MonthOfYear.January)
   */
  private MonthOfYear numberToMonth(int month) {
    // Any value outside 1..12, such as 0 or 13, gives null, and setMonthOfYear stores that null as
    // the month.
    switch (month) {
      case 1:
        return MonthOfYear.January;
      case 2:
        return MonthOfYear.February;
      case 3:
        return MonthOfYear.March;
      case 4:
        return MonthOfYear.April;
      case 5:
        return MonthOfYear.May;
      case 6:
        return MonthOfYear.June;
      case 7:
        return MonthOfYear.July;
      case 8:
        return MonthOfYear.August;
      case 9:
        return MonthOfYear.September;
      case 10:
        return MonthOfYear.October;
      case 11:
        return MonthOfYear.November;
      case 12:
        return MonthOfYear.December;
    }
    return null;
  }

  /**
   * Only the two yearly patterns carry a month, reported as 1..12 through monthToNumber, so
   * January gives 1; other kinds give -1.
   */
  public int getMonthOfYear() throws ExchangeServiceException {
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return -1;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      return monthToNumber(((AbsoluteYearlyPattern) pattern).getMonth());
    } else if (pattern instanceof RelativeYearlyPattern) {
      return monthToNumber(((RelativeYearlyPattern) pattern).getMonth());
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return -1;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return -1;
    } else if (pattern instanceof WeeklyPattern) {
      return -1;
    } else if (pattern instanceof DailyPattern) {
      return -1;
    } else {
      return -1;
    }
  }

  /**
   * Accepts the value only on a yearly pattern and converts it through numberToMonth before
   * storing it.
   */
  public void setMonthOfYear(int value) throws ExchangeServiceException {
    this.commitRecurrence();
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      ((AbsoluteYearlyPattern) pattern).setMonth(numberToMonth(value));
    } else if (pattern instanceof RelativeYearlyPattern) {
      ((RelativeYearlyPattern) pattern).setMonth(numberToMonth(value));
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof RelativeMonthlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof WeeklyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof DailyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
  }

  /**
   * Relative patterns report 1..4, or -1 for Last. Non-relative kinds also give -1, so the value
   * alone does not tell Last from a kind without an index.
   */
  public int getDayOfWeekIndex() {
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return -1;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      return -1;
    } else if (pattern instanceof RelativeYearlyPattern) {
      return weekIndexToNumber(((RelativeYearlyPattern) pattern)
          .getDayOfWeekIndex());
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return -1;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return weekIndexToNumber(((RelativeMonthlyPattern) pattern).getDayOfWeekIndex());
    } else if (pattern instanceof WeeklyPattern) {
      return -1;
    } else if (pattern instanceof DailyPattern) {
      return -1;
    } else {
      return -1;
    }
  }

  /**
   * Transforms a WeekIndex enumeration member to a week index (First = 1, ..., Last = -1)
   */
  private static int weekIndexToNumber(WeekIndex index) {
    switch (index) {
      case First:
        return 1;
      case Second:
        return 2;
      case Third:
        return 3;
      case Fourth:
        return 4;
      case Last:
        return -1;
    }
    // Fallback for a constant not listed in the switch.
    return -1;
  }

  /**
   * The number is mapped before the kind is checked. Any value other than 1..4, such as -1, 0 or
   * 5, becomes Last, so the -1 that getDayOfWeekIndex returns for Last maps back to Last.
   */
  public void setDayOfWeekIndex(int value) throws ExchangeServiceException {
    this.commitRecurrence();
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
    WeekIndex index;
    switch (value) {
      case 1:
        index = WeekIndex.First;
        break;
      case 2:
        index = WeekIndex.Second;
        break;
      case 3:
        index = WeekIndex.Third;
        break;
      case 4:
        index = WeekIndex.Fourth;
        break;
      default:
        index = WeekIndex.Last;
    }
    if (pattern instanceof AbsoluteYearlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof RelativeYearlyPattern) {
      ((RelativeYearlyPattern) pattern).setDayOfWeekIndex(index);
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof RelativeMonthlyPattern) {
      ((RelativeMonthlyPattern) pattern).setDayOfWeekIndex(index);
    } else if (pattern instanceof WeeklyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else if (pattern instanceof DailyPattern) {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    } else {
      throw new ExchangeServiceException("Invalid recurrence type is set.");
    }
  }

  /**
   * True only for a NoEndRange; no range, or any other range kind, gives false.
   */
  public boolean hasNoEndDate() throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    if ((range == null) || (!(range instanceof NoEndRange))) {
      return false;
    }
    return true;
  }

  /**
   * True installs a NoEndRange. False installs an EndDateRange whose end equals its start. Both
   * keep the old start date, which is null when there was no range.
   */
  public void setHasNoEndDate(boolean value) throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    Date rangeStartDate = null;
    if (range != null) {
      rangeStartDate = range.getStartDate();
    }
    if (value) {
      this.setRange(new NoEndRange(rangeStartDate, this.exchange
          .getTimeZone()));
    } else {
      this.setRange(new EndDateRange(rangeStartDate, rangeStartDate,
          this.exchange.getTimeZone()));
    }
  }

  /**
   * -1 unless the range is an OccurrenceRange.
   */
  public int getOccurrences() throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    if ((range == null) || (!(range instanceof OccurrenceRange))) {
      return -1;
    }
    return ((OccurrenceRange) range).getOccurrences();
  }

  /**
   * Replaces any range with an OccurrenceRange that keeps the old start date, or null with no
   * range; the count is not checked here.
   */
  public void setOccurrences(int value) throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    Date rangeStartDate = null;
    if (range != null) {
      rangeStartDate = range.getStartDate();
    }

    this.setRange(new OccurrenceRange(rangeStartDate, value, this.exchange
        .getTimeZone()));
  }

  public Date getPatternEndDate() throws ExchangeServiceException {
    return this.getRangeEndDateValue();
  }

  public void setPatternEndDate(Date endDate) throws ExchangeServiceException {
    this.setRangeEndDate(endDate);
  }

  /**
   * Every range kind carries a start date, so this reads it from whichever kind is present.
   */
  public Date getPatternStartDate() throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    if (range == null) {
      return null;
    }
    return range.getStartDate();
  }

  /**
   * An existing range is edited in place without calling commitRecurrence. With no range, this
   * goes through setRange, which commits and installs a NoEndRange starting at the value.
   */
  public void setPatternStartDate(Date value) throws ExchangeServiceException {
    StartDateElement range = this.currentRange();
    if (range != null) {
      range.setStartDate(value);
    } else {
      this.setRange(new NoEndRange(value, this.exchange.getTimeZone()));
    }
  }

  /**
   * A pattern on a day of the month reports RecursMonthly or RecursYearly, one on the nth weekday
   * RecursMonthNth or RecursYearNth, the same way round as setRecurrenceType builds them.
   */
  public RecurrenceType getRecurrenceType()
      throws ExchangeServiceException {
    // The regenerate pattern classes fall through to the final branch and give null here; only
    // getTaskRecurrenceType reports them.
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return null;
    } else if (pattern instanceof AbsoluteYearlyPattern) {
      return RecurrenceType.RecursYearly;
    } else if (pattern instanceof RelativeYearlyPattern) {
      return RecurrenceType.RecursYearNth;
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return RecurrenceType.RecursMonthly;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return RecurrenceType.RecursMonthNth;
    } else if (pattern instanceof WeeklyPattern) {
      return RecurrenceType.RecursWeekly;
    } else if (pattern instanceof DailyPattern) {
      return RecurrenceType.RecursDaily;
    } else {
      return null;
    }
  }

  /**
   * The regenerate-after-months type is stored as a RegenerateAfterMonthsPattern, so any pattern of that
   * class reports RegenerateAfterMonths.
   */
  public TaskRecurrenceType getTaskRecurrenceType()
      throws ExchangeServiceException {
    // Same order and mapping as getRecurrenceType, with four regenerate pattern classes added
    // before the final null.
    WsSerializable pattern = this.currentPattern();
    if (pattern == null) {
      return null;
    } else if (pattern instanceof AbsoluteYearlyPattern) {
      return TaskRecurrenceType.RecursYearly;
    } else if (pattern instanceof RelativeYearlyPattern) {
      return TaskRecurrenceType.RecursYearNth;
    } else if (pattern instanceof AbsoluteMonthlyPattern) {
      return TaskRecurrenceType.RecursMonthly;
    } else if (pattern instanceof RelativeMonthlyPattern) {
      return TaskRecurrenceType.RecursMonthNth;
    } else if (pattern instanceof WeeklyPattern) {
      return TaskRecurrenceType.RecursWeekly;
    } else if (pattern instanceof DailyPattern) {
      return TaskRecurrenceType.RecursDaily;
    } else if (pattern instanceof RegenerateAfterDaysPattern) {
      return TaskRecurrenceType.RegenerateAfterDays;
    } else if (pattern instanceof RegenerateAfterWeeksPattern) {
      return TaskRecurrenceType.RegenerateAfterWeeks;
    } else if (pattern instanceof RegenerateAfterMonthsPattern) {
      return TaskRecurrenceType.RegenerateAfterMonths;
    } else if (pattern instanceof RegenerateAfterYearsPattern) {
      return TaskRecurrenceType.RegenerateAfterYears;
    } else {
      return null;
    }
  }

  /**
   * Replaces only the pattern holder, so the current range survives a change of type.
   */
  private void setPattern(WsSerializable pattern) throws ExchangeServiceException {
    this.commitRecurrence();
    this.currentRecurrence().setPatternHolder(new PatternHolder(pattern));
  }

  /**
   * Acts only when the current pattern has a different class, so repeating the current type keeps
   * its settings, for example a weekly pattern's chosen days. A new pattern gets the literal
   * values below, then applyStartDate aligns the range with the task's start date. A constant
   * without a case leaves the recurrence unchanged, and a null type makes the switch throw
   * NullPointerException.
   */
  public void setRecurrenceType(RecurrenceType recurType)
      throws ExchangeServiceException {
    switch (recurType) {
      case RecursDaily:
        if (!(this.currentPattern() instanceof DailyPattern)) {
          this.setPattern(new DailyPattern(1));
          this.applyStartDate();
        }
        break;
      case RecursWeekly:
        if (!(this.currentPattern() instanceof WeeklyPattern)) {
          this.setPattern(new WeeklyPattern(1,
              new DayOfWeekList(DayOfWeek.Monday)));
          this.applyStartDate();
        }
        break;
      case RecursMonthNth:
        if (!(this.currentPattern() instanceof RelativeMonthlyPattern)) {
          this.setPattern(new RelativeMonthlyPattern(1,
              DayOfWeek.Day, WeekIndex.First));
          this.applyStartDate();
        }
        break;
      case RecursMonthly:
        if (!(this.currentPattern() instanceof AbsoluteMonthlyPattern)) {
          this.setPattern(new AbsoluteMonthlyPattern(1, 1));
          this.applyStartDate();
        }
        break;
      case RecursYearNth:
        if (!(this.currentPattern() instanceof RelativeYearlyPattern)) {
          this.setPattern(new RelativeYearlyPattern(
              DayOfWeek.Day, WeekIndex.First, MonthOfYear.January));
          this.applyStartDate();
        }
        break;
      case RecursYearly:
        if (!(this.currentPattern() instanceof AbsoluteYearlyPattern)) {
          this.setPattern(new AbsoluteYearlyPattern(1,
              MonthOfYear.January));
          this.applyStartDate();
        }
        break;
    }
  }

  /**
   * Follows the same rules as setRecurrenceType for the six calendar kinds. It also handles four
   * regenerate kinds, each built with the argument 1.
   */
  public void setTaskRecurrenceType(TaskRecurrenceType recurType)
      throws ExchangeServiceException {
    switch (recurType) {
      case RecursDaily:
        if (!(this.currentPattern() instanceof DailyPattern)) {
          this.setPattern(new DailyPattern(1));
          this.applyStartDate();
        }
        break;
      case RecursWeekly:
        if (!(this.currentPattern() instanceof WeeklyPattern)) {
          this.setPattern(new WeeklyPattern(1,
              new DayOfWeekList(DayOfWeek.Monday)));
          this.applyStartDate();
        }
        break;
      case RecursMonthNth:
        if (!(this.currentPattern() instanceof RelativeMonthlyPattern)) {
          this.setPattern(new RelativeMonthlyPattern(1,
              DayOfWeek.Day, WeekIndex.First));
          this.applyStartDate();
        }
        break;
      case RecursMonthly:
        if (!(this.currentPattern() instanceof AbsoluteMonthlyPattern)) {
          this.setPattern(new AbsoluteMonthlyPattern(1, 1));
          this.applyStartDate();
        }
        break;
      case RecursYearNth:
        if (!(this.currentPattern() instanceof RelativeYearlyPattern)) {
          this.setPattern(new RelativeYearlyPattern(
              DayOfWeek.Day, WeekIndex.First, MonthOfYear.January));
          this.applyStartDate();
        }
        break;
      case RecursYearly:
        if (!(this.currentPattern() instanceof AbsoluteYearlyPattern)) {
          this.setPattern(new AbsoluteYearlyPattern(1,
              MonthOfYear.January));
          this.applyStartDate();
        }
        break;
      case RegenerateAfterDays:
        if (!(this.currentPattern() instanceof RegenerateAfterDaysPattern)) {
          this.setPattern(new RegenerateAfterDaysPattern(1));
          this.applyStartDate();
        }
        break;
      case RegenerateAfterWeeks:
        if (!(this.currentPattern() instanceof RegenerateAfterWeeksPattern)) {
          this.setPattern(new RegenerateAfterWeeksPattern(1));
          this.applyStartDate();
        }
        break;
      case RegenerateAfterMonths:
        if (!(this.currentPattern() instanceof RegenerateAfterMonthsPattern)) {
          this.setPattern(new RegenerateAfterMonthsPattern(1));
          this.applyStartDate();
        }
        break;
      case RegenerateAfterYears:
        if (!(this.currentPattern() instanceof RegenerateAfterYearsPattern)) {
          this.setPattern(new RegenerateAfterYearsPattern(1));
          this.applyStartDate();
        }
        break;
    }
  }

  /**
   * Returns the task given to the constructor.
   */
  public ExchangeTask getParent() throws ExchangeServiceException {
    return this.task;
  }
}
