/*
 * Reference item that also carries an optional ObjectName attribute and acts as its own
 * ResponseItem. When parsing, the base is built with its own reading turned off. Then, only if
 * bloadAttributes is set, wsRead runs, which reads the base attributes before ObjectName.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class NamedItem extends ReferenceItem implements ResponseItem {
	
	private String objectName;
	
	NamedItem(IXMLElement iparent, boolean bloadAttributes) throws ParseException {
		super(iparent, false);
		if(bloadAttributes) {
			wsRead(iparent);			
		}
	}
	
	NamedItem(ItemId aId, TimeZone aTimeZone) {
		super(aId, aTimeZone);
	}

	/**
	 * A NamedItem is already a ReferenceItem, so it returns itself.
	 */
	public ReferenceItem asItem() {
		return this;
	}

	@Override
	public void wsMake(IXMLElement iparent) {
		super.wsMake(iparent);
		// ObjectName is left out when it is null, and on read a missing attribute gives null.
		if(objectName != null) iparent.setAttribute("ObjectName", objectName);
	}

	@Override
	public ItemChangeResult getChangeResult(IXMLElement ichanges, ExchangeItemField aField) {
		ItemChangeResult ret = super.getChangeResult(ichanges, aField);
		if(ret != ItemChangeResult.NotApplicable) {
			return ret;
		}
		return ItemChangeResult.NotApplicable;
	}

	@Override
	public void wsRead(IXMLElement iparent) throws ParseException {
		super.wsRead(iparent);
		objectName = iparent.getAttribute("ObjectName", null);
	}

}
