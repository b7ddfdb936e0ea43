/*
 * Exercises notification delivery through Exchange connections. Each test registers listeners for
 * new mail, items or subfolders, then sends mail or changes items, and a Recorder collects the
 * events so they can be compared as sorted text. Delivery comes from explicit
 * checkNewNotifications calls, from self-polling pull, from push to a listener the library opens,
 * or from push to an HTTP endpoint the test runs itself. Two wrappers replace the connection's
 * ExchangeServiceClient to delay or break push Subscribe requests. Each test calls
 * stopNotifications in a finally block on every connection it registered listeners on.
 */
package com.garrelio.exchange.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.ExchangeFolderListener;
import com.garrelio.exchange.folder.FolderContentType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemListener;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationErrorListener;
import com.garrelio.exchange.util.ExchangeNotificationHandler;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.exchange.util.ExchangeServiceClient;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import javax.net.ssl.SSLContext;
import org.junit.Test;
import standin.EwsStandIn;

/** The notification jobs through Exchange against the stand-in: new mail, folder watches, pull, push, resume and errors. */
public class NotificationTest extends StandInTest {

	/** Records what each listener is told, as short text. */
	static class Recorder implements ExchangeNewMailListener, ExchangeItemListener, ExchangeFolderListener, ExchangeNotificationErrorListener {
		/**
		 * The list is synchronized because await copies it on the test thread while events may
		 * still be added elsewhere, as in the self-polling and push tests.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Holds the watermark passed with the last error, so a test can resubscribe from the point
		 * where the subscription failed.
		 */
		ExchangeNotificationWatermark failed;

		/**
		 * Names an item by its subject and anything else as a folder by its display name. A lookup
		 * failure returns the exception text instead of throwing out of a listener callback.
		 */
		static String name(Object o) {
			try {
				return o instanceof ExchangeItem ? ((ExchangeItem) o).getSubject() : ((ExchangeFolder) o).getDisplayName();
			} catch (ExchangeServiceException e) {
				return e.toString();
			}
		}

		void add(String what, Object o) { events.add(what + " " + name(o)); }
		public void mailReceived(ExchangeMail mail) { add("mail", mail); }
		public void itemCreated(ExchangeItem item) { add("created", item); }
		public void itemModified(ExchangeItem item) { add("modified", item); }
		/**
		 * A deletion carries only the id, so the text holds that id, and tests build their
		 * expected strings with getItemId.
		 */
		public void itemDeleted(String itemId) { events.add("deleted " + itemId); }
		public void itemMoved(ExchangeItem item, String formerItemId) { add("moved", item); }
		public void itemCopied(ExchangeItem item, ExchangeItem sourceItem) { add("copied " + name(sourceItem) + " to", item); }
		public void folderCreated(ExchangeFolder folder) { add("folder created", folder); }
		public void folderModified(ExchangeFolder folder) { add("folder modified", folder); }
		public void folderDeleted(String folderId) { events.add("folder deleted " + folderId); }
		public void folderMoved(ExchangeFolder folder, String formerParentFolderId) { add("folder moved from " + formerParentFolderId, folder); }
		/**
		 * Copy events name the source first and the copy last, for example "folder copied Sub to
		 * Sub".
		 */
		public void folderCopied(ExchangeFolder folder, ExchangeFolder sourceFolder) { add("folder copied " + name(sourceFolder) + " to", folder); }
		public void handleError(ExchangeServiceException cause, String folderId, ExchangeNotificationWatermark mark) {
			failed = mark;
			events.add("error " + cause.getMessage());
		}

		/** The events, sorted, once there are n of them or after 10 seconds. */
		String await(int n) throws InterruptedException {
			// Polls every 20 ms until n events have arrived or 10 seconds have passed. A shortfall
			// then shows up as a mismatch in the caller's assertEquals rather than as a hang.
			// Sorting the copy makes the result independent of delivery order.
			for (long end = System.currentTimeMillis() + 10000; events.size() < n && System.currentTimeMillis() < end;)
				Thread.sleep(20);
			List<String> copy = new ArrayList<String>(events);
			Collections.sort(copy);
			return copy.toString();
		}
	}

	static ExchangeMail send(Exchange from, String subject, String to) throws Exception {
		ExchangeMail m = from.createMail();
		m.setSubject(subject);
		m.addToRecipient(to);
		m.send();
		return m;
	}

	/**
	 * Saves without sending, which item listeners on that folder report as "created <subject>".
	 */
	static ExchangeMail save(ExchangeFolder folder, String subject) throws Exception {
		ExchangeMail m = folder.createMail();
		m.setSubject(subject);
		m.save();
		return m;
	}

	/** Holds back the answers to push Subscribe requests, so that the server's first post comes before the library has read them. */
	static void slowSubscribeAnswers(Exchange ex) {
		// The current client is captured before it is replaced, so the wrapper delegates to
		// whatever client was already in place, including an earlier wrapper.
		final ExchangeServiceClient inner = ex.getClient();
		ex.setClient(new ExchangeServiceClient() {
			public ExchangeResponse sendRequest(ExchangeRequest request) throws IOException {
				// The request reaches the server before the 500 ms pause, and only the return of
				// its answer to the library is delayed.
				ExchangeResponse answer = inner.sendRequest(request);
				if (request.toString().contains("PushSubscriptionRequest"))
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// sendRequest may only throw IOException, so an interrupt is passed on as
						// InterruptedIOException.
						throw new InterruptedIOException();
					}
				return answer;
			}
		});
	}

	/** Fails the next push Subscribe request as a lost connection would. */
	static void failNextPushSubscribe(Exchange ex) {
		final ExchangeServiceClient inner = ex.getClient();
		ex.setClient(new ExchangeServiceClient() {
			boolean failed;

			public ExchangeResponse sendRequest(ExchangeRequest request) throws IOException {
				// Only the first push Subscribe request fails, and it never reaches the inner
				// client. Every later request passes through.
				if (!failed && request.toString().contains("PushSubscriptionRequest")) {
					failed = true;
					throw new IOException("connection lost");
				}
				return inner.sendRequest(request);
			}
		});
	}

	@Test
	public void newMailListenersHearOfDeliveredMail() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		Recorder all = new Recorder(), byId = new Recorder(), byFolder = new Recorder();
		try {
			ExchangeFolder inbox = alice.getInboxFolder();
			alice.addNewMailListener(all);
			// Covers three ways of registering: for all folders, by folder id, and through the
			// folder object. Each must hear both mails once.
			alice.addNewMailListener(byId, inbox.getFolderId());
			inbox.addNewMailListener(byFolder);
			send(bob, "Hello", ALICE);
			send(bob, "Again", ALICE);
			alice.checkNewNotifications();
			assertEquals("[mail Again, mail Hello]", all.await(2));
			assertEquals("[mail Again, mail Hello]", byId.await(2));
			assertEquals("[mail Again, mail Hello]", byFolder.await(2));
			// After removal, all stays at 2 events, while byFolder reaches 3 with the third mail.
			alice.removeNewMailListener(all);
			send(bob, "Third", ALICE);
			alice.checkNewNotifications();
			assertEquals(2, all.events.size());
			assertEquals(3, byFolder.events.size());
			try {
				// An unknown folder id is rejected with ErrorFolderNotFound as the response code.
				alice.addNewMailListener(all, "no-such-folder");
				fail();
			} catch (ExchangeServiceException e) {
				assertEquals(ExchangeResponseCode.ErrorFolderNotFound, e.getResponseCode());
			}
		} finally {
			alice.stopNotifications();
		}
	}

	@Test
	public void watchesAFolderForItemsAndSubfolders() throws Exception {
		Exchange alice = connect(ALICE);
		ExchangeFolder watched = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Watched");
		Recorder items = new Recorder(), folders = new Recorder(), replay = new Recorder();
		Exchange later = connect(ALICE);
		try {
			// The watermark from the first registration is kept so that a second connection can
			// replay everything from this point.
			String start = watched.addItemListener(items).getWatermark();
			// Adding the same listener again must not double its events, and the expected counts
			// of 2 and then 5 rely on that.
			watched.addItemListener(items);
			watched.addFolderListener(folders);
			ExchangeMail a = save(watched, "A"), b = save(watched, "B");
			alice.checkNewNotifications();
			assertEquals("[created A, created B]", items.await(2));
			a.setSubject("A2");
			a.save();
			// Per the expectation below, delete(true) on A is reported as a move of A2, and
			// delete(false) on B as a deletion carrying B's id.
			a.delete(true);
			b.delete(false);
			ExchangeFolder sub = watched.createFolder(FolderContentType.Mails, "Sub");
			alice.checkNewNotifications();
			assertEquals("[created A, created B, deleted " + b.getItemId() + ", modified A2, moved A2]", items.await(5));
			assertEquals("[folder created Sub]", folders.await(1));
			// The copy is reported as "folder copied Sub to Sub". The move is reported with the
			// former parent, which is the watched folder's id.
			sub.copyTo(alice.getInboxFolder());
			sub.moveTo(alice.getDeletedItemsFolder());
			alice.checkNewNotifications();
			assertEquals("[folder copied Sub to Sub, folder created Sub, folder moved from " + watched.getFolderId() + " Sub]", folders.await(3));
			// A replay from the start watermark on a new connection resolves items as they are
			// now. A's creation shows its later subject A2, and B, already gone, shows a null
			// subject.
			later.getFolder(watched.getFolderId()).addItemListener(replay, start);
			later.checkNewNotifications();
			assertEquals("[created A2, created null, deleted " + b.getItemId() + ", modified A2, moved A2]", replay.await(5));
			// After both removals, a new item and a new subfolder add nothing, so the counts stay
			// at 5 and 3.
			watched.removeItemListener(items);
			watched.removeFolderListener(folders);
			save(watched, "C");
			watched.createFolder(FolderContentType.Mails, "Later");
			alice.checkNewNotifications();
			assertEquals(5, items.events.size());
			assertEquals(3, folders.events.size());
		} finally {
			alice.stopNotifications();
			later.stopNotifications();
		}
	}

	@Test
	public void pullsOnItsOwnAndWhenAsked() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		Recorder r = new Recorder();
		try {
			// With an argument, the connection polls by itself, so await receives the two mails
			// without a call to checkNewNotifications.
			alice.configureNotificationsUsingPull(1);
			alice.addNewMailListener(r);
			send(bob, "On its own 1", ALICE);
			send(bob, "On its own 2", ALICE);
			assertEquals("[mail On its own 1, mail On its own 2]", r.await(2));
			alice.configureNotificationsUsingPull();
			// Removing a listener that was never added leaves r registered, and r still gets
			// "Asked".
			alice.removeNewMailListener(new Recorder());
			send(bob, "Asked", ALICE);
			alice.checkNewNotifications();
			assertEquals("[mail Asked, mail On its own 1, mail On its own 2]", r.await(3));
			// a listener added after a stop starts polling again with the subscriptions kept
			alice.stopNotifications();
			alice.addNewMailListener(r);
			send(bob, "After stop", ALICE);
			alice.checkNewNotifications();
			assertEquals("[mail After stop, mail Asked, mail On its own 1, mail On its own 2]", r.await(4));
		} finally {
			alice.stopNotifications();
		}
	}

	@Test
	public void pushesToTheLibrarysOwnListener() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		Recorder r = new Recorder();
		// Holds a port open so that the first push configuration fails to bind with "Address
		// already in use".
		ServerSocket busy = new ServerSocket(0);
		long status = server.pushStatusMillisPerMinute;
		SSLContext jvmDefault = SSLContext.getDefault();
		try {
			// The server's pushStatusMillisPerMinute is set to 100 and the frequency to 1, so the
			// 300 ms sleep below leaves time for status posts, after which a mail must still
			// arrive.
			server.pushStatusMillisPerMinute = 100;
			alice.configureNotificationsPushStatusUpdateFrequency(1);
			try {
				alice.configureNotificationsUsingPush(busy.getLocalPort(), "127.0.0.1");
				fail();
			} catch (ExchangeServiceException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Address already in use"));
			}
			// Opening a socket on port 0 and closing it again picks a free port for the library's
			// own listener.
			ServerSocket free = new ServerSocket(0);
			int port = free.getLocalPort();
			free.close();
			alice.configureNotificationsUsingPush(port, "localhost", false);
			alice.addNewMailListener(r);
			alice.getInboxFolder().addItemListener(r);
			send(bob, "Pushed 1", ALICE);
			send(bob, "Pushed 2", ALICE);
			// r listens both for new mail and for inbox items, so each mail counts twice. Two
			// mails make 4 events, and the total then grows to 6, 10, 12, 14 and 16 as more mails
			// arrive.
			assertEquals("[created Pushed 1, created Pushed 2, mail Pushed 1, mail Pushed 2]", r.await(4));
			Thread.sleep(300);
			send(bob, "After status", ALICE);
			assertTrue(r.await(6).contains("mail After status"));
			// events waiting when push is configured are posted at once, and a later one still arrives
			alice.configureNotificationsUsingPull();
			send(bob, "Waiting 1", ALICE);
			send(bob, "Waiting 2", ALICE);
			// The two mails are sent while in pull mode, so they wait on the subscription and must
			// still arrive once push is configured.
			slowSubscribeAnswers(alice);
			alice.configureNotificationsUsingPush(port, "localhost", false);
			String waiting = r.await(10);
			assertTrue(waiting, waiting.contains("mail Waiting 1") && waiting.contains("mail Waiting 2"));
			send(bob, "After waiting", ALICE);
			assertTrue(r.await(12).contains("mail After waiting"));
			alice.stopNotifications();
			// Binding the port again succeeds only if stopNotifications closed the push listener.
			new ServerSocket(port).close();
			// over https: the listener takes the JVM's default key, here a self-signed one
			SSLContext.setDefault(EwsStandIn.selfSignedContext());
			alice.configureNotificationsUsingPush(port, "localhost", true);
			send(bob, "Pushed securely", ALICE);
			assertTrue(r.await(14).contains("mail Pushed securely"));
			alice.stopNotifications();
			// Adding a listener after a stop starts push again on the same port, so the next mail
			// still arrives.
			alice.addNewMailListener(r);
			send(bob, "After stop", ALICE);
			assertTrue(r.await(16).contains("mail After stop"));
		} finally {
			// Restores the global SSL context and the server setting, so later tests see the
			// values from before this test.
			SSLContext.setDefault(jvmDefault);
			server.pushStatusMillisPerMinute = status;
			busy.close();
			alice.stopNotifications();
		}
	}

	@Test
	public void pushesThroughTheCallersEndpoint() throws Exception {
		Exchange alice = connect(ALICE);
		Recorder r = new Recorder();
		// A one-element array lets the handler lambda read a handler that is only assigned after
		// the server has started.
		final ExchangeNotificationHandler[] handler = new ExchangeNotificationHandler[1];
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// Reads the whole request body, because the \A delimiter makes next() return
			// everything. The handler's reply is then sent back with status 200.
			String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			byte[] answer = handler[0].handleReceivedNotification(body).getBytes("UTF-8");
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		http.start();
		try {
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
			handler[0] = alice.configureNotificationsUsingPush(url);
			// Text that is not a notification is answered with an Unsubscribe status.
			assertTrue(handler[0].handleReceivedNotification("not a notification").contains("<SubscriptionStatus>Unsubscribe<"));
			ExchangeFolder folder = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Endpoint");
			alice.configureNotificationsUsingPull();
			ExchangeNotificationWatermark mark = folder.addItemListener(r);
			save(folder, "E1");
			save(folder, "E2");
			slowSubscribeAnswers(alice);
			// Configuring push again with the same URL returns the same handler, and E1 and E2,
			// saved while pulling, arrive through it.
			assertEquals(handler[0], alice.configureNotificationsUsingPush(url));
			assertEquals("[created E1, created E2]", r.await(2));
			save(folder, "E3");
			assertEquals("[created E1, created E2, created E3]", r.await(3));
			// back to pull: the pushed subscription is taken along
			alice.addNotificationErrorListener(r);
			// Switching back to pull keeps the subscription, so E4 arrives on an explicit check.
			alice.configureNotificationsUsingPull();
			save(folder, "E4");
			alice.checkNewNotifications();
			assertEquals("[created E1, created E2, created E3, created E4]", r.await(4));
			// a subscription that fails on the way to push does not stop the others, and comes back on the next listener
			ExchangeFolder other = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Endpoint 2");
			other.addItemListener(r);
			// Configuring push reports the connection error, yet the first folder keeps pushing.
			// E5 arrives and F1 does not, so await returns 5 entries, E1 to E5.
			failNextPushSubscribe(alice);
			try {
				alice.configureNotificationsUsingPush(url);
				fail();
			} catch (ExchangeServiceException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("connection lost"));
			}
			save(folder, "E5");
			save(other, "F1");
			assertEquals(5, r.await(5).split(",").length);
			// Adding a listener to the other folder again brings its subscription back, and F1,
			// saved earlier, is delivered, making 6 events.
			other.addItemListener(r);
			assertEquals("[created E1, created E2, created E3, created E4, created E5, created F1]", r.await(6));
			alice.removeNotificationSubscription(mark.getSubscriptionId());
		} finally {
			alice.stopNotifications();
			http.stop(0);
		}
	}

	@Test
	public void resumesAfterAnErrorAndStops() throws Exception {
		Exchange alice = connect(ALICE);
		ExchangeFolder folder = alice.getInboxFolder().createFolder(FolderContentType.Mails, "Resumed");
		Recorder r = new Recorder();
		// The pull timeout is saved so it can be restored both right after the check and in the
		// finally block.
		long timeout = server.pullTimeoutMillisPerMinute;
		try {
			ExchangeNotificationWatermark mark = folder.addFolderListener(r);
			alice.addNotificationErrorListener(r);
			folder.createFolder(FolderContentType.Mails, "One");
			alice.checkNewNotifications();
			assertEquals("[folder created One]", r.await(1));
			// With the server's pull timeout at zero, the subscription expires. The next check
			// then reports "subscription was not found" to the error listener instead of
			// delivering the Two event.
			server.pullTimeoutMillisPerMinute = 0;
			folder.createFolder(FolderContentType.Mails, "Two");
			alice.checkNewNotifications();
			server.pullTimeoutMillisPerMinute = timeout;
			String expired = "error The specified subscription was not found.";
			assertEquals("[" + expired + ", folder created One]", r.await(2));
			assertEquals(mark, r.failed);
			// An unknown id is accepted without an exception, and so is removing the expired
			// subscription.
			alice.removeNotificationSubscription("no-such-subscription");
			alice.removeNotificationSubscription(mark.getSubscriptionId());
			// Resubscribing from the watermark carried by the error gives a new subscription id
			// and replays the missed Two event.
			ExchangeNotificationWatermark resumed = folder.addFolderListener(r, r.failed.getWatermark());
			assertNotEquals(mark.getSubscriptionId(), resumed.getSubscriptionId());
			alice.checkNewNotifications();
			assertEquals("[" + expired + ", folder created One, folder created Two]", r.await(3));
		} finally {
			server.pullTimeoutMillisPerMinute = timeout;
			alice.stopNotifications();
		}
	}
}
