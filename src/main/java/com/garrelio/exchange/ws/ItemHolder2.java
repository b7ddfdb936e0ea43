package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ItemHolder2 implements ResponseItem {

	private ReferenceItem item;
	private IXMLElement element;

	/**
	 * When b is false only the element is kept, and asItem returns null until wsRead is called.
	 */
	ItemHolder2(IXMLElement element, boolean b) throws ParseException {
		this.element = element;
		if (b)
			wsRead(element);
	}

	ItemHolder2(ItemId id, TimeZone timeZone) {
		item = new ReferenceItem(id, timeZone);
	}


	public IXMLElement getElement() {
		return element;
	}

	public ReferenceItem asItem() {
		return item;
	}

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
