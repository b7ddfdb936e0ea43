package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * The results of the resolution process for a resolve call to a recipient object.
 */
class ResolveNamesResponseMessage extends ResponseMessage
{
	private List<MailboxContactPair> resolutions;
	/**
	 * Set only while a ResolutionSet is read. It is not reset when a later read finds no set, so
	 * the earlier paging info stays.
	 */
	private PagingInfo resolutionSetInfo;

	ResolveNamesResponseMessage(IXMLElement el) throws ParseException
	{
		wsRead(el);
	}

	/**
	 * The resolutions returned by a resolver query.
	 *
	 * @return the resolutions
	 */
	public List<MailboxContactPair> getResolutions()
	{
		return resolutions;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{		
		super.wsMake(xmlElement);
		// A non-null but empty list still writes an empty ResolutionSet element, plus the paging
		// info if set.
		if(resolutions != null)
		{
			IXMLElement resolutionSet = xmlElement.createElement("m:ResolutionSet", "http://schemas.microsoft.com/exchange/services/2006/messages");
			xmlElement.addChild(resolutionSet);
			// Each entry is cast to WsElement, so every MailboxContactPair in the list must be one
			// or the write throws ClassCastException.
			for(Iterator iter = resolutions.iterator(); iter != null && iter.hasNext(); )
				WsXmlUtils.writeObjectElement(resolutionSet, "t:Resolution", "http://schemas.microsoft.com/exchange/services/2006/types", (WsElement)iter.next());
			if(this.resolutionSetInfo != null)
				this.resolutionSetInfo.wsMake(resolutionSet);
		}
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		super.wsRead(xmlElement);
		// Null means no ResolutionSet child was found, which is different from an empty list.
		resolutions = parseResolutions(xmlElement);
	}

	/**
	 * Reads the resolution set from the given element.
	 *
	 * @param parent the element that contains the resolution set
	 * @return the list, or null if no resolution set was found
	 * @throws ParseException if a resolution cannot be parsed
	 */
	private List<MailboxContactPair> parseResolutions(IXMLElement parent) throws ParseException
	{
		if(parent == null)
			return null;
		// An element with no child enumeration gives null, the same result as a missing set.
		Enumeration enumElement = parent.enumerateChildren();
		if(enumElement == null)
			return null;
		List<MailboxContactPair> parsedResolutions = new ArrayList<MailboxContactPair>();
		boolean found = false;				
		while(enumElement.hasMoreElements())
		{
			IXMLElement resolution = (IXMLElement)enumElement.nextElement();
			if(resolution == null)
				continue;				
			String resName = resolution.getName();
			// Child names are matched case-insensitively after trimming. Every other child is
			// skipped.
			if(resName == null || !resName.trim().equalsIgnoreCase("ResolutionSet"))
				continue;
			// Paging attributes come from the ResolutionSet element itself. If several sets
			// appear, the last one's paging info wins, while their resolutions collect in one
			// list.
			resolutionSetInfo = new PagingInfo();	
			resolutionSetInfo.wsRead(resolution);
			found = true;				
			// A ResolutionSet without children still counts as found and yields an empty list.
			Enumeration enumResolution = resolution.enumerateChildren();
			if(enumResolution == null)
				continue;
			while(enumResolution.hasMoreElements())
			{
				IXMLElement contact = (IXMLElement)enumResolution.nextElement();
				if(contact == null)
					continue;
				resName = contact.getName();
				if(resName == null || !resName.trim().equalsIgnoreCase("Resolution"))
					continue;
				// Resolutions that read as null are dropped.
				Object ros = WsXmlUtils.readObject(contact, 37);
				// 37 selects how readObject builds each Resolution. Its result is cast to
				// MailboxContactPair, so the two must agree.
				if(ros != null)
					parsedResolutions.add((MailboxContactPair)ros);
			}
		}
		if(!found)
			return null;
		else
			return parsedResolutions;
	}
}
