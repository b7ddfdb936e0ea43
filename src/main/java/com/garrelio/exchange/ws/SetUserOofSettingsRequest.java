/*
 * Builds a request that applies user OOF settings to one mailbox: wsMake writes Mailbox then
 * UserOofSettings as type children, and wsRead restores both objects from them.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class SetUserOofSettingsRequest extends RequestBase {
   
   public SetUserOofSettingsRequest(NameAddressPair mailbox,
			OofSettings oofSettings) {
			this.mailbox = mailbox;
		this.oofSettings = oofSettings;
   }

   public void wsMake(IXMLElement data) {
		WsXmlUtils.writeTypeObject(data, "Mailbox", mailbox);
		WsXmlUtils.writeTypeObject(data, "UserOofSettings", oofSettings);
   }

   public void wsRead(IXMLElement data) throws ParseException {
		// The casts assume the parsed children are a NameAddressPair and an OofSettings.
		mailbox = (NameAddressPair) WsXmlUtils.getChildObject(data, "Mailbox", 76);
		oofSettings =  (OofSettings) WsXmlUtils.getChildObject(data,
				"UserOofSettings", 75);
   }

	private NameAddressPair mailbox;
   private OofSettings oofSettings;
}
