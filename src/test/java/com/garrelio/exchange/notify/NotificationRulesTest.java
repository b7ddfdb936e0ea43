package com.garrelio.exchange.notify;

import static com.garrelio.exchange.notify.NotificationTest.save;
import static com.garrelio.exchange.notify.NotificationTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.notify.NotificationTest.Recorder;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The rules the notification jobs rest on: watermarks, and which listener an event goes to. */
public class NotificationRulesTest extends StandInTest {

	@Test
	public void watermarks() throws Exception {
		Exchange alice = connect(ALICE);
		ExchangeFolder folder = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Many");
		Recorder r = new Recorder();
		try {
			// more events than one answer holds (MoreEvents) are all read in one check
			ExchangeNotificationWatermark mark = folder.addItemListener(r);
			String start = mark.getWatermark();
			for (int i = 0; i < 55; i++)
				save(folder, "M" + i);
			alice.checkNewNotifications();
			assertEquals(55, r.events.size());
			assertNotEquals(start, mark.getWatermark());
			// A second check delivers nothing new, because the watermark moved past the 55 events.
			alice.checkNewNotifications();
			assertEquals(55, r.events.size());
			// one subscription per folder: a later listener shares it; its watermark is not sent
			ExchangeNotificationWatermark shared = folder.addFolderListener(new Recorder(), "not a watermark");
			assertEquals(mark.getSubscriptionId(), shared.getSubscriptionId());
			// a new subscription from a watermark the server never gave is refused
			try {
				// A fresh connection has no subscription for the folder to share, so the made-up
				// watermark reaches the server.
				connect(ALICE).getFolder(folder.getFolderId()).addItemListener(new Recorder(), "not a watermark");
				fail();
			} catch (ExchangeServiceException e) {
				assertEquals("The watermark is not valid.", e.getMessage());
			}
		} finally {
			// Stopped in finally so polling ends even when an assertion fails.
			alice.stopNotifications();
		}
	}

	@Test
	public void eventsGoToTheListenersOfTheirFolderAndKind() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		ExchangeFolder inbox = alice.getInboxFolder(), one = inbox.createFolder(FolderContentType.Mails, "One"),
				two = inbox.createFolder(FolderContentType.Mails, "Two");
		Recorder inOne = new Recorder(), inTwo = new Recorder(), foldersInOne = new Recorder(), mail = new Recorder(),
				inboxItems = new Recorder(), bobsMail = new Recorder();
		try {
			one.addItemListener(inOne);
			two.addItemListener(inTwo);
			one.addFolderListener(foldersInOne);
			alice.addNewMailListener(mail);
			inbox.addItemListener(inboxItems);
			bob.addNewMailListener(bobsMail);
			save(one, "X");
			save(two, "Y");
			// A subfolder made in "One" reaches only the folder listener of "One".
			one.createFolder(FolderContentType.Mails, "Below");
			send(bob, "Z", ALICE);
			alice.checkNewNotifications();
			bob.checkNewNotifications();
			assertEquals("[created X]", inOne.await(1));
			assertEquals("[created Y]", inTwo.await(1));
			assertEquals("[folder created Below]", foldersInOne.await(1));
			assertEquals("[mail Z]", mail.await(1));
			// Mail delivered to the inbox reaches both the new-mail listener and the inbox item
			// listener.
			assertEquals("[created Z]", inboxItems.await(1));
			// The sender hears nothing of its own mail. await(0) returns at once.
			assertEquals("[]", bobsMail.await(0));
			send(alice, "W", BOB);
			alice.checkNewNotifications();
			bob.checkNewNotifications();
			assertEquals("[mail W]", bobsMail.await(1));
			// Alice's new-mail listener is unchanged: mail she sends is not new mail for her.
			assertEquals("[mail Z]", mail.await(1));
		} finally {
			alice.stopNotifications();
			bob.stopNotifications();
		}
	}

	@Test
	public void eventsOfSeveralFoldersComeInTimeOrder() throws Exception {
		Exchange alice = connect(ALICE);
		Recorder r = new Recorder();
		// the subscriptions are kept in a HashMap by folder id, so this lists the folders in the order they are polled
		Map<String, ExchangeFolder> byId = new HashMap<String, ExchangeFolder>();
		for (String name : new String[] { "P", "Q", "R" }) {
			ExchangeFolder folder = alice.getInboxFolder().createFolder(FolderContentType.Mails, name);
			folder.addItemListener(r);
			byId.put(folder.getFolderId(), folder);
		}
		// Folders are listed in HashMap iteration order, the same order the polling uses.
		List<ExchangeFolder> polled = new ArrayList<ExchangeFolder>(byId.values());
		try {
			// the older item is in the last folder polled, and the folder between has only a status event
			save(polled.get(2), "older");
			// The two saves are over a second apart, so their event times differ.
			Thread.sleep(1100);
			save(polled.get(0), "newer");
			alice.checkNewNotifications();
			r.await(2);
			// Reads r.events directly, because await sorts. The older event must come first though
			// its folder is polled last.
			assertEquals("[created older, created newer]", r.events.toString());
		} finally {
			alice.stopNotifications();
		}
	}
}
