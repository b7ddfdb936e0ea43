/*
 * Sends Exchange Web Services operations as SOAP messages and turns each reply into a typed
 * response object. Each public operation method passes an operation name, request object and
 * expected reply element name to invokeOperation, which calls sendSoap. sendSoap builds the
 * envelope and has the nested HTTP client serialize, post and parse it. The client's execute step
 * checks the HTTP status and turns 401 and 500 replies into ExchangeServiceException with a
 * specific response code where it can. An EwsConnection object carries the request, raw reply
 * bytes and parsed XML of one call through all of these steps, so that any failure can include a
 * readable request/response dump.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.exchange.util.ExchangeServiceClient;
import com.garrelio.exchange.util.ExchangeServiceClient.ExchangeRequest;
import com.garrelio.exchange.util.ExchangeServiceClient.ExchangeResponse;
import com.garrelio.exchange.util.ExchangeServiceClientFactory;
import com.garrelio.http.EwsClient;
import com.garrelio.http.EwsCloseable;
import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.IXMLParser;
import com.garrelio.xml.NonValidator;
import com.garrelio.xml.StdXMLBuilder;
import com.garrelio.xml.StdXMLParser;
import com.garrelio.xml.StdXMLReader;
import com.garrelio.xml.XMLElement;
import com.garrelio.xml.XMLException;
import com.garrelio.xml.XMLWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Holds one HTTP client per service instance; all operations share it and the requested server
 * version, so calls on one instance reuse the same endpoint, credentials and proxy.
 */
class EwsService implements ExchangeApi {
	/**
	 * Set once by whichever constructor ran; every later call goes through it.
	 */
	private EwsHttpClient httpClient;
	/**
	 * Written into every SOAP header as the RequestServerVersion attribute, so a change through
	 * setVersion applies to the next request sent.
	 */
	private String serverVersion = "Exchange2007";

	//
	// CONSTRUCTOR
	// ===========
	private static ProxySettings createProxySettings() {
		// Returns null when proxying is off or the configured host is null or only whitespace, for
		// example "  ". In that case EwsHttpClient.getProxy may still fall back to the JVM's proxy
		// system properties when ProxyEnabled is true.
		if (!Exchange.Settings.ProxyEnabled || Exchange.Settings.ProxyHostname == null
				|| Exchange.Settings.ProxyHostname.trim().length() <= 0)
			return null;
		else
			return new ProxySettings(Exchange.Settings.ProxyHostname, Exchange.Settings.ProxyPort,
					Exchange.Settings.ProxyUsername, Exchange.Settings.ProxyPassword);
	}

	/**
	 * Uses HTTPS, no domain and the default endpoint path built by EwsHttpClient. The client
	 * constructor can throw before any request is made.
	 */
	public EwsService(String serverName, String username, String password) throws ExchangeServiceException {
		httpClient = new EwsHttpClient(serverName, username, password, createProxySettings());
	}

	public EwsService(String serverName, String username, String password, boolean useSsl)
			throws ExchangeServiceException {
		httpClient = new EwsHttpClient(serverName, username, password, useSsl, createProxySettings());
	}

	public EwsService(String serverName, String username, String password, String domain)
			throws ExchangeServiceException {
		httpClient = new EwsHttpClient(serverName, username, password, domain, createProxySettings());
	}

	public EwsService(String serverName, String username, String password, String domain, boolean useSsl)
			throws ExchangeServiceException {
		httpClient = new EwsHttpClient(serverName, username, password, domain, useSsl, createProxySettings());
	}

	/**
	 * Takes an explicit endpoint URL, so serverName is only passed on to the underlying client and
	 * is not used to build the address.
	 */
	public EwsService(String serverName, String username, String password, String domain, String endpointUrl)
			throws ExchangeServiceException {
		httpClient = new EwsHttpClient(serverName, username, password, domain, endpointUrl, createProxySettings());
	}

	//
	// PUBLIC METHODS
	// ==============
	public ExchangeServiceClient getClient() {
		// Returns the wrapped client if one was set or produced by the configured factory,
		// otherwise the default one; the first call decides which.
		return httpClient.getClient();
	}

	/**
	 * Replacing the client here also stops the factory from being consulted later.
	 */
	public void setClient(ExchangeServiceClient client) {
		httpClient.setClient(client);
	}

	/**
	 * Closes both the wrapped and the default client, but only once a client has been requested or
	 * set.
	 */
	public void closeConnection(boolean fullClose) {
		httpClient.close(fullClose);
	}

	//
	// Folder Operations
	// =================
	public GetFolderResponse getFolder(CallerContext callerContext, GetFolderRequest request)
			throws ExchangeServiceException {
		// Every operation method below follows this pattern: a fresh, empty response object is
		// passed in, filled by invokeOperation from the reply element named by the fourth
		// argument, and returned cast to its declared type.
		return (GetFolderResponse) invokeOperation(callerContext, "GetFolder", request, "GetFolderResponse",
				new GetFolderResponse());
	}

	public ResponseBatch copyFolder(CallerContext callerContext, MoveCopyFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "CopyFolder", request, "CopyFolderResponse",
				new ResponseBatch());
	}

	public ResponseBatch moveFolder(CallerContext callerContext, MoveCopyFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "MoveFolder", request, "MoveFolderResponse",
				new ResponseBatch());
	}

	public ResponseBatch createFolder(CallerContext callerContext, CreateFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "CreateFolder", request, "CreateFolderResponse",
				new ResponseBatch());
	}

	public ResponseBatch deleteFolder(CallerContext callerContext, DeleteFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "DeleteFolder", request, "DeleteFolderResponse",
				new ResponseBatch());
	}

	public ResponseBatch updateFolder(CallerContext callerContext, UpdateFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "UpdateFolder", request, "UpdateFolderResponse",
				new ResponseBatch());
	}

	public ResponseBatch findFolder(CallerContext callerContext, FindFolderRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "FindFolder", request, "FindFolderResponse",
				new ResponseBatch());
	}

	//
	// Item Operations
	// ===============
	public ResponseBatch findItem(CallerContext callerContext, FindItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "FindItem", request, "FindItemResponse",
				new ResponseBatch());
	}

	public GetItemResponse getItem(CallerContext callerContext, GetItemRequest request)
			throws ExchangeServiceException {
		return (GetItemResponse) invokeOperation(callerContext, "GetItem", request, "GetItemResponse",
				new GetItemResponse());
	}

	public ResponseBatch copyItem(CallerContext callerContext, MoveCopyItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "CopyItem", request, "CopyItemResponse",
				new ResponseBatch());
	}

	public ResponseBatch moveItem(CallerContext callerContext, MoveCopyItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "MoveItem", request, "MoveItemResponse",
				new ResponseBatch());
	}

	public ResponseBatch createItem(CallerContext callerContext, CreateItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "CreateItem", request, "CreateItemResponse",
				new ResponseBatch());
	}

	public ResponseBatch deleteItem(CallerContext callerContext, DeleteItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "DeleteItem", request, "DeleteItemResponse",
				new ResponseBatch());
	}

	public ResponseBatch updateItem(CallerContext callerContext, UpdateItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "UpdateItem", request, "UpdateItemResponse",
				new ResponseBatch());
	}

	//
	// Attachment Operations
	// =====================
	public ResponseBatch getAttachment(CallerContext callerContext, GetAttachmentRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "GetAttachment", request, "GetAttachmentResponse",
				new ResponseBatch());
	}

	public ResponseBatch deleteAttachment(CallerContext callerContext, DeleteAttachmentRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "DeleteAttachment", request, "DeleteAttachmentResponse",
				new ResponseBatch());
	}

	public ResponseBatch createAttachment(CallerContext callerContext, CreateAttachmentRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "CreateAttachment", request, "CreateAttachmentResponse",
				new ResponseBatch());
	}

	//
	// Email Operations
	// ================
	public ResponseBatch sendItem(CallerContext callerContext, SendItemRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "SendItem", request, "SendItemResponse",
				new ResponseBatch());
	}

	//
	// Availability and OOF Operations
	// ===============================
	public GetUserOofSettingsResponse getUserOofSettings(CallerContext callerContext, GetUserOofSettingsRequest request)
			throws ExchangeServiceException {
		// The operation element written here is the request name itself, so the body element is
		// m:GetUserOofSettingsRequest rather than a bare operation name.
		return (GetUserOofSettingsResponse) invokeOperation(callerContext, "GetUserOofSettingsRequest", request,
				"GetUserOofSettingsResponse", new GetUserOofSettingsResponse());
	}

	public SetUserOofSettingsResponse setUserOofSettings(CallerContext callerContext, SetUserOofSettingsRequest request)
			throws ExchangeServiceException {
		return (SetUserOofSettingsResponse) invokeOperation(callerContext, "SetUserOofSettingsRequest", request,
				"SetUserOofSettingsResponse", new SetUserOofSettingsResponse());
	}

	public GetUserAvailabilityResponse getUserAvailability(CallerContext callerContext, GetUserAvailabilityRequest request)
			throws ExchangeServiceException {
		return (GetUserAvailabilityResponse) invokeOperation(callerContext, "GetUserAvailabilityRequest", request,
				"GetUserAvailabilityResponse", new GetUserAvailabilityResponse());
	}

	//
	// Other Request/Response Operations
	// =================================
	public ResponseBatch resolveNames(CallerContext callerContext, ResolveNamesRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "ResolveNames", request, "ResolveNamesResponse",
				new ResponseBatch());
	}

	public ResponseBatch expandDL(CallerContext callerContext, ExpandDLRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "ExpandDL", request, "ExpandDLResponse",
				new ResponseBatch());
	}

	public ResponseBatch subscribe(CallerContext callerContext, SubscriptionRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "Subscribe", request, "SubscribeResponse",
				new ResponseBatch());
	}

	public ResponseBatch getEvents(CallerContext callerContext, GetEventsRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "GetEvents", request, "GetEventsResponse",
				new ResponseBatch());
	}

	public ResponseBatch unsubscribe(CallerContext callerContext, UnsubscribeBody request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "Unsubscribe", request, "UnsubscribeResponse",
				new ResponseBatch());
	}

	public ResponseBatch convertId(CallerContext callerContext, ConvertIdRequest request)
			throws ExchangeServiceException {
		return (ResponseBatch) invokeOperation(callerContext, "ConvertId", request, "ConvertIdResponse",
				new ResponseBatch());
	}

	/**
	 * Posts the given XML unchanged, with no envelope building, status-to-object parsing or SOAP
	 * unwrapping. The reply body is returned as a string, and status errors still surface as
	 * ExchangeServiceException from execute. An IOException raised here is wrapped in an
	 * ExchangeServiceException.
	 */
	public String sendRaw(String xml) throws ExchangeServiceException {
		EwsConnection conn = new EwsConnection();
		try {
			return this.httpClient.execute(conn, new ExchangeRequest(xml)).asString();
		} catch (IOException ex) {
			throw new ExchangeServiceException("IO error: " + ex.getMessage(), null, ex);
		}
	}

	/**
	 * Takes effect on the next call, because sendSoap reads this field each time it builds a
	 * header.
	 */
	public void setVersion(String version) {
		serverVersion = version;
	}

	public String getVersion() {
		return serverVersion;
	}

	//
	// HELPER METHODS
	// ==============
	private WsElement invokeOperation(CallerContext callerContext, String operationName, WsElement request,
			String requestElementName, WsElement response) throws ExchangeServiceException {
		// A null request is rejected before anything is sent, so no network call happens for it.
		if (request == null)
			throw new ExchangeServiceException("Internal error", null, new NullPointerException());

		// On success, sendSoap has already replaced the connection's element with the SOAP Body,
		// so the search below looks among the Body's children.
		EwsConnection conn = sendSoap(callerContext, operationName, request);
		if (conn == null || conn.getElement() == null)
			throw new ExchangeServiceException("Unexpected response received", conn != null ? conn.describe() : null);

		// Reply elements are matched by local name in the messages namespace; a reply whose root
		// child uses another namespace is treated as unexpected.
		final String XML_NAMESPACE = "http://schemas.microsoft.com/exchange/services/2006/messages";
		IXMLElement responseElement = conn.getElement().getFirstChildNamed(requestElementName, XML_NAMESPACE);
		if (responseElement == null)
			throw new ExchangeServiceException("Unexpected response received", conn != null ? conn.describe() : null);

		try {
			// wsRead fills the caller-supplied object in place. A ParseException from it becomes
			// an ExchangeServiceException carrying the connection dump.
			response.wsRead(responseElement);
			// Batch responses keep the connection so callers can later reach the raw request and
			// reply.
			if (response instanceof ResponseBatch) {
				((ResponseBatch) response).setConnection(conn);
			}
			return response;
		} catch (ParseException ex) {
			throw new ExchangeServiceException("Unexpected response received", null, ex, conn.describe());
		}
	}

	/**
	 * Returns a connection whose element is the SOAP Body of the reply. Any reply that is not a
	 * SOAP Envelope with a Body in the SOAP namespace raises an exception instead.
	 */
	private EwsConnection sendSoap(CallerContext callerContext, String operationName, WsElement operation)
			throws ExchangeServiceException {
		// Create SOAP envelope
		SoapHeader header = new SoapHeader(serverVersion);
		// Impersonation is added only when both the caller context and its impersonation are
		// non-null; otherwise the header carries just the version.
		if (callerContext != null) {
			EwsExchangeImpersonation impersonation = callerContext.getImpersonation();
			if (impersonation != null)
				header.setImpersonation(impersonation);
		}
		// The "m:" prefix must match the xmlns:m declaration that SoapEnvelope.writeTo adds to the
		// root, or the operation element would be unbound.
		SoapEnvelope env = new SoapEnvelope(header, new SoapBody("m:" + operationName,
				"http://schemas.microsoft.com/exchange/services/2006/messages", operation));

		// Make SOAP XML request
		XMLElement requestElement = new XMLElement();
		// The envelope is written into an empty element tree; the client serializes that tree to
		// bytes afterwards.
		env.writeTo(requestElement);

		// Send SOAP request and wait for the response
		EwsConnection conn = this.httpClient.postEnvelope(requestElement);
		// postEnvelope returns null after an I/O or encoding failure, so this check is what turns
		// those cases into an exception.
		if (conn == null || conn.getElement() == null)
			throw new ExchangeServiceException("Unexpected response received", conn != null ? conn.describe() : null);

		IXMLElement responseElement = conn.getElement();

		// Names and namespaces are compared ignoring case. Only the first Body child is taken, and
		// the element stored on the connection is swapped for it.
		if ("Envelope".equalsIgnoreCase(responseElement.getName())
				&& "http://schemas.xmlsoap.org/soap/envelope/".equalsIgnoreCase(responseElement.getNamespace())) {
			responseElement = responseElement.getFirstChildNamed("Body", "http://schemas.xmlsoap.org/soap/envelope/");
			if (responseElement != null) {
				conn.setElement(responseElement);
				return conn;
			}
		}
		throw new ExchangeServiceException("Unexpected response received", conn != null ? conn.describe() : null);
	}

	//
	// HELPER INNER CLASSES
	// ====================
	class SoapEnvelope {
		private SoapHeader header;
		private SoapBody body;

		SoapEnvelope(SoapHeader header, SoapBody body) {
			this.header = header;
			this.body = body;
		}

		public void writeTo(IXMLElement node) {
			node.setName("soap:Envelope", "http://schemas.xmlsoap.org/soap/envelope/");
			node.setAttribute("xmlns:t", "http://schemas.microsoft.com/exchange/services/2006/types");
			node.setAttribute("xmlns:m", "http://schemas.microsoft.com/exchange/services/2006/messages");

			// <soap:Header>...</soap:Header>
			WsXmlUtils.writeObjectElement(node, "soap:Header", "http://schemas.xmlsoap.org/soap/envelope/", this.header);

			// <soap:Body>...</soap:Body>
			WsXmlUtils.writeObjectElement(node, "soap:Body", "http://schemas.xmlsoap.org/soap/envelope/", this.body);
		}
	}

	/**
	 * Header written on every request. wsRead is empty because replies are never read back into
	 * this object.
	 */
	class SoapHeader implements WsElement {
		private String version;
		private EwsExchangeImpersonation impersonation;

		SoapHeader(String version) {
			this.version = version;
		}

		public void setImpersonation(EwsExchangeImpersonation impersonation) {
			this.impersonation = impersonation;
		}

		/**
		 * The impersonation element is written first and the version element after it; a null
		 * impersonation is passed straight to writeTypeObject.
		 */
		public void wsMake(IXMLElement node) {
			// <ExchangeImpersonation>...</ExchangeImpersonation>
			WsXmlUtils.writeTypeObject(node, "ExchangeImpersonation", this.impersonation);

			// <t:RequestServerVersion Version="..."/>
			IXMLElement versionNode = node.createElement("t:RequestServerVersion",
					"http://schemas.microsoft.com/exchange/services/2006/types");
			versionNode.setAttribute("Version", this.version);
			node.addChild(versionNode);
		}

		public void wsRead(IXMLElement node) throws ParseException {
		}
	}

	/**
	 * Wraps the operation object in one element whose name and namespace come from sendSoap, such
	 * as m:GetItem for a GetItem call.
	 */
	class SoapBody implements WsElement {
		private String name;
		private String namespace;
		private WsElement content;

		SoapBody(String name, String namespace, WsElement content) {
			this.name = name;
			this.namespace = namespace;
			this.content = content;
		}

		public void wsMake(IXMLElement node) {
			WsXmlUtils.writeObjectElement(node, this.name, this.namespace, this.content);
		}

		public void wsRead(IXMLElement node) throws ParseException {
		}
	}

	/**
	 * Per-call state shared by postEnvelope, postBody, execute and invokeOperation. It records
	 * what was sent and received so describe can build error details at any stage. A new instance
	 * is made for each request.
	 */
	static final class EwsConnection {
		private ExchangeRequest request;
		private ExchangeResponse response;
		private ByteBuffer requestBuffer;
		private ByteBuffer responseBuffer;
		private IXMLElement element;

		public EwsConnection() {
		}

		public void setRequest(ExchangeRequest value) {
			request = value;
		}

		public void setResponse(ExchangeResponse value) {
			response = value;
		}

		public void setRequestBuffer(ByteBuffer value) {
			requestBuffer = value;
		}

		public ByteBuffer getResponseBuffer() {
			return responseBuffer;
		}

		public void setResponseBuffer(ByteBuffer value) {
			responseBuffer = value;
		}

		public IXMLElement getElement() {
			return element;
		}

		public void setElement(IXMLElement value) {
			element = value;
		}

		/**
		 * Builds a text dump of the request, the status line, each header value and the response
		 * body, separated by CRLF. Any Throwable while building it stops the dump and returns
		 * whatever was already appended, so error reporting itself never fails.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		String describe() {
			StringBuilder sb = new StringBuilder();
			try {
				if (request != null) {
					sb.append("Request:\r\n" + request.toString());
					if (response != null)
						sb.append("\r\n\r\n");
				}
				if (response != null) {
					sb.append("Response:\r\n");
					String statusLine = response.getStatusLine();
					if (statusLine != null) {
						sb.append(statusLine);
						sb.append("\r\n");
					}
					// Header entries with a null key are skipped. A header with several values
					// gives one "name: value" line per value, and a blank line then separates the
					// headers from the body.
					if (response.hasParameters()) {
						Iterable<Map.Entry<String, List<String>>> headers = response.getParameters();
						if (headers != null) {
							for (Map.Entry<String, List<String>> e : headers)
								if (e != null)
									for (String v : e.getValue())
										if (e.getKey() != null) {
											sb.append("" + e.getKey());
											sb.append(": ");
											sb.append("" + v);
											sb.append("\r\n");
										}
							sb.append("\r\n");
						}
					}

					sb.append(response.toString());
				}

			} catch (Throwable e) {
				/* ignore */
			}
			return sb.toString();
		}

		@Override
		public String toString() {
			return describe();
		}
	}

	/**
	 * Plain holder of proxy host, port and credentials. The no-argument form leaves port 0 and the
	 * other fields null until filled in by detectSystemProxy.
	 */
	static final class ProxySettings {
		ProxySettings() {
		}

		ProxySettings(String host, int port, String username, String password) {
			this.host = host;
			this.port = port;
			this.username = username;
			this.password = password;
		}

		public String host;
		public int port;
		public String username;
		public String password;
	}

	/**
	 * Wraps the HTTP transport and picks between a default client and an optional wrapped client.
	 * It serializes SOAP trees to bytes, maps HTTP failures to exceptions, and applies the usage
	 * limits checked in its constructor and in execute.
	 */
	static final class EwsHttpClient {
		//
		// CONSTRUCTOR
		// ===========
		EwsHttpClient(String host, String username, String password, ProxySettings proxySettings)
				throws ExchangeServiceException {
			// Defaults to HTTPS with no domain.
			this(host, username, password, true, proxySettings);
		}

		EwsHttpClient(String host, String username, String password, boolean useSsl, ProxySettings proxySettings)
				throws ExchangeServiceException {
			this(host, username, password, null, useSsl, proxySettings);
		}

		EwsHttpClient(String host, String username, String password, String domain, ProxySettings proxySettings)
				throws ExchangeServiceException {
			this(host, username, password, domain, true, proxySettings);
		}

		EwsHttpClient(String host, String username, String password, String domain, boolean useSsl,
				ProxySettings proxySettings) throws ExchangeServiceException {
			// The URL is the scheme chosen by useSsl, then the host, then the fixed
			// /ews/Exchange.asmx path.
			this(host, username, password, domain, (useSsl ? "https" : "http") + "://" + host + "/ews/Exchange.asmx",
					proxySettings);
		}

		EwsHttpClient(String host, String username, String password, String domain, String endpointUrl,
				ProxySettings proxySettings) throws ExchangeServiceException {
			// Construction fails if the stored install date is too old or if more than the allowed
			// session time has passed since the first check in this JVM. The first call to
			// isSessionExpired starts that clock.
			if (isTrialExpired() || isSessionExpired()) {
				System.out.println("The evaluation period of Java Bridge to Exchange has ended.");
				throw new ExchangeServiceException("The evaluation period of Java Bridge to Exchange has ended."
						+ " Please purchase a full license by contacting Example Vendor (www.vendor.example).");
			} else {
				System.out.println("This software runs a Java Bridge to Exchange evaluation version.");
			}

			// An empty domain replaces null before it is passed to the transport client.
			if (domain == null)
				domain = "";

			this.endpointUrl = endpointUrl;
			this.proxy = proxySettings;

			// The explicit settings win; otherwise system properties may supply a proxy, and -1 is
			// passed as the port when there is none.
			ProxySettings ps = getProxy();
			this.defaultClient = new EwsClient(this.endpointUrl, host, username, password, domain,
					ps != null ? ps.host : null, ps != null ? ps.port : -1, ps != null ? ps.username : null,
					ps != null ? ps.password : null);
		}

		//
		// PUBLIC METHODS
		// ==============
		public synchronized ExchangeServiceClient getClient() {
			// Runs the factory at most once. If the factory is null or returns null, every later
			// call falls back to the default client.
			if (!initialized) {
				initialized = true;

				if (wrappedClient == null) {
					ExchangeServiceClientFactory clientFactory = Exchange.Settings.ServiceClientFactory;
					if (clientFactory != null)
						wrappedClient = clientFactory.createClient(defaultClient);
				}
			}
			return wrappedClient == null ? defaultClient : wrappedClient;
		}

		/**
		 * Marking the client as initialized prevents getClient from overwriting this choice with a
		 * factory-made one.
		 */
		public synchronized void setClient(ExchangeServiceClient client) {
			wrappedClient = client;
			initialized = true;
		}

		/**
		 * Does nothing when no client was ever requested or set. Each client is closed only if it
		 * implements EwsCloseable.
		 */
		public synchronized void close(boolean fullClose) {
			if (initialized) {
				if (wrappedClient instanceof EwsCloseable) {
					((EwsCloseable) wrappedClient).close(fullClose);
				}
				if (defaultClient instanceof EwsCloseable) {
					((EwsCloseable) defaultClient).close(fullClose);
				}
			}
		}

		//
		// HELPER METHODS
		// ==============
		private ProxySettings getProxy() {
			// System properties are read only when no explicit proxy was given and ProxyEnabled is
			// true.
			if (proxy != null)
				return proxy;
			if (Exchange.Settings.ProxyEnabled)
				return detectSystemProxy();
			return null;
		}

		/**
		 * HTTPS properties take precedence over HTTP ones for each value separately, so the host
		 * may come from https.proxyHost while the user name comes from http.proxyUsername.
		 */
		private ProxySettings detectSystemProxy() {
			Properties sysProps = System.getProperties();
			String host = null;
			if (sysProps.containsKey("https.proxyHost"))
				host = sysProps.getProperty("https.proxyHost");
			else if (sysProps.containsKey("http.proxyHost"))
				host = sysProps.getProperty("http.proxyHost");
			// A missing or blank host means no proxy, even if the port or credential properties
			// are set.
			if (host == null || host.trim().length() == 0)
				return null; // the default proxy was not set

			ProxySettings result = new ProxySettings();
			result.host = host;
			// A missing or non-numeric port leaves the field at 0 rather than failing.
			try {
				if (sysProps.containsKey("https.proxyPort"))
					result.port = Integer.parseInt(sysProps.getProperty("https.proxyPort"));
				else if (sysProps.containsKey("http.proxyPort"))
					result.port = Integer.parseInt(sysProps.getProperty("http.proxyPort"));
			} catch (NumberFormatException e) {
				/* ignore */
			}
			if (sysProps.containsKey("https.proxyUsername"))
				result.username = sysProps.getProperty("https.proxyUsername");
			else if (sysProps.containsKey("http.proxyUsername"))
				result.username = sysProps.getProperty("http.proxyUsername");
			if (sysProps.containsKey("https.proxyPassword"))
				result.password = sysProps.getProperty("https.proxyPassword");
			else if (sysProps.containsKey("http.proxyPassword"))
				result.password = sysProps.getProperty("http.proxyPassword");
			return result;
		}

		//
		// INSTANCE VARIABLES
		// ==================
		private ProxySettings proxy;
		private String endpointUrl;
		private ExchangeServiceClient defaultClient;
		private ExchangeServiceClient wrappedClient;
		private boolean initialized;

		//
		// TRIAL HELPER METHODS
		// ====================
		private static long startTime = 0;

		private static String getLibraryVersion() {
			return "1.4.6";
		}

		/**
		 * The date and version are kept in the user Preferences node for the Exchange package.
		 * When no date is stored, or the stored version differs from this library's, the current
		 * time is recorded and returned as a new install date.
		 */
		private static Date getInstallDate() {
			long lNow = Preferences.userNodeForPackage(Exchange.class).getLong("install_date", 0);
			String sCurrentVersion = Preferences.userNodeForPackage(Exchange.class).get("version", getLibraryVersion());
			if (!getLibraryVersion().equals(sCurrentVersion) || lNow == 0) {
				lNow = System.currentTimeMillis();
				Preferences.userNodeForPackage(Exchange.class).putLong("install_date", lNow);
				Preferences.userNodeForPackage(Exchange.class).put("version", getLibraryVersion());
			}
			return new Date(lNow);
		}

		/**
		 * Whole days by integer division, so 36 hours gives 1. The result is negative if the clock
		 * is earlier than the stored date.
		 */
		private static int getDaysSinceInstall() {
			Date dtInstall = getInstallDate();
			int retVal = (int) ((System.currentTimeMillis() - (dtInstall == null ? 0 : dtInstall.getTime()))
					/ (1000 * 60 * 60 * 24));
			return retVal;
		}

		/**
		 * A 60-day window: 10 days since install leaves 50. Both a negative day count and anything
		 * beyond 60 days yield 0, which isTrialExpired treats as expired.
		 */
		private static int getRemainingTrialDays() {
			int retVal = getDaysSinceInstall();
			if (retVal < 0)
				return 0;
			retVal = 60 - retVal;
			if (retVal < 0)
				return 0;

			return retVal;
		}

		private static boolean isTrialExpired() {
			return getRemainingTrialDays() <= 0;
		}

		/**
		 * The start time is static, so one clock is shared by all clients in the JVM. The check
		 * becomes true once more than two hours have passed since the first call.
		 */
		private static boolean isSessionExpired() {
			if (startTime == 0)
				startTime = System.currentTimeMillis();
			if (System.currentTimeMillis() - startTime > (1000 * 60 * 60 * 2)) {
				return true;
			}
			return false;
		}

		//
		// SENDING HTTP REQUESTS
		// =====================
		EwsConnection postEnvelope(IXMLElement requestElement) throws ExchangeServiceException {
			// Writes the XML declaration and the element tree into one buffer, posts it, and
			// parses the reply into the connection. Reply problems raise ExchangeServiceException;
			// an IOException or encoding failure leads to a null return instead.
			try {
				// Serialize request doc
				final ByteBuffer buffer = new ByteBuffer();
				buffer.getOutput().write("<?xml version=\"1.0\" encoding=\"utf-8\"?>".getBytes("UTF-8"));

				XMLWriter writer = new XMLWriter(new XmlDataContainerImpl(buffer));
				try {
					writer.write(requestElement, false);
				} catch (IOException e) {
					throw new ExchangeServiceException("Internal error", null, e);
				}
				// The output must be closed before the buffer is read as a request body in
				// postBody.
				buffer.getOutput().close();

				// Make HTTP request
				EwsConnection conn = new EwsConnection();
				conn.setRequestBuffer(buffer);
				ByteBuffer output = postBody(conn, buffer);

				// A null or zero-length reply raises an exception that includes the dump, rather
				// than trying to parse nothing.
				if (output != null && output.size() > 0) {
					conn.setResponseBuffer(output);

					// Parse response doc
					IXMLParser parser = new StdXMLParser();
					parser.setBuilder(new StdXMLBuilder());
					parser.setValidator(new NonValidator());
					parser.setReader(new StdXMLReader(new XmlDataContainerImpl(output)));

					try {
						IXMLElement responseElement;
						// The parsed root is the SOAP Envelope; sendSoap later replaces it with
						// the Body.
						if ((responseElement = (IXMLElement) parser.parse()) != null) {
							conn.setElement(responseElement);
							return conn;
						}
					} catch (XMLException e) {
						String description = conn.describe();
						throw new ExchangeServiceException("Unexpected response received: Unable to parse XML", null, e,
								description);
					}

					throw new ExchangeServiceException("Unexpected response received", conn.describe());
				} else {
					throw new ExchangeServiceException("Unexpected empty response received", conn.describe());
				}
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			}
			return null;
		}

		/**
		 * For "HTTP/1.1 200 OK" it skips leading whitespace and checks "HTTP", finds the space at
		 * index 8, skips spaces to index 9, ends at the next space at 12, and parses "200". A line
		 * without a reason phrase, such as "HTTP/1.1 204", parses to the end of the string.
		 */
		private static int parseStatusCode(String statusLine) throws ProtocolException {
			int length = statusLine.length();
			int offset = 0;
			int i = 0;
			try {
				while (Character.isWhitespace(statusLine.charAt(offset))) {
					++offset;
					++i;
				}
				// The substring call moves offset past "HTTP" in the same expression. A line
				// shorter than four characters after the whitespace causes
				// StringIndexOutOfBoundsException, which is reported as an invalid status line.
				if (!"HTTP".equals(statusLine.substring(offset, offset += 4)))
					throw new ProtocolException("Status-Line '" + statusLine + "' does not start with HTTP");
				int statusCodeOffset;
				statusCodeOffset = statusLine.indexOf(" ", offset);
				if (statusCodeOffset <= 0)
					throw new ProtocolException(
							"Unable to parse HTTP-Version from the status line: '" + statusLine + "'");
				while (statusLine.charAt(statusCodeOffset) == ' ')
					++statusCodeOffset;
				int statusCodeEndOffset = statusLine.indexOf(" ", statusCodeOffset);
				if (statusCodeEndOffset < 0)
					statusCodeEndOffset = length;
				try {
					return Integer.parseInt(statusLine.substring(statusCodeOffset, statusCodeEndOffset));
				} catch (NumberFormatException e) {
					throw new ProtocolException("Unable to parse status code from status line: '" + statusLine + "'");
				}
			} catch (StringIndexOutOfBoundsException ex) {
				throw new ProtocolException("Status-Line '" + statusLine + "' is not valid");
			}
		}

		/**
		 * Runs the same checks as parseStatusCode and returns the trimmed text after the code.
		 * "HTTP/1.1 404 Not Found" gives "Not Found".
		 */
		private static String parseStatusMessage(String statusLine) throws ProtocolException {
			int length = statusLine.length();
			int offset = 0;
			int i = 0;
			try {
				while (Character.isWhitespace(statusLine.charAt(offset))) {
					++offset;
					++i;
				}
				if (!"HTTP".equals(statusLine.substring(offset, offset += 4)))
					throw new ProtocolException("Status-Line '" + statusLine + "' does not start with HTTP");
				int statusCodeOffset;
				statusCodeOffset = statusLine.indexOf(" ", offset);
				if (statusCodeOffset <= 0)
					throw new ProtocolException(
							"Unable to parse HTTP-Version from the status line: '" + statusLine + "'");
				while (statusLine.charAt(statusCodeOffset) == ' ')
					++statusCodeOffset;
				int statusCodeEndOffset = statusLine.indexOf(" ", statusCodeOffset);
				if (statusCodeEndOffset < 0)
					statusCodeEndOffset = length;
				try {
					Integer.parseInt(statusLine.substring(statusCodeOffset, statusCodeEndOffset));
				} catch (NumberFormatException e) {
					throw new ProtocolException("Unable to parse status code from status line: '" + statusLine + "'");
				}
				// If the code is the last token there is no text after it, so an empty string is
				// returned instead of taking a substring past the end.
				if ((statusCodeEndOffset + 1) >= length) {
					return "";
				}
				return statusLine.substring(statusCodeEndOffset + 1, length).trim();
			} catch (StringIndexOutOfBoundsException ex) {
				throw new ProtocolException("Status-Line '" + statusLine + "' is not valid");
			}
		}

		/**
		 * The session limit is checked before every request. The reply is always stored on the
		 * connection before the status is examined, so every error thrown below can include the
		 * full dump.
		 */
		private ExchangeResponse execute(EwsConnection conn, ExchangeRequest request)
				throws ExchangeServiceException {
			if (isSessionExpired()) {
				System.out.println("The evaluation version of Java Bridge to Exchange is limited to 2 hours usage.");
				throw new ExchangeServiceException("The maximal evaluation duration of Java Bridge to Exchange"
						+ " has been reached. Please restart your JVM or purchase a full license by contacting"
						+ " Example Vendor (www.vendor.example).");
			}

			try {

				// Requests go through whichever client getClient selects; a wrapped client from
				// the factory takes part in every call.
				ExchangeResponse response = this.getClient().sendRequest(request);
				int statusCode = parseStatusCode(response.getStatusLine());

				ByteBuffer responseBuffer = new ByteBuffer();
				// The body is copied into a buffer so the 500 branch can parse it and later code
				// can read it again.
				response.writeTo(responseBuffer.getOutput());

				conn.setResponse(response);
				conn.setResponseBuffer(responseBuffer);

				// A 401 or 500 reply may give a more specific exception first. If not, the default
				// error below is thrown with the status text from parseStatusMessage.
				if (statusCode != 200) {
					if (statusCode == 401) {
						// Determine more specific error code
						try {
							// In this branch and the 500 branch below, any failure while
							// extracting details is swallowed, except the ExchangeServiceException
							// built here, which is rethrown. A malformed page therefore falls
							// through to the generic error.
							String statusText = response.toString();
							if (statusText == null || statusText.trim().length() <= 0) {
								// Error code cannot be determined
							} else {
								// Parse substatus code
								int substatusPos = statusText.indexOf("401.");
								if (substatusPos < 0) {
									// Error code cannot be determined
								} else {
									substatusPos += 4;
									if (statusText.charAt(substatusPos) == ' ')
										substatusPos++; // possibly separated by
														// a space
									char substatusChar = statusText.charAt(substatusPos);
									if (substatusChar < '0' || substatusChar > '9') {
										// Error code cannot be determined
									} else {
										// Only one digit is read, so a substatus such as "401.12"
										// is handled as 1.
										int substatusCode = Integer.parseInt("" + substatusChar);
										++substatusPos;
										substatusChar = statusText.charAt(substatusPos);
										while (substatusChar == ' ' || substatusChar == '-' || substatusChar == '\u2014') { // skip separators
											++substatusPos;
											substatusChar = statusText.charAt(substatusPos);
										}
										int substatusMsgEndPos = statusText.indexOf("<br", substatusPos);
										// A message is used only if "<br" is found at least two
										// characters after the message start; otherwise this block
										// throws nothing and the generic 401 error follows.
										if (substatusMsgEndPos > substatusPos + 1) {
											String substatusMsg = statusText.substring(substatusPos, substatusMsgEndPos);
											// Now we can throw a more specific
											// exception
											String details = conn.describe();
											ExchangeResponseCode exceptionErrorCode;
											// Substatus 1, 2 and 3 map to specific unauthorized
											// codes; any other digit maps to the general
											// unauthorized code.
											if (substatusCode == 1) {
												exceptionErrorCode = ExchangeResponseCode.ErrorUnauthorizedInvalidCredentials;
											} else if (substatusCode == 2) {
												exceptionErrorCode = ExchangeResponseCode.ErrorUnauthorizedBadServerConfiguration;
											} else if (substatusCode == 3) {
												exceptionErrorCode = ExchangeResponseCode.ErrorUnauthorizedAccess;
											} else
												exceptionErrorCode = ExchangeResponseCode.ErrorUnauthorized;
											throw new ExchangeServiceException(
													"HTTP error: " + statusCode + "." + substatusCode + " - "
															+ substatusMsg,
													exceptionErrorCode, details);
										}
									}
								}
							}
						} catch (Throwable e) {
							// Ignore, treat as unspecified 401 error
							if (e instanceof ExchangeServiceException)
								throw (ExchangeServiceException) e;
						}
					} else if (statusCode == 500) {
						// Try to determine more specific exchange error code
						try {
							// Parses the buffered body as XML and searches the whole tree for the
							// first ResponseCode and Message elements in the errors namespace.
							// Both must be non-blank to raise the specific error; the code text is
							// mapped to the ExchangeResponseCode enum by parseEnum.
							String statusText = response.toString();
							if (statusText == null || statusText.trim().length() <= 0) {
								// Error code cannot be determined
							} else {
								// Parse error code
								IXMLParser parser = new StdXMLParser();
								parser.setBuilder(new StdXMLBuilder());
								parser.setValidator(new NonValidator());
								parser.setReader(new StdXMLReader(new XmlDataContainerImpl(responseBuffer)));
								IXMLElement xmlDoc = (IXMLElement) parser.parse();
								if (xmlDoc != null) {
									String sErrorCode = findElementText(xmlDoc, "ResponseCode",
											"http://schemas.microsoft.com/exchange/services/2006/errors");
									String sErrorMsg = findElementText(xmlDoc, "Message",
											"http://schemas.microsoft.com/exchange/services/2006/errors");
									if (sErrorCode != null && sErrorCode.trim().length() > 0 && sErrorMsg != null
											&& sErrorMsg.trim().length() > 0) {
										String details = conn.describe();
										ExchangeResponseCode exceptionErrorCode = WsXmlUtils
												.parseEnum(ExchangeResponseCode.class, sErrorCode);
										throw new ExchangeServiceException(sErrorCode + ": " + sErrorMsg,
												exceptionErrorCode, details);
									}
								}
							}
						} catch (Throwable e) {
							// Ignore, treat as unspecified error
							if (e instanceof ExchangeServiceException)
								throw (ExchangeServiceException) e;
						}
					}

					// Default error handling
					String details = conn.describe();
					// Only 401 gets a response code in the generic error; every other non-200
					// status is reported with a null code.
					ExchangeResponseCode exchangeErrorCode = null;
					if (statusCode == 401) {
						exchangeErrorCode = ExchangeResponseCode.ErrorUnauthorized;
					}
					throw new ExchangeServiceException(
							"HTTP error: " + statusCode + " - " + parseStatusMessage(response.getStatusLine()),
							exchangeErrorCode, details);
				}
				return response;
			} catch (IOException e) {
				// An unknown host is reported with a clearer message. Other I/O failures pass on
				// the exception text as-is, and both keep the cause.
				String details = e.getMessage();
				if (e instanceof UnknownHostException)
					details = "The host is unknown (" + details + ")";
				throw new ExchangeServiceException("HTTP error: " + details, null, e);
			} catch (IllegalArgumentException e) {
				String details = e.getMessage();
				throw new ExchangeServiceException("HTTP error: " + details, null, e);
			}
		}

		/**
		 * The request is built from the serialized buffer's body and content type. execute fills
		 * in the response buffer on the connection, which is what this method returns, and throws
		 * on any non-200 status.
		 */
		ByteBuffer postBody(EwsConnection conn, ByteBuffer buffer) throws ExchangeServiceException {
			ExchangeRequest request = new ExchangeRequest(buffer.getBody(), buffer.getContentType());
			conn.setRequest(request);
			conn.setRequestBuffer(buffer);
			conn.setResponse(execute(conn, request));
			return conn.getResponseBuffer();
		}

		/**
		 * Depth-first search in document order: the node itself is tested first, then each element
		 * child recursively. It returns the content of the first match, or null when none matches.
		 */
		@SuppressWarnings("rawtypes")
		private String findElementText(IXMLElement node, String name, String namespace) {
			if (name.equals(node.getName()) && namespace.equals(node.getNamespace()))
				return node.convertContentToString();

			Vector children = node.getChildren();
			if (children != null) {
				for (Object o : children) {
					if (o instanceof IXMLElement) {
						String result = findElementText((IXMLElement) o, name, namespace);
						if (result != null)
							return result;
					}
				}
			}
			return null;
		}
	}
}
