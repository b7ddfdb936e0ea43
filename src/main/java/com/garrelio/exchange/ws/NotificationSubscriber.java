/*
 * Manages change-notification subscriptions on an Exchange Web Services server in one of three
 * modes: polling by a KeepAliveThread, push to an embedded PushListener, or push to a caller-given
 * URL. Each constructor builds an EwsService and immediately sends a request whose reply header
 * carries the server version, which then selects the protocol version set on the connection.
 * Subscriptions live in one NotificationDispatcher keyed by folder id. Switching modes ends them
 * on the server through stopNotifications, keeps their watermarks, and resubscribeAll re-creates
 * them under the new mode.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.util.ExchangeNotificationErrorListener;
import com.garrelio.exchange.util.ExchangeNotificationHandler;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.exchange.util.ExchangeServiceClient;
import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.IXMLParser;
import com.garrelio.xml.NonValidator;
import com.garrelio.xml.StdXMLBuilder;
import com.garrelio.xml.StdXMLParser;
import com.garrelio.xml.StdXMLReader;
import com.garrelio.xml.XMLException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

final class NotificationSubscriber {
	/**
	 * Version parts from ServerVersionInfo; each stays 0 when its attribute is missing or not a
	 * number.
	 */
	private int serverMajorVersion = 0;
	private int serverMinorVersion = 0;
	private int serverMajorBuild = 0;
	private int serverMinorBuild = 0;
	
	/**
	 * Assigned by every constructor and never replaced, so the client and close methods always
	 * have a connection once construction succeeds.
	 */
	private ExchangeApi connection = null;
	private ExchangeVersion version;
	
	/**
	 * Shared by the polling thread, the push listener and the external handler, and holder of
	 * every Subscription, so all modes feed one store.
	 */
	private NotificationDispatcher dispatcher = new NotificationDispatcher(this);
	/**
	 * Null until startPull runs, and reset to null by stopNotifications. Pull-mode subscribing
	 * reads its timeout, so it must be set first.
	 */
	private KeepAliveThread pullThread = null;
	private PushListener pushService = new PushListener(dispatcher);
	private String pushUrl;
	/**
	 * Used in every push subscribe request, including those from resubscribeAll; a change affects
	 * only later requests.
	 */
	private int timeoutMinutes = 15;
	
	private static enum NotificationMethod {
		Pull, PushToInternalServer, PushToExternalServer;
	}
	/**
	 * Starts as Pull even though no polling thread exists yet; ensureActive or startPull creates
	 * one.
	 */
	private NotificationMethod notificationMethod = NotificationMethod.Pull;
	private LinkedList<ExchangeNotificationErrorListener> errorListeners = new LinkedList<ExchangeNotificationErrorListener>();
	
	/**
	 * The constructors differ only in the EwsService they build. Each contacts the server at once
	 * and throws if no version can be read.
	 */
	public NotificationSubscriber(String serverName, String username, String password)
			throws ExchangeServiceException {
		connection = new EwsService(serverName, username, password);
		readServerVersion((EwsService) connection);
	}
	
	public NotificationSubscriber(String serverName, String username, String password,
				boolean useSsl)
			throws ExchangeServiceException {
		connection = new EwsService(serverName, username, password, useSsl);
		readServerVersion((EwsService) connection);
	}
	
	public NotificationSubscriber(String serverName, String username,
			String password, String domain)
	throws ExchangeServiceException {
		connection = new EwsService(serverName, username, password, domain);
		readServerVersion((EwsService) connection);
	}
	
	public NotificationSubscriber(String serverName, String username,
			String password, String domain,
			boolean useSsl)
	throws ExchangeServiceException {
		connection = new EwsService(serverName, username, password, domain, useSsl);
		readServerVersion((EwsService) connection);
	}
	
	public NotificationSubscriber(String serverName, String username, String password,
			String domain, String endpointUrl)
	throws ExchangeServiceException {
		connection = new EwsService(serverName, username, password, domain, endpointUrl);
		readServerVersion((EwsService) connection);
	}

	private void readServerVersion(EwsService connection)
			throws ExchangeServiceException {

		// The inbox GetFolder request only serves to get a reply. Its folder data is ignored, and
		// only ServerVersionInfo in the SOAP header is read.
		final String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" +
"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">" +
"<soap:Body>" +
"<GetFolder xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">" + 
"<FolderShape><t:BaseShape>Default</t:BaseShape></FolderShape>" +
"<FolderIds><t:DistinguishedFolderId Id=\"inbox\"/></FolderIds>" +
"</GetFolder>" + 
"</soap:Body>" +
"</soap:Envelope>";

		final String rawResult = connection.sendRaw(soapRequest);
		// A null or blank reply fails here, before any parsing is tried.
		if (rawResult == null || rawResult.trim().length() == 0) throw new ExchangeServiceException(
			"Communication with Exchange server failed");
		
		final String result = rawResult.trim();
		
		IXMLParser parser = new StdXMLParser();
		parser.setBuilder(new StdXMLBuilder());
		parser.setValidator(new NonValidator());
		parser.setReader(new StdXMLReader(result));
		
		IXMLElement response = null;
		try {
			response = (IXMLElement)parser.parse();
		}
		catch (XMLException ex) {
			throw new ExchangeServiceException("Invalid XML response received:\r\n" + result + "\r\n", null, ex);
		}
		
		// A reply that is not a SOAP Envelope, has no Header, or lacks ServerVersionInfo falls
		// through to the final exception, which carries the raw reply.
		if (response != null
			&& "Envelope".equalsIgnoreCase(response.getName())
			&& "http://schemas.xmlsoap.org/soap/envelope/".equalsIgnoreCase(response.getNamespace())) {
			IXMLElement header = response.getFirstChildNamed("Header",
					"http://schemas.xmlsoap.org/soap/envelope/");
			if (header != null) {
				IXMLElement versionInfo = header.getFirstChildNamed("ServerVersionInfo",
						"http://schemas.microsoft.com/exchange/services/2006/types");
				if (versionInfo != null) {
					serverMajorVersion = parseIntOrZero(versionInfo.getAttribute("MajorVersion", null));
					serverMinorVersion = parseIntOrZero(versionInfo.getAttribute("MinorVersion", null));
					serverMajorBuild = parseIntOrZero(versionInfo.getAttribute("MajorBuildNumber", null));
					serverMinorBuild = parseIntOrZero(versionInfo.getAttribute("MinorBuildNumber", null));
					
					// A configured version overrides detection only when it names an enum constant
					// exactly. Any other value makes valueOf throw, and detection from the server
					// numbers is used instead.
					if (Exchange.Settings.UseServerVersion != null) {
						try { version = ExchangeVersion.valueOf(Exchange.Settings.UseServerVersion); }
						catch (Exception ex) {
							version = ExchangeVersion.fromServerVersion(serverMajorVersion, serverMinorVersion);
						}
					}
					else version = ExchangeVersion.fromServerVersion(serverMajorVersion, serverMinorVersion);
					
					// The enum label, not the constant name, is what the connection receives.
					connection.setVersion(version.toString());
					return;
				}
			}
		}
		throw new ExchangeServiceException("Invalid XML response received:\r\n" + result + "\r\n");
	}

	/**
	 * Turns an attribute into an int. For example "14" gives 14, while null or "x" gives 0, so a
	 * partial header never aborts construction.
	 */
	private static int parseIntOrZero(String s) {
		if (s == null) return 0;
		try {
			return Integer.parseInt(s);
		}
		catch (NumberFormatException ex) {
			return 0;
		}
	}

	ExchangeApi getConnection() {
		return connection;
	}

	/**
	 * Returns false only for a null batch, or when every error-free
	 * SendNotificationResponseMessage with a notification had processChanges return false. One
	 * success is enough for true. A batch with no such message, including an empty one, also gives
	 * true, and messages with an error code are not counted.
	 */
	boolean checkNotificationSuccess(ResponseBatch response) {
		if (response == null) return false;
		final ResponseMessages responses = response.getResponseMessages();
		if (responses != null && responses.getResponseCount() >= 1) {
			boolean success = false;
			int cnt = 0;
			for (int q = 0; q < responses.getResponseCount(); q++) {
				final ResponseMessage resp = responses.getResponse(q);
				if (resp != null) {
					final ExchangeResponseCode code = resp.getResponseCode();
					if ((code == null || code == ExchangeResponseCode.NoError)
						&& resp instanceof SendNotificationResponseMessage) {
						final SubscriptionInfo subInfo = ((SendNotificationResponseMessage)resp).getNotification();
						if (subInfo != null) {
							if (dispatcher.processChanges(subInfo)) success = true;
							cnt++;
						}
					}
				}
			}
			if (cnt == 0) return true;
			else return success;
		}
		else return true;
	}

	/**
	 * Any message other than a SubscribeResponse is reported with the raw response attached.
	 */
	private SubscribeResponse parseSubscribeResponse(ResponseBatch response)
			throws ExchangeServiceException {
		final ResponseMessage responseMessage = ImplExchange.readResponse(response);
		if (!(responseMessage instanceof SubscribeResponse)) throw new ExchangeServiceException(
				"Unexpected response received", response.getRawResponse());
		
		return (SubscribeResponse)responseMessage;
	}

	private Subscription subscribePull(ImplExchange exchange, String folderId,
			int timeoutSeconds, String lastWatermark)
			throws ExchangeServiceException {
		// A non-positive timeout is replaced by 1440, so startPullDefault's -1 is sent as 1440.
		final SubscribeResponse response = parseSubscribeResponse(connection.subscribe(
				exchange, new SubscriptionRequest(
					new PullSubscription(new FolderId(folderId),  lastWatermark,
							timeoutSeconds > 0? timeoutSeconds : 1440))));
		final String subscriptionId = response.getSubscriptionId();
		final String watermark = response.getWatermark();
		// The new subscription id and watermark go to the dispatcher, and its result is returned.
		return dispatcher.subscribe(exchange, folderId, subscriptionId, watermark);
	}

	private Subscription subscribePush(ImplExchange exchange, String folderId, String url, String lastWatermark)
			throws ExchangeServiceException {
		final SubscribeResponse response = parseSubscribeResponse(connection.subscribe(
				exchange, new SubscriptionRequest(new PushSubscribeBody(new FolderId(folderId), lastWatermark, url, timeoutMinutes))));
		final String subscriptionId = response.getSubscriptionId();
		final String watermark = response.getWatermark();
		return dispatcher.subscribe(exchange, folderId, subscriptionId, watermark);			
	}
	
	/**
	 * Errors are swallowed so that one failed unsubscribe never stops the loops in unsubscribeAll
	 * or removeSubscription.
	 */
	private void unsubscribe(ImplExchange exchange, String subscriptionId) {
		try { connection.unsubscribe(exchange, new UnsubscribeBody(subscriptionId));	}
		catch (ExchangeServiceException ex) {}
	}

	/**
	 * The dispatcher's result for the folder is used as is; a server request is made only when it
	 * returns null. The new request reads pullThread's timeout, so startPull must already have
	 * run.
	 */
	private Subscription getOrSubscribePull(ImplExchange exchange, String folderId,
			String lastWatermark)
			throws ExchangeServiceException {
		Subscription subscription = dispatcher.getSubscription(folderId);
		if (subscription == null) 
			subscription = subscribePull(exchange, folderId, pullThread.getTimeoutSeconds(), lastWatermark);
		return subscription;
		
	}

	private Subscription getOrSubscribePush(ImplExchange exchange, String folderId,
			String lastWatermark)
			throws ExchangeServiceException {		
		Subscription subscription = dispatcher.getSubscription(folderId);
		if (subscription == null)
			subscription = subscribePush(exchange, folderId, pushUrl, lastWatermark);
		return subscription;
	}

	Subscription getOrSubscribe(ImplExchange exchange, String folderId,
			String lastWatermark)
			throws ExchangeServiceException {
		// Both push modes subscribe identically with pushUrl; they differ only in whether
		// startPush started the embedded listener.
		if (notificationMethod == NotificationMethod.Pull)
			return getOrSubscribePull(exchange, folderId, lastWatermark);
		else if (notificationMethod == NotificationMethod.PushToInternalServer)
			return getOrSubscribePush(exchange, folderId, lastWatermark);
		else if (notificationMethod == NotificationMethod.PushToExternalServer)
			return getOrSubscribePush(exchange, folderId, lastWatermark);
		else return null;
	}

	Subscription getSubscription(String folderId)
			throws ExchangeServiceException {
		return dispatcher.getSubscription(folderId);
	}

	/**
	 * Only the server side is ended; subscriptions stay in the dispatcher with subscribed cleared, so
	 * resubscribeAll can restore them later.
	 */
	private void unsubscribeAll() {
		if (dispatcher == null) return;
		final Collection<Subscription> subs = dispatcher.getSubscriptions();
		if (subs == null) return;
		
		for (Subscription sub: subs) {
			if (sub == null) continue;
			// Only entries still marked subscribed get a server call, so a second call sends no
			// duplicate unsubscribes.
			if (sub.subscribed) {
				unsubscribe(sub.getExchange(), sub.subscriptionId);
				sub.subscribed = false;
			}
		}
	}

	/**
	 * Re-creates each unsubscribed dispatcher entry from its stored watermark, so events since the last
	 * one seen are not lost when switching modes. An entry whose request throws stays unsubscribed
	 * and the others are still tried; the first failure is thrown at the end. The dispatcher is
	 * held meanwhile, so a push that the server sends for the waiting events is processed once the
	 * new ids are stored.
	 */
	private void resubscribeAll()
			throws ExchangeServiceException {
		if (dispatcher == null) return;
		final Collection<Subscription> subs = dispatcher.getSubscriptions();
		if (subs == null) return;
		
		ExchangeServiceException failure = null;
		synchronized (dispatcher) {
			for (Subscription sub: subs) {
				if (sub == null) continue;
				// Already subscribed entries are skipped, so repeated calls touch only those left
				// by unsubscribeAll or by a failed earlier attempt.
				if (sub.subscribed) continue;
				final String id = sub.folderId;
			
				SubscribeResponse response = null;
				try {
					// The request type follows the current mode, so callers set
					// notificationMethod, and pullThread for pull, before calling this.
					if (notificationMethod == NotificationMethod.Pull) {
						final int timeout = pullThread.getTimeoutSeconds();
						response = parseSubscribeResponse(connection.subscribe(
							sub.getExchange(), new SubscriptionRequest(
								new PullSubscription(new FolderId(id), sub.watermark,
									timeout > 0? timeout : 1440))));
					}
					else response = parseSubscribeResponse(connection.subscribe(
							sub.getExchange(), new SubscriptionRequest(new PushSubscribeBody(new FolderId(id),
									sub.watermark, pushUrl, timeoutMinutes))));
			
					if (response != null) {
						final String subscriptionId = response.getSubscriptionId();
						final String watermark = response.getWatermark();
						// The stored watermark went out in the request and is now replaced by the
						// server's new one. If the request throws, the entry keeps its old id and
						// watermark for a later retry.
						sub.subscriptionId = subscriptionId;
						sub.watermark = watermark;
					}
					sub.subscribed = true;
				}
				catch (ExchangeServiceException ex) {
					if (failure == null) failure = ex;
				}
			}
		}
		if (failure != null) throw failure;
	}
	
	/**
	 * Pull mode restarts a dead polling thread with defaults; internal push starts the embedded
	 * server. Then dispatcher entries left unsubscribed, as by stopNotifications, are subscribed again.
	 */
	public void ensureActive()
			throws ExchangeServiceException {
		if (notificationMethod == NotificationMethod.Pull) {
			if (pullThread == null || !pullThread.isAlive()) startPullDefault();
		}
		else if (notificationMethod == NotificationMethod.PushToInternalServer) {
			// The listener is started before resubscribeAll sends push subscriptions that point at
			// it. In external push mode nothing is started here.
			try { pushService.start(); }
			catch (IOException ex) {
				throw new ExchangeServiceException(ex.getMessage(), null, ex);
			}
		}
		resubscribeAll();
	}

	/**
	 * Polls every 60 seconds; the -1 call timeout makes pull subscriptions use 1440 instead.
	 */
	void startPullDefault()
			throws ExchangeServiceException {
		startPull(60, -1);
	}

	void startPull(int intervalSeconds, int callTimeoutSeconds)
			throws ExchangeServiceException {
		// Switching from a push mode first ends those subscriptions, then re-creates them as pull
		// before the thread starts. The thread is then alive, so the else branch below sets the
		// same values again.
		if (notificationMethod != NotificationMethod.Pull) {
			stopNotifications();
			notificationMethod = NotificationMethod.Pull;
			pullThread = new KeepAliveThread(dispatcher);
			pullThread.setIntervalSeconds(intervalSeconds);
			pullThread.setTimeoutSeconds(callTimeoutSeconds);
			resubscribeAll();
			pullThread.start();
		}
		// Already in pull mode, a missing or dead thread is replaced and subscriptions are
		// restored; a live thread only takes the new interval and timeout.
		if (pullThread == null || !pullThread.isAlive()) {
			pullThread = new KeepAliveThread(dispatcher);
			pullThread.setIntervalSeconds(intervalSeconds);
			pullThread.setTimeoutSeconds(callTimeoutSeconds);
			resubscribeAll();
			pullThread.start();
		}
		else {
			pullThread.setIntervalSeconds(intervalSeconds);
			pullThread.setTimeoutSeconds(callTimeoutSeconds);
		}
	}
	
	void startPush(int embeddedPort, String hostName, InetAddress hostAddress, boolean https, boolean weakCipherSuites)
			throws ExchangeServiceException {
		// Ending the current mode first lets ensureActive re-create every kept subscription with
		// the new pushUrl.
		stopNotifications();
		notificationMethod = NotificationMethod.PushToInternalServer;
		pushService.setPort(embeddedPort);
		pushService.setUseSsl(https);
		pushService.setBindAddress(hostAddress);
		pushService.setWeakCipherSuites(weakCipherSuites);
		pushUrl = (https ? "https://" : "http://") + hostName + ":" + embeddedPort + "/";
		
		ensureActive();
	}

	ExchangeNotificationHandler startPushExternal(String url)
			throws ExchangeServiceException {
		stopNotifications();
		// Nothing listens locally in this mode. The dispatcher is returned as an
		// ExchangeNotificationHandler so that what arrives at the external URL can be passed to
		// it.
		notificationMethod = NotificationMethod.PushToExternalServer;
		this.pushUrl = url;
		resubscribeAll();
		return dispatcher;
	}

	public void setTimeoutMinutes(int timeoutMinutes)
			throws ExchangeServiceException {
		this.timeoutMinutes = timeoutMinutes;
	}

	void syncPull() throws ExchangeServiceException {
		// Polls at once through the dispatcher only in pull mode; in push modes the call does
		// nothing.
		if (notificationMethod == NotificationMethod.Pull) dispatcher.pollSubscriptions();
	}

	/**
	 * Waits at most 4 seconds for the polling thread; it is dropped either way. In every mode the
	 * subscriptions are ended on the server and kept in the dispatcher, to be subscribed again.
	 */
	void stopNotifications()
			throws ExchangeServiceException {
		if (pullThread != null && pullThread.isAlive()) {
			pullThread.interrupt();
			// The join gives the interrupted thread time to stop before its subscriptions are
			// ended below. An interrupt of this wait is ignored.
			try { pullThread.join(4 * 1000); } catch (InterruptedException ex) {}
		}
		pullThread = null;
		
		if (notificationMethod == NotificationMethod.Pull || notificationMethod == NotificationMethod.PushToExternalServer) {
			unsubscribeAll();
		}
		else if (notificationMethod == NotificationMethod.PushToInternalServer) {
			// The embedded listener stops only after the server subscriptions are ended.
			unsubscribeAll();
			pushService.stop();
		}
	}

	/**
	 * Unlike unsubscribeAll, this also removes the entry from the collection getSubscriptions
	 * returned. Only the first matching id is handled, and breaking right after the removal keeps
	 * the iterator from running over the changed collection.
	 */
	void removeSubscription(String subscriptionId)
			throws ExchangeServiceException {
		if (dispatcher == null) return;
		final Collection<Subscription> subs = dispatcher.getSubscriptions();
		if (subs == null) return;
		
		for (Subscription sub: subs) {
			if (sub == null) continue;
			if (sub.subscriptionId.equals(subscriptionId)) {
				if (sub.subscribed) {
					unsubscribe(sub.getExchange(), sub.subscriptionId);
					sub.subscribed = false;
				}
				subs.remove(sub);
				break;
			}
		}
	}
	
	void addErrorListener(ExchangeNotificationErrorListener listener) { errorListeners.add(listener); }

	/**
	 * Returns the list itself, so later registrations are visible to the caller.
	 */
	List<ExchangeNotificationErrorListener> getErrorListeners() { return errorListeners; }
	
		/**
		 * For example, 14 and 0 give "14.0"; both parts read "0" when the header lacked them.
		 */
		public String getShortServerVersion() { return "" + serverMajorVersion + "." + serverMinorVersion; }
		
		public String getFullServerVersion() {
			return "" + serverMajorVersion + "." + serverMinorVersion + "." + serverMajorBuild + "." + serverMinorBuild;
		}
		
		public ExchangeServiceClient getClient() { return connection.getClient(); }
		
		public void setClient(ExchangeServiceClient client) {
			connection.setClient(client);
		}
		
		public void closeConnection(boolean fullClose) {
			connection.closeConnection(fullClose);
		}

	/**
	 * Constants must stay in ascending version order, because fromServerVersion scans them in that
	 * order.
	 */
	static enum ExchangeVersion {
		Exchange2007(8, 0, "Exchange2007"),
		Exchange2007_SP1(8, 1, "Exchange2007_SP1"),
		Exchange2007_SP2(8, 2, "Exchange2007_SP1"),
		Exchange2010(14,0,"Exchange2010");

		/**
		 * Returns an exact match, the first constant of the same major with a higher minor, or, at
		 * the first higher major, the last lower-minor constant seen. For example, (8,5) passes
		 * all three 8.x constants, then meets 14 and gets Exchange2007_SP2. (9,0) finds no 8.x
		 * candidate and gets Exchange2010, as does any version beyond the list.
		 */
		public static ExchangeVersion fromServerVersion(int majorVersion, int minorVersion) {
			ExchangeVersion min = null;
			for (ExchangeVersion vers: values()) {
				if (vers.majorVersion < majorVersion) continue;
				if (vers.majorVersion > majorVersion) return min != null ? min : vers;
				else if (vers.minorVersion < minorVersion) {
					min = vers;
					continue;
				}
				else if (vers.minorVersion > minorVersion) return vers;
				else return vers;
			}
			return Exchange2010;
		}

		private int majorVersion;
		private int minorVersion;
		private String label;
		
		private ExchangeVersion(int majorVersion, int minorVersion, String label) {
			this.majorVersion = majorVersion;
			this.minorVersion = minorVersion;
			this.label = label;
		}
		
		public String toString() { return label; }
	}
}
