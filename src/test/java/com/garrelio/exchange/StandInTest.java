package com.garrelio.exchange;

import com.garrelio.exchange.util.ExchangeServiceClient;
import java.io.IOException;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import standin.EwsStandIn;

/**
 * Base of the tests that run the library through Exchange against the stand-in server in stubs/,
 * started for each test class on free ports of this machine with the users alice and bob.
 */
public abstract class StandInTest {
	protected static final String ALICE = "alice@example.test", BOB = "bob@example.test", PASSWORD = "secret";
	protected static EwsStandIn server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new EwsStandIn();
		server.addUser(ALICE, PASSWORD);
		server.addUser(BOB, PASSWORD);
		// The port numbers are 0, so free ports are used. host() reads the actual port back from
		// the URL.
		server.start(0, 0);
		// This is set for the whole class. ConnectionTest shows that connecting fails without it.
		Exchange.Settings.setTrustInvalidCertificate(true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The server as the library takes it: host and port of the https endpoint. */
	protected static String host() {
		// Scheme and path are stripped, which leaves host and port.
		return server.httpsUrl().replace("https://", "").replace("/ews/Exchange.asmx", "");
	}

	protected static Exchange connect(String user) throws ExchangeServiceException {
		return new Exchange(host(), user, PASSWORD);
	}

	/** Adds to the list the bodies of the requests the Exchange sends from now on, through the caller's own client. */
	protected static List<String> record(Exchange ex, final List<String> sent) {
		// The current client is wrapped. Each body is listed before it is forwarded, so a request
		// that fails is still recorded.
		final ExchangeServiceClient inner = ex.getClient();
		ex.setClient(new ExchangeServiceClient() {
			public ExchangeResponse sendRequest(ExchangeRequest request) throws IOException {
				sent.add(request.toString());
				return inner.sendRequest(request);
			}
		});
		// The same list is returned so the caller can keep using it.
		return sent;
	}
}
