/*
 * Tests the rules that folder operations depend on. Each `FolderType` names a distinct folder, and
 * a delegated lookup reaches another user's folder. Content types map to folder class strings and
 * back. Path lookups accept either slash, ignore case and skip empty or blank segments. Failing
 * server responses surface as `ExchangeServiceException` carrying the response code and a "code:
 * text" message.
 */
package com.garrelio.exchange.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.util.ExchangeResponseCode;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The rules the folder jobs rest on. */
public class FolderRulesTest extends StandInTest {

	@Test
	public void distinguishedIdsNameEachWellKnownFolderOfAMailbox() throws Exception {
		Exchange alice = connect(ALICE);
		Set<String> ids = new HashSet<String>();
		// If two types shared a folder, the set would end up smaller than the number of
		// `FolderType` values.
		for (FolderType type : FolderType.values())
			ids.add(alice.getFolder(type).getFolderId());
		assertEquals(FolderType.values().length, ids.size());
		// Alice's connection asks for Bob's inbox; it must match the id Bob's own connection sees
		// and differ from alice's inbox.
		ExchangeFolder bobsInbox = alice.getDelegatedFolder(FolderType.Inbox, BOB);
		assertEquals(connect(BOB).getInboxFolder().getFolderId(), bobsInbox.getFolderId());
		assertNotEquals(alice.getInboxFolder().getFolderId(), bobsInbox.getFolderId());
	}

	@Test
	public void contentTypesGiveFolderClassesAndBack() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder parent = ex.getTopFolder().createFolder(FolderContentType.Mails, "Kinds");
		String[] classes = { "IPF.Note", "IPF.Appointment", "IPF.Contact", "IPF.Task", "IPF.StickyNote", "IPF.Journal" };
		FolderContentType[] types = { FolderContentType.Mails, FolderContentType.Calendar, FolderContentType.Contacts,
				FolderContentType.Tasks, FolderContentType.StickyNotes, FolderContentType.Journal };
		// The two arrays are paired by index; for example, index 1 pairs `Calendar` with
		// "IPF.Appointment".
		for (int i = 0; i < types.length; i++) {
			// The new folder is reloaded by id, so class and content type are read from the stored
			// folder.
			ExchangeFolder f = ex.getFolder(parent.createFolder(types[i], "K" + i).getFolderId());
			assertEquals(classes[i], f.getFolderClass());
			assertEquals(types[i], f.getContentType());
		}
	}

	@Test
	public void pathsTakeEitherSlashAndSkipBlankSegments() throws Exception {
		Exchange ex = connect(ALICE);
		ex.getTopFolder().createFolder(FolderContentType.Mails, "Path").createFolder(FolderContentType.Mails, "Leaf");
		// Backslashes work as separators, "path" matches "Path" regardless of case, and the empty
		// segment between the doubled backslashes and the trailing separator are skipped.
		assertEquals("Leaf", ex.getTopFolders().get("\\path\\\\Leaf\\").getDisplayName());
		assertEquals("Leaf", ex.getTopFolders().get("/Path/ /leaf").getDisplayName());
		// Segments are matched in order from the top, so the reversed path finds nothing and gives
		// null.
		assertNull(ex.getTopFolders().get("Leaf/Path"));
	}

	@Test
	public void errorResponsesBecomeExchangeServiceExceptions() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder top = ex.getTopFolder(), a = top.createFolder(FolderContentType.Mails, "Err");
		// `stale` is loaded before the delete, so the later save targets a folder that no longer
		// exists.
		ExchangeFolder stale = ex.getFolder(a.getFolderId());
		a.delete(false);
		stale.setDisplayName("Err2");
		try {
			stale.save();
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorFolderNotFound, e.getResponseCode());
			assertEquals("ErrorFolderNotFound: The specified folder could not be found in the store.", e.getMessage());
		}
		top.createFolder(FolderContentType.Mails, "Twice");
		try {
			// A name that differs only in case from an existing sibling is rejected as a
			// duplicate.
			top.createFolder(FolderContentType.Mails, "twice");
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("already exists"));
		}
		try {
			// Deleting a distinguished folder fails even with `true`, and the check after the
			// catch shows the Inbox is still there.
			ex.getInboxFolder().delete(true);
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Distinguished folders cannot be deleted"));
		}
		assertEquals("Inbox", ex.getTopFolder("Inbox").getDisplayName());
	}
}
