/*
 * STAND-IN FOR EXCHANGE SERVER (not part of the library).
 *
 * A small in-memory Exchange Web Services endpoint for this machine, so that the library, its example
 * and its tests have a server to talk to. It serves POST /ews/Exchange.asmx over http and, with a
 * self-signed certificate made at start by the JDK's keytool, over https. Each request's Basic
 * credentials are checked against the users given at start; each user has one in-memory mailbox.
 * Every answer is computed from what the store holds and what the request asks.
 * Written from what the library sends and reads; JDK only.
 *
 * Start:  javac -d target/standin stubs/standin/*.java && java -cp target/standin standin.EwsStandIn --port 8080 [--https-port 8443]
 *             --user alice@example.test:secret --user bob@example.test:secret
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EwsStandIn {
	public static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String T = "http://schemas.microsoft.com/exchange/services/2006/types";
	public static final String M = "http://schemas.microsoft.com/exchange/services/2006/messages";
	static final String[][] DISTINGUISHED = {
			// id, display name, folder class, parent
			{ "root", "", "", null }, { "msgfolderroot", "Top of Information Store", "IPF.Note", "root" },
			{ "inbox", "Inbox", "IPF.Note", "msgfolderroot" }, { "drafts", "Drafts", "IPF.Note", "msgfolderroot" },
			{ "sentitems", "Sent Items", "IPF.Note", "msgfolderroot" },
			{ "deleteditems", "Deleted Items", "IPF.Note", "msgfolderroot" },
			{ "outbox", "Outbox", "IPF.Note", "msgfolderroot" },
			{ "calendar", "Calendar", "IPF.Appointment", "msgfolderroot" },
			{ "contacts", "Contacts", "IPF.Contact", "msgfolderroot" },
			{ "tasks", "Tasks", "IPF.Task", "msgfolderroot" }, { "notes", "Notes", "IPF.StickyNote", "msgfolderroot" },
			{ "journal", "Journal", "IPF.Journal", "msgfolderroot" },
			{ "junkemail", "Junk E-mail", "IPF.Note", "msgfolderroot" } };

	/** A request that fails with an EWS response code. */
	static class EwsError extends Exception {
		final String code;

		EwsError(String code, String text) {
			super(text);
			this.code = code;
		}
	}

	/** A folder of a mailbox. */
	static class Folder {
		String id, parentId, distinguished, displayName, folderClass;
		int version = 1;
		Mailbox box;

		String changeKey() {
			return enc("CK" + version);
		}
	}

	/** An item: the element the client sent (t:Message, t:CalendarItem, ...), with the store's own properties. */
	static class Item {
		String id, folderId;
		Element el;
		int version = 1;
		long created = System.currentTimeMillis();
		Mailbox box;
		/** The version at which each property (by its field URI) was last updated. */
		final Map<String, Integer> changedAt = new HashMap<>();

		String changeKey() {
			return enc("CK" + version);
		}
	}

	/** One user's mailbox. */
	static class Mailbox {
		final String email, password;
		final Map<String, Folder> folders = new LinkedHashMap<>();
		final Map<String, Item> items = new LinkedHashMap<>();

		Mailbox(String email, String password) {
			this.email = email;
			this.password = password;
		}

		Folder distinguished(String name) {
			for (Folder f : folders.values())
				if (name.equalsIgnoreCase(f.distinguished))
					return f;
			return null;
		}

		List<Item> itemsIn(String folderId) {
			List<Item> list = new ArrayList<>();
			for (Item i : items.values())
				if (i.folderId.equals(folderId))
					list.add(i);
			return list;
		}

		List<Folder> childrenOf(String folderId) {
			List<Folder> list = new ArrayList<>();
			for (Folder f : folders.values())
				if (folderId.equals(f.parentId))
					list.add(f);
			return list;
		}
	}

	/** Handles one operation: reads the request element, writes the response messages into out. */
	interface Operation {
		void run(Call call, Element request, Element responseMessages) throws Exception;
	}

	/** The context of one SOAP call: the mailbox acted on (the user's or the impersonated one), the response document. */
	static class Call {
		Mailbox box;
		Document doc;
	}

	final Map<String, Mailbox> users = new LinkedHashMap<>();
	final Map<String, Operation> operations = new LinkedHashMap<>();
	private long nextId = 1;
	private HttpServer http;
	private HttpsServer https;
	/** Milliseconds in a minute of push StatusFrequency and of pull Timeout; tests may lower them. */
	public long pushStatusMillisPerMinute = 60000, pullTimeoutMillisPerMinute = 60000;
	Notifications notifications;

	public EwsStandIn() {
		operations.put("GetFolder", this::getFolder);
		operations.put("FindFolder", this::findFolder);
		operations.put("GetItem", this::getItem);
		operations.put("FindItem", this::findItem);
		FolderOperations.register(this);
		ItemOperations.register(this);
		ItemExtras.register(this);
		DirectoryOperations.register(this);
		Notifications.register(this);
		CalendarOperations.register(this);
		PimItems.register(this);
	}

	public synchronized void addUser(String email, String password) {
		Mailbox box = new Mailbox(email, password);
		for (String[] d : DISTINGUISHED) {
			Folder f = newFolder(box, d[3] == null ? null : box.distinguished(d[3]).id, d[1], d[2]);
			f.distinguished = d[0];
		}
		users.put(email.toLowerCase(), box);
	}

	/** Starts listening on loopback; a port of 0 takes a free one, an https port below 0 serves no https. */
	public void start(int port, int httpsPort) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ews/Exchange.asmx", this::handle);
		http.start();
		if (httpsPort >= 0) {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
			https.createContext("/ews/Exchange.asmx", this::handle);
			https.start();
		}
	}

	public void stop() {
		notifications.stop();
		http.stop(0);
		if (https != null)
			https.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ews/Exchange.asmx";
	}

	public String httpsUrl() {
		return "https://localhost:" + https.getAddress().getPort() + "/ews/Exchange.asmx";
	}

	public static void main(String[] args) throws Exception {
		EwsStandIn server = new EwsStandIn();
		int port = 8080, httpsPort = -1;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--port"))
				port = Integer.parseInt(args[++i]);
			else if (args[i].equals("--https-port"))
				httpsPort = Integer.parseInt(args[++i]);
			else if (args[i].equals("--user")) {
				String[] u = args[++i].split(":", 2);
				server.addUser(u[0], u[1]);
			}
		}
		if (server.users.isEmpty())
			throw new IllegalArgumentException("give at least one --user email:password");
		server.start(port, httpsPort);
		System.out.println("EWS stand-in listening at " + server.url());
		if (httpsPort >= 0)
			System.out.println("EWS stand-in listening at " + server.httpsUrl());
	}

	// HTTP and SOAP
	// =============
	private void handle(HttpExchange ex) {
		try {
			Mailbox user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null) {
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"ews\"");
				// read the body, so that the connection stays usable for the client's retry
				for (byte[] b = new byte[8192]; ex.getRequestBody().read(b) >= 0;)
					;
				ex.sendResponseHeaders(401, -1);
				return;
			}
			byte[] body;
			int status = 200;
			try {
				Document req = parse(ex.getRequestBody());
				body = serialize(answer(user, req));
			} catch (EwsError e) {
				status = 500;
				body = serialize(fault(e));
			}
			ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * Only Basic credentials are accepted, with an optional DOMAIN\ prefix stripped and a bare
	 * name matched to the part of the address before @. Exchange can also authenticate by NTLM,
	 * Negotiate or OAuth, and this server answers those with 401.
	 */
	private synchronized Mailbox authenticate(String header) {
		if (header == null || !header.startsWith("Basic "))
			return null;
		String[] up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8)
				.split(":", 2);
		String name = up[0].substring(up[0].indexOf('\\') + 1).toLowerCase();
		for (Mailbox box : users.values())
			if ((box.email.equalsIgnoreCase(name) || box.email.toLowerCase().startsWith(name + "@"))
					&& up.length == 2 && box.password.equals(up[1]))
				return box;
		return null;
	}

	synchronized Document answer(Mailbox user, Document req) throws Exception {
		Element body = child(req.getDocumentElement(), SOAP, "Body");
		Element op = body == null ? null : firstElement(body);
		if (op == null)
			throw new EwsError("ErrorInvalidRequest", "The request has no operation.");
		String name = op.getLocalName();
		Operation operation = operations.get(name);
		if (operation == null)
			throw new EwsError("ErrorInvalidRequest", "The operation " + name + " is not served.");
		Call call = new Call();
		call.box = user;
		call.doc = newDocument();
		Element header = child(req.getDocumentElement(), SOAP, "Header");
		Element imp = header == null ? null : child(header, T, "ExchangeImpersonation");
		if (imp != null)
			call.box = impersonated(imp);
		Element env = call.doc.createElementNS(SOAP, "soap:Envelope");
		call.doc.appendChild(env);
		Element h = add(env, SOAP, "soap:Header");
		// The server version reported here is the same on every response, whatever
		// RequestServerVersion the client sends, whereas Exchange reports its own build.
		Element v = add(h, T, "t:ServerVersionInfo");
		v.setAttribute("MajorVersion", "8");
		v.setAttribute("MinorVersion", "3");
		v.setAttribute("MajorBuildNumber", "137");
		v.setAttribute("MinorBuildNumber", "0");
		Element response = add(add(env, SOAP, "soap:Body"), M, "m:" + responseName(name));
		operation.run(call, op, add(response, M, "m:ResponseMessages"));
		return call.doc;
	}

	/**
	 * Any authenticated user may impersonate any known mailbox here, and a matching SID wins over
	 * the address. Exchange refuses unless the caller holds the ApplicationImpersonation role.
	 */
	private Mailbox impersonated(Element imp) throws EwsError {
		String address = deepText(imp, "PrimarySmtpAddress");
		if (address == null)
			address = deepText(imp, "PrincipalName");
		Mailbox box = address == null ? null : users.get(address.toLowerCase());
		for (Mailbox u : users.values())
			if (sid(u.email).equals(deepText(imp, "SID")))
				box = u;
		if (box == null)
			throw new EwsError("ErrorImpersonateUserDenied", "The account does not have permission to impersonate the requested user.");
		return box;
	}

	/** A user's security identifier, derived from the address. */
	public static String sid(String email) {
		return "S-1-5-21-" + (email.toLowerCase().hashCode() & 0x7fffffff);
	}

	static String responseName(String operation) {
		return (operation.endsWith("Request") ? operation.substring(0, operation.length() - 7) : operation) + "Response";
	}

	private Document fault(EwsError e) throws Exception {
		Document doc = newDocument();
		Element env = doc.createElementNS(SOAP, "soap:Envelope");
		doc.appendChild(env);
		Element f = add(add(env, SOAP, "soap:Body"), SOAP, "soap:Fault");
		text(f, null, "faultcode", "soap:Client");
		text(f, null, "faultstring", e.getMessage());
		Element detail = add(f, null, "detail");
		Element code = add(detail, "http://schemas.microsoft.com/exchange/services/2006/errors", "e:ResponseCode");
		code.setTextContent(e.code);
		Element msg = add(detail, "http://schemas.microsoft.com/exchange/services/2006/errors", "e:Message");
		msg.setTextContent(e.getMessage());
		return doc;
	}

	/** Adds a response message of the given name, Success or Error. */
	static Element message(Element responseMessages, String name, EwsError error) {
		Element m = add(responseMessages, M, "m:" + name);
		m.setAttribute("ResponseClass", error == null ? "Success" : "Error");
		if (error != null)
			text(m, M, "m:MessageText", error.getMessage());
		text(m, M, "m:ResponseCode", error == null ? "NoError" : error.code);
		if (error != null)
			text(m, M, "m:DescriptiveLinkKey", "0");
		return m;
	}

	// Ids
	// ===
	static String enc(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String dec(String s) {
		try {
			return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	Folder newFolder(Mailbox box, String parentId, String displayName, String folderClass) {
		Folder f = new Folder();
		f.box = box;
		f.id = enc("F:" + box.email + ":" + nextId++);
		f.parentId = parentId;
		f.displayName = displayName;
		f.folderClass = folderClass;
		box.folders.put(f.id, f);
		return f;
	}

	Item newItem(Mailbox box, String folderId, Element el) {
		Item i = new Item();
		i.box = box;
		i.id = enc("I:" + box.email + ":" + nextId++);
		i.folderId = folderId;
		i.el = el;
		box.items.put(i.id, i);
		return i;
	}

	Item copyItem(Item src, Mailbox box, String folderId) {
		Item i = newItem(box, folderId, (Element) src.el.cloneNode(true));
		i.created = src.created;
		return i;
	}

	/** Reports a change in the store (an event type such as CreatedEvent) to the notification subscriptions. */
	void event(String type, Mailbox box, String id, boolean isFolder, String parentId, String oldId, String oldParentId) {
		notifications.event(type, box, id, isFolder, parentId, oldId, oldParentId);
	}

	Mailbox owner(String id) {
		String[] p = dec(id).split(":");
		return p.length == 3 ? users.get(p[1].toLowerCase()) : null;
	}

	/** Resolves a t:FolderId or t:DistinguishedFolderId (with its optional t:Mailbox). */
	Folder folder(Call call, Element ref) throws EwsError {
		Folder f = null;
		if ("DistinguishedFolderId".equals(ref.getLocalName())) {
			Mailbox box = call.box;
			String address = deepText(ref, "EmailAddress");
			// A DistinguishedFolderId that names another mailbox opens it here with no
			// delegate-permission check, whereas Exchange requires the caller to have been granted
			// access to that mailbox.
			if (address != null) {
				box = users.get(address.toLowerCase());
				if (box == null)
					throw new EwsError("ErrorNonExistentMailbox", "No mailbox with such a name exists.");
			}
			f = box.distinguished(ref.getAttribute("Id"));
		} else {
			Mailbox box = owner(ref.getAttribute("Id"));
			if (box != null)
				f = box.folders.get(ref.getAttribute("Id"));
		}
		if (f == null)
			throw new EwsError("ErrorFolderNotFound", "The specified folder could not be found in the store.");
		return f;
	}

	Item item(Element ref) throws EwsError {
		return item(ref.getAttribute("Id"));
	}

	Item item(String id) throws EwsError {
		Mailbox box = owner(id);
		Item i = box == null ? null : box.items.get(id);
		if (i == null)
			throw new EwsError("ErrorItemNotFound", "The specified object was not found in the store.");
		return i;
	}

	// Writing folders and items
	// =========================
	static String folderElement(Folder f) {
		if (f.folderClass.startsWith("IPF.Appointment"))
			return "CalendarFolder";
		if (f.folderClass.startsWith("IPF.Contact"))
			return "ContactsFolder";
		if (f.folderClass.startsWith("IPF.Task"))
			return "TasksFolder";
		return "Folder";
	}

	void writeFolder(Element parent, Folder f, Element shape) {
		Element e = add(parent, T, "t:" + folderElement(f));
		Element id = add(e, T, "t:FolderId");
		id.setAttribute("Id", f.id);
		id.setAttribute("ChangeKey", f.changeKey());
		if ("IdOnly".equals(deepText(shape, "BaseShape")))
			return;
		if (f.parentId != null) {
			Element p = add(e, T, "t:ParentFolderId");
			p.setAttribute("Id", f.parentId);
			p.setAttribute("ChangeKey", f.box.folders.get(f.parentId).changeKey());
		}
		text(e, T, "t:FolderClass", f.folderClass);
		text(e, T, "t:DisplayName", f.displayName);
		List<Item> items = f.box.itemsIn(f.id);
		text(e, T, "t:TotalCount", "" + items.size());
		text(e, T, "t:ChildFolderCount", "" + f.box.childrenOf(f.id).size());
		// Every right is reported true for every folder, whereas Exchange reports the caller's
		// actual permissions on it.
		Element rights = add(e, T, "t:EffectiveRights");
		for (String r : new String[] { "CreateAssociated", "CreateContents", "CreateHierarchy", "Delete", "Modify", "Read" })
			text(rights, T, "t:" + r, "true");
		if (!e.getLocalName().equals("CalendarFolder") && !e.getLocalName().equals("ContactsFolder")) {
			int unread = 0;
			for (Item i : items)
				if (!"true".equals(childText(i.el, "IsRead")))
					unread++;
			text(e, T, "t:UnreadCount", "" + unread);
		}
	}

	/** Writes an item with the properties that the shape asks for. */
	void writeItem(Element parent, Item i, Element shape) {
		writeItemProperties(parent, i, shape);
		ItemExtras.finish((Element) parent.getLastChild(), i, shape);
	}

	private void writeItemProperties(Element parent, Item i, Element shape) {
		Element e = (Element) parent.getOwnerDocument().importNode(i.el, true);
		parent.appendChild(e);
		removeChildren(e, "ItemId", "ParentFolderId");
		Element id = parent.getOwnerDocument().createElementNS(T, "t:ItemId");
		id.setAttribute("Id", i.id);
		id.setAttribute("ChangeKey", i.changeKey());
		e.insertBefore(id, e.getFirstChild());
		Element body = child(e, T, "Body");
		if (body != null && "Text".equals(deepText(shape, "BodyType")) && "HTML".equals(body.getAttribute("BodyType"))) {
			body.setTextContent(htmlText(body.getTextContent()));
			body.setAttribute("BodyType", "Text");
		}
		String base = shape == null ? "Default" : deepText(shape, "BaseShape");
		if ("IdOnly".equals(base)) {
			List<String> wanted = new ArrayList<>();
			Element extra = shape == null ? null : child(shape, T, "AdditionalProperties");
			for (Element f : extra == null ? new ArrayList<Element>() : elements(extra))
				wanted.add(fieldName(f.getAttribute("FieldURI")));
			for (Element c : elements(e))
				if (c != id && !wanted.contains(c.getLocalName()))
					e.removeChild(c);
			if (!wanted.contains("ParentFolderId"))
				return;
		}
		Element p = add(e, T, "t:ParentFolderId");
		e.insertBefore(p, id.getNextSibling());
		p.setAttribute("Id", i.folderId);
		p.setAttribute("ChangeKey", i.box.folders.get(i.folderId).changeKey());
		if (!"IdOnly".equals(base)) {
			setDefault(e, "ItemClass", "IPM.Note");
			setDefault(e, "DateTimeCreated", xsDate(i.created));
			setDefault(e, "DateTimeReceived", xsDate(i.created));
			// Size is the byte length of the stored XML element, not the message size that
			// Exchange reports.
			setDefault(e, "Size", "" + serialize(i.el).length);
			setDefault(e, "HasAttachments", "false");
		}
	}

	/** The text of an HTML body, tags left out and character references resolved, by the JDK's HTML parser. */
	static String htmlText(String html) {
		StringBuilder text = new StringBuilder();
		try {
			new ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback() {
				public void handleText(char[] data, int pos) {
					text.append(data);
				}
			}, true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return text.toString();
	}

	static String fieldName(String fieldUri) {
		return fieldUri.substring(fieldUri.indexOf(':') + 1);
	}

	static void setDefault(Element e, String name, String value) {
		if (child(e, T, name) == null)
			text(e, T, "t:" + name, value);
	}

	static String xsDate(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	/** Applies an indexed page view (MaxEntriesReturned, Offset, BasePoint) and writes the root's paging attributes. */
	static <X> List<X> page(List<X> all, Element view, Element root) {
		int offset = 0, max = all.size();
		if (view != null) {
			if (view.hasAttribute("MaxEntriesReturned"))
				max = Integer.parseInt(view.getAttribute("MaxEntriesReturned"));
			if (view.hasAttribute("Offset"))
				offset = Integer.parseInt(view.getAttribute("Offset"));
		}
		boolean fromEnd = view != null && "End".equals(view.getAttribute("BasePoint"));
		int from = fromEnd ? Math.max(0, all.size() - offset - max) : Math.min(offset, all.size());
		int to = fromEnd ? Math.max(0, all.size() - offset) : Math.min(all.size(), offset + max);
		root.setAttribute("IndexedPagingOffset", "" + (fromEnd ? all.size() - from : to));
		root.setAttribute("TotalItemsInView", "" + all.size());
		root.setAttribute("IncludesLastItemInRange", "" + (fromEnd ? from == 0 : to == all.size()));
		return new ArrayList<>(all.subList(from, Math.max(from, to)));
	}

	// Operations
	// ==========
	void getFolder(Call call, Element req, Element out) {
		Element shape = child(req, M, "FolderShape");
		for (Element ref : elements(child(req, M, "FolderIds"))) {
			try {
				Folder f = folder(call, ref);
				writeFolder(add(message(out, "GetFolderResponseMessage", null), M, "m:Folders"), f, shape);
			} catch (EwsError e) {
				message(out, "GetFolderResponseMessage", e);
			}
		}
	}

	void findFolder(Call call, Element req, Element out) {
		Element shape = child(req, M, "FolderShape");
		boolean deep = "Deep".equals(req.getAttribute("Traversal"));
		for (Element ref : elements(child(req, M, "ParentFolderIds"))) {
			try {
				Folder parent = folder(call, ref);
				List<Folder> found = new ArrayList<>();
				collect(parent, deep, found);
				Element root = add(message(out, "FindFolderResponseMessage", null), M, "m:RootFolder");
				Element folders = add(root, T, "t:Folders");
				for (Folder f : page(found, child(req, M, "IndexedPageFolderView"), root))
					writeFolder(folders, f, shape);
			} catch (EwsError e) {
				message(out, "FindFolderResponseMessage", e);
			}
		}
	}

	private void collect(Folder parent, boolean deep, List<Folder> found) {
		for (Folder f : parent.box.childrenOf(parent.id)) {
			found.add(f);
			if (deep)
				collect(f, true, found);
		}
	}

	void getItem(Call call, Element req, Element out) {
		Element shape = child(req, M, "ItemShape");
		for (Element ref : elements(child(req, M, "ItemIds"))) {
			try {
				Item i = item(ref);
				writeItem(add(message(out, "GetItemResponseMessage", null), M, "m:Items"), i, shape);
			} catch (EwsError e) {
				message(out, "GetItemResponseMessage", e);
			}
		}
	}

	void findItem(Call call, Element req, Element out) {
		Element shape = child(req, M, "ItemShape");
		for (Element ref : elements(child(req, M, "ParentFolderIds"))) {
			try {
				Folder f = folder(call, ref);
				List<Item> found = f.box.itemsIn(f.id);
				found.sort(Comparator.comparingLong((Item i) -> i.created).reversed());
				found = Search.apply(this, found, req);
				Element root = add(message(out, "FindItemResponseMessage", null), M, "m:RootFolder");
				Element items = add(root, T, "t:Items");
				for (Item i : page(found, child(req, M, "IndexedPageItemView"), root)) {
					writeItem(items, i, shape);
					removeChildren((Element) items.getLastChild(), "Attachments");
				}
			} catch (EwsError e) {
				message(out, "FindItemResponseMessage", e);
			}
		}
	}

	// DOM helpers
	// ===========
	static Document newDocument() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().newDocument();
	}

	static Document parse(InputStream in) throws EwsError {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new EwsError("ErrorSchemaValidation", "The request failed schema validation: " + e.getMessage());
		}
	}

	static byte[] serialize(Node node) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			t.transform(new DOMSource(node), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Element add(Element parent, String ns, String qname) {
		Element e = parent.getOwnerDocument().createElementNS(ns, qname);
		parent.appendChild(e);
		return e;
	}

	static Element text(Element parent, String ns, String qname, String value) {
		Element e = add(parent, ns, qname);
		e.setTextContent(value);
		return e;
	}

	static List<Element> elements(Element parent) {
		List<Element> list = new ArrayList<>();
		if (parent != null)
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					list.add((Element) n);
		return list;
	}

	static Element firstElement(Element parent) {
		List<Element> list = elements(parent);
		return list.isEmpty() ? null : list.get(0);
	}

	static Element child(Element parent, String ns, String local) {
		for (Element e : elements(parent))
			if (local.equals(e.getLocalName()) && (ns == null || ns.equals(e.getNamespaceURI())))
				return e;
		return null;
	}

	static String childText(Element parent, String local) {
		Element e = child(parent, null, local);
		return e == null ? null : e.getTextContent();
	}

	/** The text of the first descendant with the given local name, or null. */
	static String deepText(Element parent, String local) {
		if (parent == null)
			return null;
		org.w3c.dom.NodeList list = parent.getElementsByTagNameNS("*", local);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	static void removeChildren(Element e, String... names) {
		for (Element c : elements(e))
			for (String n : names)
				if (n.equals(c.getLocalName()))
					e.removeChild(c);
	}

	// https
	// =====
	public static SSLContext selfSignedContext() throws Exception {
		File store = File.createTempFile("standin", ".p12");
		store.delete();
		store.deleteOnExit();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize",
				"2048", "-validity", "2", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore",
				store.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "standin".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
