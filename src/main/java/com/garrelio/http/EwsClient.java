/*
 * Sends each request body as an HTTP POST to one endpoint, through an Apache HttpClient that is
 * built on first use and then reused, and returns the reply copied fully into memory. client()
 * builds that client from the stored credentials and proxy and from Exchange.Settings as they are
 * at that moment, so later changes to those settings apply only after close(true) discards the
 * client. The synchronized client() and close() keep building and closing from interleaving across
 * threads.
 */
package com.garrelio.http;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.util.ExchangeServiceClient;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Default transport: posts each request to the EWS endpoint with Apache HttpClient.
 */
public class EwsClient implements ExchangeServiceClient, EwsCloseable {

	private final String mEndpointUrl;
	private final String mHost;
	private final String mUsername;
	private final String mPassword;
	private final String mDomain;
	private final String mProxyHost;
	private final int mProxyPort;
	private final String mProxyUsername;
	private final String mProxyPassword;
	private PoolingHttpClientConnectionManager mPool;
	/**
	 * Null until the first request and again after a full close; client() builds it on demand.
	 */
	private CloseableHttpClient mClient;

	/**
	 * @param endpointUrl URL the requests are posted to
	 * @param host Server host, sent as the NTLM workstation
	 * @param username User name
	 * @param password Password
	 * @param domain NTLM domain
	 * @param proxyHost Proxy host, or null for none
	 * @param proxyPort Proxy port
	 * @param proxyUsername Proxy user name, or null
	 * @param proxyPassword Proxy password
	 */
	public EwsClient(String endpointUrl, String host, String username, String password, String domain,
			String proxyHost, int proxyPort, String proxyUsername, String proxyPassword) {
		mEndpointUrl = endpointUrl;
		mHost = host;
		mUsername = username;
		mPassword = password;
		mDomain = domain;
		mProxyHost = proxyHost;
		mProxyPort = proxyPort;
		mProxyUsername = proxyUsername;
		mProxyPassword = proxyPassword;
	}

	/**
	 * Posts the request body and returns the response, whatever its status.
	 */
	public ExchangeResponse sendRequest(ExchangeRequest request) throws IOException {
		// A new HttpPost per call; the body is sent as the request's raw bytes with its content
		// type.
		HttpPost post = new HttpPost(mEndpointUrl);
		ByteArrayEntity body = new ByteArrayEntity(request.getBody());
		body.setContentType(request.getContentType());
		post.setEntity(body);
		// The HTTP response is closed when this block ends, so Response must copy status, headers
		// and body before it returns.
		try (CloseableHttpResponse response = client().execute(post)) {
			return new Response(response);
		}
	}

	/**
	 * Closes idle connections, or with fullClose all of them.
	 */
	public synchronized void close(boolean fullClose) {
		// Nothing has been built yet, or the client is already fully closed, so there is nothing
		// to release.
		if (mClient == null)
			return;
		if (!fullClose) {
			// A zero idle time closes every connection idle right now; connections in use and the
			// client itself stay.
			mPool.closeIdleConnections(0, TimeUnit.MILLISECONDS);
			return;
		}
		try {
			// Closing the built client also shuts down its pool; a failure is ignored because the
			// client is dropped either way.
			mClient.close();
		} catch (IOException e) {
			/* ignore */
		}
		// Clearing the field makes the next request build a new client and pool.
		mClient = null;
	}

	private synchronized CloseableHttpClient client() throws IOException {
		if (mClient != null)
			return mClient;
		SSLConnectionSocketFactory ssl;
		try {
			// With isTrustInvalidCertificate set, any server certificate is accepted and host
			// names are not checked; otherwise the JVM's default SSL settings apply.
			ssl = Exchange.Settings.isTrustInvalidCertificate() ? new SSLConnectionSocketFactory(
					SSLContexts.custom().loadTrustMaterial(TrustAllStrategy.INSTANCE).build(), NoopHostnameVerifier.INSTANCE)
					: SSLConnectionSocketFactory.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		mPool = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", ssl).build());
		BasicCredentialsProvider credentials = new BasicCredentialsProvider();
		// BasicCredentialsProvider picks the entry whose scope matches best, so NTLM challenges
		// get the NT credentials with the domain, while Basic falls back to the AuthScope.ANY
		// entry.
		credentials.setCredentials(new AuthScope(null, -1, null, AuthSchemes.NTLM),
				new NTCredentials(mUsername, mPassword, mHost, mDomain));
		credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(mUsername, mPassword));
		// Proxy credentials are set only when both a proxy host and a proxy user are given, scoped
		// to that host and port.
		if (mProxyHost != null && mProxyUsername != null)
			credentials.setCredentials(new AuthScope(mProxyHost, mProxyPort),
					new UsernamePasswordCredentials(mProxyUsername, mProxyPassword));
		// Timeouts are in milliseconds; with UseNTLMAuthentication NTLM is preferred over Basic,
		// otherwise only Basic is used.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(Exchange.Settings.HttpConnectionTimeout)
				.setSocketTimeout(Exchange.Settings.HttpSocketTimeout)
				.setTargetPreferredAuthSchemes(Exchange.Settings.UseNTLMAuthentication
						? Arrays.asList(AuthSchemes.NTLM, AuthSchemes.BASIC) : Collections.singletonList(AuthSchemes.BASIC))
				.build();
		mClient = HttpClients.custom().setConnectionManager(mPool).setDefaultCredentialsProvider(credentials)
				.setDefaultRequestConfig(config).setProxy(mProxyHost == null ? null : new HttpHost(mProxyHost, mProxyPort))
				.build();
		return mClient;
	}

	/**
	 * A response read in full, so that its body can be read more than once.
	 */
	private static final class Response implements ExchangeResponse {
		private final String mStatusLine;
		/**
		 * A linked map keeps header names in arrival order; repeated headers add values to one
		 * list under the name as sent, matched case-sensitively.
		 */
		private final Map<String, List<String>> mHeaders = new LinkedHashMap<String, List<String>>();
		private final byte[] mBody;

		Response(HttpResponse response) throws IOException {
			mStatusLine = response.getStatusLine().toString();
			for (Header h : response.getAllHeaders())
				mHeaders.computeIfAbsent(h.getName(), k -> new ArrayList<String>()).add(h.getValue());
			HttpEntity entity = response.getEntity();
			// A reply without an entity gets a zero-length body rather than null, so writeTo and
			// toString need no null check.
			byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
			mBody = body == null ? new byte[0] : body;
		}

		public String getStatusLine() {
			return mStatusLine;
		}

		public boolean hasParameters() {
			return !mHeaders.isEmpty();
		}

		public Iterable<Map.Entry<String, List<String>>> getParameters() {
			return mHeaders.entrySet();
		}

		public String asString() {
			return toString();
		}

		public void writeTo(OutputStream stream) throws IOException {
			stream.write(mBody);
		}

		@Override
		public String toString() {
			// Decodes as UTF-8 whatever charset the Content-Type header names.
			return new String(mBody, StandardCharsets.UTF_8);
		}
	}
}
