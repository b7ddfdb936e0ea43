/*
 * Item list over one folder that sends its query lazily. Each derived view (iterableFromIndex,
 * iterableForCalendar, restrict, sortBy) is a new instance built through the private constructor
 * from copied query settings, and the receiver is left unchanged. All of them except sortBy run
 * findItems at once. findItems records the server's total in count, and both iteration and indexed
 * access hand the collection itself to FindItemsIterator. Synchronized methods guard the query and
 * the lazily built search and sort caches.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.item.ItemsCollection;
import com.garrelio.exchange.item.ItemsIterator;
import com.garrelio.exchange.search.Restriction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ImplItemsCollection implements ItemsCollection {
	
	private ImplExchange exchange;
	private ExchangeFolderImpl folder;
	/**
	 * Starts as the folder's item count from the constructor, so getCount answers before any
	 * query; after a query it takes the server total when that total is zero or more.
	 */
	private int count;
	/**
	 * findItems sets this before sending the query, and iterator and getAt query only while it is
	 * false.
	 */
	private boolean loaded;
	private Restriction restriction;
	private List<ExchangeItemField> sortFields;
	private List<Boolean> sortAscending;
	private int offset;
	/**
	 * -1 means no limit. When the calendar view is built, a limit of 0 is turned into 1.
	 */
	private int limit = -1;
	private Date calendarStart;
	private Date calendarEnd;
	/**
	 * Shared by the three setLoad switches below, so whichever switch was last turned on decides
	 * the shape.
	 */
	private BaseShapeEnum loadShape = BaseShapeEnum.Default;
	private RestrictionElement searchExpression;
	private FieldOrderList sortOrder;
	
	ImplItemsCollection(ImplExchange aExchange, ExchangeFolderImpl aFolder) throws ExchangeServiceException {
		exchange = aExchange;
		folder = aFolder;
		count = folder.getItemsCount();
	}
	
	/**
	 * Used by the derivation methods, which fill the fields directly. count stays 0 here until
	 * findItems sets it, except in sortBy, which copies it.
	 */
	private ImplItemsCollection() {
		
	}
	
	ExchangeFolderImpl getFolder() {
		return folder;
	}

	BaseShapeEnum getLoadShape() {
		return loadShape;
	}

	/**
	 * Turning a switch off resets the shape to Default only if that switch's own shape is active.
	 * For example, after setLoadAllProperties(true), a call to setLoadOnlyItemId(false) leaves
	 * AllProperties in place.
	 */
	public void setLoadOnlyItemId(boolean loadOnlyItemId) {
		if(loadOnlyItemId) {
			loadShape = BaseShapeEnum.IdOnly;
		} else if(loadShape == BaseShapeEnum.IdOnly) {
			loadShape = BaseShapeEnum.Default;
		}
	}

	public void setLoadAllProperties(boolean loadAllProperties) {
		if(loadAllProperties) {
			loadShape = BaseShapeEnum.AllProperties;
		} else if(loadShape == BaseShapeEnum.AllProperties) {
			loadShape = BaseShapeEnum.Default;
		}
	}

	public void setLoadInBulk(boolean useBulk) {
		if(useBulk) {
			loadShape = BaseShapeEnum.Ews_BulkGetItem;
		} else if(loadShape == BaseShapeEnum.Ews_BulkGetItem) {
			loadShape = BaseShapeEnum.Default;
		}
	}
	
	/**
	 * A restriction that is not a ResultSource yields null and caches nothing, so each call checks
	 * again.
	 */
	synchronized RestrictionElement getSearchExpression() {
		if(searchExpression == null && (restriction instanceof ResultSource)) {
			searchExpression = ((ResultSource)restriction).getResult();
		}
		return searchExpression;
	}
	
	/**
	 * Built only when both sort lists exist and have equal length, otherwise null. For example,
	 * sortBy(A) then sortBy(B, false) gives [A Ascending, B Descending]. The cache stays in step
	 * with the lists because sortBy appends to copies of them, never to these.
	 */
	synchronized FieldOrderList getSortOrder() {
		if(sortFields != null && sortAscending != null && sortFields.size() == sortAscending.size()) {
			if(sortOrder == null) {
				int i, sz = sortFields.size();
				List<SortOrderEntry> entries = new ArrayList<SortOrderEntry>();
				for(i = 0; i < sz; ++i) {
					entries.add(new SortOrderEntry(ImplExchange.wrapField(sortFields.get(i)), sortAscending.get(i).booleanValue() ? SortDirection.Ascending : SortDirection.Descending));
				}
				sortOrder = new FieldOrderList(entries);
			}
			return sortOrder;
		}
		return null;
	}
	
	/**
	 * Needs both calendar bounds, otherwise null. A limit of -1 builds a range with no count. A
	 * limit of 0 is stored back as 1, so limits 0 and 1 both give count 1, and a limit of 25 gives
	 * 25.
	 */
	private DateRange createCalendarView() {
		DateRange ret = null;
		if(calendarStart != null && calendarEnd != null) {
			if(limit >= 0) {
				if(limit == 0) limit = 1;
				ret = new DateRange(limit, calendarStart, calendarEnd, exchange.getTimeZone());
			} else {
				ret = new DateRange(calendarStart, calendarEnd, exchange.getTimeZone());
			}
		}
		return ret;
	}

	int getOffset() {
		return offset;
	}

	int getLimit() {
		return limit;
	}
	
	Date getCalendarStart() {
		return calendarStart;
	}
	
	Date getCalendarEnd() {
		return calendarEnd;
	}

	/**
	 * Sends the query once, on first use. The iterator is given this collection.
	 */
	public synchronized ItemsIterator iterator() {
		if(!loaded) {
			try {
				findItems();
			} catch(ExchangeServiceException e) {
			}
		}
		return new FindItemsIterator(exchange, this);
	}
	
	/**
	 * Query failures reach the caller from here.
	 */
	public synchronized ExchangeItem getAt(int index) throws ExchangeServiceException {
		if(!loaded) {
			findItems();
		}
		return new FindItemsIterator(exchange, this).loadItemAt(index);
	}

	/**
	 * The search expression, sort order and calendar view all come from this collection's
	 * settings. A negative total from the server leaves count unchanged.
	 */
	private synchronized void findItems() throws ExchangeServiceException {
		loaded = true;
		ImplExchange.FindItemsResult fir = exchange.findItems(folder.getFolderId(), BaseShapeEnum.Default, 0, 0, getSearchExpression(), getSortOrder(), createCalendarView());
		if(fir.totalCount >= 0) {
			count = fir.totalCount;
		}
	}

	public synchronized int getCount() {
		return count;
	}
	
	int getItemsCount() {
		return count;
	}

	/**
	 * Offsets add up: a view at offset 10 asked for itemOffset 5 starts at 15. The limit,
	 * restriction, sort lists and shape are carried over, but the calendar bounds are not.
	 */
	public Iterable<ExchangeItem> iterableFromIndex(int itemOffset)	throws ExchangeServiceException {
		ImplItemsCollection coll = new ImplItemsCollection();
		coll.exchange = exchange;
		coll.folder = folder;
		coll.restriction = this.restriction;
		coll.sortFields = sortFields;
		coll.sortAscending = sortAscending;
		coll.offset = offset + itemOffset;
		coll.limit = limit;
		coll.loadShape = loadShape;
		
		coll.findItems();
		return coll;
	}
	
	/**
	 * Same as the one-argument form, except that itemLimit replaces the inherited limit.
	 */
	public Iterable<ExchangeItem> iterableFromIndex(int itemOffset,	int itemLimit) throws ExchangeServiceException {
		ImplItemsCollection coll = new ImplItemsCollection();
		coll.exchange = exchange;
		coll.folder = folder;
		coll.restriction = this.restriction;
		coll.sortFields = sortFields;
		coll.sortAscending = sortAscending;
		coll.offset = offset + itemOffset;
		coll.limit = itemLimit;
		coll.loadShape = loadShape;

		coll.findItems();
		return coll;
	}

	/**
	 * The new collection has already been queried, so its iterator does not query again.
	 */
	public ItemsIterator iteratorFromIndex(int itemOffset)	throws ExchangeServiceException {
		ImplItemsCollection coll = (ImplItemsCollection)iterableFromIndex(itemOffset);
		return coll.iterator();
	}
	
	public ItemsIterator iteratorFromIndex(int itemOffset,	int itemLimit) throws ExchangeServiceException {
		ImplItemsCollection coll = (ImplItemsCollection)iterableFromIndex(itemOffset, itemLimit);
		return coll.iterator();
	}

	public ItemsIterator iteratorForCalendar(Date start, Date end) throws ExchangeServiceException {
		ImplItemsCollection coll = (ImplItemsCollection)iterableForCalendar(start, end);
		return coll.iterator();
	}
	
	public ItemsIterator iteratorForCalendar(Date start, Date end, int itemLimit) throws ExchangeServiceException {
		ImplItemsCollection coll = (ImplItemsCollection)iterableForCalendar(start, end, itemLimit);
		return coll.iterator();
	}

	

	/**
	 * Uses this collection's current limit.
	 */
	public Iterable<ExchangeItem> iterableForCalendar(Date start, Date end) throws ExchangeServiceException {
		return iterableForCalendar(start, end, limit);
	}
	
	/**
	 * The new collection starts at offset 0 whatever this one's offset is. Its calendar view is
	 * built in findItems from start, end and itemLimit.
	 */
	public Iterable<ExchangeItem> iterableForCalendar(Date start, Date end, int itemLimit) throws ExchangeServiceException {
		ImplItemsCollection coll = new ImplItemsCollection();
		coll.exchange = exchange;
		coll.folder = folder;
		coll.restriction = this.restriction;
		coll.sortFields = sortFields;
		coll.sortAscending = sortAscending;
		coll.calendarStart = start;
		coll.calendarEnd = end;
		coll.limit = itemLimit;
		coll.loadShape = loadShape;
		
		coll.findItems();
		return coll;		
	}

	public ItemsCollection restrict(Restriction irestriction) throws ExchangeServiceException {
		return withRestriction(irestriction);
	}
	
	/**
	 * An existing restriction is joined to the new one through and, so restrict(A).restrict(B)
	 * searches for A and B. The search expression cache is not copied, so it is rebuilt from the
	 * combined restriction.
	 */
	private ItemsCollection withRestriction(Restriction irestriction) throws ExchangeServiceException {
		ImplItemsCollection coll = new ImplItemsCollection();
		coll.exchange = exchange;
		coll.folder = folder;
		coll.restriction = restriction;
		coll.sortFields = sortFields;
		coll.sortAscending = sortAscending;
		coll.offset = offset;
		coll.limit = limit;
		coll.loadShape = loadShape;
		
		if(coll.restriction == null) {
			coll.restriction = irestriction;
		} else {
			coll.restriction = coll.restriction.and(irestriction);
		}
		
		coll.findItems();
		return coll;	
		
	}

	public ItemsCollection sortBy(ExchangeItemField sortField) {
		return sortBy(sortField, true);
	}

	/**
	 * Unlike the other derivations, this sends no query and copies count. Each call appends one
	 * key, so the keys keep the order of the calls.
	 */
	public ItemsCollection sortBy(ExchangeItemField sortField, boolean sortAscending) {
		ImplItemsCollection coll = new ImplItemsCollection();
		coll.exchange = exchange;
		coll.folder = folder;
		coll.restriction = restriction;
		coll.sortFields = this.sortFields == null ? null : new ArrayList<ExchangeItemField>(this.sortFields);
		coll.sortAscending = this.sortAscending == null ? null : new ArrayList<Boolean>(this.sortAscending);
		coll.offset = offset;
		coll.limit = limit;
		coll.count = count;
		coll.loadShape = loadShape;
		
		if(coll.sortFields == null) {
			coll.sortFields = new ArrayList<ExchangeItemField>();
			coll.sortAscending = new ArrayList<Boolean>();
		}
		coll.sortFields.add(sortField);
		coll.sortAscending.add(sortAscending ? Boolean.TRUE : Boolean.FALSE);
		return coll;
	}
	
}
