/*
 * Wraps a calendar item's data as the public calendar item interface. Each getter first calls
 * ensureLoaded and then reads mData. Each setter writes the same value into both mData, the
 * current view, and mChangedData, the pending change set built by createChangedData. The save and
 * delete variants all funnel into the base class's save and delete with fixed flag patterns. Time
 * zone fields can be filled automatically when the start is set; the explicit start zone and
 * meeting zone name take priority in that step. Accept, tentative and decline responses are sent
 * as separate operations keyed only by the item id.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.CalendarItemType;
import com.garrelio.exchange.calendar.ExchangeAttendee;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.calendar.FreeBusyStatus;
import com.garrelio.exchange.calendar.RecurrencePattern;
import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMailbox;
import com.garrelio.exchange.ws.NotificationSubscriber.ExchangeVersion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * An implementation of the ExchangeCalendarItem interface.
 */
final class ImplCalendarItem extends ExchangeItemBase<CalendarItem> implements ExchangeCalendarItem
{
  /**
   * Zone passed to setStartTimeZone; when non-null, resolveTimeZone returns it ahead of the
   * service's zone.
   */
  private TimeZone startTimeZone;
  /**
   * Name passed to setMeetingTimeZoneName; when non-null, getMeetingTimeZoneField uses it instead
   * of converting a TimeZone.
   */
  private String meetingTimeZoneName;

  /**
   * Creates a calendar item wrapper around the given data.
   *
   * @param exchangeService Exchange service that the object belongs to.
   * @param exchangeItem Data of the calendar item.
   * @param loaded <code>true</code> if the default properties are loaded.
   * @param fullyLoaded <code>true</code> if all properties are loaded.
   * @param folder Parent folder of this item.
   */
  ImplCalendarItem(ImplExchange exchangeService, CalendarItem exchangeItem,
      boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder)
  {
    super(exchangeService, exchangeItem, loaded, fullyLoaded, folder);
  }

  /**
   * The change set starts empty and carries the service's time zone, like the item data it
   * mirrors.
   */
  @Override
  protected CalendarItem createChangedData()
  {
    return new CalendarItem(mExchangeService.getTimeZone());
  }

  /**
   * Creates a list only when none exists; otherwise the given list is extended in place and
   * returned. Example: null plus "a" gives a new list [a]; [x] plus "a" gives that same list
   * object, now [x, a].
   */
  private static <T> List<T> appendItem(List<T> list, T item)
  {
    if (list == null)
    {
      list = new ArrayList<T>();
    }

    list.add(item);
    return list;
  }

  /**
   * The whole extended list, not just the new entry, is put into the change set, so the pending
   * update carries every optional attendee. The new attendee has a null display name.
   */
  @Override
  public synchronized void addOptionalAttendee(String emailAddress)
      throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> newValue = appendItem(
        mData.getOptionalAttendees(),
        new EwsAttendee(new MailboxRef(null, emailAddress)));
    mData.setOptionalAttendees(newValue);
    mChangedData.setOptionalAttendees(newValue);
  }

  @Override
  public synchronized void addRequiredAttendee(String emailAddress)
      throws ExchangeServiceException
  {
    ensureLoaded();

    // Same append rule as the optional attendees, applied to the required list.
    List<EwsAttendee> newValue = appendItem(
        mData.getRequiredAttendees(),
        new EwsAttendee(new MailboxRef(null, emailAddress)));
    mData.setRequiredAttendees(newValue);
    mChangedData.setRequiredAttendees(newValue);
  }

  @Override
  public synchronized void addResource(String emailAddress)
      throws ExchangeServiceException
  {
    ensureLoaded();

    // Same append rule, applied to the resource list.
    List<EwsAttendee> newValue = appendItem(
        mData.getResources(),
        new EwsAttendee(new MailboxRef(null, emailAddress)));
    mData.setResources(newValue);
    mChangedData.setResources(newValue);
  }

  @Override
  public synchronized int getAdjacentMeetingCount()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getAdjacentMeetingCount();
  }

  /**
   * Returns null when no adjacent meetings are held; otherwise wraps each one as an item bound to
   * this service.
   */
  @Override
  public synchronized List<ExchangeItem> getAdjacentMeetings()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getAdjacentMeetings() == null)
    {
      return null;
    }

    return mData.getAdjacentMeetings().toExchangeItems(mExchangeService);
  }

  @Override
  public synchronized boolean getAllowNewTimeProposal()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getAllowNewTimeProposal();
  }

  @Override
  public synchronized Date getAppointmentReplyTime()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getAppointmentReplyTime();
  }

  @Override
  public synchronized int getAppointmentSequenceNumber()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getAppointmentSequenceNumber();
  }

  @Override
  public synchronized CalendarItemType getCalendarItemType()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getCalendarItemType();
  }

  @Override
  public synchronized int getConferenceType() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getConferenceType();
  }

  @Override
  public synchronized int getConflictingMeetingCount()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getConflictingMeetingCount();
  }

  /**
   * Same null rule as the adjacent meetings: a missing list gives null, not an empty list.
   */
  @Override
  public synchronized List<ExchangeItem> getConflictingMeetings()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getConflictingMeetings() == null)
    {
      return null;
    }

    return mData.getConflictingMeetings().toExchangeItems(mExchangeService);
  }

  @Override
  public synchronized Date getDateTimeStamp() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getDateTimeStamp();
  }

  @Override
  public synchronized String getDuration() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getDuration();
  }

  @Override
  public synchronized Date getEnd() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getEnd();
  }

  @Override
  public synchronized FreeBusyStatus getFreeBusyStatus()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getFreeBusyStatus();
  }

  @Override
  public synchronized String getLocation() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getLocation();
  }

  @Override
  public synchronized boolean getMeetingRequestWasSent()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getMeetingRequestSent();
  }

  @Override
  public synchronized String getMeetingWorkspaceUrl()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getMeetingWorkspaceUrl();
  }

  @Override
  public synchronized ResponseType getMyResponseType()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getResponseType();
  }

  @Override
  public synchronized String getNetShowUrl() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getNetShowUrl();
  }

  /**
   * Never returns null: a null input gives an empty list, and null entries are skipped. Example:
   * [a, null, b] gives two attendee wrappers. The method is static, so it needs the service passed
   * in.
   */
  static List<ExchangeAttendee> convertAttendees(
      ImplExchange exchangeService, List<EwsAttendee> attendees)
  {
    List<ExchangeAttendee> list = new ArrayList<ExchangeAttendee>();
    if (attendees != null)
    {
      for (int i = 0, count = attendees.size(); i < count; i++)
      {
        EwsAttendee attendee = attendees.get(i);
        if (attendee != null)
        {
          list.add(new ExchangeAttendeeImpl(exchangeService, attendee));
        }
      }
    }

    return list;
  }

  private List<ExchangeAttendee> convertAttendees(List<EwsAttendee> attendees)
  {
    return convertAttendees(mExchangeService, attendees);
  }

  /**
   * A missing list gives null; an empty held list gives an empty list. Callers can therefore tell
   * the two cases apart.
   */
  @Override
  public synchronized List<ExchangeAttendee> getOptionalAttendees()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getOptionalAttendees() == null)
    {
      return null;
    }

    return convertAttendees(mData.getOptionalAttendees());
  }

  /**
   * Uses the full load, as the organizer's display name is needed.
   */
  @Override
  public synchronized String getOrganizerName() throws ExchangeServiceException
  {
    ensureLoaded();

    // Either the organizer or its mailbox may be absent, and either case gives null.
    if (mData.getOrganizer() == null || mData.getOrganizer().getMailbox() == null)
    {
      return null;
    }

    return mData.getOrganizer().getMailbox().getName();
  }

  @Override
  public synchronized String getOrganizerEmailAddress()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getOrganizer() == null || mData.getOrganizer().getMailbox() == null)
    {
      return null;
    }

    return mData.getOrganizer().getMailbox().getEmailAddress();
  }

  /**
   * Each call builds a new mailbox wrapper around the organizer's mailbox data.
   */
  @Override
  public synchronized ExchangeMailbox getOrganizerMailbox()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getOrganizer() == null || mData.getOrganizer().getMailbox() == null)
    {
      return null;
    }

    return new MailboxImpl(mExchangeService, mData.getOrganizer().getMailbox());
  }

  @Override
  public synchronized Date getOriginalStart() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getOriginalStart();
  }

  @Override
  public synchronized Date getRecurrenceId() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getRecurrenceId();
  }

  @Override
  public synchronized List<ExchangeAttendee> getRequiredAttendees()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getRequiredAttendees() == null)
    {
      return null;
    }

    return convertAttendees(mData.getRequiredAttendees());
  }

  @Override
  public synchronized List<ExchangeAttendee> getResources()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getResources() == null)
    {
      return null;
    }

    return convertAttendees(mData.getResources());
  }

  /**
   * Loads only when no start is held. A start that is already present, or was set by setStart, is
   * returned without a load.
   */
  @Override
  public synchronized Date getStart() throws ExchangeServiceException
  {
    if (mData.getStart() == null)
    {
      ensureLoaded();
    }

    return mData.getStart();
  }

  @Override
  public synchronized String getTimeZone() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getTimeZone();
  }

  @Override
  public synchronized String getUid() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getUid();
  }

  @Override
  public synchronized String getWhen() throws ExchangeServiceException
  {
    ensureLoaded();

    return mData.getWhen();
  }

  /**
   * A null flag counts as false; the same rule holds for the other is* flags below.
   */
  @Override
  public synchronized boolean isAllDayEvent() throws ExchangeServiceException
  {
    ensureLoaded();

    return (mData.getAllDayEvent() != null) ?
        mData.getAllDayEvent().booleanValue() : false;
  }

  @Override
  public synchronized boolean isCancelled() throws ExchangeServiceException
  {
    ensureLoaded();

    return (mData.getCancelled() != null) ?
        mData.getCancelled().booleanValue() : false;
  }

  @Override
  public synchronized boolean isMeeting() throws ExchangeServiceException
  {
    ensureLoaded();

    return (mData.getMeeting() != null) ?
        mData.getMeeting().booleanValue() : false;
  }

  @Override
  public synchronized boolean isOnlineMeeting() throws ExchangeServiceException
  {
    ensureLoaded();

    return (mData.getOnlineMeeting() != null) ?
        mData.getOnlineMeeting().booleanValue() : false;
  }

  /**
   * A RecurringMaster item counts as recurring whatever its Recurring flag says.
   * getCalendarItemType re-enters this object's lock, which Java allows.
   */
  @Override
  public synchronized boolean isRecurring() throws ExchangeServiceException
  {
    ensureLoaded();

    if (getCalendarItemType() == CalendarItemType.RecurringMaster)
    {
      return true;
    }
    return (mData.getRecurring() != null) ?
        mData.getRecurring().booleanValue() : false;
  }

  @Override
  public synchronized boolean isResponseRequested()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return (mData.getResponseRequested() != null) ?
        mData.getResponseRequested().booleanValue() : false;
  }

  /**
   * From here on, each setter follows the same pattern: load first, then write the same value into
   * both mData and mChangedData.
   */
  @Override
  public synchronized void setAllowNewTimeProposal(boolean value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setAllowNewTimeProposal(Boolean.valueOf(value));
    mChangedData.setAllowNewTimeProposal(Boolean.valueOf(value));
  }

  @Override
  public synchronized void setConferenceType(int value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setConferenceType(value);
    mChangedData.setConferenceType(value);
  }

  @Override
  public synchronized void setDateTimeStamp(Date value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setDateTimeStamp(value);
    mChangedData.setDateTimeStamp(value);
  }

  @Override
  public synchronized void setEnd(Date value) throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setEnd(value);
    mChangedData.setEnd(value);

    if (mExchangeService.getRequestServerVersion() != ExchangeVersion.Exchange2007_SP1)
    {
    }
  }

  @Override
  public synchronized void setFreeBusyStatus(FreeBusyStatus status)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setFreeBusyStatus(status);
    mChangedData.setFreeBusyStatus(status);
  }

  @Override
  public synchronized void setIsAllDayEvent(boolean value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setAllDayEvent(Boolean.valueOf(value));
    mChangedData.setAllDayEvent(Boolean.valueOf(value));
  }

  @Override
  public synchronized void setIsCancelled(boolean value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setCancelled(Boolean.valueOf(value));
    mChangedData.setCancelled(Boolean.valueOf(value));
  }

  public synchronized void setIsOnlineMeeting(boolean value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setOnlineMeeting(Boolean.valueOf(value));
    mChangedData.setOnlineMeeting(Boolean.valueOf(value));
  }

  @Override
  public synchronized void setIsResponseRequested(boolean value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setResponseRequested(Boolean.valueOf(value));
    mChangedData.setResponseRequested(Boolean.valueOf(value));
  }

  @Override
  public synchronized void setLocation(String value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setLocation(value);
    mChangedData.setLocation(value);
  }

  @Override
  public synchronized void setMeetingWorkspaceUrl(String value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setMeetingWorkspaceUrl(value);
    mChangedData.setMeetingWorkspaceUrl(value);
  }

  @Override
  public synchronized void setMyResponseType(ResponseType type)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setResponseType(type);
    mChangedData.setResponseType(type);
  }

  @Override
  public synchronized void setNetShowUrl(String value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setNetShowUrl(value);
    mChangedData.setNetShowUrl(value);
  }

  /**
   * Replaces the whole list with a single attendee, or with an empty list when the address is null
   * or only whitespace. Example: "  " gives an empty list. Unlike setOptionalAttendees, it leaves
   * the cleared marker untouched.
   */
  @Override
  public synchronized void setOptionalAttendee(String emailAddress)
      throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> list = new ArrayList<EwsAttendee>();
    if (emailAddress != null && emailAddress.trim().length() != 0)
    {
      list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
    }

    mData.setOptionalAttendees(list);
    mChangedData.setOptionalAttendees(list);
  }

  @Override
  public synchronized void setOptionalAttendees(List<String> emailAddresses)
      throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> list = new ArrayList<EwsAttendee>();

    if (emailAddresses != null)
    {
      // Entries are not checked here: a null or blank address still becomes an attendee.
      for (String emailAddress : emailAddresses)
      {
        list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
      }
    }
    // An empty list deletes the field only when the loaded item had attendees; any non-empty
    // list resets the marker.
    boolean clear = (list.size() == 0) && mData.getOptionalAttendeesPresent();

    // The marker is written to both objects before the list, so the change set holds the list and
    // the deletion flag together.
    mData.setOptionalAttendeesCleared(clear);
    mChangedData.setOptionalAttendeesCleared(clear);

    mData.setOptionalAttendees(list);
    mChangedData.setOptionalAttendees(list);
  }

  /**
   * Passing null builds an empty list, so the field is marked for deletion only if the loaded item
   * had optional attendees.
   */
  @Override
  public synchronized void clearOptionalAttendees()
      throws ExchangeServiceException
  {
    setOptionalAttendees(null);
  }

  @Override
  public synchronized void setRecurrenceId(Date value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setRecurrenceId(value);
    mChangedData.setRecurrenceId(value);
  }

  @Override
  public synchronized void setRequiredAttendee(String emailAddress)
    throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> list = new ArrayList<EwsAttendee>();
    // Same single-entry replacement as setOptionalAttendee, applied to the required attendees.
    if (emailAddress != null && emailAddress.trim().length() != 0)
    {
      list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
    }

    mData.setRequiredAttendees(list);
    mChangedData.setRequiredAttendees(list);
  }

  @Override
  public synchronized void setRequiredAttendees(List<String> emailAddresses)
    throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> list = new ArrayList<EwsAttendee>();

    if (emailAddresses != null)
    {
      for (String emailAddress : emailAddresses)
      {
        list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
      }
    }
    // Same deletion rule as the optional attendees: an empty result clears the field only when the
    // loaded item had required attendees.
    boolean clear = (list.size() == 0) && mData.getRequiredAttendeesPresent();

    mData.setRequiredAttendeesCleared(clear);
    mChangedData.setRequiredAttendeesCleared(clear);

    mData.setRequiredAttendees(list);
    mChangedData.setRequiredAttendees(list);
  }

  @Override
  public synchronized void clearRequiredAttendees()
    throws ExchangeServiceException
  {
    setRequiredAttendees(null);
  }

  @Override
  public synchronized void setResource(String emailAddress)
      throws ExchangeServiceException
  {
    ensureLoaded();

    // Same single-entry replacement, applied to resources.
    List<EwsAttendee> list = new ArrayList<EwsAttendee>();
    if (emailAddress != null && emailAddress.trim().length() != 0)
    {
      list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
    }

    mData.setResources(list);
    mChangedData.setResources(list);
  }

  @Override
  public synchronized void setResources(List<String> emailAddresses)
      throws ExchangeServiceException
  {
    ensureLoaded();

    List<EwsAttendee> list = new ArrayList<EwsAttendee>();

    if (emailAddresses != null)
    {
      for (String emailAddress : emailAddresses)
      {
        list.add(new EwsAttendee(new MailboxRef(null, emailAddress)));
      }
    }

    // Example: setResources(null) on an item loaded with resources sets the cleared marker to
    // true; on an item without them it stays false.
    boolean clear = (list.size() == 0) && mData.getResourcesPresent();

    mData.setResourcesCleared(clear);
    mChangedData.setResourcesCleared(clear);

    mData.setResources(list);
    mChangedData.setResources(list);
  }

  @Override
  public synchronized void clearResources()
      throws ExchangeServiceException
  {
    setResources(null);
  }

  /**
   * Picks the zone in this order: the explicit start zone, then the service's zone, then the JVM
   * default.
   */
  private TimeZone resolveTimeZone()
  {
    if (startTimeZone != null)
    {
      return startTimeZone;
    }

    TimeZone tz = mExchangeService.getTimeZone();

    if (tz == null)
    {
      tz = TimeZone.getDefault();
    }

    return tz;
  }

  /**
   * An explicit name wins. Otherwise the resolved zone is converted to a Windows name, and null is
   * returned when no name is found.
   */
  private MeetingTimeZone getMeetingTimeZoneField()
  {
    if (meetingTimeZoneName != null)
    {
      return new MeetingTimeZone(null, meetingTimeZoneName);
    }

    String tz = TimeZoneConverter.toWindowsName(resolveTimeZone());

    if (tz != null)
    {
      return new MeetingTimeZone(null, tz);
    }

    return null;
  }

  /**
   * Stores the name and writes a MeetingTimeZone into both data objects right away. Later
   * automatic fills on Exchange2007_SP1 also reuse the name through getMeetingTimeZoneField.
   */
  public void setMeetingTimeZoneName(String meetingTimeZoneName) throws ExchangeServiceException
  {
    this.meetingTimeZoneName = meetingTimeZoneName;
    MeetingTimeZone zone = new MeetingTimeZone(null, this.meetingTimeZoneName);
    mData.setMeetingTimeZone(zone);
    mChangedData.setMeetingTimeZone(zone);
  }

  /**
   * The start is written before the automatic zone step, and that step runs only when the global
   * AutoSetTimeZones setting is on.
   */
  @Override
  public synchronized void setStart(Date date) throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setStart(date);
    mChangedData.setStart(date);

    if (Exchange.Settings.AutoSetTimeZones)
    {
      applyAutoTimeZones();
    }
  }

  /**
   * On Exchange2007_SP1 a MeetingTimeZone is written, and it may be null if no Windows name is
   * found. On any other version a StartTimeZone definition is written instead, and that write is
   * skipped when no name is found.
   */
  private void applyAutoTimeZones()
  {
    if (mExchangeService.getRequestServerVersion() == ExchangeVersion.Exchange2007_SP1)
    {
      MeetingTimeZone zone = getMeetingTimeZoneField();
      mData.setMeetingTimeZone(zone);
      mChangedData.setMeetingTimeZone(zone);
    }
    else
    {
      String timeZone = TimeZoneConverter.toWindowsName(resolveTimeZone());
      if (timeZone != null)
      {
        TimeZoneDefinition zone = new TimeZoneDefinition(timeZone);

        mData.setStartTimeZone(zone);
        mChangedData.setStartTimeZone(zone);
      }
    }
  }

  /**
   * The new zone is stored before applyAutoTimeZones runs, so that step resolves with it. The zone
   * is written only into the change set. The automatic step runs here whatever the
   * AutoSetTimeZones setting is, and no ensureLoaded call is made first.
   */
  @Override
  public synchronized void setStartTimeZone(TimeZone timeZone)
      throws ExchangeServiceException
  {
    startTimeZone = timeZone;
    mChangedData.setTimeZone(timeZone);

    applyAutoTimeZones();
  }

  @Override
  public synchronized void setWhen(String value)
      throws ExchangeServiceException
  {
    ensureLoaded();

    mData.setWhen(value);
    mChangedData.setWhen(value);
  }

  /**
   * Acts only when a recurrence is held. Both objects then get a null recurrence and the cleared
   * flag, so the pending change deletes the recurrence rather than just leaving it out.
   */
  @Override
  public synchronized void clearRecurrencePattern()
      throws ExchangeServiceException
  {
    ensureLoaded();

    if (mData.getRecurrence() != null)
    {
      mData.setRecurrence(null);
      mData.setRecurrenceCleared(true);

      mChangedData.setRecurrence(null);
      mChangedData.setRecurrenceCleared(true);
    }
  }

  /**
   * Each call returns a new pattern wrapper bound to this item and service.
   */
  @Override
  public synchronized RecurrencePattern getRecurrencePattern()
      throws ExchangeServiceException
  {
    ensureLoaded();

    return new ImplRecurrencePattern(mExchangeService, this);
  }

  /**
   * Writes the recurrence into both objects, with no load step and no change to the cleared flag.
   */
  protected synchronized void setRecurrence(CalendarRecurrence recurrence)
  {
    mData.setRecurrence(recurrence);
    mChangedData.setRecurrence(recurrence);
  }

  /**
   * Gives null for an unsaved item, for any item that is not an Occurrence, or when the service's
   * lookup returns something that is not a calendar item.
   */
  @Override
  public ExchangeCalendarItem getRecurrenceMaster()
      throws ExchangeServiceException
  {
    if (isNew())
    {
      return null;
    }

    if (getCalendarItemType() == CalendarItemType.Occurrence)
    {
      ExchangeItemBase<?> item = mExchangeService.getRecurringMasterRef(getItemId(), false);

      if (item instanceof ExchangeCalendarItem)
      {
        return (ExchangeCalendarItem) item;
      }
    }

    return null;
  }

  /**
   * The mirror of getRecurrenceMaster: only a saved RecurringMaster looks up the occurrence at the
   * given index, and every other case gives null.
   */
  @Override
  public ExchangeCalendarItem getRecurrenceOccurrence(int occurrenceIndex)
      throws ExchangeServiceException
  {
    if (isNew())
    {
      return null;
    }

    if (getCalendarItemType() == CalendarItemType.RecurringMaster)
    {
      ExchangeItemBase<?> item = mExchangeService.getOccurrenceRef(
          getItemId(), occurrenceIndex, false);

      if (item instanceof ExchangeCalendarItem)
      {
        return (ExchangeCalendarItem) item;
      }
    }
    return null;
  }

  /**
   * saveOnly passes false for the last three save flags. The save variants below pass true for the
   * second flag, and for the third unless ignorePrompt is set.
   */
  @Override
  public void saveOnly() throws ExchangeServiceException
  {
    save(false, false, false, false);
  }

  @Override
  public void saveOnly(boolean sendToAttendees)
      throws ExchangeServiceException
  {
    save(sendToAttendees, false, false, false);
  }

  @Override
  public void save(boolean sendToAttendees, boolean resolveNow)
      throws ExchangeServiceException
  {
    save(sendToAttendees, true, true, resolveNow);
  }

  @Override
  public void save(boolean sendToAttendees, boolean resolveNow,
      boolean ignorePrompt) throws ExchangeServiceException
  {
    // Example: ignorePrompt=true calls save(send, true, false, resolveNow).
    save(sendToAttendees, true, !ignorePrompt, resolveNow);
  }

  /**
   * true maps to MoveToDeletedItems and false to HardDelete. The other three flags are all false
   * here, while delete passes true for the first and !ignorePrompt for the second.
   */
  @Override
  public void deleteOnly(boolean moveToDeletedItems) throws ExchangeServiceException
  {
    delete(moveToDeletedItems ? DeleteMode.MoveToDeletedItems : DeleteMode.HardDelete,
        false, false, false);
  }

  @Override
  public void delete(boolean moveToDeletedItems, boolean ignorePrompt)
      throws ExchangeServiceException
  {
    delete(moveToDeletedItems ? DeleteMode.MoveToDeletedItems : DeleteMode.HardDelete,
      true, !ignorePrompt, false);
  }

  @Override
  public void respond(ResponseType type) throws ExchangeServiceException
  {
    respondTo(mExchangeService, getItemId(), type);
  }

  /**
   * Fails at once when there is no item id. Only Tentative, Accept and Decline map to an
   * operation; any other type throws before anything is sent. Each operation references the item
   * by id together with the service's time zone.
   */
  static void respondTo(
      ImplExchange exchangeService, String itemId, ResponseType type)
      throws ExchangeServiceException
      {
    if (itemId == null)
    {
      throw new ExchangeServiceException("Unable to respond to this item.");
    }

    ElementHolder operation = null;
    switch (type)
    {
    case Tentative:
      operation = new TentativelyAcceptItem(
          new ReferenceItem(new ItemId(itemId), exchangeService.getTimeZone()));
      break;

    case Accept:
      operation = new AcceptItem(
          new ReferenceItem(new ItemId(itemId), exchangeService.getTimeZone()));
      break;

    case Decline:
      operation = new DeclineItem(
          new ReferenceItem(new ItemId(itemId), exchangeService.getTimeZone()));
      break;

    default:
      throw new ExchangeServiceException(
          "Invalid response type specified. Only Tentative, Accept or Decline can be used.");
    }

    exchangeService.sendItem(operation);
      }
}
