/*
 * Runs an Exchange client's name resolution, id conversion, work in other users' mailboxes and
 * connection setup against the test server that StandInTest provides through connect, server, host
 * and the ALICE, BOB and PASSWORD values. The static helpers build fixtures (contacts, drafts) and
 * flatten results to plain strings, so each assertion compares one list or value. Most tests open
 * a fresh connection with connect, and the only state they share is what the server keeps between
 * calls. The connection test swaps the static Exchange.Settings.ServiceClientFactory and puts null
 * back in a finally block, so later connections get the default client again.
 */
package com.garrelio.exchange.util;

import static org.junit.Assert.*;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.contact.ExchangeContact;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.mail.ExchangeMailbox;
import com.garrelio.exchange.util.ExchangeServiceClient.ExchangeRequest;
import com.garrelio.exchange.util.ExchangeServiceClient.ExchangeResponse;
import com.garrelio.http.EwsCloseable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;

/** The directory, id, other-mailbox and connection jobs through Exchange against the stand-in. */
public class DirectoryTest extends StandInTest {

	/**
	 * Formats each mailbox as "Name <address>"; a mailbox without a name prints as "null
	 * <address>", which the distribution-list assertion relies on.
	 */
	static List<String> names(Iterable<ExchangeMailbox> boxes) {
		List<String> list = new ArrayList<String>();
		for (ExchangeMailbox b : boxes)
			list.add(b.getName() + " <" + b.getEmailAddress() + ">");
		return list;
	}

	/**
	 * Saves the contact before returning it, so that resolveNames and getItemId see a stored
	 * contact rather than an unsaved one.
	 */
	static ExchangeContact contact(Exchange ex, String first, String last, String address) throws Exception {
		ExchangeContact c = ex.getContactsFolder().createContact();
		c.setFirstName(first);
		c.setLastName(last);
		c.setEmailAddress1(address);
		c.save();
		return c;
	}

	/**
	 * Returns the id read after save, which the id-conversion tests wrap and later fetch again
	 * with getItem.
	 */
	static String draft(Exchange ex, String subject) throws Exception {
		ExchangeMail m = ex.createMail();
		m.setSubject(subject);
		m.save();
		return m.getItemId();
	}

	/**
	 * Keeps the order in which getItems returns the items; the delegation test expects newest
	 * first, so its expected list is the reverse of the order the drafts were made.
	 */
	static List<String> subjects(ExchangeFolder folder) throws Exception {
		List<String> list = new ArrayList<String>();
		for (ExchangeItem i : folder.getItems())
			list.add(i.getSubject());
		return list;
	}

	@Test
	public void resolvesNamesAndExpandsAList() throws Exception {
		Exchange alice = connect(ALICE);
		contact(alice, "Carol", "Diaz", "carol@partner.test");
		contact(alice, "Carl", "Dorn", "carl@partner.test");
		// Matching is case-insensitive: "bob" and "Bob" both give the single Bob mailbox.
		assertEquals("[Bob <bob@example.test>]", names(alice.resolveNames("bob")).toString());
		assertTrue(alice.resolveNames("Bob").iterator().next().isTypeMailbox());
		// With true, contacts are searched as well: "car" matches both contacts, and the expected
		// order (Carol before Carl) is not alphabetical by first name.
		List<String> car = names(alice.resolveNames("car", true));
		assertEquals("[Carol Diaz <carol@partner.test>, Carl Dorn <carl@partner.test>]", car.toString());
		ExchangeMailbox carol = alice.resolveNames("carol", true).iterator().next();
		assertTrue(carol.isTypeContact());
		assertEquals("Diaz", carol.getContact().getLastName());
		// A query that matches nothing gives an empty iterable, not an exception.
		assertFalse(alice.resolveNames("nobody").iterator().hasNext());

		// A raw CreateItem request stores a distribution list "Team" in the contacts folder; its
		// second member has an address but no name.
		String dl = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\"><soap:Body>"
				+ "<CreateItem xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\"><SavedItemFolderId>"
				+ "<t:DistinguishedFolderId Id=\"contacts\"/></SavedItemFolderId><Items><t:DistributionList><t:DisplayName>Team</t:DisplayName>"
				+ "<t:Members><t:Member><t:Mailbox><t:Name>Bob</t:Name><t:EmailAddress>bob@example.test</t:EmailAddress></t:Mailbox></t:Member>"
				+ "<t:Member><t:Mailbox><t:EmailAddress>carl@partner.test</t:EmailAddress></t:Mailbox></t:Member></t:Members>"
				+ "</t:DistributionList></Items></CreateItem></soap:Body></soap:Envelope>";
		// Only the HTTP status line is checked here, not the EWS response class inside the body.
		assertTrue(alice.getClient().sendRequest(new ExchangeRequest(dl)).getStatusLine().contains("200"));
		ExchangeMailbox team = alice.resolveNames("Team").iterator().next();
		assertEquals("Team", team.getName());
		assertTrue(team.isDistributionList());
		List<ExchangeMailbox> members = team.getDistributionListMembers();
		assertEquals("[Bob <bob@example.test>, null <carl@partner.test>]", names(members).toString());
		assertTrue(members.get(0).isTypeMailbox());
		// A plain mailbox gives null members rather than an empty list.
		assertNull(alice.resolveNames("bob").iterator().next().getDistributionListMembers());
	}

	@Test
	public void convertsIdsThroughEveryFormatAndBack() throws Exception {
		Exchange alice = connect(ALICE);
		// Both drafts belong to ALICE, so each id carries her address as its mailbox.
		ExchangeId[] ids = { new ExchangeAlternateId(ExchangeIdFormat.EwsId, draft(alice, "One"), ALICE),
				new ExchangeAlternateId(ExchangeIdFormat.EwsId, draft(alice, "Two"), ALICE) };
		// For every format, both ids go out and come back as EwsId; the format name is the
		// assertion message, so a failure shows which format broke the round trip.
		for (ExchangeIdFormat format : ExchangeIdFormat.values()) {
			ExchangeId[] converted = alice.convertIds(ids, format);
			assertEquals(2, converted.length);
			assertEquals(format, converted[0].getFormat());
			ExchangeId[] back = alice.convertIds(converted, ExchangeIdFormat.EwsId);
			for (int i = 0; i < 2; i++)
				assertEquals(format.toString(), ((ExchangeAlternateId) ids[i]).getId(), ((ExchangeAlternateId) back[i]).getId());
		}
		ExchangeAlternateId hex = (ExchangeAlternateId) alice.convertId(ids[1], ExchangeIdFormat.HexEntryId);
		// HexEntryId output is upper-case hex only, and the mailbox set on the input survives the
		// conversion.
		assertTrue(hex.getId().matches("[0-9A-F]+"));
		assertEquals(ALICE, hex.getMailbox());
		ExchangeAlternateId ews = (ExchangeAlternateId) alice.convertId(hex, ExchangeIdFormat.EwsId);
		// The converted-back id must work with getItem; the subject "Two" shows it still points at
		// the second draft.
		assertEquals("Two", alice.getItem(ews.getId()).getSubject());

		// The public-folder id types are tried here with a mailbox folder (Drafts); only the round
		// trip back to EwsId is checked.
		String folderId = alice.getFolder(FolderType.Drafts).getFolderId();
		ExchangeAlternatePublicFolderId f = (ExchangeAlternatePublicFolderId) alice.convertId(
				new ExchangeAlternatePublicFolderId(ExchangeIdFormat.EwsId, folderId), ExchangeIdFormat.OwaId);
		assertEquals(folderId, ((ExchangeAlternatePublicFolderId) alice.convertId(f, ExchangeIdFormat.EwsId)).getFolderId());
		ExchangeAlternatePublicFolderItemId pi = (ExchangeAlternatePublicFolderItemId) alice.convertId(
				new ExchangeAlternatePublicFolderItemId(ExchangeIdFormat.EwsId, folderId, ews.getId()), ExchangeIdFormat.EntryId);
		pi = (ExchangeAlternatePublicFolderItemId) alice.convertId(pi, ExchangeIdFormat.EwsId);
		assertEquals(folderId, pi.getFolderId());
		assertEquals(ews.getId(), pi.getItemId());
		try {
			// "XYZ" is not hex, so the server refuses the id and the whole call throws instead of
			// returning a partial result.
			alice.convertId(new ExchangeAlternateId(ExchangeIdFormat.HexEntryId, "XYZ", ALICE), ExchangeIdFormat.EwsId);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("Id is malformed.", e.getMessage());
		}
	}

	@Test
	public void worksInAnotherUsersMailbox() throws Exception {
		Exchange alice = connect(ALICE), bob = connect(BOB);
		// Bob's Drafts opened through Alice's connection must have the same folder id that Bob's
		// own connection reports.
		ExchangeFolder bobsDrafts = alice.getDelegatedFolder(FolderType.Drafts, BOB);
		assertEquals(bob.getFolder(FolderType.Drafts).getFolderId(), bobsDrafts.getFolderId());
		ExchangeMail m = bobsDrafts.createMail();
		m.setSubject("Delegated");
		m.save();
		// Each impersonation form gets its own fresh ALICE connection, so the three settings never
		// combine on one client.
		Exchange byAddress = connect(ALICE);
		byAddress.setImpersonationUsingPrimarySmtpAddress(BOB);
		draft(byAddress, "By address");
		Exchange byPrincipalName = connect(ALICE);
		byPrincipalName.setImpersonationUsingUserPricipalName(BOB);
		draft(byPrincipalName, "By principal name");
		Exchange bySid = connect(ALICE);
		bySid.setImpersonationUsingSecurityIdentifier(server.sid(BOB));
		draft(bySid, "By SID");
		List<String> made = Arrays.asList("By SID", "By principal name", "By address", "Delegated");
		assertEquals(made, subjects(bob.getFolder(FolderType.Drafts)));
		// No impersonated draft may land in Alice's own Drafts.
		assertFalse(subjects(alice.getFolder(FolderType.Drafts)).contains("By address"));
		try {
			alice.getDelegatedFolder(FolderType.Inbox, "nobody@example.test");
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("No mailbox with such a name exists.", e.getMessage());
		}
		// Setting an unknown address succeeds; the failure only appears on the first request, and
		// its message starts with the response code name.
		Exchange asNobody = connect(ALICE);
		asNobody.setImpersonationUsingPrimarySmtpAddress("nobody@example.test");
		try {
			asNobody.getInboxFolder();
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ErrorImpersonateUserDenied: "));
		}
	}

	/** A caller's transport: counts the requests, keeps the last body and the close flags, hands them to the default client. */
	static class Counting implements ExchangeServiceClient, EwsCloseable {
		/**
		 * The real client that every request is handed on to.
		 */
		final ExchangeServiceClient inner;
		/**
		 * Goes up before forwarding, so requests that fail on the server are counted too.
		 */
		int count;
		/**
		 * last is the most recent request as text; closes gets "true" or "false" appended per
		 * close call, e.g. "truefalse" after close(true) then close(false).
		 */
		String last, closes = "";

		Counting(ExchangeServiceClient inner) {
			this.inner = inner;
		}

		public ExchangeResponse sendRequest(ExchangeRequest request) throws IOException {
			count++;
			last = request.toString();
			return inner.sendRequest(request);
		}

		/**
		 * Records the flag only; the inner client is not closed, so this connection keeps working
		 * afterwards.
		 */
		public void close(boolean fullClose) {
			closes += fullClose;
		}
	}

	@Test
	public void connectsInEachFormAndUsesTheCallersTransport() throws Exception {
		// Strips the scheme and the EWS path from the server URL to leave the host-and-port form
		// that this constructor takes alongside false.
		String http = server.url().replace("http://", "").replace("/ews/Exchange.asmx", "");
		assertEquals("8.3", new Exchange(http, ALICE, PASSWORD, false).getExchangeVersion());
		assertEquals("8.3.137.0", new Exchange(host(), ALICE, PASSWORD, true).getExchangeFullVersion());
		// Each further constructor form is shown to work only by getInboxFolder returning without
		// an exception.
		new Exchange(host(), "alice", PASSWORD, ALICE).getInboxFolder();
		new Exchange(http, ALICE, PASSWORD, ALICE, false).getInboxFolder();
		new Exchange(host(), ALICE, PASSWORD, ALICE, "EXAMPLE").getInboxFolder();

		final List<Counting> made = new ArrayList<Counting>();
		// The factory gets the default client and returns its replacement; it always hands back
		// the first wrapper, so any extra call would show up in made.size() and be caught further
		// down.
		Exchange.Settings.ServiceClientFactory = new ExchangeServiceClientFactory() {
			public ExchangeServiceClient createClient(ExchangeServiceClient defaultClient) {
				made.add(new Counting(defaultClient));
				return made.get(0);
			}
		};
		Exchange ex;
		try {
			ex = connect(ALICE);
		} finally {
			// Settings is static, so leaving the factory set would route every later connection in
			// the test run through this wrapper.
			Exchange.Settings.ServiceClientFactory = null;
		}
		assertSame(made.get(0), ex.getClient());
		ex.getInboxFolder();
		ex.getContactsFolder();
		// Connecting plus the two folder lookups make 3 requests; any change in how many requests
		// one of them sends breaks this count.
		assertEquals(3, made.get(0).count);
		// The second wrapper shares the same inner client, so requests still reach the server but
		// are counted apart from the first.
		Counting own = new Counting(made.get(0).inner);
		ex.setClient(own);
		// Tokyo is UTC+9, so the start at epoch 0 must be written in the request body as
		// 1970-01-01T09:00:00+09:00.
		ex.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		ExchangeCalendarItem c = ex.createCalendarItem();
		c.setStart(new Date(0));
		c.setEnd(new Date(3600000));
		c.save();
		assertTrue(own.last, own.last.contains("1970-01-01T09:00:00+09:00"));
		// The closes string "truefalse" shows that the argument-less closeConnection passes false.
		ex.closeConnection(true);
		ex.closeConnection();
		assertEquals("truefalse", own.closes);
		// The client keeps working after both closes, and the factory is not asked for a new
		// client.
		ex.getInboxFolder();
		assertEquals(1, made.size());
		try {
			// An unknown user fails in the constructor itself, with the code ErrorUnauthorized
			// rather than just a message.
			new Exchange(host(), "nobody@example.test", PASSWORD);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorUnauthorized, e.getResponseCode());
		}
	}

	// The rules the jobs rest on
	// ==========================
	@Test
	public void mailboxesWithoutATypeResolveOnceByAddressAndAnEmptyQueryIsRefused() throws Exception {
		Exchange alice = connect(ALICE);
		String dave = contact(alice, "Dave", "Eck", "dave@partner.test").getItemId();
		// Three recipients of three kinds: a mailbox user, an address held by a saved contact, and
		// an address known nowhere.
		ExchangeMail m = alice.createMail();
		m.addToRecipient(BOB);
		m.addToRecipient("dave@partner.test");
		m.addToRecipient("stranger@else.test");
		m.save();
		// The mail is read back from the server, so the recipient types come from the server's
		// lookup, not from what the client set.
		List<ExchangeMailbox> to = ((ExchangeMail) alice.getItem(m.getItemId())).getToRecipientsMailboxes();
		assertTrue(to.get(0).isTypeMailbox());
		assertTrue(to.get(1).isTypeContact());
		assertEquals(dave, to.get(1).getContactItemId());
		assertEquals("Eck", to.get(1).getContact().getLastName());
		// The unknown address reports none of the three types.
		assertFalse(to.get(2).isTypeMailbox() || to.get(2).isTypeContact() || to.get(2).isDistributionList());
		// Even with contacts turned off, an address that belongs to a contact still leads to that
		// contact.
		ExchangeMailbox plain = alice.resolveNames("dave@partner.test", false).iterator().next();
		assertEquals("Eck", plain.getContact().getLastName());
		try {
			// An empty query is refused by schema validation, not answered with an empty result.
			alice.resolveNames("");
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ErrorSchemaValidation: "));
		}
	}

	@Test
	public void anEmptyConversionAsksNothingAndOneBadIdFailsTheWhole() throws Exception {
		Exchange alice = connect(ALICE);
		Counting own = new Counting(alice.getClient());
		alice.setClient(own);
		// An empty array returns an empty result without sending any request, as the zero count
		// shows.
		assertEquals(0, alice.convertIds(new ExchangeId[0], ExchangeIdFormat.OwaId).length);
		assertEquals(0, own.count);
		ExchangeId good = new ExchangeAlternateId(ExchangeIdFormat.EwsId, draft(alice, "Good"), ALICE);
		try {
			// One malformed id among valid ones fails the whole call with a single exception.
			alice.convertIds(new ExchangeId[] { good, new ExchangeAlternateId(ExchangeIdFormat.OwaId, "bad", ALICE) }, ExchangeIdFormat.StoreId);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("Id is malformed.", e.getMessage());
		}
	}

	@Test
	public void anEmptyIdentityEndsTheImpersonation() throws Exception {
		Exchange ex = connect(ALICE);
		// Impersonation by SID makes the inbox Bob's.
		ex.setImpersonationUsingSecurityIdentifier(server.sid(BOB));
		assertEquals(connect(BOB).getInboxFolder().getFolderId(), ex.getInboxFolder().getFolderId());
		// An empty address ends any impersonation, even one that was set by SID, and brings back
		// Alice's own inbox.
		ex.setImpersonationUsingPrimarySmtpAddress("");
		assertEquals(connect(ALICE).getInboxFolder().getFolderId(), ex.getInboxFolder().getFolderId());
	}
}
