/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): CreateItem, UpdateItem, DeleteItem, SendItem, MoveItem, CopyItem, replies and forwards. */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static standin.EwsStandIn.*;

/** CreateItem (dispositions, reply/forward objects), UpdateItem, DeleteItem, SendItem, MoveItem, CopyItem. */
final class ItemOperations {
	private final EwsStandIn s;

	private ItemOperations(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		ItemOperations o = new ItemOperations(server);
		server.operations.put("CreateItem", o::createItem);
		server.operations.put("UpdateItem", o::updateItem);
		server.operations.put("DeleteItem", o::deleteItem);
		server.operations.put("SendItem", o::sendItem);
		server.operations.put("MoveItem", (c, r, out) -> o.moveCopy(c, r, out, true));
		server.operations.put("CopyItem", (c, r, out) -> o.moveCopy(c, r, out, false));
	}

	static void writeId(Element items, Item i) {
		Element id = add(add(items, T, "t:" + i.el.getLocalName()), T, "t:ItemId");
		id.setAttribute("Id", i.id);
		id.setAttribute("ChangeKey", i.changeKey());
	}

	/** The folder a sent message's copy goes to: none, the SavedItemFolderId or the sender's Sent Items. */
	Folder sentCopyFolder(Call call, String disposition, Element saved, Mailbox sender) throws EwsError {
		if (!"SendAndSaveCopy".equals(disposition))
			return null;
		return saved != null ? s.folder(call, firstElement(saved)) : sender.distinguished("sentitems");
	}

	void createItem(Call call, Element req, Element out) {
		String disposition = req.getAttribute("MessageDisposition");
		Element saved = child(req, M, "SavedItemFolderId");
		for (Element el : elements(child(req, M, "Items"))) {
			try {
				String kind = el.getLocalName();
				boolean response = kind.equals("ReplyToItem") || kind.equals("ReplyAllToItem") || kind.equals("ForwardItem");
				Element item = response ? respond(el) : (Element) el.cloneNode(true);
				Item created = null;
				if ((response || kind.equals("Message")) && disposition.startsWith("Send"))
					send(call.box, item, sentCopyFolder(call, disposition, saved, call.box));
				else {
					Folder target = saved == null ? call.box.distinguished("drafts") : s.folder(call, firstElement(saved));
					created = s.newItem(target.box, target.id, item);
					s.event("CreatedEvent", target.box, created.id, false, target.id, null, null);
				}
				Element items = add(message(out, "CreateItemResponseMessage", null), M, "m:Items");
				if (created != null)
					writeId(items, created);
			} catch (EwsError e) {
				message(out, "CreateItemResponseMessage", e);
			}
		}
	}

	/** Builds the message of a t:ReplyToItem, t:ReplyAllToItem or t:ForwardItem from the item it refers to. */
	Element respond(Element el) throws EwsError {
		Item ref = s.item(child(el, null, "ReferenceItemId"));
		Element src = ref.el, m = src.getOwnerDocument().createElementNS(T, "t:Message");
		String kind = el.getLocalName();
		String subject = childText(el, "Subject") != null ? childText(el, "Subject")
				: (kind.equals("ForwardItem") ? "FW: " : "RE: ") + (childText(src, "Subject") == null ? "" : childText(src, "Subject"));
		text(m, T, "t:Subject", subject);
		Element nb = child(el, null, "NewBodyContent"), ob = child(src, null, "Body");
		// The body is the new text, a blank line and the original body; Exchange also puts a
		// header with the original sender, date and recipients above the quoted text.
		Element body = text(m, T, "t:Body", (nb == null ? "" : nb.getTextContent()) + (ob == null ? "" : "\r\n\r\n" + ob.getTextContent()));
		body.setAttribute("BodyType", nb != null ? nb.getAttribute("BodyType") : ob != null ? ob.getAttribute("BodyType") : "Text");
		List<Element> to = new ArrayList<>(), cc = new ArrayList<>();
		if (!kind.equals("ForwardItem")) {
			Element from = child(src, null, "From") != null ? child(src, null, "From") : child(src, null, "Sender");
			to.addAll(elements(from));
			if (kind.equals("ReplyAllToItem")) {
				to.addAll(elements(child(src, null, "ToRecipients")));
				cc.addAll(elements(child(src, null, "CcRecipients")));
			}
		}
		to.addAll(elements(child(el, null, "ToRecipients")));
		cc.addAll(elements(child(el, null, "CcRecipients")));
		Set<String> seen = new HashSet<>();
		if (kind.equals("ReplyAllToItem"))
			seen.add(ref.box.email.toLowerCase());
		recipients(m, "ToRecipients", to, seen);
		recipients(m, "CcRecipients", cc, seen);
		recipients(m, "BccRecipients", elements(child(el, null, "BccRecipients")), seen);
		return m;
	}

	static void recipients(Element m, String name, List<Element> boxes, Set<String> seen) {
		Element list = null;
		for (Element b : boxes) {
			String a = childText(b, "EmailAddress");
			if (a == null || !seen.add(a.trim().toLowerCase()))
				continue;
			if (list == null)
				list = add(m, T, "t:" + name);
			list.appendChild(m.getOwnerDocument().importNode(b, true));
		}
	}

	/** Delivers a message to the recipients that are users here, and saves a copy in copyTo if given. */
	void send(Mailbox sender, Element msg, Folder copyTo) throws EwsError {
		Set<String> to = new LinkedHashSet<>();
		for (String list : new String[] { "ToRecipients", "CcRecipients", "BccRecipients" })
			for (Element b : elements(child(msg, null, list)))
				if (childText(b, "EmailAddress") != null)
					to.add(childText(b, "EmailAddress").trim().toLowerCase());
		if (to.isEmpty())
			throw new EwsError("ErrorInvalidRecipients", "At least one recipient isn't valid.");
		Element m = (Element) msg.cloneNode(true);
		removeChildren(m, "ItemId", "ParentFolderId", "DateTimeSent", "DateTimeReceived", "IsRead", "IsDraft");
		for (String f : new String[] { "From", "Sender" })
			if (child(m, null, f) == null)
				CalendarOperations.mailbox(m, f, sender);
		String now = xsDate(System.currentTimeMillis());
		text(m, T, "t:DateTimeSent", now);
		text(m, T, "t:DateTimeReceived", now);
		for (String address : to) {
			Mailbox box = s.users.get(address);
			if (box == null)
				continue;
			Element copy = (Element) m.cloneNode(true);
			removeChildren(copy, "BccRecipients");
			text(copy, T, "t:IsRead", "false");
			Item delivered = s.newItem(box, box.distinguished("inbox").id, copy);
			s.event("NewMailEvent", box, delivered.id, false, delivered.folderId, null, null);
			s.event("CreatedEvent", box, delivered.id, false, delivered.folderId, null, null);
		}
		if (copyTo != null) {
			text(m, T, "t:IsRead", "true");
			s.event("CreatedEvent", copyTo.box, s.newItem(copyTo.box, copyTo.id, m).id, false, copyTo.id, null, null);
		}
	}

	void updateItem(Call call, Element req, Element out) {
		String disposition = req.getAttribute("MessageDisposition");
		boolean neverOverwrite = "NeverOverwrite".equals(req.getAttribute("ConflictResolution"));
		for (Element change : elements(child(req, M, "ItemChanges"))) {
			try {
				Element ref = firstElement(change);
				Item it = s.item(ref);
				String ck = dec(ref.getAttribute("ChangeKey"));
				int since = ck.matches("CK\\d+") ? Integer.parseInt(ck.substring(2)) : it.version;
				Element work = (Element) it.el.cloneNode(true);
				List<String> keys = new ArrayList<>();
				int conflicts = 0;
				for (Element u : elements(child(change, null, "Updates"))) {
					String key = key(firstElement(u));
					Integer at = it.changedAt.get(key);
					if (at != null && at > since)
						conflicts++;
					keys.add(key);
					apply(work, u);
				}
				if (conflicts > 0 && neverOverwrite)
					throw new EwsError("ErrorIrresolvableConflict", "The send or update operation could not be performed because the change key passed in the request does not match the current change key for the item.");
				boolean sending = disposition.startsWith("Send");
				if (sending)
					send(it.box, work, sentCopyFolder(call, disposition, child(req, M, "SavedItemFolderId"), it.box));
				it.el = work;
				it.version++;
				for (String k : keys)
					it.changedAt.put(k, it.version);
				if (sending)
					it.box.items.remove(it.id);
				s.event(sending ? "DeletedEvent" : "ModifiedEvent", it.box, it.id, false, it.folderId, null, null);
				Element m = message(out, "UpdateItemResponseMessage", null), items = add(m, M, "m:Items");
				if (!sending)
					writeId(items, it);
				text(add(m, M, "m:ConflictResults"), T, "t:Count", "" + conflicts);
			} catch (EwsError e) {
				message(out, "UpdateItemResponseMessage", e);
			}
		}
	}

	/** Identifies a property by its URI element: the element name and its attributes. */
	static String key(Element uri) {
		TreeMap<String, String> attributes = new TreeMap<>();
		NamedNodeMap map = uri.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			String name = map.item(i).getLocalName() == null ? map.item(i).getNodeName() : map.item(i).getLocalName(), v = map.item(i).getNodeValue().trim();
			if (v.toLowerCase().matches("0x[0-9a-f]+"))
				v = "" + Long.parseLong(v.substring(2), 16);
			if (!map.item(i).getNodeName().startsWith("xmlns"))
				attributes.put(name, name.equals("PropertySetId") ? v.toLowerCase() : v);
		}
		return uri.getLocalName() + attributes;
	}

	/** Where a t:FieldURI / t:IndexedFieldURI / t:ExtendedFieldURI lives in an item: {parent, element or null}. */
	static Element[] locate(Element item, Element uri, boolean make) {
		String f = uri.getAttribute("FieldURI");
		if (uri.getLocalName().equals("FieldURI"))
			return new Element[] { item, child(item, null, fieldName(f)) };
		if (uri.getLocalName().equals("ExtendedFieldURI")) {
			for (Element c : elements(item))
				if (c.getLocalName().equals("ExtendedProperty") && key(firstElement(c)).equals(key(uri)))
					return new Element[] { item, c };
			return new Element[] { item, null };
		}
		String[] p = f.split(":");
		String list = p[1] + (p[1].endsWith("s") ? "es" : "s"), index = uri.getAttribute("FieldIndex");
		Element l = child(item, null, list), entry = null;
		if (l == null && make)
			l = add(item, T, "t:" + list);
		for (Element c : elements(l))
			if (index.equals(c.getAttribute("Key")))
				entry = c;
		if (p.length == 2)
			return new Element[] { l, entry };
		if (entry == null && make) {
			entry = add(l, T, "t:Entry");
			entry.setAttribute("Key", index);
		}
		return new Element[] { entry, entry == null ? null : child(entry, null, p[2]) };
	}

	/** Applies one t:SetItemField, t:AppendToItemField or t:DeleteItemField to an item element. */
	static void apply(Element work, Element u) throws EwsError {
		Element uri = firstElement(u);
		boolean delete = u.getLocalName().equals("DeleteItemField");
		List<Element> parts = elements(u);
		Element value = null;
		if (!delete && parts.size() == 2 && elements(parts.get(1)).size() == 1)
			value = locate(parts.get(1), uri, false)[1];
		if (!delete && value == null)
			throw new EwsError("ErrorIncorrectUpdatePropertyCount", "An object within a change description must contain one and only one property to modify.");
		Element[] at = locate(work, uri, !delete);
		if (delete) {
			if (at[1] == null)
				return;
			Node n = at[1].getParentNode();
			n.removeChild(at[1]);
			while (n != work && elements((Element) n).isEmpty()) {
				Node p = n.getParentNode();
				p.removeChild(n);
				n = p;
			}
			return;
		}
		Element v = (Element) work.getOwnerDocument().importNode(value, true);
		if (at[1] == null)
			at[0].appendChild(v);
		else if (!u.getLocalName().equals("AppendToItemField"))
			at[0].replaceChild(v, at[1]);
		else if (elements(v).isEmpty())
			at[1].setTextContent(at[1].getTextContent() + v.getTextContent());
		else
			for (Element c : elements(v))
				at[1].appendChild(c);
	}

	void deleteItem(Call call, Element req, Element out) {
		boolean toBin = "MoveToDeletedItems".equals(req.getAttribute("DeleteType"));
		for (Element ref : elements(child(req, M, "ItemIds"))) {
			try {
				Item it = s.item(ref);
				Folder bin = it.box.distinguished("deleteditems");
				String from = it.folderId;
				if (toBin && !it.folderId.equals(bin.id)) {
					it.folderId = bin.id;
					it.version++;
					s.event("MovedEvent", it.box, it.id, false, bin.id, it.id, from);
				} else {
					// SoftDelete and HardDelete both drop the item from the mailbox here, while
					// Exchange keeps a soft-deleted item recoverable.
					it.box.items.remove(it.id);
					s.event("DeletedEvent", it.box, it.id, false, from, null, null);
				}
				message(out, "DeleteItemResponseMessage", null);
			} catch (EwsError e) {
				message(out, "DeleteItemResponseMessage", e);
			}
		}
	}

	void sendItem(Call call, Element req, Element out) {
		boolean save = "true".equals(req.getAttribute("SaveItemToFolder"));
		for (Element ref : elements(child(req, M, "ItemIds"))) {
			try {
				Item it = s.item(ref);
				send(it.box, it.el, sentCopyFolder(call, save ? "SendAndSaveCopy" : "SendOnly", child(req, M, "SavedItemFolderId"), it.box));
				it.box.items.remove(it.id);
				s.event("DeletedEvent", it.box, it.id, false, it.folderId, null, null);
				message(out, "SendItemResponseMessage", null);
			} catch (EwsError e) {
				message(out, "SendItemResponseMessage", e);
			}
		}
	}

	void moveCopy(Call call, Element req, Element out, boolean move) {
		String name = move ? "MoveItemResponseMessage" : "CopyItemResponseMessage";
		for (Element ref : elements(child(req, M, "ItemIds"))) {
			try {
				Folder to = s.folder(call, firstElement(child(req, M, "ToFolderId")));
				Item it = s.item(ref), result = it;
				String from = it.folderId;
				// A moved item keeps its ItemId here, while Exchange gives an item a new ItemId
				// when it moves to another folder.
				if (move && to.box == it.box) {
					it.folderId = to.id;
					it.version++;
				} else {
					result = s.copyItem(it, to.box, to.id);
					if (move)
						it.box.items.remove(it.id);
				}
				s.event(move ? "MovedEvent" : "CopiedEvent", to.box, result.id, false, to.id, it.id, from);
				writeId(add(message(out, name, null), M, "m:Items"), result);
			} catch (EwsError e) {
				message(out, name, e);
			}
		}
	}
}
