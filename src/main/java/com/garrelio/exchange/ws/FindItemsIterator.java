/*
 * Walks a view's folder items page by page, fetching each page through service.findItems and
 * turning raw XML items into ExchangeItem objects. offset tracks where the next server page
 * starts, and position counts items handed out, starting at the view's offset. hasNext compares
 * position with the view's limit and with a total count, taken from the server once reported and
 * from the view before that. nextItem drains the buffered page before requesting another, while
 * loadItemAt fetches one item without touching the paging state.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ItemsIterator;

import java.util.List;
import java.util.NoSuchElementException;

final class FindItemsIterator implements ItemsIterator
{
	private ImplExchange service;
	private ImplItemsCollection view;
	private String folderId;
	private BaseShapeEnum shapeType;
	private RestrictionElement restriction;
	private FieldOrderList sortOrder;
	
	/**
	 * Default page size, lowered when the view's limit is smaller; for example, a limit of 10
	 * fetches pages of 10.
	 */
	private int pageSize = 128;
	private List<XmlItem> items;
	private int itemIndex;

	private int offset;
	private int position;
	private boolean endOfResults;
	/**
	 * -1 means the server has not reported a total yet.
	 */
	private int totalCount = -1;
	private DateRange calendarView;

	FindItemsIterator(ImplExchange service, ImplItemsCollection view)
	{
		this.service = service;
		this.view = view;
		this.folderId = this.view.getFolder().getFolderId();
		this.shapeType = this.view.getLoadShape();
		this.restriction = this.view.getSearchExpression();
		this.sortOrder = this.view.getSortOrder();

		offset = this.view.getOffset();
		position = offset;
		if(this.view.getLimit() >= 0 && pageSize > this.view.getLimit())
			pageSize = this.view.getLimit();
		calendarView = createCalendarView();
	}

	private DateRange createCalendarView()
	{
		DateRange calendarView = null;
		if(view.getCalendarStart() != null && view.getCalendarEnd() != null)
		{
			if(view.getLimit() >= 0)
			{
				int limit = view.getLimit();
				// A limit of zero becomes one for the date range; hasNext already reports no items
				// for a zero limit.
				if(limit == 0)
					limit = 1;
				calendarView = new DateRange(limit, view.getCalendarStart(), view.getCalendarEnd(), service.getTimeZone());
			}
			else
				calendarView = new DateRange(view.getCalendarStart(), view.getCalendarEnd(), service.getTimeZone());
		}
		return calendarView;
	}

	@Override
    public synchronized boolean hasNext()
	{
		// Once the server marked the last page and the buffered page is used up, nothing remains,
		// whatever the counts say.
		if((items == null || itemIndex >= items.size()) && endOfResults)
			return false;
		// For example, offset 5 and limit 10 stop iteration once position reaches 15.
		if(view.getLimit() >= 0 && position >= view.getOffset() + view.getLimit())
			return false;
		if(totalCount >= 0)
			return position < totalCount;
		else
			return position < view.getItemsCount();
	}

	private ExchangeItem toExchangeItem(XmlItem xmlItem)
	{
		if(xmlItem == null)
			return null;
		if(xmlItem instanceof EwsItem)
		{
			// The bulk-get and all-properties shapes count as fully loaded, which also implies
			// default properties.
			boolean fullyLoaded = shapeType == BaseShapeEnum.AllProperties || shapeType == BaseShapeEnum.Ews_BulkGetItem;
			boolean defaultProperties = fullyLoaded || shapeType == BaseShapeEnum.Default;
			return ExchangeItemBase.create(service, (EwsItem)xmlItem, defaultProperties, fullyLoaded, view.getFolder());
		}
		else
			return null;
	}

	private XmlItem nextRawItem()
	{
		if(items == null)
			return null;
		int itemsCount = items.size();
		if(itemsCount == 0)
			return null;
		if(itemIndex < itemsCount)
		{
			// position advances with itemIndex, so it counts every item returned across all pages.
			position++;
			return items.get(itemIndex++);
		}
		return null;
	}

	public synchronized ExchangeItem nextItem() throws ExchangeServiceException
	{
		XmlItem xmlItem = nextRawItem();
		if(xmlItem != null)
			return toExchangeItem(xmlItem);
		if(endOfResults)
			return null;

		ImplExchange.FindItemsResult itemPage = service.findItems(folderId, shapeType, offset, pageSize, restriction, sortOrder, calendarView);
		if(itemPage == null)
			return null;
		// With the bulk shape, the found items are replaced by a full fetch of the same list.
		if(shapeType == BaseShapeEnum.Ews_BulkGetItem && itemPage.items != null)
			itemPage.items = service.getItemsByList(itemPage.items);

		// Prefers the server's next offset; otherwise it advances by the number of items received,
		// or by pageSize when the page had no list.
		if(itemPage.offset >= 0)
			offset = itemPage.offset;
		else if(itemPage.items != null)
			offset += itemPage.items.size();
		else
			offset += pageSize;
		endOfResults = itemPage.includesLastItem;
		if(itemPage.totalCount >= 0)
			totalCount = itemPage.totalCount;

		items = itemPage.items;
		itemIndex = 0;
		// An empty or missing page makes this return null.
		xmlItem = nextRawItem();
		return toExchangeItem(xmlItem);
	}
	
	public synchronized ExchangeItem loadItemAt(int offset) throws ExchangeServiceException
	{
		ImplExchange.FindItemsResult pageItem = service.findItems(folderId, shapeType, offset, 1, restriction, sortOrder, calendarView);
		if(pageItem == null)
			return null;
		if(pageItem.items != null && pageItem.items.size() > 0)
			return toExchangeItem(pageItem.items.get(0));
		return null;
	}

	@Override
	public ExchangeItem next()
	{
		try
		{
			return nextItem();
		}
		catch(ExchangeServiceException e)
		{
			// Iterator.next cannot throw checked exceptions, so a service error becomes the cause
			// of a NoSuchElementException.
			NoSuchElementException ne = new NoSuchElementException("Error when loading next item");
			ne.initCause(e);
			throw ne;
		}
	}

	@Override
    public void remove()
	{
		throw new UnsupportedOperationException("Remove operation is not supported. Use the method ExchangeItem.delete to remove an item.");
	}
}
