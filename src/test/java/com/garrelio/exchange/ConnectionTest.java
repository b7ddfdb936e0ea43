package com.garrelio.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.util.ExchangeResponseCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ConnectionTest extends StandInTest {

	@Test
	public void connectsAndListsTheTopFolders() throws Exception {
		Exchange exchange = connect(ALICE);
		assertEquals("8.3", exchange.getExchangeVersion());
		List<String> names = new ArrayList<String>();
		for (ExchangeFolder folder : exchange.getTopFolders())
			names.add(folder.getDisplayName());
		assertTrue(names.toString(), names.contains("Inbox") && names.contains("Drafts") && names.contains("Sent Items"));
	}

	@Test
	public void wrongPasswordIsUnauthorized() {
		try {
			new Exchange(host(), ALICE, "wrong");
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorUnauthorized, e.getResponseCode());
		}
	}

	@Test
	public void selfSignedCertificateNeedsTheTrustSetting() throws Exception {
		Exchange.Settings.setTrustInvalidCertificate(false);
		try {
			connect(ALICE);
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP error"));
		} finally {
			Exchange.Settings.setTrustInvalidCertificate(true);
		}
		connect(ALICE);
	}
}
