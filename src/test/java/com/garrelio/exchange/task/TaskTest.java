/*
 * Creates tasks and sticky notes, saves them, and reads them back by item id to check their
 * fields, their defaults and how recurring tasks move on when completed. DAY and MON express dates
 * as millisecond offsets from a fixed Monday. The helpers task and complete build a recurring task
 * and complete it once, returning its next due date or null.
 */
package com.garrelio.exchange.task;

import static org.junit.Assert.*;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.exchange.calendar.RecurrenceType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ItemType;
import com.garrelio.exchange.note.NoteColor;
import com.garrelio.exchange.note.StickyNote;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class TaskTest extends StandInTest {
	/**
	 * DAY is 24 × 60 × 60 × 1000 milliseconds.
	 */
	static final long DAY = 86400000L, MON = 1767571200000L; // Monday 2026-01-05 UTC

	@Test
	public void managesTasks() throws Exception {
		Exchange ex = connect(BOB);
		ExchangeTask report = ex.getTasksFolder().createTask();
		report.setSubject("Report");
		report.setStatus(TaskStatus.InProgress);
		report.setPercentComplete(40);
		report.setStartDate(new Date(MON));
		report.setDueDate(new Date(MON + 4 * DAY));
		report.setBillingInformation("ACME-7");
		report.setMileage("12 km");
		report.setDelegator("Carol");
		report.setTotalWork(120);
		report.setCompanies(Arrays.asList("Acme"));
		report.save();
		ExchangeTask weekly = ex.getTasksFolder().createTask();
		weekly.setSubject("Backup");
		weekly.setStartDate(new Date(MON));
		weekly.setDueDate(new Date(MON));
		// The pattern is changed on the task itself, and the weekly days read back after the save
		// show it was stored with the task.
		TaskRecurrencePattern p = weekly.getRecurrencePattern();
		p.setRecurrenceType(RecurrenceType.RecursWeekly);
		p.setDaysOfWeek(DayOfWeek.Monday, DayOfWeek.Thursday);
		try {
			// A day of the month does not fit a weekly pattern, so this call is refused and the
			// pattern stays weekly.
			p.setDayOfMonth(3);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("Invalid recurrence type is set.", e.getMessage());
		}
		weekly.save();

		ExchangeTask r = (ExchangeTask) ex.getItem(report.getItemId());
		assertEquals("Report", r.getSubject());
		assertEquals(TaskStatus.InProgress, r.getStatus());
		assertEquals(40, r.getPercentComplete(), 0);
		assertEquals(new Date(MON + 4 * DAY), r.getDueDate());
		assertEquals(Arrays.asList("ACME-7", "12 km", "Carol"), Arrays.asList(r.getBillingInformation(), r.getMileage(), r.getDelegator()));
		assertEquals(120, r.getTotalWork());
		assertEquals(Arrays.asList("Acme"), r.getCompanies());
		assertEquals(TaskDelegateState.NoMatch, r.getDelegationState());
		assertFalse(r.isComplete());
		// Setting the status to Completed also sets percent complete to 100 and fills in a
		// completion date.
		r.setStatus(TaskStatus.Completed);
		r.save();
		r = (ExchangeTask) ex.getItem(report.getItemId());
		assertTrue(r.isComplete());
		assertEquals(100, r.getPercentComplete(), 0);
		assertNotNull(r.getCompleteDate());
		r.delete(true, false);

		ExchangeTask w = (ExchangeTask) ex.getItem(weekly.getItemId());
		assertTrue(w.isRecurring());
		assertEquals(Arrays.asList(DayOfWeek.Monday, DayOfWeek.Thursday), w.getRecurrencePattern().getDaysOfWeek());
		// Completing a recurring task moves it to its next occurrence. Due MON moves to the
		// Thursday at MON + 3 days, and the status goes back to NotStarted.
		w.setPercentComplete(100);
		w.save();
		w = (ExchangeTask) ex.getItem(weekly.getItemId());
		assertEquals(new Date(MON + 3 * DAY), w.getDueDate());
		assertEquals(TaskStatus.NotStarted, w.getStatus());
		List<String> done = new ArrayList<String>();
		// Exactly one complete item, with the subject Backup, is expected, and the report deleted
		// above is not among the items.
		for (ExchangeItem i : ex.getTasksFolder().getItems())
			if (((ExchangeTask) i).isComplete())
				done.add(i.getSubject());
		assertEquals(Arrays.asList("Backup"), done);
	}

	@Test
	public void managesStickyNotes() throws Exception {
		Exchange ex = connect(BOB);
		StickyNote blue = (StickyNote) ex.getNotesFolder().createItem(ItemType.StickyNote);
		assertEquals(NoteColor.Yellow, blue.getColor());
		blue.setContent("Call Ann\nabout the report");
		blue.setColor(NoteColor.Blue);
		// A null color leaves Blue in place, as the value read back below shows.
		blue.setColor(null);
		blue.setWidth(300);
		blue.setHeight(120);
		blue.setLeft(40);
		blue.setTop(60);
		blue.save();
		StickyNote plain = (StickyNote) ex.getNotesFolder().createItem(ItemType.StickyNote);
		plain.setContent("Milk");
		plain.save();

		StickyNote b = (StickyNote) ex.getItem(blue.getItemId());
		assertEquals("Call Ann\nabout the report", b.getContent());
		assertEquals(NoteColor.Blue, b.getColor());
		assertEquals(Arrays.asList(300, 120, 40, 60), Arrays.asList(b.getWidth(), b.getHeight(), b.getLeft(), b.getTop()));
		StickyNote m = (StickyNote) ex.getItem(plain.getItemId());
		assertEquals("Milk", m.getSubject());
		assertEquals(NoteColor.Yellow, m.getColor());
		// A note saved with content only has a subject equal to its content and a yellow color,
		// and it measures 200 by 166 at position 0, 0.
		assertEquals(Arrays.asList(200, 166, 0, 0), Arrays.asList(m.getWidth(), m.getHeight(), m.getLeft(), m.getTop()));
		assertEquals(2, ex.getNotesFolder().getItemsCount());
	}

	/** Completes a recurring task and gives the due date of its next occurrence, or null if it stayed complete. */
	static Date complete(Exchange ex, ExchangeTask t, Date doneOn) throws Exception {
		// Saving first gives the task an item id. Each reload reads what was stored, so a task
		// that regenerated is no longer complete and carries its next due date.
		t.save();
		t = (ExchangeTask) ex.getItem(t.getItemId());
		t.setCompleteDate(doneOn);
		t.save();
		t = (ExchangeTask) ex.getItem(t.getItemId());
		return t.isComplete() ? null : t.getDueDate();
	}

	static ExchangeTask task(Exchange ex, long due, TaskRecurrenceType type, int interval) throws Exception {
		ExchangeTask t = ex.getTasksFolder().createTask();
		t.setSubject(type.name());
		t.setStartDate(new Date(due));
		t.setDueDate(new Date(due));
		t.getRecurrencePattern().setTaskRecurrenceType(type);
		// An interval of 0 leaves the pattern's own interval unchanged.
		if (interval > 0)
			t.getRecurrencePattern().setInterval(interval);
		return t;
	}

	@Test
	public void regeneratingTasksCountFromTheCompletion() throws Exception {
		Exchange ex = connect(ALICE);
		// Completion comes 10 days after the due date, and regeneration counts from that day. An
		// interval of 3 days gives MON + 13 days and 2 weeks gives MON + 24 days, while the month
		// and year cases fall 2 months and 2 years after completion.
		Date doneOn = new Date(MON + 10 * DAY);
		long[] expected = { MON + 13 * DAY, MON + 24 * DAY, 1773532800000L, 1831507200000L }; // +3 d, +2 w, 2026-03-15, 2028-01-15
		TaskRecurrenceType[] types = { TaskRecurrenceType.RegenerateAfterDays, TaskRecurrenceType.RegenerateAfterWeeks,
				TaskRecurrenceType.RegenerateAfterMonths, TaskRecurrenceType.RegenerateAfterYears };
		for (int i = 0; i < types.length; i++) {
			ExchangeTask t = task(ex, MON, types[i], i == 0 ? 3 : 2);
			assertEquals(new Date(expected[i]), complete(ex, t, doneOn));
			// The recurrence type and the interval survive the regeneration.
			TaskRecurrencePattern p = ((ExchangeTask) ex.getItem(t.getItemId())).getRecurrencePattern();
			assertEquals(types[i], p.getTaskRecurrenceType());
			assertEquals(i == 0 ? 3 : 2, p.getInterval());
		}
	}

	@Test
	public void patternsGiveTheNextOccurrenceUntilTheRangeEnds() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeTask lastFriday = task(ex, 1769731200000L, TaskRecurrenceType.RecursMonthNth, 0); // 2026-01-30
		lastFriday.getRecurrencePattern().setDayOfWeek(DayOfWeek.Friday);
		lastFriday.getRecurrencePattern().setDayOfWeekIndex(-1);
		// An index of -1 picks the last Friday. Completing before the due date still moves the
		// task to the next month's last Friday.
		assertEquals(new Date(1772150400000L), complete(ex, lastFriday, new Date(MON))); // 2026-02-27
		ExchangeTask monthEnd = task(ex, 1769817600000L, TaskRecurrenceType.RecursMonthly, 0); // 2026-01-31
		monthEnd.getRecurrencePattern().setDayOfMonth(31);
		// Day 31 in a shorter month falls on that month's last day, and the pattern stays
		// RecursMonthly.
		assertEquals(new Date(1772236800000L), complete(ex, monthEnd, new Date(MON))); // 2026-02-28
		assertEquals(TaskRecurrenceType.RecursMonthly, ((ExchangeTask) ex.getItem(monthEnd.getItemId())).getRecurrencePattern().getTaskRecurrenceType());
		ExchangeTask everyOther = task(ex, MON, TaskRecurrenceType.RecursDaily, 2);
		// With two occurrences every 2 days, the first completion moves the due date to MON + 2
		// days. The second completion ends the range, so the task stays complete.
		everyOther.getRecurrencePattern().setOccurrences(2);
		assertEquals(new Date(MON + 2 * DAY), complete(ex, everyOther, new Date(MON)));
		assertNull(complete(ex, (ExchangeTask) ex.getItem(everyOther.getItemId()), new Date(MON + 2 * DAY)));
		ExchangeTask yearly = task(ex, MON, TaskRecurrenceType.RecursYearly, 0);
		yearly.getRecurrencePattern().setMonthOfYear(1);
		yearly.getRecurrencePattern().setDayOfMonth(5);
		// The next yearly date would be about 365 days on, past the end at MON + 300 days, so the
		// task stays complete.
		yearly.getRecurrencePattern().setPatternEndDate(new Date(MON + 300 * DAY));
		assertNull(complete(ex, yearly, new Date(MON)));
	}
}
