/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): CreateFolder, UpdateFolder, DeleteFolder, MoveFolder, CopyFolder. */
package standin;

import org.w3c.dom.Element;

import static standin.EwsStandIn.*;

/** CreateFolder, UpdateFolder, DeleteFolder, MoveFolder, CopyFolder. */
final class FolderOperations {
	private final EwsStandIn s;

	private FolderOperations(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		FolderOperations o = new FolderOperations(server);
		server.operations.put("CreateFolder", o::createFolder);
		server.operations.put("UpdateFolder", o::updateFolder);
		server.operations.put("DeleteFolder", o::deleteFolder);
		server.operations.put("MoveFolder", (c, r, out) -> o.moveCopy(c, r, out, true));
		server.operations.put("CopyFolder", (c, r, out) -> o.moveCopy(c, r, out, false));
	}

	static void writeId(Element out, String name, Folder f) {
		Element folders = add(message(out, name, null), M, "m:Folders");
		Element id = add(add(folders, T, "t:" + folderElement(f)), T, "t:FolderId");
		id.setAttribute("Id", f.id);
		id.setAttribute("ChangeKey", f.changeKey());
	}

	static void checkName(Folder parent, String name, Folder self) throws EwsError {
		for (Folder f : parent.box.childrenOf(parent.id))
			if (f != self && f.displayName.equalsIgnoreCase(name))
				throw new EwsError("ErrorFolderExists", "A folder with the specified name already exists.");
	}

	static boolean within(Folder f, Folder ancestor) {
		for (Folder p = f; p != null; p = p.parentId == null ? null : p.box.folders.get(p.parentId))
			if (p == ancestor)
				return true;
		return false;
	}

	static void remove(Folder f) {
		for (Folder c : f.box.childrenOf(f.id))
			remove(c);
		f.box.items.values().removeIf(i -> i.folderId.equals(f.id));
		f.box.folders.remove(f.id);
	}

	Folder copy(Folder src, Folder to) {
		Folder c = s.newFolder(to.box, to.id, src.displayName, src.folderClass);
		for (Item i : src.box.itemsIn(src.id))
			s.copyItem(i, to.box, c.id);
		for (Folder sub : src.box.childrenOf(src.id))
			copy(sub, c);
		return c;
	}

	void createFolder(Call call, Element req, Element out) {
		for (Element el : elements(child(req, M, "Folders"))) {
			try {
				Folder parent = s.folder(call, firstElement(child(req, M, "ParentFolderId")));
				String name = childText(el, "DisplayName") == null ? "" : childText(el, "DisplayName");
				String cls = childText(el, "FolderClass"), kind = el.getLocalName();
				if (cls == null)
					cls = kind.equals("CalendarFolder") ? "IPF.Appointment" : kind.equals("ContactsFolder") ? "IPF.Contact"
							: kind.equals("TasksFolder") ? "IPF.Task" : "IPF.Note";
				checkName(parent, name, null);
				Folder f = s.newFolder(parent.box, parent.id, name, cls);
				s.event("CreatedEvent", f.box, f.id, true, parent.id, null, null);
				writeId(out, "CreateFolderResponseMessage", f);
			} catch (EwsError e) {
				message(out, "CreateFolderResponseMessage", e);
			}
		}
	}

	void updateFolder(Call call, Element req, Element out) {
		for (Element change : elements(child(req, M, "FolderChanges"))) {
			try {
				Folder f = s.folder(call, firstElement(change));
				String name = f.displayName, cls = f.folderClass;
				for (Element u : elements(child(change, null, "Updates"))) {
					String field = fieldName(firstElement(u).getAttribute("FieldURI"));
					boolean delete = u.getLocalName().equals("DeleteFolderField");
					String value = elements(u).size() < 2 ? null : childText(elements(u).get(1), field);
					if (!delete && value == null)
						throw new EwsError("ErrorIncorrectUpdatePropertyCount", "An object within a change description must contain one and only one property to modify.");
					// Only DisplayName and FolderClass can be changed here, and any other field
					// fails with ErrorInvalidPropertySet or ErrorInvalidPropertyDelete. Exchange,
					// by contrast, also lets UpdateFolder set other folder properties, such as
					// extended properties and permissions.
					if (field.equals("FolderClass"))
						cls = delete ? "" : value;
					else if (field.equals("DisplayName") && !delete)
						name = value;
					else
						throw new EwsError(delete ? "ErrorInvalidPropertyDelete" : "ErrorInvalidPropertySet",
								"The property " + field + " cannot be " + (delete ? "deleted." : "set."));
				}
				if (f.parentId != null)
					checkName(f.box.folders.get(f.parentId), name, f);
				f.displayName = name;
				f.folderClass = cls;
				f.version++;
				s.event("ModifiedEvent", f.box, f.id, true, f.parentId, null, null);
				writeId(out, "UpdateFolderResponseMessage", f);
			} catch (EwsError e) {
				message(out, "UpdateFolderResponseMessage", e);
			}
		}
	}

	void deleteFolder(Call call, Element req, Element out) {
		boolean toBin = "MoveToDeletedItems".equals(req.getAttribute("DeleteType"));
		for (Element ref : elements(child(req, M, "FolderIds"))) {
			try {
				Folder f = s.folder(call, ref), bin = f.box.distinguished("deleteditems");
				if (f.distinguished != null)
					throw new EwsError("ErrorDeleteDistinguishedFolder", "Distinguished folders cannot be deleted.");
				String from = f.parentId;
				if (toBin && !within(f, bin)) {
					f.parentId = bin.id;
					f.version++;
					s.event("MovedEvent", f.box, f.id, true, bin.id, f.id, from);
				} else {
					remove(f);
					s.event("DeletedEvent", f.box, f.id, true, from, null, null);
				}
				message(out, "DeleteFolderResponseMessage", null);
			} catch (EwsError e) {
				message(out, "DeleteFolderResponseMessage", e);
			}
		}
	}

	void moveCopy(Call call, Element req, Element out, boolean move) {
		String name = move ? "MoveFolderResponseMessage" : "CopyFolderResponseMessage";
		for (Element ref : elements(child(req, M, "FolderIds"))) {
			try {
				Folder to = s.folder(call, firstElement(child(req, M, "ToFolderId"))), f = s.folder(call, ref), result = f;
				if (move && f.distinguished != null)
					throw new EwsError("ErrorMoveDistinguishedFolder", "Distinguished folders cannot be moved.");
				if (within(to, f))
					throw new EwsError("ErrorMoveCopyFailed", "Move and Copy operations failed.");
				checkName(to, f.displayName, move ? f : null);
				String from = f.parentId;
				if (move && to.box == f.box) {
					f.parentId = to.id;
					f.version++;
				} else {
					result = copy(f, to);
					if (move)
						remove(f);
				}
				s.event(move ? "MovedEvent" : "CopiedEvent", to.box, result.id, true, to.id, f.id, from);
				writeId(out, name, result);
			} catch (EwsError e) {
				message(out, name, e);
			}
		}
	}
}
