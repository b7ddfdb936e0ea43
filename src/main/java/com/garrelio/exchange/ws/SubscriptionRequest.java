/*
 * Wraps either a pull or a push subscription body for a subscribe request. Each constructor sets
 * one body and leaves the other null, and wsMake passes both to writeMessageObject under their own
 * element names.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SubscriptionRequest extends RequestBase {
  private PullSubscription pullRequest;
  private PushSubscribeBody pushRequest;
  
  SubscriptionRequest(PullSubscription pullRequest) {
    this.pullRequest = pullRequest;
  }
  
  SubscriptionRequest(PushSubscribeBody pushRequest) {
    this.pushRequest = pushRequest;
  }
  
  @Override
  public void wsMake(IXMLElement into) {
    WsXmlUtils.writeMessageObject(into, "PullSubscriptionRequest", pullRequest);
    WsXmlUtils.writeMessageObject(into, "PushSubscriptionRequest", pushRequest);
  }

  @Override
  public void wsRead(IXMLElement itemContentsRoot) throws ParseException {
    
  }

}
