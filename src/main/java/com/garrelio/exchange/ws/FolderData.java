package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.ExchangeFolderField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.List;

/**
 * Folder properties mapped to and from XML. Only FolderClass and DisplayName have setters.
 * Everything else comes from wsRead.
 */
class FolderData implements WsElement
{
	/**
	 * Counts stay 0 until wsRead runs, so -1 as "unknown" only appears after a read.
	 */
	FolderData()
	{		
	}
	
	/**
	 * Gets the folder ID property of the folder.
	 */
	public FolderId getFolderId()
	{
		return this.folderId;
	}

	private FolderId folderId;

	/**
	 * Gets the parent folder ID property of the folder.
	 */
	public FolderId getParentFolderId()
	{
		return this.parentFolderId;
	}

	private FolderId parentFolderId;

	/**
	 * Gets the folder class property of the folder.
	 */
	public String getFolderClass()
	{
		return this.folderClass;
	}
	
	public void setFolderClass(String folderClass)
	{
		this.folderClass = folderClass;
	}
	
	private String folderClass;

	/**
	 * Gets the name of the folder as it is displayed.
	 */
	public String getDisplayName()
	{
		return this.displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	private String displayName;

	/**
	 * Gets the number of items in the folder.
	 */
	public int getTotalCount()
	{
		return this.totalCount;
	}

	private int totalCount;

	/**
	 * Gets the number of child folders this folder has.
	 */
	public int getChildFolderCount()
	{
		return this.childFolderCount;
	}

	private int childFolderCount;

	/**
	 * The collection of extended properties associated with the folder.
	 */
	private List<ExtendedProperty> extendedProperties;

	/**
	 * The managed folder information.
	 */
	private ManagedFolderInformation managedFolderInfo;

	/**
	 * The set of permissions the user has with regards to the folder.
	 */
	private EffectiveRights effectiveRights;
	
	/**
	 * Holds whatever wsRead last stored, and null before any read.
	 */
	public EffectiveRights getEffectiveRights()
	{
		return this.effectiveRights;
	}

	/**
	 * Counts and EffectiveRights are read but never written here. ExtendedProperty uses the same
	 * arguments as in wsRead, so written properties read back.
	 */
	public void wsMake(IXMLElement element)
	{
		// Fields are written in the same order wsRead reads them.
		WsXmlUtils.writeTypeObject(element, "FolderId", folderId);
		WsXmlUtils.writeTypeObject(element, "ParentFolderId", parentFolderId);
		WsXmlUtils.createTypeTextElement(element, "FolderClass", folderClass);
		WsXmlUtils.createTypeTextElement(element, "DisplayName", displayName);
		WsXmlUtils.writeTypeObjectList(element, "ExtendedProperty", null, extendedProperties, true);
		WsXmlUtils.writeTypeObject(element, "ManagedFolderInformation", managedFolderInfo);
	}

	/**
	* Write the field to the XML tree
	*/
	void writeChangedField(IXMLElement element, ExchangeFolderField field)
	{
		// Options add on a case-by-case basis
		if (field == ExchangeFolderField.FolderClass) WsXmlUtils.createTypeTextElement(element, "FolderClass", folderClass);
		// Any field without a branch here, such as the counts, produces no output. EffectiveRights
		// can be written here although wsMake never writes it.
		if (field == ExchangeFolderField.DisplayName) WsXmlUtils.createTypeTextElement(element, "DisplayName", displayName);
		// These two are written as objects, unlike the two text fields above.
		if (field == ExchangeFolderField.ManagedFolderInformation) WsXmlUtils.writeTypeObject(element, "ManagedFolderInformation", managedFolderInfo);
		if (field == ExchangeFolderField.EffectiveRights) WsXmlUtils.writeTypeObject(element, "EffectiveRights", effectiveRights);
	}
	

	/**
	 * Overwrites every field, including the two set through setters, so FolderClass or DisplayName
	 * values set before this call are replaced by what the element holds.
	 */
	public void wsRead(IXMLElement element) throws ParseException
	{
		folderId = (FolderId) WsXmlUtils.getChildObject(element, "FolderId", 3);
		parentFolderId = (FolderId) WsXmlUtils.getChildObject(element, "ParentFolderId", 3);
		folderClass = WsXmlUtils.getChildText(element, "FolderClass");
		displayName = WsXmlUtils.getChildText(element, "DisplayName");
		// Counts are -1 when the element is absent. So -1 means unknown, while 0 is a real empty
		// count.
		totalCount = WsXmlUtils.getChildInt(element, "TotalCount", -1);
		childFolderCount = WsXmlUtils.getChildInt(element, "ChildFolderCount", -1);
		extendedProperties = WsXmlUtils.readObjectList(element, "ExtendedProperty", null, 9);
		managedFolderInfo = (ManagedFolderInformation) WsXmlUtils.getChildObject(element, "ManagedFolderInformation", 30);
		effectiveRights = (EffectiveRights) WsXmlUtils.getChildObject(element, "EffectiveRights", 10);
	}
}
