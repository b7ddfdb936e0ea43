package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

/**
 * Response object that holds a ReferenceItem, read from its element or built from an item id.
 */
class ReferenceItemHolder implements ResponseItem {

	private ReferenceItem item;
	private IXMLElement element;

	/**
	 * When read is false only the element is kept, and asItem returns null until wsRead is called.
	 */
	ReferenceItemHolder(IXMLElement element, boolean read) throws ParseException {
		this.element = element;
		if (read)
			wsRead(element);
	}

	/**
	 * Builds the item directly. The element stays null, so getElement returns null for a holder
	 * made this way.
	 */
	ReferenceItemHolder(ItemId id, TimeZone timeZone) {
		item = new ReferenceItem(id, timeZone);
	}


	public IXMLElement getElement() {
		return element;
	}

	public ReferenceItem asItem() {
		return item;
	}

	 /**
	  * A holder that was never read has no item and writes nothing.
	  */
	 public void wsMake(IXMLElement destination){
		 if (item != null)
			 item.wsMake(destination);
	 }
	
	 /**
	  * Replaces any held item; the element passed here is not stored.
	  */
	 public void wsRead(IXMLElement element) throws ParseException {
		 item = new ReferenceItem(element);
		 
	}

}
