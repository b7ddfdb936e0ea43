/*
 * Covers item creation beyond plain mail and the extended properties of items. Items are created
 * in Drafts by item type or by message class, or imported from a MIME file, then fetched by id to
 * check class, subject and body. Extended properties are set through an item's ExtendedProperties
 * and read with loadProperties before and after saving; every value comes back as the text of its
 * type, or as a list for a string array.
 */
package com.garrelio.exchange.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.StandInTest;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExtendedProperties;
import com.garrelio.exchange.item.ExtendedPropertyInfo;
import com.garrelio.exchange.item.ExtendedPropertyType;
import com.garrelio.exchange.item.ItemType;
import com.garrelio.exchange.mail.ExchangeMail;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;

public class ItemExtrasTest extends StandInTest {
	/**
	 * A property set id used by name and by number below; a property in it that was never written
	 * loads as null.
	 */
	private static final String SET = "12345678-1234-1234-1234-123456789abc";

	@Test
	public void createsGenericItemsAndImportsMime() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeFolder drafts = ex.getFolder(FolderType.Drafts);
		// ItemType.Mail yields the mail subclass, while a message class string yields an item the
		// instanceof check shows is not an ExchangeMail.
		ExchangeItem mail = drafts.createItem(ItemType.Mail), custom = drafts.createItem("IPM.Custom.Thing");
		assertTrue(mail instanceof ExchangeMail);
		mail.setSubject("typed");
		custom.setSubject("custom");
		custom.setBody("custom body");
		mail.save();
		custom.save();
		assertEquals("typed", ex.getItem(mail.getItemId()).getSubject());
		ExchangeItem back = ex.getItem(custom.getItemId());
		assertFalse(back instanceof ExchangeMail);
		assertEquals("custom", back.getSubject());
		assertEquals("custom body", back.getBody());

		File eml = File.createTempFile("message", ".eml");
		eml.deleteOnExit();
		// The subject is a MIME encoded word, and the assertion below gives the text it must
		// decode to.
		Files.write(eml.toPath(), ("From: Bob <bob@example.test>\r\nTo: alice@example.test\r\nSubject: =?utf-8?B?"
				+ "SW1wb3J0ZWQg4pyT?=\r\nMIME-Version: 1.0\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nLine one\r\nLine two\r\n")
				.getBytes(StandardCharsets.UTF_8));
		ExchangeItem imported = drafts.createItemFrom(eml);
		assertEquals("Imported \u2713", imported.getSubject());
		// The body keeps the CRLF line ends of the file.
		assertEquals("Line one\r\nLine two\r\n", ex.getItem(imported.getItemId()).getBody());
		try {
			// A missing .eml file surfaces as FileNotFoundException, not as a server error.
			drafts.createItemFrom(new File(eml.getPath() + ".missing"));
			fail();
		} catch (FileNotFoundException e) {
			// nothing is sent for a file that can't be read
		}
	}

	@Test
	public void writesAndReadsExtendedProperties() throws Exception {
		Exchange ex = connect(ALICE);
		ExchangeItem mail = ex.getFolder(FolderType.Drafts).createMail();
		mail.setSubject("with properties");
		ExtendedPropertyInfo flag = new ExtendedPropertyInfo(ExtendedPropertyType.Boolean, SET, "Flag");
		// The same numeric id 0x8101 in two property sets names two separate properties: after
		// saving, one holds 43 and the other 7.
		ExtendedPropertyInfo count = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "PublicStrings", 0x8101);
		ExtendedPropertyInfo countElsewhere = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "Common", 0x8101);
		// A property given by tag alone, with no set.
		ExtendedPropertyInfo tag = new ExtendedPropertyInfo(ExtendedPropertyType.String, "0x3A4F");
		// A name with a null set has neither set nor tag, so its value is dropped and loads as
		// null even before saving.
		ExtendedPropertyInfo noWhere = new ExtendedPropertyInfo(ExtendedPropertyType.String, null, "lost");
		ExtendedProperties props = mail.getExtendedProperties();
		props.setProperty(flag, true);
		props.setProperty(count, 42);
		props.setProperty(countElsewhere, 7);
		props.setProperty(tag, "tagged");
		props.setProperty(noWhere, "no set, no tag: dropped");
		// Even before saving, values come back as text: true as "true", 42 as "42".
		assertEquals(Arrays.asList("true", "42", null), props.loadProperties(flag, count, noWhere));
		mail.save();
		// Setting count again and saving a second time replaces 42 with 43.
		mail.getExtendedProperties().setProperty(count, 43);
		mail.save();
		// loadProperties also takes a List; the result keeps the order asked for, with null for
		// the dropped property and the one never written.
		List<Object> values = ex.getItem(mail.getItemId()).getExtendedProperties().loadProperties(Arrays.asList(flag, count, tag, noWhere,
				new ExtendedPropertyInfo(ExtendedPropertyType.String, SET, "Unset"), countElsewhere));
		assertEquals(Arrays.asList("true", "43", "tagged", null, null, "7"), values);
	}

	@Test
	public void propertyValuesTravelAsTextOfTheirType() throws Exception {
		Exchange ex = connect(ALICE);
		// The connection's zone decides the -03:30 offset in the expected date text.
		ex.setTimeZone(TimeZone.getTimeZone("GMT-03:30"));
		ExchangeItem mail = ex.getFolder(FolderType.Drafts).createMail();
		ExtendedPropertyInfo[] infos = new ExtendedPropertyInfo[7];
		for (int i = 0; i < infos.length; i++)
			infos[i] = new ExtendedPropertyInfo(ExtendedPropertyType.String, SET, 0x8200 + i);
		ExtendedProperties props = mail.getExtendedProperties();
		props.setProperty(infos[0], false);
		props.setProperty(infos[1], -7);
		props.setProperty(infos[2], 1.5f);
		props.setProperty(infos[3], 2.25);
		props.setProperty(infos[4], new Date(1577934245000L));
		// A String array reads back as a List of its strings.
		props.setProperty(infos[5], new String[] { "one", "two" });
		// The value is passed as text and comes back as the same text.
		props.setBinaryProperty(infos[6], "AAEC");
		assertEquals(ExtendedPropertyType.DateTime, infos[4].getPropertyType());
		mail.save();
		assertEquals(Arrays.asList("false", "-7", "1.5", "2.25", "2020-01-01T23:34:05-03:30", Arrays.asList("one", "two"), "AAEC"),
				ex.getItem(mail.getItemId()).getExtendedProperties().loadProperties(infos));
	}
}
