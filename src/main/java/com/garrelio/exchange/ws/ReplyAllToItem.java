/*
 * A reply-all to an item, built either from a parsed element or from the item id and a time zone.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.TimeZone;

class ReplyAllToItem extends ItemWithNewBody  {

	ReplyAllToItem(IXMLElement data) throws ParseException {
      super(data, false);
		wsRead(data);
	}

   ReplyAllToItem(ItemId itemId, TimeZone timezone) {
      super(itemId, timezone);
   }
}
