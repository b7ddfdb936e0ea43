/*
 * Reads, changes and saves out-of-office settings for ALICE and BOB through
 * getUserOutOfOfficeSettings, then reads them back on fresh connections to check what was stored.
 * A second test checks how setScheduled, setStartTime and setEndTime tie these fields to each
 * other, both before and after saving.
 */
package com.garrelio.exchange.oof;

import static org.junit.Assert.*;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import java.util.Date;
import org.junit.Test;

/** The out-of-office job and its rules through Exchange against the stand-in. */
public class OutOfOfficeTest extends StandInTest {

	@Test
	public void readsChangesAndReadsBackOutOfOfficeSettings() throws Exception {
		Exchange alice = connect(ALICE);
		OutOfOfficeSettings mine = alice.getUserOutOfOfficeSettings(ALICE);
		assertFalse(mine.isEnabled() || mine.isScheduled());
		mine.setEnabled(true);
		mine.setInternalReply("Back Monday");
		mine.setExternalReply("Out of office");
		mine.save();
		OutOfOfficeSettings bobs = alice.getUserOutOfOfficeSettings(BOB);
		Date start = new Date(1893456000000L), end = new Date(1894060800000L);
		bobs.setScheduled(true);
		bobs.setStartTime(start);
		bobs.setEndTime(end);
		bobs.setInternalReply("On leave");
		bobs.save();

		// A new connection reads from the server, so these values come from the saves above.
		// Settings that are enabled without a schedule have no start time.
		OutOfOfficeSettings a = connect(ALICE).getUserOutOfOfficeSettings(ALICE);
		assertTrue(a.isEnabled());
		assertFalse(a.isScheduled());
		assertEquals("Back Monday", a.getInternalReply());
		assertEquals("Out of office", a.getExternalReply());
		assertNull(a.getStartTime());
		OutOfOfficeSettings b = connect(BOB).getUserOutOfOfficeSettings(BOB);
		assertTrue(b.isScheduled());
		assertEquals(start, b.getStartTime());
		assertEquals(end, b.getEndTime());
		assertEquals("On leave", b.getInternalReply());

		a.setEnabled(false);
		a.save();
		assertFalse(alice.getUserOutOfOfficeSettings(ALICE).isEnabled());
		try {
			// An unknown address is refused with that message.
			alice.getUserOutOfOfficeSettings("nobody@example.test");
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("The mail recipient was not found.", e.getMessage());
		}
	}

	@Test
	public void clearingTheScheduleDisablesAndOneTimeOpensAWindowOfNoLength() throws Exception {
		Exchange bob = connect(BOB);
		OutOfOfficeSettings s = bob.getUserOutOfOfficeSettings(BOB);
		s.setEnabled(true);
		s.setScheduled(false);
		// Turning the schedule off after enabling leaves the settings disabled.
		assertFalse(s.isEnabled());
		s.setEndTime(null);
		Date at = new Date(1900000000000L);
		s.setStartTime(at);
		// With no end time set, setting a start also sets the end to it, giving a window of no
		// length. That window survives a save and reload, and clearing the start clears the end
		// too.
		assertEquals(at, s.getEndTime());
		s.setScheduled(true);
		s.save();
		s = bob.getUserOutOfOfficeSettings(BOB);
		assertEquals(at, s.getStartTime());
		assertEquals(at, s.getEndTime());
		s.setStartTime(null);
		assertNull(s.getEndTime());
	}
}
