/*
 * Presents one occurrence record as an occurrence. Start, end and original start come straight
 * from the stored data. The calendar item is looked up on demand through the exchange, using the
 * occurrence's item id.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.calendar.ExchangeOccurrence;
import com.garrelio.exchange.item.ExchangeItem;

import java.util.Date;

public class ImplExchangeOccurrence implements ExchangeOccurrence {

	private ImplExchange exchange;
	private OccurrenceItem occurrenceData;
	private boolean detached;

	ImplExchangeOccurrence(ImplExchange exchange, OccurrenceItem occurrence) {
		this(exchange, occurrence, false);
	}

	ImplExchangeOccurrence(ImplExchange exchange, OccurrenceItem occurrenceData, boolean detached) {
		this.exchange = exchange;
		this.occurrenceData = occurrenceData;
		this.detached = detached;
	}

	public ExchangeCalendarItem getCalendarItem() throws ExchangeServiceException {
		// A detached occurrence never looks up its item.
		if (this.detached) {
			return null;
		}
		String itemId = getItemId();
		if (itemId != null) {
			// A null lookup result, or an item that is not a calendar item, falls through to
			// return null.
			ExchangeItem item = this.exchange.getItemQuick(itemId);
			if (item instanceof ExchangeCalendarItem) {
				return (ExchangeCalendarItem) item;
			}
		}
		return null;
	}

	public Date getEnd() {
		return this.occurrenceData.getEnd();
	}

	public String getItemId() {
		// Returns null when the occurrence has no item id object.
		return this.occurrenceData.getItemId() != null ? this.occurrenceData.getItemId().getItemId() : null;
	}

	public Date getOriginalStart() {
		return this.occurrenceData.getOriginalStart();
	}

	public Date getStart() {
		return this.occurrenceData.getStart();
	}
}
