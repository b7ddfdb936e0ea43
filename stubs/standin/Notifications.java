/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): Subscribe, GetEvents, Unsubscribe and push notifications. */
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.EwsStandIn.*;

/** Subscribe (pull and push), GetEvents, Unsubscribe, and the push notifications sent to subscribers. */
final class Notifications {
	/** One change in the store. */
	static final class Event {
		long seq, time = System.currentTimeMillis();
		String type, id, parentId, oldId, oldParentId;
		boolean folder;
		Mailbox box;
	}

	/** A subscription: what it watches and where it stands; push ones also where they post. */
	static final class Sub {
		String id, url;
		Mailbox box;
		boolean all;
		final Set<String> folders = new HashSet<>(), types = new HashSet<>();
		long watermark, tried, minutes, lastUsed = System.currentTimeMillis();
	}

	private static final int MAX_EVENTS = 50;
	private final EwsStandIn s;
	private final List<Event> log = new ArrayList<>();
	private final Map<String, Sub> subs = new HashMap<>();
	private long seq, nextSub = 1;
	private boolean stopped;

	private Notifications(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		Notifications o = new Notifications(server);
		server.notifications = o;
		server.operations.put("Subscribe", o::subscribe);
		server.operations.put("GetEvents", o::getEvents);
		server.operations.put("Unsubscribe", o::unsubscribe);
	}

	/** Records a change and wakes the push threads. */
	void event(String type, Mailbox box, String id, boolean folder, String parentId, String oldId, String oldParentId) {
		Event e = new Event();
		e.type = type;
		e.box = box;
		e.id = id;
		e.folder = folder;
		e.parentId = parentId;
		e.oldId = oldId;
		e.oldParentId = oldParentId;
		synchronized (s) {
			e.seq = ++seq;
			log.add(e);
			s.notifyAll();
		}
	}

	void stop() {
		synchronized (s) {
			stopped = true;
			s.notifyAll();
		}
	}

	static String mark(long seq) {
		return enc("WM:" + seq);
	}

	long watermark(String mark) throws EwsError {
		String d = dec(mark.trim());
		if (!d.matches("WM:\\d{1,18}") || Long.parseLong(d.substring(3)) > seq)
			throw new EwsError("ErrorInvalidWatermark", "The watermark is not valid.");
		return Long.parseLong(d.substring(3));
	}

	boolean matches(Sub sub, Event e) {
		if (!sub.types.contains(e.type))
			return false;
		if (sub.all)
			return e.box == sub.box || e.oldParentId != null && s.owner(e.oldParentId) == sub.box;
		return sub.folders.contains(e.parentId) || sub.folders.contains(e.oldParentId) || e.folder && sub.folders.contains(e.id);
	}

	/** The subscription's events after the watermark, at most one more than MAX_EVENTS. */
	List<Event> pending(Sub sub, long from) {
		List<Event> list = new ArrayList<>();
		for (Event e : log)
			if (e.seq > from && matches(sub, e) && list.size() <= MAX_EVENTS)
				list.add(e);
		return list;
	}

	/** Writes t:SubscriptionId, t:PreviousWatermark, t:MoreEvents and the events; returns the new watermark. */
	long notification(Element n, Sub sub, long previous, List<Event> events) {
		boolean more = events.size() > MAX_EVENTS;
		if (more)
			events.remove(MAX_EVENTS);
		text(n, T, "t:SubscriptionId", sub.id);
		text(n, T, "t:PreviousWatermark", mark(previous));
		text(n, T, "t:MoreEvents", "" + more);
		if (events.isEmpty())
			text(add(n, T, "t:StatusEvent"), T, "t:Watermark", mark(seq));
		for (Event e : events) {
			Element x = add(n, T, "t:" + e.type);
			text(x, T, "t:Watermark", mark(e.seq));
			text(x, T, "t:TimeStamp", xsDate(e.time));
			add(x, T, e.folder ? "t:FolderId" : "t:ItemId").setAttribute("Id", e.id);
			if (e.parentId != null)
				add(x, T, "t:ParentFolderId").setAttribute("Id", e.parentId);
			if (e.oldId != null)
				add(x, T, e.folder ? "t:OldFolderId" : "t:OldItemId").setAttribute("Id", e.oldId);
			if (e.oldParentId != null)
				add(x, T, "t:OldParentFolderId").setAttribute("Id", e.oldParentId);
		}
		return events.isEmpty() ? seq : events.get(events.size() - 1).seq;
	}

	/** A subscription that exists and whose pull timeout has not passed. */
	Sub live(String id) throws EwsError {
		Sub sub = id == null ? null : subs.get(id.trim());
		// A pull subscription here expires once Timeout times pullTimeoutMillisPerMinute
		// milliseconds pass after its last GetEvents, rather than after Timeout real minutes as in
		// Exchange Server; a push subscription is never expired by this check.
		if (sub != null && sub.url == null && System.currentTimeMillis() > sub.lastUsed + sub.minutes * s.pullTimeoutMillisPerMinute) {
			subs.remove(sub.id);
			sub = null;
		}
		if (sub == null)
			throw new EwsError("ErrorSubscriptionNotFound", "The specified subscription was not found.");
		return sub;
	}

	// Operations
	// ==========
	void subscribe(Call call, Element req, Element out) {
		try {
			// Only push and pull requests are read here; a StreamingSubscriptionRequest, which
			// Exchange Server also accepts, falls through to ErrorInvalidSubscriptionRequest.
			Element push = child(req, M, "PushSubscriptionRequest"), r = push != null ? push : child(req, M, "PullSubscriptionRequest");
			if (r == null)
				throw new EwsError("ErrorInvalidSubscriptionRequest", "The subscription request is not valid.");
			Sub sub = new Sub();
			sub.box = call.box;
			sub.all = "true".equals(r.getAttribute("SubscribeToAllFolders"));
			for (Element f : elements(child(r, null, "FolderIds")))
				sub.folders.add(s.folder(call, f).id);
			for (Element t : elements(child(r, null, "EventTypes")))
				sub.types.add(t.getTextContent().trim());
			sub.watermark = childText(r, "Watermark") == null ? seq : watermark(childText(r, "Watermark"));
			sub.tried = sub.watermark;
			if (push != null) {
				sub.url = childText(push, "URL") == null ? "" : childText(push, "URL").trim();
				String host;
				try {
					host = new URL(sub.url).getHost();
				} catch (MalformedURLException e) {
					host = "";
				}
				if (!host.equals("127.0.0.1") && !host.equalsIgnoreCase("localhost"))
					throw new EwsError("ErrorInvalidPushSubscriptionUrl", "The push subscription URL must be on this machine.");
				// StatusFrequency is counted in units of pushStatusMillisPerMinute milliseconds
				// when the push thread waits, not in the real minutes Exchange Server uses.
				sub.minutes = childText(push, "StatusFrequency") == null ? 30 : Math.max(1, Integer.parseInt(childText(push, "StatusFrequency").trim()));
			} else
				sub.minutes = Integer.parseInt(childText(r, "Timeout").trim());
			sub.id = enc("SUB:" + call.box.email + ":" + nextSub++);
			subs.put(sub.id, sub);
			if (push != null) {
				Thread t = new Thread(() -> push(sub), "standin-push");
				t.setDaemon(true);
				t.start();
			}
			Element m = message(out, "SubscribeResponseMessage", null);
			text(m, M, "m:SubscriptionId", sub.id);
			text(m, M, "m:Watermark", mark(sub.watermark));
		} catch (EwsError e) {
			message(out, "SubscribeResponseMessage", e);
		}
	}

	void getEvents(Call call, Element req, Element out) {
		try {
			Sub sub = live(childText(req, "SubscriptionId"));
			if (sub.url != null)
				throw new EwsError("ErrorInvalidPullSubscriptionId", "The subscription is not a pull subscription.");
			long from = childText(req, "Watermark") == null ? sub.watermark : watermark(childText(req, "Watermark"));
			sub.lastUsed = System.currentTimeMillis();
			Element n = add(message(out, "GetEventsResponseMessage", null), M, "m:Notification");
			sub.watermark = notification(n, sub, from, pending(sub, from));
		} catch (EwsError e) {
			message(out, "GetEventsResponseMessage", e);
		}
	}

	void unsubscribe(Call call, Element req, Element out) {
		try {
			subs.remove(live(childText(req, "SubscriptionId")).id);
			s.notifyAll();
			message(out, "UnsubscribeResponseMessage", null);
		} catch (EwsError e) {
			message(out, "UnsubscribeResponseMessage", e);
		}
	}

	// Push
	// ====
	/** Posts the subscription's new events as they come, and a status every StatusFrequency minutes. */
	void push(Sub sub) {
		long nextStatus = System.currentTimeMillis() + sub.minutes * s.pushStatusMillisPerMinute;
		while (true) {
			byte[] body;
			long last;
			try {
				synchronized (s) {
					List<Event> events = pending(sub, sub.watermark);
					while (!stopped && subs.get(sub.id) == sub && System.currentTimeMillis() < nextStatus
							&& (events.isEmpty() || events.get(events.size() - 1).seq <= sub.tried)) {
						s.wait(Math.max(1, nextStatus - System.currentTimeMillis()));
						events = pending(sub, sub.watermark);
					}
					if (stopped || subs.get(sub.id) != sub)
						return;
					Document doc = newDocument();
					Element env = doc.createElementNS(SOAP, "soap:Envelope");
					doc.appendChild(env);
					Element messages = add(add(add(env, SOAP, "soap:Body"), M, "m:SendNotification"), M, "m:ResponseMessages");
					Element n = add(message(messages, "SendNotificationResponseMessage", null), M, "m:Notification");
					last = notification(n, sub, sub.watermark, events);
					sub.tried = Math.max(sub.tried, last);
					body = serialize(doc);
				}
			} catch (Exception e) {
				return;
			}
			String status = post(sub.url, body);
			synchronized (s) {
				if ("OK".equals(status))
					sub.watermark = Math.max(sub.watermark, last);
				else if ("Unsubscribe".equals(status))
					subs.remove(sub.id);
			}
			nextStatus = System.currentTimeMillis() + sub.minutes * s.pushStatusMillisPerMinute;
		}
	}

	/** Posts a notification and returns the subscriber's m:SubscriptionStatus, or null if it could not be had. */
	static String post(String url, byte[] body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			if (c instanceof HttpsURLConnection) {
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String type) {
					}

					public void checkServerTrusted(X509Certificate[] chain, String type) {
					}

					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
				((HttpsURLConnection) c).setSSLSocketFactory(ctx.getSocketFactory());
				((HttpsURLConnection) c).setHostnameVerifier((host, session) -> true);
			}
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setFixedLengthStreamingMode(body.length);
			try (OutputStream o = c.getOutputStream()) {
				o.write(body);
			}
			try (InputStream in = c.getInputStream()) {
				return deepText(parse(in).getDocumentElement(), "SubscriptionStatus");
			}
		} catch (Exception e) {
			return null;
		}
	}
}
