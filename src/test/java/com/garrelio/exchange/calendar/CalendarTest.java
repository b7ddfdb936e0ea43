/*
 * Drives calendar work end to end through several user connections: appointments and meetings,
 * listing by date range, answering and cancelling invitations, recurring series with moved and
 * deleted occurrences, and free/busy lookups. Helpers build items at offsets from BASE in hours
 * and days, send meetings to other users, and find received messages by subject in a recipient's
 * inbox; CalendarRulesTest reuses BASE, H, DAY, Setup, series and days. Each test places its items
 * 10, 20, 30, 40, 50 or 60 days after BASE, which keeps items from other tests in the same
 * mailboxes out of its date ranges.
 */
package com.garrelio.exchange.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.util.ExchangeResponseCode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** The calendar jobs through Exchange against the stand-in, with alice, bob and carol. */
public class CalendarTest extends StandInTest {
	/**
	 * Milliseconds in an hour and in a day; every time in these tests is BASE plus multiples of
	 * them.
	 */
	static final long H = 3600000L, DAY = 24 * H, BASE = 1815091200000L; // Friday 2027-07-09 00:00Z
	/**
	 * Not one of the users StandInTest adds, so addCarol registers it.
	 */
	static final String CAROL = "carol@example.test";

	@BeforeClass
	public static void addCarol() {
		server.addUser(CAROL, PASSWORD);
	}

	/**
	 * Returns the appointment unsaved; each caller chooses how to save it.
	 */
	static ExchangeCalendarItem appointment(Exchange ex, String subject, long start, long end) throws Exception {
		ExchangeCalendarItem c = ex.createCalendarItem();
		c.setSubject(subject);
		c.setStart(new Date(start));
		c.setEnd(new Date(end));
		return c;
	}

	/** A meeting of alice's with bob and carol, invitations sent. */
	static ExchangeCalendarItem meeting(Exchange ex, String subject, long start) throws Exception {
		ExchangeCalendarItem m = appointment(ex, subject, start, start + H);
		m.setRequiredAttendees(Arrays.asList(BOB, CAROL));
		m.save(true, false);
		return m;
	}

	static List<String> subjects(Iterable<ExchangeItem> items) throws Exception {
		List<String> l = new ArrayList<String>();
		for (ExchangeItem i : items)
			l.add(i.getSubject());
		return l;
	}

	/**
	 * Opens a fresh connection as the user and returns the first inbox item with exactly this
	 * subject, or null; the cast throws if that item is not a meeting message.
	 */
	static ExchangeMeetingMessage received(String user, String subject) throws Exception {
		for (ExchangeItem i : connect(user).getInboxFolder().getItems())
			if (i.getSubject().equals(subject))
				return (ExchangeMeetingMessage) i;
		return null;
	}

	/**
	 * Fetches again by id so checks see what the server stored; a null from getItem passes through
	 * the cast as null.
	 */
	static ExchangeCalendarItem reread(Exchange ex, ExchangeItem i) throws Exception {
		return (ExchangeCalendarItem) ex.getItem(i.getItemId());
	}

	@Test
	public void listsEntriesInADateRange() throws Exception {
		Exchange ex = connect(ALICE);
		long t = BASE + 10 * DAY;
		appointment(ex, "a", t + 9 * H, t + 10 * H).saveOnly();
		appointment(ex, "b", t + DAY + 9 * H, t + DAY + 10 * H).saveOnly();
		appointment(ex, "c", t + 5 * DAY, t + 5 * DAY + H).saveOnly();
		// The range t to t + 2 days holds a and b; c at t + 5 days falls outside it.
		assertEquals("[a, b]", subjects(ex.getCalendarFolder().getItems().iterableForCalendar(new Date(t), new Date(t + 2 * DAY))).toString());
		// Starting at t + 1 day passes over a, so the first entry is b.
		assertEquals("b", ex.getCalendarFolder().getItems().iteratorForCalendar(new Date(t + DAY), new Date(t + 9 * DAY), 1).next().getSubject());
	}

	@Test
	public void createsAnAppointmentAndInvitesAttendees() throws Exception {
		Exchange ex = connect(ALICE);
		long t = BASE + 20 * DAY;
		ExchangeCalendarItem m = appointment(ex, "Planning", t + 9 * H, t + 10 * H), allDay = appointment(ex, "Holiday", t + DAY, t + 2 * DAY);
		m.setLocation("Room 1");
		m.addRequiredAttendee(BOB);
		m.addOptionalAttendee("dave@example.test");
		m.setReminder(new Date(t + 9 * H), true, 15);
		m.save(true, false);
		allDay.setIsAllDayEvent(true);
		allDay.saveOnly();
		ExchangeCalendarItem read = reread(ex, m);
		assertEquals("Room 1 " + new Date(t + 9 * H) + " " + new Date(t + 10 * H), read.getLocation() + " " + read.getStart() + " " + read.getEnd());
		// The all-day item was saved without setReminder and reads back with no reminder.
		assertTrue(read.isMeeting() && reread(ex, allDay).isAllDayEvent() && read.isReminderSet() && !reread(ex, allDay).isReminderSet());
		assertEquals(15, read.getReminderMinutesBeforeStart());
		// The address has no mailbox on the server, yet it is kept as an optional attendee.
		assertEquals("dave@example.test", read.getOptionalAttendees().get(0).getMailbox().getEmailAddress());
		ExchangeMeetingRequest r = (ExchangeMeetingRequest) received(BOB, "Planning");
		assertEquals(ALICE + " NewMeetingRequest " + new Date(t + 9 * H), r.getOrganizerEmailAddress() + " " + r.getMeetingRequestType() + " " + r.getStart());
		ExchangeCalendarItem optional = appointment(ex, "Optional only", t + 11 * H, t + 12 * H);
		optional.addOptionalAttendee(CAROL);
		// Even with only an optional attendee, CAROL receives a meeting request.
		optional.save(true, true, true);
		assertTrue(received(CAROL, "Optional only") instanceof ExchangeMeetingRequest);
		try {
			// The server refuses an end before its start with this message.
			appointment(ex, "Backwards", t + 2 * H, t + H).saveOnly();
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("The end date is earlier than the start date.", e.getMessage());
		}
	}

	/**
	 * Lists each required attendee as address=response, in attendee order.
	 */
	static String responses(ExchangeCalendarItem organizers) throws Exception {
		List<String> r = new ArrayList<String>();
		for (ExchangeAttendee a : organizers.getRequiredAttendees())
			r.add(a.getMailbox().getEmailAddress() + "=" + a.getResponseType());
		return r.toString();
	}

	@Test
	public void answersMeetingInvitations() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeCalendarItem m1 = meeting(ex, "Review", BASE + 30 * DAY + 9 * H), m2 = meeting(ex, "Retro", BASE + 30 * DAY + 14 * H);
		((ExchangeMeetingRequest) received(BOB, "Review")).respond(ResponseType.Accept);
		// CAROL answers through the calendar item linked to the invitation, which shows
		// NoResponseReceived until then.
		ExchangeCalendarItem carols = received(CAROL, "Review").getAssociatedCalendarItem();
		assertEquals(ResponseType.NoResponseReceived, carols.getMyResponseType());
		carols.respond(ResponseType.Tentative);
		((ExchangeMeetingRequest) received(BOB, "Retro")).respond(ResponseType.Decline);
		assertEquals("[bob@example.test=Accept, carol@example.test=Tentative]", responses(reread(ex, m1)));
		// CAROL never answered Retro, so the organizer's copy shows Unknown for that attendee.
		assertEquals("[bob@example.test=Decline, carol@example.test=Unknown]", responses(reread(ex, m2)));
		// Accepting sends a reply to the organizer whose subject starts with "Accepted: ".
		assertEquals(ResponseType.Accept, received(ALICE, "Accepted: Review").getResponseType());
		assertEquals(ResponseType.Tentative, reread(connect(CAROL), carols).getMyResponseType());
		try {
			// Organizer is not a valid answer for an attendee and is refused.
			carols.respond(ResponseType.Organizer);
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid response type"));
		}
	}

	@Test
	public void cancelsAndDeletesCalendarItems() throws Exception {
		Exchange ex = connect(ALICE);
		long t = BASE + 40 * DAY;
		ExchangeCalendarItem m = meeting(ex, "Offsite", t + 9 * H), local = appointment(ex, "Dentist", t + 15 * H, t + 16 * H);
		local.saveOnly();
		ExchangeItem bobsCopy = received(BOB, "Offsite").getAssociatedCalendarItem();
		// delete(true, true) sends cancellations and the meeting lands in Deleted Items, while
		// deleteOnly(false) leaves Dentist neither there nor fetchable.
		m.delete(true, true);
		local.deleteOnly(false);
		for (String user : new String[] { BOB, CAROL }) {
			// Each attendee gets a message whose subject starts with "Canceled: ", and its linked
			// calendar item is marked cancelled.
			ExchangeMeetingMessage c = received(user, "Canceled: Offsite");
			assertTrue(c.isCancellation() && c.getAssociatedCalendarItem().isCancelled());
		}
		// The copy BOB took before the cancellation, fetched again, is cancelled too.
		assertTrue(reread(connect(BOB), bobsCopy).isCancelled());
		assertEquals("[Offsite]", subjects(ex.getDeletedItemsFolder().getItems()).toString());
		// getItem returns null for an item that is gone, while a second delete throws
		// ErrorItemNotFound.
		assertNull(ex.getItem(local.getItemId()));
		try {
			local.deleteOnly(false);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorItemNotFound, e.getResponseCode());
		}
	}

	/**
	 * Lets setup lambdas throw checked exceptions, which java.util.function.Consumer does not
	 * allow.
	 */
	interface Setup {
		void set(RecurrencePattern p) throws Exception;
	}

	/** A saved series of alice's starting at start; count 0 keeps the range that setup made. */
	static ExchangeCalendarItem series(Exchange ex, long start, RecurrenceType type, int count, Setup setup) throws Exception {
		ExchangeCalendarItem c = appointment(ex, type.name(), start, start + H);
		RecurrencePattern p = c.getRecurrencePattern();
		p.setRecurrenceType(type);
		setup.set(p);
		if (count > 0)
			p.setOccurrences(count);
		// The pattern is filled in on the unsaved item and saved once; the copy returned is
		// fetched again, so it carries the server's pattern and occurrences.
		c.saveOnly();
		return reread(ex, c);
	}

	/** The UTC days of a master's occurrences 1 to n. */
	static String days(ExchangeCalendarItem master, int n) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 1; i <= n; i++)
			l.add(master.getRecurrenceOccurrence(i).getStart().toInstant().toString().substring(0, 10));
		return l.toString();
	}

	@Test
	public void definesRecurrencesAndReadsOccurrences() throws Exception {
		Exchange ex = connect(ALICE);
		long t = BASE + 50 * DAY + 9 * H; // Saturday 2027-08-28 09:00Z
		// Interval 2 with three occurrences gives starts at t, t + 2 days and t + 4 days.
		ExchangeCalendarItem daily = series(ex, t, RecurrenceType.RecursDaily, 3, p -> p.setInterval(2));
		assertEquals("[2027-08-28, 2027-08-30, 2027-09-01]", days(daily, 3));
		ExchangeCalendarItem second = daily.getRecurrenceOccurrence(2);
		assertEquals(CalendarItemType.Occurrence + " " + daily.getItemId(), second.getCalendarItemType() + " " + second.getRecurrenceMaster().getItemId());
		// Moving occurrence 2 three hours later makes it a modified occurrence, and deleting
		// occurrence 3 at t + 4 days makes it a deleted one; the pattern read back lists both.
		second.setStart(new Date(t + 2 * DAY + 3 * H));
		second.setEnd(new Date(t + 2 * DAY + 4 * H));
		second.saveOnly();
		daily.getRecurrenceOccurrence(3).deleteOnly(false);
		RecurrencePattern p = reread(ex, daily).getRecurrencePattern();
		assertEquals(new Date(t + 2 * DAY + 3 * H), p.getModifiedOccurrences().get(0).getStart());
		assertEquals(new Date(t + 4 * DAY), p.getDeletedOccurrences().get(0).getStart());
		// With the third occurrence deleted, the last occurrence is the moved second one.
		assertEquals(p.getLastOccurrence().getStart(), p.getModifiedOccurrences().get(0).getCalendarItem().getStart());
		assertEquals(new Date(t), p.getFirstOccurrence().getCalendarItem().getStart());
		// The calendar view from t + 1 h expands the series, so the first entry is the moved
		// occurrence at t + 2 days + 3 h.
		assertEquals(new Date(t + 2 * DAY + 3 * H), ((ExchangeCalendarItem) ex.getCalendarFolder().getItems().iteratorForCalendar(new Date(t + H), new Date(t + 5 * DAY)).next()).getStart());
		try {
			// Index 4 lies past the three occurrences of the series.
			daily.getRecurrenceOccurrence(4);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("The occurrence index is out of the recurrence range.", e.getMessage());
		}
	}

	@Test
	public void getsFreeBusyAvailability() throws Exception {
		Exchange ex = connect(ALICE);
		long t = BASE + 60 * DAY + 8 * H; // Tuesday 2027-09-07 08:00Z
		meeting(ex, "Standup", t);
		appointment(ex, "Focus", t + H, t + 2 * H).saveOnly();
		// Maybe is BOB's own appointment, so it shows only in BOB's free/busy.
		ExchangeCalendarItem away = appointment(ex, "Away", t + 3 * H, t + 4 * H), maybe = appointment(connect(BOB), "Maybe", t + 2 * H, t + 3 * H);
		away.setFreeBusyStatus(FreeBusyStatus.OOF);
		away.saveOnly();
		maybe.setFreeBusyStatus(FreeBusyStatus.Tentative);
		maybe.saveOnly();
		// With 60, each digit of a merged string covers one hour, four digits from t to t + 4 h.
		UsersAvailability a = ex.getUsersAvailability(new Date(t), new Date(t + 4 * H), 60);
		a.addOrganizer(ALICE);
		a.addRequiredAttendee(BOB);
		a.addOptionalAttendee(CAROL);
		a.addRequiredAttendee("nobody@example.test");
		// ALICE: Standup and Focus busy, then free, then Away OOF gives 2203; the unanswered
		// Standup invitation counts as tentative, so BOB with Maybe at hour 2 gives 1010 and CAROL
		// gives 1000.
		assertEquals("2203 1010 1000", a.getAttendeeFreeBusy(0) + " " + a.getAttendeeFreeBusy(1) + " " + a.getAttendeeFreeBusy(2));
		List<String> events = new ArrayList<String>();
		for (ExchangeCalendarItemInfo i : a.getAvailability(0).getCalendarEvents())
			events.add(i.getSubject() + " " + i.getBusyType() + " " + (i.getStart().getTime() - t) / H);
		assertEquals("DetailedMerged [Standup Busy 0, Focus Busy 1, Away OOF 3]", a.getAvailability(0).getViewType() + " " + events);
		try {
			// The unknown mailbox, added fourth, fails only when its own free/busy is asked for,
			// not when added or when the first three are read.
			a.getAttendeeFreeBusy(3);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("The mailbox nobody@example.test could not be found.", e.getMessage());
		}
	}
}
