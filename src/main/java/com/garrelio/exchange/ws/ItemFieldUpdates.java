package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

/**
 * The Class ItemFieldUpdates.
 */
class ItemFieldUpdates implements WsElement {
	
	/**
	 * Instantiates a new item field updates.
	 * 
	 * @param itemId
	 *            the item id
	 * @param updates
	 *            the updates
	 */
	private ItemFieldUpdates(ItemIdBase itemId, List<ItemFieldChange> updates) {
		this.itemId = itemId;
		this.fieldUpdates = updates;
	}
	
	/** The item id. */
	private ItemIdBase itemId;
	
	/** The field updates. */
	private List<ItemFieldChange> fieldUpdates;

	/**
	 * Instantiates a new item field updates.
	 * 
	 * @param itemId
	 *            the item id
	 * @param updates
	 *            the updates
	 */
	public ItemFieldUpdates(ItemId itemId, List<ItemFieldChange> updates) {
		// Public entry accepts only ItemId; the private constructor takes any ItemIdBase for the
		// other id kinds.
		this((ItemIdBase) itemId, updates);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// ItemId, OccurrenceItemId, RecurringMasterItemId
		if (this.itemId instanceof ItemId) {
			WsXmlUtils.writeTypeObject(elem, "ItemId", this.itemId);
		} else if (this.itemId instanceof OccurrenceItemId) {
			WsXmlUtils.writeTypeObject(elem, "OccurrenceItemId", this.itemId);
		} else if (this.itemId instanceof RecurringItemReference) {
			WsXmlUtils.writeTypeObject(elem, "RecurringMasterItemId", this.itemId);
		} // end if
		// With no update written the whole element is emptied, including the id just added, so
		// nothing partial is sent.
		if (!ItemFieldUpdates.writeUpdates(elem, this.fieldUpdates, false)) {
			elem.removeAllChildren();
			return;
		} // end if
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
	}

	/**
	 * Write updates.
	 * 
	 * @param elem
	 *            the elem
	 * @param changes
	 *            the changes
	 * @param deletions
	 *            the deletions
	 * 
	 * @return true, if successful
	 */
	private static boolean writeUpdates(IXMLElement elem, List<ItemFieldChange> changes, boolean deletions) {
		// Null changes always count as nothing written.
		if (changes == null) {
			return false;
		} // end if
		// An empty list fails only when deletions is false; otherwise an empty Updates element is
		// built and still dropped below for lacking children.
		if (!deletions && changes.size() == 0) {
			return false;
		} // end if
		// The Updates element is attached only at the end, and only if it gained a child.
		IXMLElement result = elem.createElement("t:Updates", "http://schemas.microsoft.com/exchange/services/2006/types");
		for (ItemFieldChange change : changes) {
			if (change == null) {
				continue;
			}
			// <t:SetItemField>
			IXMLElement cho = result.createElement("t:SetItemField", "http://schemas.microsoft.com/exchange/services/2006/types");
			// writeChange both fills the element and tells whether it is a set or a delete.
			ItemChangeResult itemChange = change.writeChange(cho);
			switch (itemChange) {
				case DeleteField:
					// A delete is kept even without children, since naming the field is enough.
					cho.setName("t:DeleteItemField", "http://schemas.microsoft.com/exchange/services/2006/types");
					result.addChild(cho);
					break;
				default:
					cho.setName("t:SetItemField", "http://schemas.microsoft.com/exchange/services/2006/types");
					// A set with no written content is dropped.
					if (cho.hasChildren()) {
						result.addChild(cho);
					} // end if
					break;
			} // end switch
		} // end for
		if (result.hasChildren()) {
			elem.addChild(result);
			return true;
		} // end if
		return false;
	}
}
