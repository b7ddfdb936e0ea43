/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): attachments, MIME content and extended properties. */
package standin;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static standin.EwsStandIn.*;

/**
 * CreateAttachment, GetAttachment, DeleteAttachment; CreateItem's t:MimeContent; and, in every written item, the
 * attachment list, the extended properties the shape asks for and MimeContent. Attachments are kept in the item's
 * element as sent, under t:Attachments, each with a t:AttachmentId holding a serial.
 */
final class ItemExtras {
	private static final List<String> ATTACHMENT_FIELDS = Arrays.asList("AttachmentId", "Name", "ContentType", "ContentId",
			"ContentLocation", "Size", "LastModifiedTime", "IsInline");
	private final EwsStandIn s;
	private int nextAttachment = 1;

	private ItemExtras(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		ItemExtras x = new ItemExtras(server);
		server.operations.put("CreateAttachment", x::createAttachment);
		server.operations.put("GetAttachment", x::getAttachment);
		server.operations.put("DeleteAttachment", x::deleteAttachment);
		Operation createItem = server.operations.get("CreateItem");
		server.operations.put("CreateItem", (call, req, out) -> {
			// Each MIME message is reduced to the few properties Mime.toProperties reads, and then
			// dropped. Its attachments, its other headers and any text part after the first are
			// lost. Exchange, unlike this stub, keeps these on the created item.
			for (Element el : elements(child(req, M, "Items")))
				Mime.toProperties(el);
			createItem.run(call, req, out);
		});
	}

	static String attachmentId(Item it, Element stored) {
		return enc("A:" + it.id + ":" + child(stored, null, "AttachmentId").getAttribute("Id"));
	}

	/** The item an attachment id belongs to. */
	Item parent(String attachmentId) throws EwsError {
		String[] p = dec(attachmentId).split(":");
		if (p.length != 3 || !p[0].equals("A"))
			throw new EwsError("ErrorInvalidIdMalformed", "Id is malformed.");
		return s.item(p[1]);
	}

	static Element find(Item it, String attachmentId) throws EwsError {
		for (Element a : elements(child(it.el, null, "Attachments")))
			if (attachmentId(it, a).equals(attachmentId))
				return a;
		throw new EwsError("ErrorInvalidAttachmentId", "The attachment id is not valid.");
	}

	static Element innerItem(Element a) {
		List<Element> c = elements(a);
		Element last = c.isEmpty() ? null : c.get(c.size() - 1);
		return a.getLocalName().equals("ItemAttachment") && last != null && !ATTACHMENT_FIELDS.contains(last.getLocalName()) ? last : null;
	}

	void createAttachment(Call call, Element req, Element out) {
		for (Element a : elements(child(req, M, "Attachments"))) {
			try {
				Item it = s.item(child(req, M, "ParentItemId"));
				Element stored = (Element) it.el.getOwnerDocument().importNode(a, true), inner = innerItem(stored);
				removeChildren(stored, "AttachmentId");
				if (inner != null) {
					removeChildren(inner, "ItemId", "ParentFolderId");
					Mime.toProperties(inner);
				}
				Element id = it.el.getOwnerDocument().createElementNS(T, "t:AttachmentId");
				id.setAttribute("Id", "" + nextAttachment++);
				stored.insertBefore(id, stored.getFirstChild());
				Element list = child(it.el, null, "Attachments");
				(list == null ? add(it.el, T, "t:Attachments") : list).appendChild(stored);
				removeChildren(it.el, "HasAttachments");
				text(it.el, T, "t:HasAttachments", "true");
				it.version++;
				Element r = add(add(add(message(out, "CreateAttachmentResponseMessage", null), M, "m:Attachments"), T, "t:" + a.getLocalName()), T, "t:AttachmentId");
				r.setAttribute("Id", attachmentId(it, stored));
				r.setAttribute("RootItemId", it.id);
				r.setAttribute("RootItemChangeKey", it.changeKey());
			} catch (EwsError e) {
				message(out, "CreateAttachmentResponseMessage", e);
			}
		}
	}

	void getAttachment(Call call, Element req, Element out) {
		boolean mime = "true".equals(deepText(child(req, M, "AttachmentShape"), "IncludeMimeContent"));
		for (Element ref : elements(child(req, M, "AttachmentIds"))) {
			try {
				Item it = parent(ref.getAttribute("Id"));
				Element a = find(it, ref.getAttribute("Id"));
				writeAttachment(add(message(out, "GetAttachmentResponseMessage", null), M, "m:Attachments"), it, a, true, mime);
			} catch (EwsError e) {
				message(out, "GetAttachmentResponseMessage", e);
			}
		}
	}

	void deleteAttachment(Call call, Element req, Element out) {
		for (Element ref : elements(child(req, M, "AttachmentIds"))) {
			try {
				Item it = parent(ref.getAttribute("Id"));
				Element a = find(it, ref.getAttribute("Id")), list = (Element) a.getParentNode();
				list.removeChild(a);
				if (elements(list).isEmpty()) {
					it.el.removeChild(list);
					removeChildren(it.el, "HasAttachments");
				}
				it.version++;
				Element r = add(message(out, "DeleteAttachmentResponseMessage", null), M, "m:RootItemId");
				r.setAttribute("RootItemId", it.id);
				r.setAttribute("RootItemChangeKey", it.changeKey());
			} catch (EwsError e) {
				message(out, "DeleteAttachmentResponseMessage", e);
			}
		}
	}

	/** Writes a stored attachment with its public id and Size; full adds the Content or the item (with MimeContent if asked). */
	static void writeAttachment(Element parent, Item it, Element stored, boolean full, boolean mime) {
		Element e = (Element) parent.getOwnerDocument().importNode(stored, true);
		parent.appendChild(e);
		child(e, null, "AttachmentId").setAttribute("Id", attachmentId(it, stored));
		Element content = child(e, null, "Content"), inner = innerItem(e);
		int size = content != null ? Base64.getMimeDecoder().decode(content.getTextContent().trim()).length : inner != null ? serialize(inner).length : 0;
		removeChildren(e, "Size");
		e.insertBefore(text(e, T, "t:Size", "" + size), content != null ? content : inner);
		if (!full) {
			removeChildren(e, "Content");
			if (inner != null)
				e.removeChild(inner);
		} else if (inner != null && mime) {
			Element m = text(inner, T, "t:MimeContent", Mime.build(inner, it.created));
			m.setAttribute("CharacterSet", "UTF-8");
			inner.insertBefore(m, inner.getFirstChild());
		}
	}

	/** Finishes an item that writeItem wrote: its attachment list, the extended properties asked for, MimeContent. */
	static void finish(Element e, Item i, Element shape) {
		removeChildren(e, "Attachments", "ExtendedProperty", "MimeContent");
		Element extra = shape == null ? null : child(shape, T, "AdditionalProperties");
		List<String> fields = new ArrayList<>();
		for (Element f : elements(extra)) {
			fields.add(f.getAttribute("FieldURI"));
			if (f.getLocalName().equals("ExtendedFieldURI"))
				for (Element p : elements(i.el))
					if (p.getLocalName().equals("ExtendedProperty") && ItemOperations.key(firstElement(p)).equals(ItemOperations.key(f)))
						e.appendChild(e.getOwnerDocument().importNode(p, true));
		}
		Element list = child(i.el, null, "Attachments");
		if (list != null && (!"IdOnly".equals(deepText(shape, "BaseShape")) || fields.contains("item:Attachments"))) {
			Element out = add(e, T, "t:Attachments");
			for (Element a : elements(list))
				writeAttachment(out, i, a, false, false);
		}
		if ("true".equals(deepText(shape, "IncludeMimeContent")) || fields.contains("item:MimeContent")) {
			Element m = text(e, T, "t:MimeContent", Mime.build(i.el, i.created));
			m.setAttribute("CharacterSet", "UTF-8");
			e.insertBefore(m, e.getFirstChild());
		}
	}
}
