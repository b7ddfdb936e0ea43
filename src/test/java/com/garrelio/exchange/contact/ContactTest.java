/*
 * Tests contact items end to end: fields set on a new contact are saved, read back through a fresh
 * load by id, changed and deleted. They also cover the values filled in on save when
 * `Exchange.Settings.AutoFillContactFields` is on: display name, subject, file-as and its mapping,
 * and the email display-as. Other cases are distribution lists found through name resolution, and
 * indexed fields such as phones, emails, addresses and IM addresses, where one entry changes
 * without disturbing the others. Each test connects as a user, works in that user's contacts
 * folder and deletes what it made.
 */
package com.garrelio.exchange.contact;

import static org.junit.Assert.*;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMailbox;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;

public class ContactTest extends StandInTest {

	/**
	 * Every assertion reads a copy loaded again with `getItem`, so it checks what the server
	 * stored, not the local object's fields.
	 */
	@Test
	public void managesContacts() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder contacts = ex.getContactsFolder();
		ExchangeContact ann = contacts.createContact();
		ann.setFirstName("Ann");
		ann.setLastName("Lee");
		ann.setCompanyName("Acme");
		ann.setJobTitle("Engineer");
		ann.setEmailAddress1("ann@acme.test");
		ann.setEmailAddress2("ann@home.test");
		ann.setPhoneNumberMobilePhone("+1 555 0100");
		ann.setPhoneNumberBusinessPhone("+1 555 0101");
		ann.setAddressHome("1 Elm St", "Springfield", "IL", "USA", "62701");
		ann.setAddressBusinessCity("Chicago");
		// Only street and city are given for the other address; the state, country and postal code
		// stay null.
		ann.setAddressOther("9 Oak Rd", "Peoria", null, null, null);
		ann.setImAddress1("ann@im.test");
		// `Date` equality compares milliseconds, so the later `assertEquals` needs the birthday to
		// come back at exactly this instant.
		Date birthday = new Date(631152000000L);
		ann.setBirthday(birthday);
		ann.save();
		ExchangeContact bob = contacts.createContact();
		bob.setCompanyName("Bolt Ltd");
		bob.save();

		ExchangeContact a = (ExchangeContact) ex.getItem(ann.getItemId());
		// Display name and subject are both derived from first and last name, and the default
		// mapping LastCommaFirst turns them into "Lee, Ann".
		assertEquals("Ann Lee", a.getDisplayName());
		assertEquals("Ann Lee", a.getSubject());
		assertEquals(FileAsMapping.LastCommaFirst, a.getFileAsMapping());
		assertEquals("Lee, Ann", a.getFileAs());
		assertEquals("ann@acme.test", a.getEmailAddress1());
		assertEquals("ann@home.test", a.getEmailAddress2());
		// The display-as is derived as display name followed by the address in brackets, and the
		// address type is set to SMTP.
		assertEquals("Ann Lee (ann@acme.test)", a.getEmailAddress1DisplayAs());
		assertEquals("SMTP", a.getEmailAddress1Type());
		assertEquals("+1 555 0100", a.getPhoneNumberMobilePhone());
		assertEquals("+1 555 0101", a.getPhoneNumberBusinessPhone());
		assertEquals("Springfield", a.getAddressHomeCity());
		assertEquals("62701", a.getAddressHomePostalCode());
		assertEquals("Chicago", a.getAddressBusinessCity());
		assertEquals("9 Oak Rd", a.getAddressOtherStreet());
		assertEquals("ann@im.test", a.getImAddress1());
		assertEquals("Acme", a.getCompanyName());
		assertEquals("Engineer", a.getJobTitle());
		assertEquals(birthday, a.getBirthday());
		ExchangeContact b = (ExchangeContact) ex.getItem(bob.getItemId());
		// Bob has no name, so the display name and file-as fall back to the company and the
		// mapping becomes Company.
		assertEquals("Bolt Ltd", b.getDisplayName());
		assertEquals(FileAsMapping.Company, b.getFileAsMapping());
		assertEquals("Bolt Ltd", b.getFileAs());
		// This count of 2 holds only if alice's contacts folder held no other contacts when the
		// test began.
		assertEquals(2, ex.getContactsFolder().getItemsCount());

		// Mobile and business phones are entries of one indexed field, so saving a new mobile
		// number must leave the business number as it was.
		a.setPhoneNumberMobilePhone("+1 555 0199");
		a.save();
		ExchangeContact again = (ExchangeContact) ex.getItem(ann.getItemId());
		assertEquals("+1 555 0199", again.getPhoneNumberMobilePhone());
		assertEquals("+1 555 0101", again.getPhoneNumberBusinessPhone());

		// `delete(false)` removes the item outright: the id then loads as null and the folder
		// count drops from 2 to 1.
		again.delete(false);
		assertNull(ex.getItem(ann.getItemId()));
		assertEquals(1, ex.getContactsFolder().getItemsCount());
		// Bob is removed too, so the folder is left without the contacts this test made.
		b.delete(false);
	}

	@Test
	public void managesDistributionLists() throws Exception {
		Exchange ex = connect(BOB);
		ExchangeFolder contacts = ex.getContactsFolder();
		for (String name : new String[] { "Team", "Friends" }) {
			// Lists are made through the generic `createItem` with the item class "IPM.DistList",
			// since there is no typed factory for them here.
			ExchangeItem list = contacts.createItem("IPM.DistList");
			list.setSubject(name);
			list.save();
			assertEquals(name, ex.getItem(list.getItemId()).getSubject());
		}
		// `iterator().next()` throws `NoSuchElementException` if nothing resolves, so this fails
		// unless "Team" resolves to at least one mailbox.
		ExchangeMailbox team = ex.resolveNames("Team").iterator().next();
		assertTrue(team.isTypePrivateDistributionList());
		assertEquals("Team", team.getName());
		// An empty private list gives a member list of size 0, while a user mailbox gives null.
		assertEquals(0, team.getDistributionListMembers().size());
		ExchangeMailbox user = ex.resolveNames(ALICE).iterator().next();
		assertFalse(user.isDistributionList());
		assertNull(user.getDistributionListMembers());
	}

	@Test
	public void indexedFieldsChangeOneEntryEach() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeContact c = ex.getContactsFolder().createContact();
		c.setLastName("Kim");
		c.setPhoneNumberHomePhone("100");
		c.setPhoneNumberMobilePhone("200");
		c.setEmailAddress1("kim@a.test");
		c.setAddressBusiness("5 Main St", "Austin", "TX", "USA", "73301");
		c.save();
		// Reloading first makes the second save an update of a stored contact rather than part of
		// its creation.
		c = (ExchangeContact) ex.getItem(c.getItemId());
		// Setting an entry to null clears it; after reload the mobile phone reads null while home
		// phone "100" stays.
		c.setPhoneNumberMobilePhone(null);
		c.setPhoneNumberPager("300");
		c.setEmailAddress3("kim@c.test");
		c.setAddressBusinessCity("Dallas");
		c.setImAddress2("kim@im.test");
		c.setPhoneNumberOtherTelephone("400");
		c.save();
		ExchangeContact r = (ExchangeContact) ex.getItem(c.getItemId());
		// Worked trace: home phone 100 is kept, mobile phone 200 is cleared to null, pager 300 is
		// added. Email2 was never set, so it stays null between email1 and email3. The business
		// street and postal code survive while only the city changes from Austin to Dallas.
		assertEquals(Arrays.asList("100", null, "300"), Arrays.asList(r.getPhoneNumberHomePhone(), r.getPhoneNumberMobilePhone(), r.getPhoneNumberPager()));
		assertEquals(Arrays.asList("kim@a.test", null, "kim@c.test"), Arrays.asList(r.getEmailAddress1(), r.getEmailAddress2(), r.getEmailAddress3()));
		assertEquals(Arrays.asList("5 Main St", "Dallas", "73301"), Arrays.asList(r.getAddressBusinessStreet(), r.getAddressBusinessCity(), r.getAddressBusinessPostalCode()));
		assertEquals("kim@im.test", r.getImAddress2());
		// Other fax and IM address 1 were never set, so setting their neighbours must not create
		// them.
		assertEquals(Arrays.asList("400", null), Arrays.asList(r.getPhoneNumberOtherTelephone(), r.getPhoneNumberOtherFax()));
		assertNull(r.getImAddress1());
		r.delete(false);
	}

	@Test
	public void fileAsFollowsTheMappingAndAutoFill() throws Exception {
		Exchange ex = connect(ALICE);
		// Each pair gives a mapping name and the file-as it must produce for Ann Lee of Acme; for
		// example, LastCommaFirstCompany gives "Lee, Ann (Acme)".
		String[][] cases = { { "FirstSpaceLast", "Ann Lee" }, { "LastCommaFirstCompany", "Lee, Ann (Acme)" },
				{ "CompanyLastCommaFirst", "Acme (Lee, Ann)" }, { "LastSpaceFirst", "Lee Ann" } };
		for (String[] k : cases) {
			ExchangeContact c = ex.getContactsFolder().createContact();
			c.setFirstName("Ann");
			c.setLastName("Lee");
			c.setCompanyName("Acme");
			// `valueOf` throws `IllegalArgumentException` unless `k[0]` matches a constant name
			// exactly, case included.
			c.setFileAsMapping(FileAsMapping.valueOf(k[0]));
			c.save();
			assertEquals(k[1], ((ExchangeContact) ex.getItem(c.getItemId())).getFileAs());
			c.delete(false);
		}
		ExchangeContact own = ex.getContactsFolder().createContact();
		own.setLastName("Lee");
		own.setFileAs("Boss");
		own.save();
		ExchangeContact o = (ExchangeContact) ex.getItem(own.getItemId());
		// A file-as set by hand is kept as given, and the mapping then reads null because no
		// mapping produced it.
		assertEquals("Boss", o.getFileAs());
		assertNull(o.getFileAsMapping());
		o.setFirstName("Ann");
		// Once a mapping is set, it replaces the hand-set "Boss" with the derived "Lee, Ann", now
		// that a first name exists.
		o.setFileAsMapping(FileAsMapping.LastCommaFirst);
		o.save();
		assertEquals("Lee, Ann", ((ExchangeContact) ex.getItem(own.getItemId())).getFileAs());
		// `own` and `o` hold the same item id, so deleting through the first object removes the
		// item edited through the second.
		own.delete(false);
		// a display-as read while still unset, then set, is not replaced by the derived one
		ExchangeContact shown = ex.getContactsFolder().createContact();
		shown.setLastName("Lee");
		shown.setEmailAddress1("lee@a.test");
		// Before the first save nothing has been derived yet, so the getter gives null here.
		assertNull(shown.getEmailAddress1DisplayAs());
		shown.setEmailAddress1DisplayAs("Lee at work");
		shown.save();
		assertEquals("Lee at work", ((ExchangeContact) ex.getItem(shown.getItemId())).getEmailAddress1DisplayAs());
		shown.delete(false);
		// The setting is static and shared, so the `finally` block turns it back on even when an
		// assertion fails; otherwise later tests that expect derived fields would break.
		Exchange.Settings.AutoFillContactFields = false;
		try {
			ExchangeContact bare = ex.getContactsFolder().createContact();
			bare.setFirstName("Ann");
			bare.setEmailAddress1("ann@a.test");
			bare.save();
			ExchangeContact b = (ExchangeContact) ex.getItem(bare.getItemId());
			// With auto-fill off, none of the five derived values is set, even though a first name
			// and an email were saved.
			assertEquals(Arrays.asList(null, null, null, null, null), Arrays.asList(b.getDisplayName(), b.getSubject(),
					b.getFileAs(), b.getFileAsMapping(), b.getEmailAddress1DisplayAs()));
			bare.delete(false);
		} finally {
			Exchange.Settings.AutoFillContactFields = true;
		}
	}
}
