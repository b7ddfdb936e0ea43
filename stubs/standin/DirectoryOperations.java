/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): ResolveNames, ExpandDL, out-of-office settings and ConvertId. */
package standin;

import org.w3c.dom.Element;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.EwsStandIn.*;

/** ResolveNames, ExpandDL, GetUserOofSettings, SetUserOofSettings, ConvertId. */
final class DirectoryOperations {
	private final EwsStandIn s;
	/** Each user's t:UserOofSettings as last set. */
	private final Map<Mailbox, Element> oof = new HashMap<>();

	private DirectoryOperations(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		DirectoryOperations o = new DirectoryOperations(server);
		server.operations.put("ResolveNames", o::resolveNames);
		server.operations.put("ExpandDL", o::expandDL);
		server.operations.put("GetUserOofSettingsRequest", o::getOof);
		server.operations.put("SetUserOofSettingsRequest", o::setOof);
		server.operations.put("ConvertId", o::convertId);
	}

	/** A user's display name: the local part of the address, capitalized. */
	static String displayName(Mailbox u) {
		// Users here have no stored display name, so one is built from the address's local part;
		// Exchange instead returns the display name held in the directory.
		String local = u.email.replaceAll("@.*", "");
		return local.isEmpty() ? local : Character.toUpperCase(local.charAt(0)) + local.substring(1);
	}

	static boolean starts(String prefix, String... values) {
		for (String v : values)
			if (v != null && v.toLowerCase().startsWith(prefix))
				return true;
		return false;
	}

	static String smtp(String address) {
		address = address.trim();
		return address.toLowerCase().startsWith("smtp:") ? address.substring(5) : address;
	}

	static void mailbox(Element parent, String name, String address, String routing, String type, Item item) {
		Element m = add(parent, T, "t:Mailbox");
		if (name != null)
			text(m, T, "t:Name", name);
		if (address != null)
			text(m, T, "t:EmailAddress", address);
		text(m, T, "t:RoutingType", routing);
		text(m, T, "t:MailboxType", type);
		if (item != null) {
			Element id = add(m, T, "t:ItemId");
			id.setAttribute("Id", item.id);
			id.setAttribute("ChangeKey", item.changeKey());
		}
	}

	// ResolveNames and ExpandDL
	// =========================
	void resolveNames(Call call, Element req, Element out) throws EwsError {
		String entry = childText(req, "UnresolvedEntry");
		if (entry == null || entry.isEmpty())
			throw new EwsError("ErrorSchemaValidation", "The request failed schema validation: UnresolvedEntry is empty.");
		try {
			String q = smtp(entry).toLowerCase();
			boolean full = "true".equals(req.getAttribute("ReturnFullContactData"));
			String scope = req.hasAttribute("SearchScope") ? req.getAttribute("SearchScope") : "ActiveDirectoryContacts";
			List<Folder> folders = new ArrayList<>();
			for (Element ref : elements(child(req, M, "ParentFolderIds")))
				folders.add(s.folder(call, ref));
			if (folders.isEmpty())
				folders.add(call.box.distinguished("contacts"));
			Element set = call.doc.createElementNS(M, "m:ResolutionSet");
			if (scope.equals("ContactsActiveDirectory"))
				fromContacts(set, folders, q, full);
			if (!scope.equals("Contacts"))
				fromUsers(set, q, full);
			if (scope.equals("ActiveDirectoryContacts") || scope.equals("Contacts"))
				fromContacts(set, folders, q, full);
			int n = elements(set).size();
			Element m = message(out, "ResolveNamesResponseMessage", n == 1 ? null : n == 0
					? new EwsError("ErrorNameResolutionNoResults", "No results were found.")
					: new EwsError("ErrorNameResolutionMultipleResults", "Multiple results were found."));
			if (n > 1)
				m.setAttribute("ResponseClass", "Warning");
			if (n > 0) {
				set.setAttribute("TotalItemsInView", "" + n);
				set.setAttribute("IncludesLastItemInRange", "true");
				m.appendChild(set);
			}
		} catch (EwsError e) {
			message(out, "ResolveNamesResponseMessage", e);
		}
	}

	void fromUsers(Element set, String q, boolean full) {
		for (Mailbox u : s.users.values()) {
			String name = displayName(u);
			// A user matches only when the query is a case-insensitive prefix of the built display
			// name or the address. This is narrower than Exchange's ambiguous name resolution,
			// which searches many directory attributes.
			if (!starts(q, name, u.email))
				continue;
			Element r = add(set, T, "t:Resolution");
			mailbox(r, name, u.email, "SMTP", "Mailbox", null);
			if (full) {
				Element c = add(r, T, "t:Contact");
				text(c, T, "t:DisplayName", name);
				text(add(c, T, "t:EmailAddresses"), T, "t:Entry", "SMTP:" + u.email).setAttribute("Key", "EmailAddress1");
				text(c, T, "t:ContactSource", "ActiveDirectory");
			}
		}
	}

	void fromContacts(Element set, List<Folder> folders, String q, boolean full) {
		for (Folder f : folders)
			for (Item i : f.box.itemsIn(f.id)) {
				String kind = i.el.getLocalName(), name = childText(i.el, "DisplayName");
				if (kind.equals("DistributionList") && starts(q, name))
					mailbox(add(set, T, "t:Resolution"), name, null, "MAPIPDL", "PrivateDL", i);
				if (!kind.equals("Contact"))
					continue;
				List<String> addresses = new ArrayList<>();
				for (Element e : elements(child(i.el, null, "EmailAddresses")))
					addresses.add(smtp(e.getTextContent()));
				String address = null;
				for (String a : addresses)
					if (address == null && a.toLowerCase().startsWith(q))
						address = a;
				if (address == null && !starts(q, name, childText(i.el, "GivenName"), childText(i.el, "Surname")))
					continue;
				if (address == null && !addresses.isEmpty())
					address = addresses.get(0);
				Element r = add(set, T, "t:Resolution");
				mailbox(r, name, address, "SMTP", "Contact", i);
				if (full) {
					Element c = (Element) set.getOwnerDocument().importNode(i.el, true);
					removeChildren(c, "ItemId", "ParentFolderId");
					setDefault(c, "ContactSource", "Store");
					r.appendChild(c);
				}
			}
	}

	void expandDL(Call call, Element req, Element out) {
		try {
			Element box = child(req, null, "Mailbox"), ref = child(box, null, "ItemId");
			Item dl = ref != null ? s.item(ref) : null;
			String name = childText(box, "EmailAddress") != null ? childText(box, "EmailAddress") : childText(box, "Name");
			Folder contacts = call.box.distinguished("contacts");
			for (Item i : ref != null || name == null ? new ArrayList<Item>() : contacts.box.itemsIn(contacts.id))
				if (name.trim().equalsIgnoreCase(childText(i.el, "DisplayName")) && i.el.getLocalName().equals("DistributionList"))
					dl = i;
			if (dl == null || !dl.el.getLocalName().equals("DistributionList"))
				throw new EwsError("ErrorNameResolutionNoResults", "No results were found.");
			Element x = add(message(out, "ExpandDLResponseMessage", null), M, "m:DLExpansion");
			for (Element member : elements(child(dl.el, null, "Members"))) {
				Element mb = child(member, null, "Mailbox");
				if (mb == null)
					continue;
				Element c = (Element) call.doc.importNode(mb, true);
				x.appendChild(c);
				String a = childText(c, "EmailAddress");
				setDefault(c, "RoutingType", "SMTP");
				setDefault(c, "MailboxType", child(c, null, "ItemId") != null ? "Contact"
						: a != null && s.users.containsKey(a.trim().toLowerCase()) ? "Mailbox" : "OneOff");
			}
			x.setAttribute("TotalItemsInView", "" + elements(x).size());
			x.setAttribute("IncludesLastItemInRange", "true");
		} catch (EwsError e) {
			message(out, "ExpandDLResponseMessage", e);
		}
	}

	// Out of office
	// =============
	Mailbox oofUser(Element req) throws EwsError {
		String address = deepText(child(req, null, "Mailbox"), "Address");
		Mailbox u = address == null ? null : s.users.get(address.toLowerCase());
		if (u == null)
			throw new EwsError("ErrorMailRecipientNotFound", "The mail recipient was not found.");
		return u;
	}

	void getOof(Call call, Element req, Element out) {
		Element response = (Element) out.getParentNode();
		response.removeChild(out);
		try {
			Element set = oof.get(oofUser(req));
			message(response, "ResponseMessage", null);
			Element o = add(response, T, "t:OofSettings");
			if (set == null) {
				text(o, T, "t:OofState", "Disabled");
				text(o, T, "t:ExternalAudience", "All");
				text(add(o, T, "t:InternalReply"), T, "t:Message", "");
				text(add(o, T, "t:ExternalReply"), T, "t:Message", "");
			} else
				for (Element c : elements(set))
					o.appendChild(call.doc.importNode(c, true));
			text(response, M, "m:AllowExternalOof", "All");
		} catch (EwsError e) {
			message(response, "ResponseMessage", e);
		}
	}

	void setOof(Call call, Element req, Element out) {
		Element response = (Element) out.getParentNode();
		response.removeChild(out);
		try {
			Mailbox u = oofUser(req);
			Element set = child(req, null, "UserOofSettings");
			if (set == null)
				throw new EwsError("ErrorInvalidParameter", "UserOofSettings is missing.");
			oof.put(u, (Element) set.cloneNode(true));
			message(response, "ResponseMessage", null);
		} catch (EwsError e) {
			message(response, "ResponseMessage", e);
		}
	}

	// ConvertId
	// =========
	void convertId(Call call, Element req, Element out) {
		String to = req.getAttribute("DestinationFormat");
		for (Element src : elements(child(req, M, "SourceIds"))) {
			try {
				Element a = call.doc.createElementNS(M, "m:" + src.getLocalName());
				a.setAttribute("Format", to);
				for (String attribute : new String[] { "Id", "FolderId", "ItemId" })
					if (src.hasAttribute(attribute)) {
						String id = canonical(src.getAttribute(attribute), src.getAttribute("Format"));
						a.setAttribute(attribute, format(id, to));
						if (attribute.equals("Id"))
							a.setAttribute("Mailbox", id.split(":")[1]);
					}
				message(out, "ConvertIdResponseMessage", null).appendChild(a);
			} catch (EwsError e) {
				message(out, "ConvertIdResponseMessage", e);
			}
		}
	}

	/** The stand-in's own id text ("I:address:n" or "F:address:n") of an id in the given format. */
	static String canonical(String id, String format) throws EwsError {
		String c = null;
		try {
			switch (format) {
			case "EwsId":
				c = dec(id);
				break;
			case "EwsLegacyId":
				c = dec(id).startsWith("L") ? dec(id).substring(1) : null;
				break;
			case "EntryId":
				c = fromBytes(Base64.getDecoder().decode(id));
				break;
			case "HexEntryId":
				c = fromBytes(unhex(id));
				break;
			case "StoreId":
				byte[] b = Base64.getDecoder().decode(id);
				c = b.length > 2 && ((b[0] & 0xff) | (b[1] & 0xff) << 8) == b.length - 2 ? fromBytes(Arrays.copyOfRange(b, 2, b.length)) : null;
				break;
			case "OwaId":
				c = id.startsWith("R") ? fromBytes(Base64.getUrlDecoder().decode(id.substring(1))) : null;
				break;
			}
		} catch (IllegalArgumentException e) {
			c = null;
		}
		if (c == null || !c.matches("[IF]:[^:]+:\\d{1,18}"))
			throw new EwsError("ErrorInvalidIdMalformed", "Id is malformed.");
		return c;
	}

	static String format(String c, String format) throws EwsError {
		String[] p = c.split(":");
		byte[] mail = p[1].getBytes(StandardCharsets.UTF_8);
		byte[] b = ByteBuffer.allocate(13 + mail.length).putInt(0).put((byte) p[0].charAt(0)).putLong(Long.parseLong(p[2])).put(mail).array();
		switch (format) {
		case "EwsId":
			return enc(c);
		case "EwsLegacyId":
			return enc("L" + c);
		case "EntryId":
			return Base64.getEncoder().encodeToString(b);
		case "HexEntryId":
			StringBuilder hex = new StringBuilder();
			for (byte x : b)
				hex.append(String.format("%02X", x));
			return hex.toString();
		case "StoreId":
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(b.length + 2).put((byte) b.length).put((byte) (b.length >> 8)).put(b).array());
		case "OwaId":
			return "R" + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
		}
		throw new EwsError("ErrorSchemaValidation", "The destination format " + format + " is not valid.");
	}

	/** Reads the byte form: four zero bytes, the kind ('I' or 'F'), the number (8 bytes), the address. */
	static String fromBytes(byte[] b) {
		if (b.length < 14 || ByteBuffer.wrap(b).getInt() != 0)
			return null;
		return (char) b[4] + ":" + new String(b, 13, b.length - 13, StandardCharsets.UTF_8) + ":" + ByteBuffer.wrap(b, 5, 8).getLong();
	}

	static byte[] unhex(String h) {
		if (h.length() % 2 != 0 || !h.matches("[0-9A-Fa-f]*"))
			throw new IllegalArgumentException();
		byte[] b = new byte[h.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
