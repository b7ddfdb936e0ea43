/*
 * Exercises attachments on draft mails: adding file and item attachments from byte arrays, streams
 * and files, reading names and content back, writing content to files and streams, deleting, and
 * streaming content of assorted sizes through a small buffer. Each test saves a draft with draft()
 * first, then checks counts, order and content on copies fetched again by item id, so the results
 * reflect what the server stored rather than the local object.
 */
package com.garrelio.exchange.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.ws.ImplRestriction;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;

public class AttachmentTest extends StandInTest {

	/**
	 * Saving gives the mail the item id that the later getItem calls use.
	 */
	private static ExchangeItem draft(Exchange ex, String subject) throws Exception {
		ExchangeItem mail = ex.getFolder(FolderType.Drafts).createMail();
		mail.setSubject(subject);
		mail.save();
		return mail;
	}

	/**
	 * A seeded Random makes the content repeatable: bytes(n, seed) returns the same array every
	 * time, so a test can rebuild the expected bytes instead of keeping them.
	 */
	private static byte[] bytes(int n, long seed) {
		byte[] b = new byte[n];
		new Random(seed).nextBytes(b);
		return b;
	}

	@Test
	public void addsFileAndItemAttachments() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeItem mail = draft(ex, "with attachments");
		AttachmentsCollection list = mail.getAttachments();
		File file = File.createTempFile("report", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file text".getBytes(StandardCharsets.UTF_8));
		ExchangeFileAttachment a = list.add("abc".getBytes(StandardCharsets.UTF_8), "a.txt");
		// The AttachmentInfo supplies name, content id and content type; the content id is checked
		// later on this, the second attachment.
		list.add(new ByteArrayInputStream(bytes(10, 1)), new AttachmentInfo("b.bin", "cid-b", "application/octet-stream", null));
		list.add(file);
		list.add(file, new AttachmentInfo("renamed.txt", null, "text/plain", null));
		// Adding another saved draft gives an item attachment named by the second argument.
		ExchangeItemAttachment inner = list.add(draft(ex, "inner mail"), "inner");
		assertEquals("a.txt", a.getName());
		assertEquals("inner", inner.getName());
		try {
			// A missing file throws FileNotFoundException, and the count of five below shows no
			// attachment was added for it.
			list.add(new File(file.getPath() + ".missing"));
			fail();
		} catch (FileNotFoundException e) {
			// nothing is sent for a file that can't be opened
		}
		// Five attachments: a.txt, b.bin, the temp file under its own name, renamed.txt and the
		// inner mail.
		assertEquals(5, mail.getAttachments().getCount());
		// The same count is checked three ways: on the live item, on the item found through a
		// subject restriction on the folder listing, and on a fresh fetch by id.
		ExchangeItem listed = ex.getFolder(FolderType.Drafts).getItems()
				.restrict(ImplRestriction.stringField(ExchangeItemField.item_Subject).is("with attachments")).getAt(0);
		assertEquals(5, listed.getAttachments().getCount());
		ExchangeItem again = ex.getItem(mail.getItemId());
		assertEquals(5, again.getAttachments().getCount());
		List<String> names = new ArrayList<String>();
		for (ExchangeAttachment x : again.getAttachments())
			names.add(x.getName());
		// Order follows the order of the add calls, and a file added without AttachmentInfo keeps
		// its own file name.
		assertEquals("[a.txt, b.bin, " + file.getName() + ", renamed.txt, inner]", names.toString());
		assertEquals("cid-b", again.getAttachments().getAt(1).getContentId());
		assertEquals("text/plain", again.getAttachments().getAt(3).getAttachmentInfo().getContentType());
	}

	@Test
	public void readsSavesAndDeletesAttachments() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeItem mail = draft(ex, "to read");
		// A large random payload, so any lost or reordered byte shows in the array comparison.
		byte[] big = bytes(100000, 2);
		mail.getAttachments().add(big, new AttachmentInfo("big.bin", null, "application/octet-stream", null));
		// Added with no name, this item attachment is later listed under the attached mail's
		// subject.
		mail.getAttachments().add(draft(ex, "attached mail"));
		ExchangeItem item = ex.getItem(mail.getItemId());
		AttachmentsCollection list = item.getAttachments();
		ExchangeFileAttachment f = (ExchangeFileAttachment) list.getAt(0);
		assertEquals("big.bin", f.getName());
		assertEquals("application/octet-stream", f.getContentType());
		assertArrayEquals(big, f.getContent());
		File out = File.createTempFile("saved", ".bin");
		out.deleteOnExit();
		f.writeTo(out);
		assertArrayEquals(big, Files.readAllBytes(out.toPath()));
		ExchangeItemAttachment m = (ExchangeItemAttachment) list.getAt(1);
		assertEquals("attached mail", m.getItem().getSubject());
		ByteArrayOutputStream mime = new ByteArrayOutputStream();
		// An item attachment writes MIME text, which must carry the attached mail's Subject
		// header.
		m.writeTo(mime);
		assertTrue(mime.toString("UTF-8"), mime.toString("UTF-8").contains("Subject: attached mail"));
		// After the delete, a new getAttachments on the same item lists only the item attachment.
		f.delete();
		AttachmentsCollection left = item.getAttachments();
		assertEquals(1, left.getCount());
		assertEquals("attached mail", left.getAt(0).getName());
		try {
			// The attachment id no longer exists, so a second delete fails with the server's
			// invalid-id error.
			f.delete();
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("attachment id is not valid"));
		}
	}

	@Test
	public void base64StreamingKeepsEveryByteAcrossBuffers() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeItem mail = draft(ex, "sizes");
		// Sizes leave remainders 1, 2, 0, 0, 2 and 1 when divided by 3, so base64 groups end with
		// two, one or no padding characters, on both sides of 1024.
		int[] sizes = { 1, 2, 3, 1023, 1025, 70000 };
		// Each size is also its seed and its name suffix, so the loop below can rebuild the
		// expected bytes of s1 through s70000.
		for (int n : sizes)
			mail.getAttachments().add(bytes(n, n), "s" + n);
		AttachmentsIterator it = ex.getItem(mail.getItemId()).getAttachments().iterator();
		for (int n : sizes) {
			ExchangeFileAttachment f = (ExchangeFileAttachment) it.nextAttachment();
			InputStream in = f.getContentAsStream();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			// A 7-byte buffer makes reads stop at odd points of the decoded stream; read returns
			// -1 only at the end.
			byte[] buf = new byte[7];
			for (int r; (r = in.read(buf)) >= 0;)
				got.write(buf, 0, r);
			assertArrayEquals("size " + n, bytes(n, n), got.toByteArray());
		}
		// After all six, hasNext is false and nextAttachment returns null rather than throwing.
		assertFalse(it.hasNext());
		assertEquals(null, it.nextAttachment());
		mail.getAttachments().add(new byte[0], "empty");
		// Index sizes.length, 6, is the seventh attachment, the empty one added last.
		ExchangeFileAttachment empty = (ExchangeFileAttachment) ex.getItem(mail.getItemId()).getAttachments().getAt(sizes.length);
		// Empty content gives a null stream but an empty array from getContent, so callers of
		// getContentAsStream must handle null.
		assertEquals(null, empty.getContentAsStream());
		assertEquals(0, empty.getContent().length);
	}
}
