/*
 * A reference to one occurrence of a recurring item: master id, optional change key and instance
 * index, all held in attributes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class OccurrenceItemId extends ItemIdBase
{
	private String recurringMasterId ;
	private String changeKey ;
	private int instanceIndex ;
	
	OccurrenceItemId(IXMLElement contentEl)
	{
		wsRead(contentEl) ;
	}
	
	/**
	 * The change key stays null, so only RecurringMasterId and InstanceIndex are written.
	 */
	public OccurrenceItemId(String recurringMasterId, int instanceIndex)
	{
		this.recurringMasterId = recurringMasterId;
		this.instanceIndex = instanceIndex;
	}

	@Override
	public void wsMake(IXMLElement contentEl)
	{
		contentEl.setAttribute("RecurringMasterId", recurringMasterId) ;
		if (changeKey != null)
			contentEl.setAttribute("ChangeKey", changeKey) ;
		// Always written, even when it holds the -1 that wsRead uses as its default.
		contentEl.setAttribute("InstanceIndex", Integer.toString(instanceIndex)) ;
	}
	
	@Override
	public void wsRead(IXMLElement contentEl)
	{
		this.recurringMasterId = contentEl.getAttribute("RecurringMasterId", null) ;
		this.changeKey = contentEl.getAttribute("ChangeKey", null) ;
		// -1 is passed as the default for an absent or unparsable InstanceIndex.
		this.instanceIndex = WsXmlUtils.parseIntOrDefault(contentEl.getAttribute("InstanceIndex", null), -1) ;
	}
}
