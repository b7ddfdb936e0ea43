/*
 * Tests item operations in a folder: paged listing, search with restrictions, sorting, move, copy
 * and delete. Lower-level checks cover the restriction XML sent to the server, paging offsets,
 * updates that carry only changed fields, and error codes turned into exceptions. `folder` builds
 * a fixture of mails with alternating read flags and a "Due" date. `subjects` drains items into a
 * list of subjects, which most assertions compare as a string. `record` makes later requests
 * collect into a list, and `last` cuts the restriction out of the most recent request.
 */
package com.garrelio.exchange.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.search.Restriction;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.exchange.ws.ImplRestriction;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

/** The item jobs through Exchange against the stand-in: list with paging, search and sort, delete; then the rules they rest on. */
public class ItemTest extends StandInTest {
	/**
	 * A custom date property in the PublicStrings set; the fixture writes it on every mail and the
	 * tests filter and read on it.
	 */
	static final ExtendedPropertyInfo DUE = new ExtendedPropertyInfo(ExtendedPropertyType.DateTime, "PublicStrings", "Due");

	/** A new folder of alice's with a saved mail per subject; the n-th mail is due n days after the epoch, odd ones are read. */
	static ExchangeFolder folder(Exchange ex, String name, String... subjects) throws Exception {
		ExchangeFolder f = ex.getInboxFolder().createFolder(FolderContentType.Mails, name);
		for (int n = 0; n < subjects.length; n++) {
			ExchangeMail m = f.createMail();
			m.setSubject(subjects[n]);
			m.setIsRead(n % 2 == 1);
			m.getExtendedProperties().setProperty(DUE, new Date(n * 86400000L));
			m.save();
		}
		// The folder is reloaded so its item count includes the mails just saved.
		return ex.getFolder(f.getFolderId());
	}

	static List<String> subjects(Iterable<ExchangeItem> items) throws Exception {
		// The iterator overload drains the iterator, so one it receives is used up afterwards.
		return subjects(items.iterator());
	}

	static List<String> subjects(Iterator<ExchangeItem> items) throws Exception {
		List<String> list = new ArrayList<String>();
		while (items.hasNext())
			list.add(items.next().getSubject());
		return list;
	}

	@Test
	public void listsItemsWithPaging() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder f = folder(ex, "Paging", "a", "b", "c", "d", "e");
		assertEquals(5, f.getItemsCount());
		ItemsCollection items = f.getItems().sortBy(ExchangeItemField.item_Subject);
		assertEquals(5, items.getCount());
		// Iterating the same collection twice gives the same list, so each iteration starts again
		// from the first item.
		assertEquals("[a, b, c, d, e]", subjects(items).toString());
		assertEquals("[a, b, c, d, e]", subjects(items.iterator()).toString());
		// Start indexes are zero-based. `iteratorFromIndex(2)` gives c, d, e, and
		// `iterableFromIndex(1, 2)` starts at b and takes 2, giving b, c.
		assertEquals("[c, d, e]", subjects(items.iteratorFromIndex(2)).toString());
		assertEquals("[b, c]", subjects(items.iterableFromIndex(1, 2)).toString());
		assertEquals("[d]", subjects(items.iteratorFromIndex(3, 1)).toString());
		ExchangeItem d = items.getAt(3);
		assertEquals("d", ex.getItem(d.getItemId()).getSubject());
		// An id with no matching item gives null rather than an exception.
		assertNull(ex.getItem("bm8gc3VjaCBpdGVt"));
	}

	@Test
	public void searchesAndSortsItems() throws Exception {
		Exchange ex = connect(ALICE);
		ItemsCollection items = folder(ex, "Search", "Apple pie", "apple tart", "Banana split", "Cherry").getItems();
		Restriction.StringField subject = ImplRestriction.stringField(ExchangeItemField.item_Subject);
		Restriction.BooleanField read = ImplRestriction.booleanField(ExchangeItemField.message_IsRead);
		Restriction.DateField due = ImplRestriction.extendedDateProperty(DUE);
		// `contains` ignores case, so "APPLE" matches both "Apple pie" and "apple tart".
		assertEquals("[Apple pie, apple tart]", subjects(items.restrict(subject.contains("APPLE")).sortBy(ExchangeItemField.item_Subject)).toString());
		assertEquals("[Banana split]", subjects(items.restrict(subject.is("banana SPLIT"))).toString());
		// A bare boolean field means "is true", so the read mails at indexes 1 and 3 match.
		// Descending order puts "Cherry" before "apple tart", so the sort ignores case; by
		// character codes, "a" would sort after "C".
		assertEquals("[Cherry, apple tart]", subjects(items.restrict(read).sortBy(ExchangeItemField.item_Subject, false)).toString());
		// Only index 0 is both unread and contains "apple".
		assertEquals("[Apple pie]", subjects(items.restrict(subject.contains("apple").and(read.isFalse()))).toString());
		// `or()` joins the next condition. "ch" matches "Cherry" regardless of case, "pie" matches
		// "Apple pie", and descending order gives Cherry first.
		assertEquals("[Cherry, Apple pie]", subjects(items.restrict(subject.startsWith("ch").or().contains("pie"))
				.sortBy(ExchangeItemField.item_Subject, false)).toString());
		// Every subject except "Banana split" contains an "e", so the negation leaves only it.
		assertEquals("[Banana split]", subjects(items.restrict(ImplRestriction.isNot(subject.contains("e")))).toString());
		// Due dates are days 0 to 3 by index, and `isAfter` is strict. Day 1 is excluded, which
		// leaves indexes 2 and 3.
		assertEquals("[Banana split, Cherry]", subjects(items.restrict(due.isAfter(new Date(86400000L))).sortBy(ExchangeItemField.item_Subject)).toString());
		// Before day 1 keeps only index 0, and on or after day 3 keeps only index 3, so the count
		// is 2.
		ItemsCollection early = items.restrict(due.isBefore(new Date(86400000L)).or(due.isAfterOrEqualTo(new Date(3 * 86400000L))));
		assertEquals(2, early.getCount());
		early = early.sortBy(ExchangeItemField.item_Subject);
		// Each of these loading modes must still give the same subjects for the same restriction.
		early.setLoadOnlyItemId(true);
		assertEquals("[Apple pie, Cherry]", subjects(early).toString());
		early.setLoadInBulk(true);
		assertEquals("[Apple pie, Cherry]", subjects(early).toString());
		early.setLoadAllProperties(true);
		assertEquals("[Apple pie, Cherry]", subjects(early).toString());
		assertEquals(0, items.restrict(subject.contains("kiwi")).getCount());
		Iterator<ExchangeItem> bySubject = items.sortBy(ExchangeItemField.item_Subject).iterator();
		// Ascending by subject the order is Apple pie, apple tart, Banana split, Cherry, so they
		// get Low, High, Normal and Low in turn.
		for (ImportanceChoices level : new ImportanceChoices[] { ImportanceChoices.Low, ImportanceChoices.High, ImportanceChoices.Normal, ImportanceChoices.Low }) {
			ExchangeItem i = bySubject.next();
			i.setImportance(level);
			i.save();
		}
		List<ImportanceChoices> levels = new ArrayList<ImportanceChoices>();
		for (ExchangeItem i : items.sortBy(ExchangeItemField.item_Importance, false))
			levels.add(i.getImportance());
		assertEquals("[High, Normal, Low, Low]", levels.toString());
		// a second key on a sorted collection leaves it and its siblings as they were
		ItemsCollection byImportance = items.sortBy(ExchangeItemField.item_Importance, false);
		byImportance.sortBy(ExchangeItemField.item_Subject);
		// The ties are broken by subject in descending order: High "apple tart", Normal "Banana
		// split", then the two Lows "Cherry" and "Apple pie". The subject sort from the line above
		// is not part of this order.
		assertEquals("[apple tart, Banana split, Cherry, Apple pie]", subjects(byImportance.sortBy(ExchangeItemField.item_Subject, false)).toString());
	}

	@Test
	public void movesCopiesAndDeletesItems() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder f = folder(ex, "Deleting", "keep", "bin", "gone");
		// The Deleted Items count is taken first because that folder may already hold items from
		// other tests.
		int bin = ex.getDeletedItemsFolder().getItemsCount();
		ExchangeItem toBin = f.getItems().restrict(ImplRestriction.stringField(ExchangeItemField.item_Subject).is("bin")).getAt(0);
		ExchangeItem gone = f.getItems().restrict(ImplRestriction.stringField(ExchangeItemField.item_Subject).is("gone")).getAt(0);
		toBin.delete(true);
		gone.delete(false);
		assertEquals("[keep]", subjects(f.getItems()).toString());
		assertEquals(bin + 1, ex.getDeletedItemsFolder().getItemsCount());
		// An item moved to Deleted Items still loads by the same id.
		assertEquals("bin", ex.getItem(toBin.getItemId()).getSubject());
		assertNull(ex.getItem(gone.getItemId()));
		ExchangeFolder other = f.createFolder(FolderContentType.Mails, "Moved here");
		ExchangeItem keep = f.getItems().getAt(0);
		ExchangeItem copy = keep.copyTo(other);
		// The copy gets a new id, while the moved item still loads by its old id from the target
		// folder.
		keep.moveTo(other);
		assertEquals("[]", subjects(f.getItems()).toString());
		assertEquals("[keep, keep]", subjects(other.getItems()).toString());
		assertFalse(copy.getItemId().equals(keep.getItemId()));
		assertEquals("keep", ex.getItem(keep.getItemId()).getSubject());
		try {
			// Deleting an item that is gone throws `ErrorItemNotFound`, while loading it by id
			// gave null.
			gone.delete(false);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorItemNotFound, e.getResponseCode());
		}
	}

	// The rules the jobs rest on
	// ==========================

	static String last(List<String> sent) {
		// Deletes everything up to and including the opening `m:Restriction` tag and everything
		// from the closing tag on, leaving only the filter XML.
		return sent.get(sent.size() - 1).replaceAll(".*<m:Restriction>|</m:Restriction>.*", "");
	}

	@Test
	public void restrictionsAreWrittenAsEwsFilters() throws Exception {
		Exchange ex = connect(ALICE);
		ItemsCollection items = folder(ex, "Filters", "x").getItems();
		// Recording starts after the fixture is built, so only requests from the restrictions
		// below are collected.
		List<String> sent = record(ex, new ArrayList<String>());
		Restriction.StringField subject = ImplRestriction.stringField(ExchangeItemField.item_Subject);
		String s = "<t:FieldURI FieldURI=\"item:Subject\"/>";
		items.restrict(subject.contains("a").and().startsWithExactly("b"));
		// `contains` is written as a Substring match that ignores case and non-spacing characters,
		// `startsWithExactly` as a Prefixed Exact match, and `and()` wraps both in `And`.
		assertEquals("<t:And><t:Contains ContainmentMode=\"Substring\" ContainmentComparison=\"IgnoreCaseAndNonSpacingCharacters\">" + s
				+ "<t:Constant Value=\"a\"/></t:Contains><t:Contains ContainmentMode=\"Prefixed\" ContainmentComparison=\"Exact\">" + s
				+ "<t:Constant Value=\"b\"/></t:Contains></t:And>", last(sent));
		items.restrict(subject.isNotSameAs(ImplRestriction.stringField(ExchangeItemField.message_ConversationTopic)));
		// Comparing two fields writes the second as a `FieldURI` inside `FieldURIOrConstant`
		// instead of a constant value.
		assertEquals("<t:IsNotEqualTo>" + s + "<t:FieldURIOrConstant><t:FieldURI FieldURI=\"message:ConversationTopic\"/></t:FieldURIOrConstant></t:IsNotEqualTo>", last(sent));
		for (Restriction notSame : new Restriction[] {
				ImplRestriction.booleanField(ExchangeItemField.message_IsRead).isNotSameAs(ImplRestriction.booleanField(ExchangeItemField.message_IsReadReceiptRequested)),
				ImplRestriction.dateField(ExchangeItemField.task_DueDate).isNotSameAs(ImplRestriction.dateField(ExchangeItemField.task_StartDate)),
				ImplRestriction.integerField(ExchangeItemField.item_ReminderMinutesBeforeStart).isNotSameAs(ImplRestriction.integerField(ExchangeItemField.item_ReminderMinutesBeforeStart)),
				ImplRestriction.idField(ExchangeItemField.item_ItemClass).isNotSameAs(subject), ImplRestriction.enumField(ExchangeItemField.item_Importance).isNotSameAs(subject) }) {
			items.restrict(notSame);
			assertTrue(last(sent), last(sent).startsWith("<t:IsNotEqualTo>"));
		}
		items.restrict(ImplRestriction.isNot(ImplRestriction.booleanField(ExchangeItemField.message_IsRead))).restrict(subject.exists());
		// The bare boolean field is written as `IsEqualTo` true inside `Not`, and the two chained
		// `restrict` calls are combined under one `And`.
		assertEquals("<t:And><t:Not><t:IsEqualTo><t:FieldURI FieldURI=\"message:IsRead\"/><t:FieldURIOrConstant><t:Constant Value=\"true\"/></t:FieldURIOrConstant></t:IsEqualTo></t:Not><t:Exists>" + s
				+ "</t:Exists></t:And>", last(sent));
	}

	@Test
	public void pagesFollowTheServersOffsets() throws Exception {
		Exchange ex = connect(ALICE);
		String[] many = new String[130];
		for (int n = 0; n < many.length; n++)
			many[n] = "m" + n;
		ExchangeFolder f = folder(ex, "Many", many);
		List<String> sent = record(ex, new ArrayList<String>());
		List<String> all = subjects(f.getItems());
		// A set of 130 distinct subjects shows that no item was lost or repeated across the page
		// boundary.
		assertEquals(130, new java.util.HashSet<String>(all).size());
		String log = sent.toString();
		// Pages hold at most 128 items, so 130 mails need requests at offsets 0 and 128.
		assertTrue(log.contains("MaxEntriesReturned=\"128\" Offset=\"0\"") && log.contains("MaxEntriesReturned=\"128\" Offset=\"128\""));
		// Splitting on the opening tag gives one more part than there are `FindItem` requests, so
		// this asserts exactly 3.
		assertEquals(3, log.split("<m:FindItem ").length - 1);
		// A window of 4 from index 125 returns `all` items 125 to 128; `subList` excludes its end
		// index 129.
		assertEquals(all.subList(125, 129), subjects(f.getItems().iteratorFromIndex(125, 4)));
		assertTrue(last(sent).contains("MaxEntriesReturned=\"4\" Offset=\"125\""));
	}

	@Test
	public void saveSendsOnlyTheChangedFields() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeMail m = (ExchangeMail) folder(ex, "Changes", "before").getItems().getAt(0);
		// This getter is read before recording starts; reading a field must not mark it as
		// changed, and it is indeed absent from the update.
		m.getToRecipientsMailboxes();
		List<String> sent = record(ex, new ArrayList<String>());
		m.setSubject("after");
		// The mail was created unread (index 0), yet `IsRead` is still sent, so any set marks the
		// field changed whatever its old value.
		m.setIsRead(false);
		m.save();
		assertEquals(1, sent.size());
		assertEquals("<t:Updates><t:SetItemField><t:FieldURI FieldURI=\"item:Subject\"/><t:Message><t:Subject>after</t:Subject></t:Message></t:SetItemField>"
				+ "<t:SetItemField><t:FieldURI FieldURI=\"message:IsRead\"/><t:Message><t:IsRead>false</t:IsRead></t:Message></t:SetItemField></t:Updates>",
				sent.get(0).replaceAll(".*(<t:Updates>.*</t:Updates>).*", "$1"));
		// A save with nothing changed sends no request, so the count stays at 1.
		m.save();
		assertEquals(1, sent.size());
		ExchangeItem again = ex.getItem(m.getItemId());
		assertEquals("after", again.getSubject());
		// The "Due" property was not part of the update, so it must still be stored.
		assertNotNull(again.getExtendedProperties().loadProperties(DUE).get(0));
	}

	@Test
	public void errorCodesBecomeExceptions() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder f = folder(ex, "Vanishing", "x");
		ItemsCollection items = f.getItems();
		// The folder is deleted through a second loaded copy, while `items` still refers to it.
		ex.getFolder(f.getFolderId()).delete(false);
		try {
			// The restriction sends its request right away, so the missing folder shows up here as
			// `ErrorFolderNotFound`.
			items.restrict(ImplRestriction.stringField(ExchangeItemField.item_Subject).exists());
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorFolderNotFound, e.getResponseCode());
			assertEquals("ErrorFolderNotFound: The specified folder could not be found in the store.", e.getMessage());
		}
	}
}
