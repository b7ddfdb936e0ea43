package com.garrelio.exchange.item;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.search.Restriction;
import com.garrelio.exchange.util.ExchangeCollection;

import java.util.Date;

/**
 * Exchange items enumerator
 */
public interface ItemsCollection extends ExchangeCollection<ExchangeItem> {
	
	/**
	 * Gets an enumerator to iterate through the collection
	 * @return Items enumerator
	 */
	public ItemsIterator iterator();

	/**
	 * Gets an enumerator to iterate through the collection from the given index and until the end of the collection
	 * @param startIndex Start index in collection
	 * @return Items enumerator
	 */
    public ItemsIterator iteratorFromIndex(int startIndex) throws ExchangeServiceException;

    /**
     * Gets an enumerator to iterate through the collection from the given index and given count of items
     * @param startIndex Start index in collection
     * @param count Count of items to get
     * @return Items enumerator
     * @throws ExchangeServiceException
     */
    public ItemsIterator iteratorFromIndex(int startIndex, int count) throws ExchangeServiceException;

    /**
     * Gets items in collection from the given index and until the end of the collection
     * @param startIndex Start index in collection
     * @return A collection of items
     * @throws ExchangeServiceException
     */
    public Iterable<ExchangeItem> iterableFromIndex(int startIndex) throws ExchangeServiceException;

    /**
     * Gets items in collection from the given index and given count of items
     * @param startIndex Start index in collection
     * @param count Count of elements to get
     * @return A collection of items
     * @throws ExchangeServiceException
     */
    public Iterable<ExchangeItem> iterableFromIndex(int startIndex, int count) throws ExchangeServiceException;

    /**
     * Restricts the collection by using a search condition
     * @param restriction Collection restriction
     * @return Items collection
     * @throws ExchangeServiceException
     */
    public ItemsCollection restrict(Restriction restriction) throws ExchangeServiceException;

    /**
     * Sorts the collection using an Exchange Item field
     * @param field Exchange Item field from ExchangeItemField enumeration
     * @return Items collection
     */
    public ItemsCollection sortBy(ExchangeItemField field);


	/**
	 * Sorts the collection using an Exchange Item field
	 * @param itemField Exchange item field from ExchangeItemField enumeration
	 * @param ascending Indicate if the sort is ascendant or descendant
	 * @return Items collection
	 */
    public ItemsCollection sortBy(ExchangeItemField itemField, boolean ascending);
    
    /**
	 * Gets an enumerator to iterate through the collection of calendar items.
	 * @param startDate start date
	 * @param endDate end date
	 * @return Items enumerator
	 * @throws ExchangeServiceException
	 */
    public ItemsIterator iteratorForCalendar(Date startDate, Date endDate) throws ExchangeServiceException;

    /**
	 * Gets the collection of calendar items.
	 * @param startDate start date
	 * @param endDate end date
	 * @return A collection of items
	 * @throws ExchangeServiceException
	 */
    public Iterable<ExchangeItem> iterableForCalendar(Date startDate, Date endDate) throws ExchangeServiceException;

	/**
	 * Gets an enumerator to iterate through the collection of calendar items.
	 * @param startDate start date
	 * @param endDate end date
	 * @param maxItems maximum number of items to return
	 * @return Items enumerator
	 * @throws ExchangeServiceException
	 */
    public ItemsIterator iteratorForCalendar(Date startDate, Date endDate, int maxItems) throws ExchangeServiceException;

	/**
	 * Gets the collection of calendar items.
	 * @param startDate start date
	 * @param endDate end date
	 * @param maxItems maximum number of items to return
	 * @return A collection of items
	 * @throws ExchangeServiceException
	 */
    public Iterable<ExchangeItem> iterableForCalendar(Date startDate, Date endDate, int maxItems) throws ExchangeServiceException;
    
    /**
	 * Determines if only item ids should be loaded for items of the collection
	 * @param loadOnlyItemId Boolean value
	 */
    public void setLoadOnlyItemId(boolean loadOnlyItemId);
    
    /**
	 * Determines if all item properties should be loaded for items of the collection
	 * @param loadAllProperties Boolean value
	 */
    public void setLoadAllProperties(boolean loadAllProperties);
    
    /**
	 * Determines if items should be loaded in bulk when iterating
	 * @param loadInBulk Indicates if the iterator should preload items in bulk
	 */
    public void setLoadInBulk(boolean loadInBulk);
}
