package com.garrelio.exchange.attachment;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;

/**
 * An attachment holding an item.
 */
public interface ExchangeItemAttachment extends ExchangeAttachment {

	/** Gets the attached item. */
	ExchangeItem getItem() throws ExchangeServiceException;
}
