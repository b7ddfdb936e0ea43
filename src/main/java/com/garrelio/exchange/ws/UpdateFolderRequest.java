/*
 * Builds an update-folder request that holds a list of folder changes, starting with the one
 * passed to the constructor. wsMake writes them as a FolderChanges element in the messages
 * namespace, with one FolderChange child in the types namespace per change. wsRead reads nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UpdateFolderRequest extends RequestBase {
	
	private List<FolderChange> folderChanges = new ArrayList<FolderChange>();

	/**
	 * Initializes a new instance of the UpdateFolderRequest class.
	 */
	public UpdateFolderRequest(FolderChange folderChange) {
		super();				
		folderChanges.add(folderChange);
	}	
	
	public void wsMake(IXMLElement parent) {
		writeChildList(parent, "FolderChanges", "FolderChange", folderChanges, false);
	}

	public void wsRead(IXMLElement parent) throws ParseException {
		return;
	}
	
	private static <T> void writeChildList(IXMLElement parent, String elementName, String childName, List<T> value, boolean writeNullArrayElements)
	{
		if (value == null) return;
		// A null list writes no wrapper at all. An empty list writes none when
		// writeNullArrayElements is false, as wsMake passes.
		if (!writeNullArrayElements && (value.size() == 0)) return;
		
		IXMLElement child = parent.createElement("m:" + elementName, "http://schemas.microsoft.com/exchange/services/2006/messages");
		parent.addChild(child);

		Iterator it = value.iterator();
		if (null == it) return;
		
		while (it.hasNext()) {
			// Each entry is cast to WsElement, so every list item must implement it.
			WsElement subItem = (WsElement) it.next();
			WsXmlUtils.writeObjectElement(child, "t:" + childName, "http://schemas.microsoft.com/exchange/services/2006/types", subItem);
		}		
	}
}
