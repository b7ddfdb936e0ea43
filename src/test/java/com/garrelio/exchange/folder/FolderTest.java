/*
 * Tests the folder operations available through an `Exchange` connection. These cover opening
 * well-known folders by getter, by `FolderType` or by id, and getting null for an id whose folder
 * is gone. They also cover listing and iterating subfolders, walking up through parents, and
 * finding folders by name or path. Further tests create, rename, move, copy and delete folders and
 * read counts and rights. Each test connects as alice and builds its own folders, then reloads
 * them with `getFolder` before asserting what the server holds.
 */
package com.garrelio.exchange.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.util.ExchangeEffectiveRights;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The folder jobs through Exchange against the stand-in. */
public class FolderTest extends StandInTest {

	/**
	 * Collects display names in the order the collection iterates.
	 */
	private static List<String> names(FoldersCollection folders) throws Exception {
		List<String> names = new ArrayList<String>();
		for (ExchangeFolder f : folders)
			names.add(f.getDisplayName());
		return names;
	}

	@Test
	public void opensWellKnownFoldersAndFoldersById() throws Exception {
		Exchange ex = connect(ALICE);
		assertEquals("Inbox", ex.getInboxFolder().getDisplayName());
		assertEquals("Calendar", ex.getCalendarFolder().getDisplayName());
		assertEquals("Contacts", ex.getContactsFolder().getDisplayName());
		assertEquals("Deleted Items", ex.getDeletedItemsFolder().getDisplayName());
		assertEquals("Notes", ex.getNotesFolder().getDisplayName());
		assertEquals("Sent Items", ex.getSentItemsFolder().getDisplayName());
		assertEquals("Tasks", ex.getTasksFolder().getDisplayName());
		assertEquals("Drafts", ex.getFolder(FolderType.Drafts).getDisplayName());
		assertEquals("Top of Information Store", ex.getTopFolder().getDisplayName());
		// The root's first child is the top of the information store, the same folder
		// `getTopFolder` returns.
		assertEquals("Top of Information Store", ex.getRootFolder().getFolders().getAt(0).getDisplayName());
		ExchangeFolder inbox = ex.getInboxFolder(), byId = ex.getFolder(inbox.getFolderId());
		assertEquals(inbox.getFolderId(), byId.getFolderId());
		assertEquals("Inbox", byId.getDisplayName());
		assertEquals(ex.getCalendarFolder().getFolderId(), ex.getFolder(ex.getCalendarFolder().getFolderId()).getFolderId());
	}

	@Test
	public void unknownFolderIdGivesNull() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder gone = ex.getInboxFolder().createFolder(FolderContentType.Mails, "Gone");
		String id = gone.getFolderId();
		gone.delete(false);
		// A stale id gives null here, whereas saving a stale folder object throws (see
		// `FolderRulesTest`).
		assertNull(ex.getFolder(id));
	}

	@Test
	public void listsSubfoldersAndWalksTheTree() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder parent = ex.getInboxFolder().createFolder(FolderContentType.Mails, "Walk");
		parent.createFolder(FolderContentType.Mails, "One");
		parent.createFolder(FolderContentType.Calendar, "Two");
		// The folder is reloaded so the count and subfolder list include the two folders just
		// created.
		parent = ex.getFolder(parent.getFolderId());
		assertEquals(2, parent.getFoldersCount());
		FoldersCollection subs = parent.getFolders();
		assertEquals(2, subs.getCount());
		// `getAt` is zero-based and follows creation order, so index 1 is "Two".
		assertEquals("Two", subs.getAt(1).getDisplayName());
		FoldersIterator it = subs.iterator();
		// `nextFolder` and `next` take turns on the same iterator, so after "One" and "Two"
		// `hasNext` is false.
		ExchangeFolder one = it.nextFolder();
		assertEquals("One", one.getDisplayName());
		assertEquals("Walk", one.getParentFolder().getDisplayName());
		// Parents chain upward: One → Walk → Inbox.
		assertEquals("Inbox", one.getParentFolder().getParentFolder().getDisplayName());
		assertEquals("Two", it.next().getDisplayName());
		assertFalse(it.hasNext());
		assertTrue(names(ex.getTopFolders()).containsAll(java.util.Arrays.asList("Inbox", "Drafts", "Calendar")));
		assertTrue(names(ex.getRootFolders()).contains("Top of Information Store"));
		assertEquals(0, ex.getFolder(one.getFolderId()).getFoldersCount());
	}

	@Test
	public void findsFoldersByNameOrNull() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder a = ex.getTopFolder().createFolder(FolderContentType.Mails, "Projects");
		a.createFolder(FolderContentType.Tasks, "Alpha");
		// Name lookup ignores case, so "projects" finds "Projects".
		assertEquals(a.getFolderId(), ex.getTopFolder("projects").getFolderId());
		assertEquals("Inbox", ex.getTopFolder("Inbox").getDisplayName());
		assertEquals("Top of Information Store", ex.getRootFolder("Top of Information Store").getDisplayName());
		assertEquals("Alpha", ex.getTopFolders().get("Projects/Alpha").getDisplayName());
		assertEquals("Alpha", ex.getFolder(a.getFolderId()).getFolders().get("alpha").getDisplayName());
		assertNull(ex.getTopFolder("No Such Folder"));
		// Inbox is a child of the top folder, not of the root, so the root-level lookup gives
		// null.
		assertNull(ex.getRootFolder("Inbox"));
		// A path whose last segment does not exist gives null, even though "Projects" exists.
		assertNull(ex.getTopFolders().get("Projects/Beta"));
	}

	@Test
	public void createsRenamesMovesCopiesAndDeletes() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder top = ex.getTopFolder();
		ExchangeFolder a = top.createFolder(FolderContentType.Mails, "Box A");
		// Adding through the top folders collection creates a child of the top folder, like
		// `createFolder`.
		ExchangeFolder b = ex.getTopFolders().add(FolderContentType.Contacts, "Box B");
		assertEquals("Box B", ex.getFolder(b.getFolderId()).getDisplayName());
		a.setDisplayName("Box A2");
		// A rename takes effect on the server only after `save`.
		a.save();
		assertEquals("Box A2", ex.getFolder(a.getFolderId()).getDisplayName());
		// `copyTo` returns the new folder, which sits under the target and keeps the source's
		// name.
		ExchangeFolder copy = a.copyTo(b);
		assertEquals("Box A2", copy.getDisplayName());
		assertEquals(b.getFolderId(), copy.getParentFolder().getFolderId());
		// The moved folder keeps its id, so loading it by the old id shows Inbox as its parent.
		a.moveTo(ex.getInboxFolder());
		assertEquals("Inbox", ex.getFolder(a.getFolderId()).getParentFolder().getDisplayName());
		assertNull(ex.getTopFolder("Box A2"));
		// `delete(true)` moves the folder into Deleted Items, where it can still be found by name.
		copy.delete(true);
		assertEquals("Box A2", ex.getDeletedItemsFolder().getFolders().get("Box A2").getDisplayName());
		String bId = b.getFolderId();
		b.delete(false);
		// `delete(false)` also clears the local object's id, so the id is saved beforehand for the
		// server lookup.
		assertNull(b.getFolderId());
		assertNull(ex.getFolder(bId));
		assertNull(ex.getTopFolder("Box B"));
	}

	@Test
	public void readsFolderProperties() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder mails = ex.getTopFolder().createFolder(FolderContentType.Mails, "Props");
		ExchangeFolder cal = ex.getTopFolder().createFolder(FolderContentType.Calendar, "Props Cal");
		ExchangeMail read = mails.createMail(), unread = mails.createMail();
		read.setSubject("read");
		read.setIsRead(true);
		read.save();
		unread.setSubject("unread");
		unread.setIsRead(false);
		unread.save();
		// The folder is reloaded so the item and unread counts reflect the two saved mails: 2
		// items, 1 of them unread.
		mails = ex.getFolder(mails.getFolderId());
		assertEquals("Props", mails.getDisplayName());
		assertEquals("IPF.Note", mails.getFolderClass());
		assertEquals(FolderContentType.Mails, mails.getContentType());
		assertEquals(2, mails.getItemsCount());
		assertTrue(mails.isUnreadItemsCountSupported());
		assertEquals(1, mails.getUnreadItemsCount());
		ExchangeEffectiveRights rights = mails.getEffectiveRights();
		assertTrue(rights.canRead() && rights.canModify() && rights.canDelete() && rights.canCreateContents());
		cal = ex.getFolder(cal.getFolderId());
		// A calendar folder reports no unread-count support, while the tasks folder does and reads
		// 0.
		assertFalse(cal.isUnreadItemsCountSupported());
		assertEquals(0, cal.getItemsCount());
		ExchangeFolder tasks = ex.getTasksFolder();
		assertTrue(tasks.isUnreadItemsCountSupported());
		assertEquals(0, tasks.getUnreadItemsCount());
	}
}
