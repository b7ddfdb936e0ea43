/*
 * Holds a list of folders and maps each concrete folder type to its element name, Folder,
 * CalendarFolder, ContactsFolder, SearchFolder or TasksFolder, in both directions. wsMake picks
 * the name by runtime type and wsRead picks the reader by element name, so a new folder type needs
 * a branch in each.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class FolderArray implements WsElement {
	private List<FolderData> folders;

	/**
	 * Returns null for a null array, a null list or an empty list, and the array itself otherwise.
	 */
	public static FolderArray nonEmptyOrNull(FolderArray folderArray) {
		return (folderArray != null) && (folderArray.folders != null) && (folderArray.folders.size() != 0) ? folderArray : null;
	}

	FolderArray(IXMLElement xml) throws ParseException { wsRead(xml); }
	public FolderArray(List<FolderData> folders) { this.folders = folders; }
	public FolderArray(FolderData folder) {
		this(new ArrayList<FolderData>());
		folders.add(folder);
	}
	public List<FolderData> getFolders() { return folders; }

	public void wsMake(IXMLElement xml) {
		if (folders == null)
			return;
		
		for (FolderData folder : folders) {
			if (folder == null)
				continue;
			
			// A folder that is none of these five types is skipped, just like a null entry.
			if (folder instanceof CalendarFolderData)
				WsXmlUtils.writeTypeObject(xml, "CalendarFolder", folder);
			else if (folder instanceof ContactsFolderData)
				WsXmlUtils.writeTypeObject(xml, "ContactsFolder", folder);
			else if (folder instanceof SearchFolderData)
				WsXmlUtils.writeTypeObject(xml, "SearchFolder", folder);
			else if (folder instanceof TasksFolderData)
				WsXmlUtils.writeTypeObject(xml, "TasksFolder", folder);
			else if (folder instanceof PlainFolderData)
				WsXmlUtils.writeTypeObject(xml, "Folder", folder); 
		}
	}

	public void wsRead(IXMLElement xml) throws ParseException {
		if (xml == null)
			return;
		
		Enumeration enumeration = xml.enumerateChildren();
		if (enumeration == null)
			return;

		// A fresh list replaces any earlier one only when there are children to enumerate; for
		// null xml or a null enumeration the old list stays. Unknown element names and null reads
		// are skipped.
		folders = new ArrayList<FolderData>();
		while (enumeration.hasMoreElements()) {
			IXMLElement currentXml = (IXMLElement)enumeration.nextElement();
			if (currentXml == null)
				continue;

			String elementName = currentXml.getName();
			if (elementName == null)
				continue;

			FolderData folder = null;
			elementName = elementName.trim();
			if ("Folder".equalsIgnoreCase(elementName))
				folder = WsXmlUtils.readObject(currentXml, 31);
			else if ("CalendarFolder".equalsIgnoreCase(elementName))
				folder = WsXmlUtils.readObject(currentXml, 32);
			else if ("ContactsFolder".equalsIgnoreCase(elementName))
				folder = WsXmlUtils.readObject(currentXml, 33);
			else if ("SearchFolder".equalsIgnoreCase(elementName))
				folder = WsXmlUtils.readObject(currentXml, 34);
			else if ("TasksFolder".equalsIgnoreCase(elementName))
				folder = WsXmlUtils.readObject(currentXml, 35);

			if (folder != null)
				folders.add(folder);
		}
	}
}
