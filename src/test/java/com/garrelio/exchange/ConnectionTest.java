/*
 * Checks how the Exchange class connects: a login that reports the server version and top folders,
 * a bad password rejected with its response code, requests routed through a configured HTTP proxy,
 * and the server's certificate refused until the trust setting is on. The proxy and trust tests
 * change the static Exchange.Settings shared by every test, so they clear ProxyHostname or turn
 * trust back on in finally blocks.
 */
package com.garrelio.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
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
		// Only these three names are required, so extra folders do not fail the test; the
		// assertion message shows the whole list.
		assertTrue(names.toString(), names.contains("Inbox") && names.contains("Drafts") && names.contains("Sent Items"));
	}

	@Test
	public void wrongPasswordIsUnauthorized() {
		try {
			// The constructor itself logs in, so a bad password surfaces here; fail() catches a
			// constructor that returns normally.
			new Exchange(host(), ALICE, "wrong");
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals(ExchangeResponseCode.ErrorUnauthorized, e.getResponseCode());
		}
	}

	@Test
	public void requestsGoThroughTheProxyWithItsCredentials() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back from getAddress() when the
		// settings are filled in.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			String auth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
			seen.add(ex.getRequestURI() + " " + auth);
			// A request without Proxy-Authorization gets 407 with a Basic challenge so the client
			// retries with credentials; the retry gets 502, which ends the attempt with a known
			// message.
			if (auth == null)
				ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
			ex.sendResponseHeaders(auth == null ? 407 : 502, -1);
			ex.close();
		});
		proxy.start();
		Exchange.Settings.ProxyHostname = "127.0.0.1";
		Exchange.Settings.ProxyPort = proxy.getAddress().getPort();
		Exchange.Settings.ProxyUsername = "carol";
		Exchange.Settings.ProxyPassword = "pw";
		try {
			// The host need not exist because the proxy answers every request; the recorded URLs
			// show plain http to the /ews/Exchange.asmx path.
			new Exchange("mail.example.test", ALICE, PASSWORD, false);
			fail();
		} catch (ExchangeServiceException e) {
			assertEquals("HTTP error: 502 - Bad Gateway", e.getMessage());
		} finally {
			// Runs whether or not the constructor failed, so neither the proxy hostname nor the
			// running proxy outlives this test.
			Exchange.Settings.ProxyHostname = null;
			proxy.stop(0);
		}
		// Exactly two requests reached the proxy: the first with no Proxy-Authorization header,
		// shown as null, and the retry with a Basic value.
		assertEquals("[http://mail.example.test/ews/Exchange.asmx null, http://mail.example.test/ews/Exchange.asmx Basic Y2Fyb2w6cHc=]", seen.toString());
	}

	@Test
	public void selfSignedCertificateNeedsTheTrustSetting() throws Exception {
		// With trust off, the certificate the test server presents is refused, and the library
		// reports it as an HTTP error.
		Exchange.Settings.setTrustInvalidCertificate(false);
		try {
			connect(ALICE);
			fail();
		} catch (ExchangeServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP error"));
		} finally {
			Exchange.Settings.setTrustInvalidCertificate(true);
		}
		// The same connect succeeds once trust is back on, so the failure above came from the
		// setting.
		connect(ALICE);
	}
}
