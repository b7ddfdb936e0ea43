/*
 * Exposes one free/busy response as a view. Every accessor first checks the response message for
 * an error code and throws before it reads the view type, the merged free/busy string or the
 * calendar events from the response's view. The Exchange handle is passed on to each calendar item
 * info it builds.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.ExchangeCalendarItemInfo;
import com.garrelio.exchange.calendar.FreeBusyView;
import com.garrelio.exchange.calendar.FreeBusyViewType;
import com.garrelio.exchange.util.ExchangeResponseCode;

import java.util.ArrayList;
import java.util.List;

class FreeBusyViewImpl implements FreeBusyView {

	private Exchange exchange;
	private FreeBusyResponse freeBusyResponse;

	FreeBusyViewImpl(Exchange exchange, FreeBusyResponse freeBusy) {
		this.exchange = exchange;
		this.freeBusyResponse = freeBusy;
	}

	/**
	 * A missing message counts as success. A missing or non-NoError code throws with the code as a
	 * prefix: code X with text "t" gives "X: t", while a null code gives just "t".
	 */
	private void checkResponseError() throws ExchangeServiceException {
		ResponseMessage message = this.freeBusyResponse.getResponseMessage();
		if (message != null) {
			ExchangeResponseCode code = message.getResponseCode();
			if ((code == null) || (code != ExchangeResponseCode.NoError)) {
				String text = (code == null) ? "" : (code.toString() + ": ");
				text += message.getMessageText();
				throw new ExchangeServiceException(text, code);
			}
		}
	}

	public FreeBusyViewType getViewType() throws ExchangeServiceException {
		checkResponseError();

		return this.freeBusyResponse.getFreeBusyView().getViewType();
	}

	public String getFreeBusy() throws ExchangeServiceException {
		checkResponseError();

		return this.freeBusyResponse.getFreeBusyView().getMergedFreeBusy();
	}

	public List<ExchangeCalendarItemInfo> getCalendarEvents() throws ExchangeServiceException {
		checkResponseError();

		List<CalendarEvent> entries = this.freeBusyResponse.getFreeBusyView().getCalendarEvents();

		List<ExchangeCalendarItemInfo> result = new ArrayList<ExchangeCalendarItemInfo>();
		// A null event list yields an empty result list, not null.
		if (entries != null) {
			for (CalendarEvent entry : entries) {
				CalendarEventDetails item = entry.getCalendarEventDetails();

				// An event without details still gets an entry, with a null id, subject and
				// location and every flag false.
				result.add(new ExchangeCalendarItemInfo(
						this.exchange,
						entry.getStartTime(),
						entry.getEndTime(),
						entry.getBusyStatus(),
						item != null ? item.getItemId() : null,
						item != null ? item.getSubject() : null,
						item != null ? item.getLocation() : null,
						item != null ? item.getIsMeeting() : false,
						item != null ? item.getIsRecurring() : false,
						item != null ? item.getIsException() : false,
						item != null ? item.getIsReminderSet() : false,
						item != null ? item.getIsPrivate() : false));

			}
		}

		return result;
	}
}
