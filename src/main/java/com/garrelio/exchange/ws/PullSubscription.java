/*
 * A pull subscription: the base writes folders, event types and watermark, and then a Timeout
 * element is appended after them.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class PullSubscription extends SubscriptionBase {
   
   PullSubscription(FolderReference toSynch, String watermark, int timeout) {
      super(toSynch, watermark);
      this.timeout = timeout;
   }
   
   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
      WsXmlUtils.createTypeIntElement(data, "Timeout", timeout);
   }

   private int timeout;
}
