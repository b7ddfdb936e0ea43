package com.garrelio.exchange.item;

/**
 * Callback for changes of the items of a folder.
 */
public interface ExchangeItemListener {

	/**
	 * @param item The created item
	 */
	void itemCreated(ExchangeItem item);

	/**
	 * @param item The modified item
	 */
	void itemModified(ExchangeItem item);

	/**
	 * @param itemId Id of the deleted item
	 */
	void itemDeleted(String itemId);

	/**
	 * @param item The moved item
	 * @param formerItemId Id of the item before the move
	 */
	void itemMoved(ExchangeItem item, String formerItemId);

	/**
	 * @param item The new copy
	 * @param sourceItem The item that was copied
	 */
	void itemCopied(ExchangeItem item, ExchangeItem sourceItem);
}
