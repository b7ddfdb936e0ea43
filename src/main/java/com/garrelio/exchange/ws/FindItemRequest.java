/*
 * Find-items request for one parent folder reference, built in one of two forms: an indexed page
 * view with a sort order, or a calendar date range without one. Fields the chosen constructor
 * leaves out stay null, and traversal is always Shallow because nothing changes it.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class FindItemRequest extends RequestBase {
	private ItemResponseShape itemShape;
	private IndexedPageItemView indexedPageItemView;

	private DateRange calendarView;
	private RestrictionElement restriction;
	private FieldOrderList sortOrder;
	private FolderIdArray parentFolderIds;
	private TraversalType traversal = TraversalType.Shallow;

	// Find items based on an indexed page view
	public FindItemRequest(ItemResponseShape itemShape, FolderReference folderReference, IndexedPageItemView indexedPageItemView, RestrictionElement restriction, FieldOrderList sortOrder) {
		this.itemShape = itemShape;
		this.parentFolderIds = new FolderIdArray(folderReference);
		this.indexedPageItemView = indexedPageItemView;
		this.restriction = restriction;
		this.sortOrder = sortOrder;
	}

	// Find items based in the calendar view.
	public FindItemRequest(ItemResponseShape itemShape, FolderReference folderReference, DateRange calendarView, RestrictionElement restriction) {
		this.itemShape = itemShape;
		this.parentFolderIds = new FolderIdArray(folderReference);
		this.calendarView = calendarView;
		this.restriction = restriction;
	}

	/**
	 * Traversal goes out as an attribute, then each child in this sequence; the view the
	 * constructor did not set and, in the calendar form, the sort order reach writeMessageObject
	 * as null.
	 */
	public void wsMake(IXMLElement xml) {
		xml.setAttribute("Traversal", traversal.toString());
		WsXmlUtils.writeMessageObject(xml, "ItemShape", itemShape);
		WsXmlUtils.writeMessageObject(xml, "IndexedPageItemView", indexedPageItemView);
		WsXmlUtils.writeMessageObject(xml, "CalendarView", calendarView);
		WsXmlUtils.writeMessageObject(xml, "Restriction", restriction);
		WsXmlUtils.writeMessageObject(xml, "SortOrder", sortOrder);
		WsXmlUtils.writeMessageObject(xml, "ParentFolderIds", parentFolderIds);
	}

	public void wsRead(IXMLElement xml) throws ParseException {
	}

}
