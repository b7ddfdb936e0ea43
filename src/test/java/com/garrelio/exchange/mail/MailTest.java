/*
 * Drives mail through one Exchange connection per account. Each test creates mails with
 * createMail, then sends or saves them, and looks them up again in another account's inbox or in
 * the sender's own folders to check what arrived. The helpers send, find and addresses are shared
 * by all three tests. Because find asserts that a subject matches exactly one item in the folder,
 * each mail a test sends carries its own subject.
 */
package com.garrelio.exchange.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.BodyType;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.item.ImportanceChoices;
import com.garrelio.exchange.ws.ImplRestriction;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The mail jobs through Exchange against the stand-in: create and send, reply and forward, details and flags. */
public class MailTest extends StandInTest {

	/**
	 * Sends a plain mail whose body is "About " followed by the subject, and the reply and forward
	 * test looks for that text in quoted bodies. A null cc adds no Cc recipient.
	 */
	static ExchangeMail send(Exchange from, String subject, String to, String cc) throws Exception {
		ExchangeMail m = from.createMail();
		m.setSubject(subject);
		m.setBody("About " + subject);
		m.addToRecipient(to);
		if (cc != null)
			m.addCcRecipient(cc);
		m.send();
		return m;
	}

	/** The one mail with the subject in the folder. */
	static ExchangeMail find(ExchangeFolder folder, String subject) throws Exception {
		List<ExchangeItem> found = new ArrayList<ExchangeItem>();
		for (ExchangeItem i : folder.getItems().restrict(ImplRestriction.stringField(ExchangeItemField.item_Subject).is(subject)))
			found.add(i);
		// Fails, with the subject as the message, unless exactly one item matched, so both a
		// duplicate delivery and a missing one show up here.
		assertEquals(subject, 1, found.size());
		return (ExchangeMail) found.get(0);
	}

	/**
	 * Renders the addresses in List.toString form, for example "[x]" for one mailbox, which is how
	 * the tests compare recipient lists. It does not handle a null list, so tests check for null
	 * with assertNull instead.
	 */
	static String addresses(List<ExchangeMailbox> boxes) {
		List<String> list = new ArrayList<String>();
		for (ExchangeMailbox b : boxes)
			list.add(b.getEmailAddress());
		return list.toString();
	}

	@Test
	public void createsSavesAndSendsMails() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		ExchangeMail draft = alice.createMail();
		draft.setSubject("Draft only");
		draft.setBody("Not sent yet");
		// Saving without sending keeps the mail as a draft, and its body can be read back by item
		// id.
		draft.save();
		assertEquals("Not sent yet", alice.getItem(draft.getItemId()).getBody());
		ExchangeFolder own = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Outgoing");
		ExchangeMail m = own.createMail();
		m.setSubject("Team news");
		m.setBody("Line one\nLine two");
		m.setImportance(ImportanceChoices.High);
		m.addToRecipient(BOB);
		// BOB is both the To and the Cc recipient, yet find below still expects exactly one copy
		// in BOB's inbox.
		m.setCcRecipients(java.util.Arrays.asList(BOB));
		// The Bcc copy also puts the mail in ALICE's own inbox. The Bcc list shows only on the
		// sender's copy in Sent Items, as the null on BOB's copy confirms.
		m.addBccRecipient(ALICE);
		m.send();
		ExchangeMail got = find(bob.getInboxFolder(), "Team news");
		assertEquals("Line one\nLine two", got.getBody());
		assertEquals(ImportanceChoices.High, got.getImportance());
		assertEquals("[" + BOB + "]", addresses(got.getToRecipientsMailboxes()));
		assertNull(got.getBccRecipientsMailboxes());
		assertEquals("Team news", find(alice.getInboxFolder(), "Team news").getSubject());
		assertEquals("[" + ALICE + "]", addresses(find(alice.getSentItemsFolder(), "Team news").getBccRecipientsMailboxes()));
		// The folder the mail was created in is empty once the mail is sent.
		assertEquals(0, alice.getFolder(own.getFolderId()).getItemsCount());
		ExchangeMail none = alice.createMail();
		none.setSubject("Nobody");
		try {
			// A mail with no recipient is refused with that message and no response code. The item
			// was still stored, as the subject read back after the catch shows.
			none.send();
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("At least one recipient isn't valid.", e.getMessage());
			assertNull(e.getResponseCode());
		}
		assertEquals("Nobody", alice.getItem(none.getItemId()).getSubject());
		ExchangeMail html = alice.createMail();
		// The recipient reads an HTML body back as its text alone, without the tags.
		html.setBody("<p>Hi <b>Bob</b></p>", BodyType.HTML);
		html.addToRecipient(BOB);
		html.setSubject("Html");
		html.send();
		assertEquals("Hi Bob", find(bob.getInboxFolder(), "Html").getBody());
	}

	@Test
	public void repliesRepliesToAllAndForwards() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		// ALICE is on Cc here, and the reply-all below must not list her twice.
		send(alice, "Plan", BOB, ALICE);
		ExchangeMail plan = find(bob.getInboxFolder(), "Plan");
		ExchangeMail reply = plan.reply();
		assertEquals("RE: Plan", reply.getSubject());
		assertEquals(ResponseMailType.Reply, ((ExchangeResponseMail) reply).getResponseType());
		// The reply arrives with the original text already in its body. Prepending keeps that
		// text, so the assertion below can find both parts.
		reply.setBody("Agreed.\n" + reply.getBody());
		reply.send();
		ExchangeMail answer = find(alice.getInboxFolder(), "RE: Plan");
		assertTrue(answer.getBody(), answer.getBody().startsWith("Agreed.\n") && answer.getBody().contains("About Plan"));
		assertEquals(BOB, answer.getFromEmailAddress());
		ExchangeMail all = plan.replyAll();
		// Reply-all addresses the original sender once, even though that sender was also on Cc.
		assertEquals("[" + ALICE + "]", addresses(all.getToRecipientsMailboxes()));
		assertEquals(ResponseMailType.ReplyAll, ((ExchangeResponseMail) all).getResponseType());
		// A distinct subject keeps find from seeing two "RE: Plan" mails in ALICE's inbox.
		all.setSubject("RE: Plan (all)");
		all.send();
		find(alice.getInboxFolder(), "RE: Plan (all)");
		ExchangeMail fw = plan.forward();
		assertEquals("FW: Plan", fw.getSubject());
		assertEquals(ResponseMailType.Forward, ((ExchangeResponseMail) fw).getResponseType());
		fw.addToRecipient(ALICE);
		fw.send();
		assertTrue(find(alice.getInboxFolder(), "FW: Plan").getBody().contains("About Plan"));
		// The reply, the reply-all and the forward each leave one mail in BOB's Sent Items, 3 in
		// all.
		assertEquals(3, bob.getSentItemsFolder().getItemsCount());
	}

	@Test
	public void readsDetailsAndFlags() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		ExchangeMail m = alice.createMail();
		m.setSubject("Receipts");
		m.addToRecipient(BOB);
		m.addCcRecipient(ALICE);
		m.setIsReadReceiptRequested(true);
		m.setIsDeliveryReceiptRequested(true);
		m.send();
		send(alice, "Plain", BOB, null);
		ExchangeFolder inbox = bob.getInboxFolder();
		// The count is taken after both mails are delivered, so marking one of them read below
		// must lower it by exactly one.
		int unread = inbox.getUnreadItemsCount();
		ExchangeMail got = find(inbox, "Receipts");
		assertEquals(ALICE, got.getSenderEmailAddress());
		assertEquals(ALICE, got.getFromMailbox().getEmailAddress());
		assertEquals("[" + BOB + "]", addresses(got.getToRecipientsMailboxes()));
		assertEquals("[" + ALICE + "]", addresses(got.getCcRecipientsMailboxes()));
		// The sent time must be set, and the received time must not be earlier than it.
		assertTrue(got.getDateTimeSent() != null && !got.getDateTimeReceived().before(got.getDateTimeSent()));
		assertTrue(got.isReadReceiptRequested() && got.isDeliveryReceiptRequested());
		ExchangeMail plain = find(inbox, "Plain");
		assertFalse(plain.isReadReceiptRequested() || plain.isDeliveryReceiptRequested());
		assertFalse(got.isRead());
		got.setIsRead(true);
		// The read flag takes effect once saved, while the other mail stays unread.
		got.save();
		assertTrue(((ExchangeMail) bob.getItem(got.getItemId())).isRead());
		assertFalse(((ExchangeMail) bob.getItem(plain.getItemId())).isRead());
		assertEquals(unread - 1, bob.getInboxFolder().getUnreadItemsCount());
	}
}
