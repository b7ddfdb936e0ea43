package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class RecurringItemReference extends ItemIdBase {
	/**
	 * Loads a recurrence / exception reference element.
	 */
   RecurringItemReference(IXMLElement data) {
		wsRead(data);
	}

   /**
    * Creates a new occurrence reference.
    * 
    * @param occurenceId The id of the occurrence.
    */
   public RecurringItemReference(String occurenceId) {
      super();
      this.occurrenceId = occurenceId;
   }

   public void wsMake(IXMLElement data) {
		// OccurenceId attribute is mandatory
		data.setAttribute("OccurrenceId", occurrenceId);
		// ChangeKey attribute is optional
		if (changeKey != null) {
			data.setAttribute("ChangeKey", changeKey);
		}
	}


   public void wsRead(IXMLElement data) {
      // Both attributes become null when absent.
      occurrenceId = data.getAttribute("OccurrenceId", null);
	   changeKey = data.getAttribute("ChangeKey", null);
	}

	private String occurrenceId;
	private String changeKey;
}
