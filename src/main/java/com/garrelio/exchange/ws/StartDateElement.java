/*
 * Base for elements that carry a start date, written as a StartDate child using the time zone
 * given at construction.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.util.Date;
import java.util.TimeZone;

abstract class StartDateElement implements WsElement {
   
   StartDateElement() {
      super();
   }

   public StartDateElement(Date startDate, TimeZone timezone) {
      super();
      this.startDate = startDate;
      this.timezone = timezone;
   }
   public Date getStartDate() {
      return startDate;
   }
   public void setStartDate(Date startDate) {
      this.startDate = startDate;
   }
   public void wsMake(IXMLElement data) {
      // The time zone shapes only the written value; wsRead restores the date but leaves timezone
      // unchanged.
      WsXmlUtils.createTypeDateOrDateTimeElement(data, "StartDate", startDate, true, timezone);      
   }
   public void wsRead(IXMLElement data) {
      startDate = WsXmlUtils.getChildDateOrNull(data, "StartDate");
   }
   private Date startDate;
   private TimeZone timezone;
}
