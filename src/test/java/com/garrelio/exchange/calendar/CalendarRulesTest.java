/*
 * Records every request body a connection sends into the shared static list, then checks the XML
 * of recent requests as well as what the server returns. recorded() gives a connection a time zone
 * and routes its requests into that list, sent(name, skip) cuts one element out of a chosen recent
 * request, and recurrence() uses both with CalendarTest.series to follow one recurrence type from
 * the written XML to the occurrence days read back. Because skip counts back from the newest
 * request, each check has to run before any further request.
 */
package com.garrelio.exchange.calendar;

import static com.garrelio.exchange.calendar.CalendarTest.BASE;
import static com.garrelio.exchange.calendar.CalendarTest.DAY;
import static com.garrelio.exchange.calendar.CalendarTest.H;
import static org.junit.Assert.assertEquals;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.calendar.CalendarTest.Setup;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;

/** The rules the calendar jobs rest on: recurrence XML both ways, time zones, merged free/busy strings. */
public class CalendarRulesTest extends StandInTest {
	/**
	 * Shared by every connection made through recorded(), across all tests of the class; only the
	 * newest entries are read.
	 */
	static List<String> sent = new ArrayList<String>();

	static Exchange recorded(String user, String zone) throws Exception {
		Exchange ex = connect(user);
		ex.setTimeZone(TimeZone.getTimeZone(zone));
		record(ex, sent);
		return ex;
	}

	/** The first element of the given name in the request that went out last but skip. */
	static String sent(String name, int skip) {
		// Skip 0 is the newest request, 1 the one before it.
		String s = sent.get(sent.size() - 1 - skip);
		// b is searched from a onward, so a closing tag earlier in the request is never matched.
		int a = s.indexOf("<t:" + name), b = s.indexOf("</t:" + name + ">", a);
		// With no closing tag the element is self-closing and ends at the next '>'; otherwise the
		// cut runs past the closing tag, whose length is the name plus five characters for "</t:"
		// and ">", so "</t:Start>" is 5 + 5 = 10.
		return a < 0 ? null : b < 0 ? s.substring(a, s.indexOf('>', a) + 1) : s.substring(a, b + name.length() + 5);
	}

	/** Saves a series, checks the recurrence it wrote (element names and values), the pattern read back and the first days. */
	static void recurrence(Exchange ex, RecurrenceType type, int count, Setup setup, String xml, String read, String days) throws Exception {
		ExchangeCalendarItem c = CalendarTest.series(ex, BASE + 9 * H, type, count, setup);
		RecurrencePattern p = c.getRecurrencePattern();
		// series() saves and then fetches again, so the saving request is expected one step back.
		// The regexes drop closing tags, turn each opening tag into its name between spaces and
		// squeeze spaces, so "<t:Interval>3</t:Interval>" becomes "Interval 3".
		assertEquals(xml, sent("Recurrence", 1).replaceAll("</t:\\w+>", "").replaceAll("<t:(\\w+)>", " $1 ").replaceAll(" +", " ").trim());
		// Unset parts read back as null or -1; the last two values are hasNoEndDate and whether an
		// end date is present.
		assertEquals(read, p.getRecurrenceType() + " " + p.getInterval() + " " + p.getDaysOfWeek() + " " + p.getDayOfWeekIndex() + " "
				+ p.getDayOfMonth() + " " + p.getMonthOfYear() + " " + p.getOccurrences() + " " + p.hasNoEndDate() + " " + (p.getPatternEndDate() != null));
		assertEquals(days, CalendarTest.days(c, 2));
	}

	@Test
	public void recurrencesAreWrittenAsEwsElementsAndReadBack() throws Exception {
		Exchange ex = recorded(ALICE, "UTC");
		// The tail shared by every series limited to two occurrences.
		String two = " NumberedRecurrence StartDate 2027-07-09 NumberOfOccurrences 2";
		// Interval 3 puts the second occurrence three days after the first.
		recurrence(ex, RecurrenceType.RecursDaily, 2, p -> p.setInterval(3), "Recurrence DailyRecurrence Interval 3" + two, "RecursDaily 3 null -1 -1 -1 2 false false", "[2027-07-09, 2027-07-12]");
		// Count 0 keeps the end date set in setup, so the range is written as EndDateRecurrence,
		// 30 days after BASE.
		recurrence(ex, RecurrenceType.RecursWeekly, 0, p -> {
			p.setDaysOfWeek(DayOfWeek.Friday, DayOfWeek.Sunday);
			p.setPatternEndDate(new Date(BASE + 30 * DAY));
		}, "Recurrence WeeklyRecurrence Interval 1 DaysOfWeek Friday Sunday EndDateRecurrence StartDate 2027-07-09 EndDate 2027-08-08",
				"RecursWeekly 1 [Friday, Sunday] -1 -1 -1 -1 false true", "[2027-07-09, 2027-07-11]");
		// With neither count nor end date the range is NoEndRecurrence, read back as hasNoEndDate
		// true and -1 occurrences.
		recurrence(ex, RecurrenceType.RecursMonthly, 0, p -> p.setDayOfMonth(9), "Recurrence AbsoluteMonthlyRecurrence Interval 1 DayOfMonth 9 NoEndRecurrence StartDate 2027-07-09",
				"RecursMonthly 1 null -1 9 -1 -1 true false", "[2027-07-09, 2027-08-09]");
		// Only the day of week is set; the index is written as First and reads back as 1.
		recurrence(ex, RecurrenceType.RecursMonthNth, 2, p -> p.setDayOfWeek(DayOfWeek.Weekday),
				"Recurrence RelativeMonthlyRecurrence Interval 1 DaysOfWeek Weekday DayOfWeekIndex First" + two, "RecursMonthNth 1 [Weekday] 1 -1 -1 2 false false", "[2027-08-02, 2027-09-01]");
		// Only the month is set: DayOfMonth is written as 1, and the interval reads back as -1
		// because no Interval element is written.
		recurrence(ex, RecurrenceType.RecursYearly, 2, p -> p.setMonthOfYear(12), "Recurrence AbsoluteYearlyRecurrence DayOfMonth 1 Month December" + two,
				"RecursYearly -1 null -1 1 12 2 false false", "[2027-12-01, 2028-12-01]");
		// Only the index is set: 4 is written as Fourth, the days default to Day and the month to
		// January.
		recurrence(ex, RecurrenceType.RecursYearNth, 2, p -> p.setDayOfWeekIndex(4),
				"Recurrence RelativeYearlyRecurrence DaysOfWeek Day DayOfWeekIndex Fourth Month January" + two, "RecursYearNth -1 [Day] 4 -1 1 2 false false", "[2028-01-04, 2029-01-04]");
	}

	@Test
	public void timeZonesDecideHowDatesAreWritten() throws Exception {
		// The same user in two zones: ny writes and tokyo reads, so the start must come back as
		// the same instant.
		Exchange ny = recorded(ALICE, "America/New_York"), tokyo = recorded(ALICE, "Asia/Tokyo");
		for (boolean auto : new boolean[] { true, false }) {
			// AutoSetTimeZones is static, so the finally block puts it back to true even if the
			// save throws.
			Exchange.Settings.AutoSetTimeZones = auto;
			ExchangeCalendarItem c = CalendarTest.appointment(ny, "Call", BASE + 13 * H, BASE + 14 * H);
			try {
				c.saveOnly();
			} finally {
				Exchange.Settings.AutoSetTimeZones = true;
			}
			// BASE + 13 h is 13:00 UTC, written in New York daylight time as 09:00 with offset
			// -04:00.
			assertEquals("<t:Start>2027-07-09T09:00:00-04:00</t:Start>", sent("Start", 0));
			// With the setting off no MeetingTimeZone element is sent, so sent() returns null.
			assertEquals(auto ? "<t:MeetingTimeZone TimeZoneName=\"Eastern Standard Time\"/>" : null, sent("MeetingTimeZone", 0));
			assertEquals(new Date(BASE + 13 * H), CalendarTest.reread(tokyo, c).getStart());
		}
		// Java's short id AST is Alaska time
		CalendarTest.appointment(recorded(ALICE, "AST"), "Call", BASE + 13 * H, BASE + 14 * H).saveOnly();
		assertEquals("<t:MeetingTimeZone TimeZoneName=\"Alaskan Standard Time\"/>", sent("MeetingTimeZone", 0));
		// BASE + 23 h is already the next local day in Tokyo at +9, so StartDate is written as
		// that day, and occurrence 2 falls 24 hours later, at BASE + 47 h.
		ExchangeCalendarItem daily = CalendarTest.series(tokyo, BASE + 23 * H, RecurrenceType.RecursDaily, 2, p -> {});
		assertEquals("<t:StartDate>2027-07-10</t:StartDate>", sent("StartDate", 1));
		assertEquals(new Date(BASE + 47 * H), daily.getRecurrenceOccurrence(2).getStart());
		// Each row pairs a zone with its TimeZone element, tags turned into spaces; the leading
		// bias is in minutes west of UTC, as -540 for Tokyo, and a zone without daylight time
		// still gets both parts.
		String[][] zones = { { "Europe/Berlin", "-60 0 03:00:00 5 10 Sunday -60 02:00:00 4 3 Sunday" },
				{ "America/New_York", "300 0 02:00:00 1 11 Sunday -60 02:00:00 2 3 Sunday" },
				{ "Australia/Sydney", "-600 0 03:00:00 1 4 Sunday -60 02:00:00 1 10 Sunday" },
				{ "Asia/Tokyo", "-540 0 00:00:00 1 1 Sunday 0 23:59:59 5 12 Sunday" } };
		for (String[] z : zones) {
			UsersAvailability a = ny.getUsersAvailability(new Date(BASE), new Date(BASE + H));
			a.setTimeZone(TimeZone.getTimeZone(z[0]));
			a.addOrganizer(ALICE);
			// getAvailabilities sends the request, whose TimeZone element follows the zone set on
			// the request, not the connection's New York zone.
			a.getAvailabilities();
			assertEquals(z[0], z[1], sent("TimeZone", 0).replaceAll("(\\s*<[^>]+>)+", " ").trim());
		}
	}

	@Test
	public void mergedFreeBusyFollowsIntervalAndView() throws Exception {
		Exchange bob = recorded(BOB, "UTC");
		long t = BASE + 3 * DAY + 9 * H; // Monday 2027-07-12 09:00Z
		CalendarTest.appointment(bob, "Busy", t, t + 45 * 60000).saveOnly();
		FreeBusyStatus[] status = { FreeBusyStatus.Tentative, FreeBusyStatus.OOF };
		for (int i = 0; i < 2; i++) {
			// i = 0 gives Tentative from t + 30 to t + 60 minutes, i = 1 gives OOF from t + 90 to
			// t + 120 minutes.
			ExchangeCalendarItem c = CalendarTest.appointment(bob, status[i].name(), t + (1 + 2 * i) * H / 2, t + (2 + 2 * i) * H / 2);
			c.setFreeBusyStatus(status[i]);
			c.saveOnly();
		}
		UsersAvailability a = bob.getUsersAvailability(new Date(t), new Date(t + 2 * H));
		a.addRequiredAttendee(BOB);
		// One digit for every 30 minutes over two hours: busy and tentative overlap in the first
		// hour, so 2 and 2, then free 0, then OOF 3.
		assertEquals("2203", a.getAttendeeFreeBusy(0));
		// With no interval set, the request carries no MergedFreeBusyIntervalInMinutes element.
		assertEquals(null, sent("MergedFreeBusyIntervalInMinutes", 0));
		a.setFreeBusyInterval(15);
		// At 15 minutes: Busy until 45 gives 2, 2, 2; tentative alone from 45 to 60 gives 1; free
		// from 60 to 90 gives 0, 0; OOF gives 3, 3.
		assertEquals("22210033", a.getAttendeeFreeBusy(0));
		// The FreeBusy view returns events with busy types but no subjects, and no merged string.
		a.setFreeBusyViewType(FreeBusyViewType.FreeBusy);
		List<String> events = new ArrayList<String>();
		for (ExchangeCalendarItemInfo i : a.getAvailability(0).getCalendarEvents())
			events.add(i.getBusyType() + " " + i.getSubject());
		assertEquals("[Busy null, Tentative null, OOF null] null", events + " " + a.getAttendeeFreeBusy(0));
		// MergedOnly is the reverse: no events, and the merged string at the 15-minute interval
		// set earlier.
		a.setFreeBusyViewType(FreeBusyViewType.MergedOnly);
		assertEquals("[] 22210033", a.getAvailability(0).getCalendarEvents() + " " + a.getAttendeeFreeBusy(0));
	}
}
