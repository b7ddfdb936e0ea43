/*
 * Holds a list of item references and maps them to and from XML children named ItemId,
 * OccurrenceItemId or RecurringMasterItemId, chosen by each reference's runtime class. The list is
 * typed for ItemId, but raw casts let it hold any ItemIdBase.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class ItemIdList implements WsElement {

	/**
	 * Returns null for a null list, a null id list or an empty id list; otherwise returns the list
	 * itself.
	 */
	public static ItemIdList nonEmpty(ItemIdList list) {
		if (list == null) {
			return null;
		}
		return ((list.itemIds == null) || (list.itemIds.size() == 0)) ? null : list;
	}

	private List<ItemId> itemIds;

	public ItemIdList(IXMLElement element) throws ParseException{
		super();
		wsRead(element);
	}

	public ItemIdList(List<ItemId> itemIds) {
		this.itemIds = itemIds;
	}

	/**
	 * Raw casts let an ItemIdBase be stored in a list typed for ItemId.
	 */
	public ItemIdList(ItemIdBase itemRef) {
		this.itemIds = new ArrayList<ItemId>();
		((List) this.itemIds).add(itemRef);
	}

	public void wsMake(IXMLElement element) {
		if (this.itemIds != null) {
			// Null entries, and references of any other class, are skipped without output.
			for (ItemIdBase itemRef : (List<ItemIdBase>) (List) this.itemIds) {
				if (itemRef != null) {
					if (itemRef instanceof ItemId) {
						WsXmlUtils.writeTypeObject(element, "ItemId", itemRef);
					} else if (itemRef instanceof OccurrenceItemId) {
						WsXmlUtils.writeTypeObject(element, "OccurrenceItemId", itemRef);
					} else if (itemRef instanceof RecurringItemReference) {
						WsXmlUtils.writeTypeObject(element, "RecurringMasterItemId", itemRef);
					}
				}
			}
		}
	}

	public void wsRead(IXMLElement element) throws ParseException {
		if (element == null) {
			return;
		}
		// A null enumeration keeps the old list. Otherwise the list is replaced, even if no child
		// matches.
		Enumeration<?> e = element.enumerateChildren();
		if (e != null) {
			this.itemIds = new ArrayList<ItemId>();
			while (e.hasMoreElements()) {
				IXMLElement ie = (IXMLElement) e.nextElement();
				if (ie != null) {
					String name = ie.getName();
					if (name != null) {
						// Names are trimmed and compared ignoring case, so " itemid " still
						// matches ItemId. Children with other names are dropped.
						name = name.trim();
						ItemIdBase itemRef = null;
						if ("ItemId".equalsIgnoreCase(name)) {
							itemRef = (ItemIdBase) WsXmlUtils.readObject(ie, 2);
						} else if ("OccurrenceItemId".equalsIgnoreCase(name)) {
							itemRef = (ItemIdBase) WsXmlUtils.readObject(ie, 38);
						} else if ("RecurringMasterItemId".equalsIgnoreCase(name)) {
							itemRef = (ItemIdBase) WsXmlUtils.readObject(ie, 39);
						}
						if (itemRef != null) {
							((List) this.itemIds).add(itemRef);
						}
					}
				}
			}
		}
	}
}
