/*
 * Describes a paged item view as an offset from a base point, plus the entry limit kept by the
 * base class; the offset and base point are stored as the Offset and BasePoint attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class IndexedPageItemView extends MaxEntriesBase {

   IndexedPageItemView(int offset, BasePoint basis, int maxEntries) {
      super(maxEntries);
      this.offset = offset;
      this.basePoint = basis;
   }
   
   IndexedPageItemView(int offset, int maxEntries) {
      // Without a base point the offset counts from the beginning, so (10, 50) asks for up to 50
      // entries starting at offset 10.
      this(offset, BasePoint.Beginning, maxEntries);
   }

   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
      data.setAttribute("Offset", Integer.toString(offset));
      data.setAttribute("BasePoint", basePoint.toString());
   }

   @Override
   public void wsRead(IXMLElement data) throws ParseException {
      super.wsRead(data);
		offset = WsXmlUtils.parseIntOrDefault(data
				.getAttribute("Offset", null), -1);
		basePoint = BasePoint
				.fromValue(data.getAttribute("BasePoint", null));
   }

   private int offset;
   private BasePoint basePoint;
}
