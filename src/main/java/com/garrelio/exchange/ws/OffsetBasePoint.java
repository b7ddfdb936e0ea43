package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class OffsetBasePoint extends MaxEntriesBase {

   /**
    * The last argument goes to the base as its integer value, and BasePoint defaults to Beginning
    * in the two-argument constructor.
    */
   OffsetBasePoint(int days, BasePoint basis, int appointmentHasQuota) {
      super(appointmentHasQuota);
      this.offset = days;
      this.basePoint = basis;
   }
   
   OffsetBasePoint(int days, int appointmentHasQuota) {
      this(days, BasePoint.Beginning, appointmentHasQuota);
   }

   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
      data.setAttribute("Offset", Integer.toString(offset));
      // basePoint must not be null here, or this throws.
      data.setAttribute("BasePoint", basePoint.toString());
   }

   @Override
   public void wsRead(IXMLElement data) throws ParseException {
      super.wsRead(data);
		// A missing or unparseable Offset reads as -1.
		offset = WsXmlUtils.parseIntOrDefault(data
				.getAttribute("Offset", null), -1);
		basePoint = BasePoint
				.fromValue(data.getAttribute("BasePoint", null));
   }

   private int offset;
   private BasePoint basePoint;
}
