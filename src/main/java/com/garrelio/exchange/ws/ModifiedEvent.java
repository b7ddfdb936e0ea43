/*
 * An ItemChangeInfo read directly from the given XML, adding nothing of its own.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * ModifiedEvent of a notification.
 */
class ModifiedEvent extends ItemChangeInfo {
	ModifiedEvent(IXMLElement xml) throws ParseException { super(xml); }
}
