/*
 * Represents one folder change for an update request: a folder reference plus its field updates,
 * written out by wsMake. wsRead is empty, so reading XML into this object does nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder reference together with its SetFolderField updates.
 * 
 */
class FolderChange implements WsElement
{
	/**
	 * Set once by the constructor; the list always holds exactly the one update passed in.
	 */
	private FolderReference folderId;
	private List<SetFolderField> fieldUpdates;
	/**
	 * Each change carries exactly one field update for one folder.
	 */
	public FolderChange(FolderReference id, SetFolderField update)
	{
		this.folderId = id;
		fieldUpdates = new ArrayList<SetFolderField>();
		fieldUpdates.add(update);
	}

	public void wsRead(IXMLElement xml) throws ParseException 
	{ }

	public void wsMake(IXMLElement xml) 
	{
		// The element name follows the reference's runtime type; a reference that is neither
		// FolderId nor DistinguishedFolderId writes no folder element.
		if (folderId instanceof FolderId)
			WsXmlUtils.writeTypeObject(xml, "FolderId", folderId);
		else if (folderId instanceof DistinguishedFolderId)
			WsXmlUtils.writeTypeObject(xml, "DistinguishedFolderId", folderId);
		// The updates are wrapped in an Updates element, one SetFolderField child each.
		WsXmlUtils.writeTypeObjectList(xml, "Updates", "SetFolderField", fieldUpdates, false);		
	}
}
