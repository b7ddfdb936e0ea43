/*
 * Keeps the id, current watermark and folder of one server subscription with three listener lists,
 * one each for new mail, item and folder events. The overloaded add and remove methods pick the
 * list by listener type, and the getters hand those same lists out for dispatch.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.ExchangeFolderListener;
import com.garrelio.exchange.item.ExchangeItemListener;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server subscription on one folder and the listeners it feeds. NotificationDispatcher and
 * NotificationSubscriber read and update the fields directly.
 */
class Subscription implements ExchangeNotificationWatermark {
	String subscriptionId;
	String watermark;
	String folderId;
	/** Created once the server has accepted the subscription. */
	boolean subscribed = true;
	boolean closed;

	private final ImplExchange mExchange;
	/**
	 * Copy-on-write lists: an iteration walks a fixed snapshot, so listeners added or removed on
	 * other threads meanwhile cause no ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<ExchangeNewMailListener> mNewMailListeners = new CopyOnWriteArrayList<ExchangeNewMailListener>();
	private final CopyOnWriteArrayList<ExchangeItemListener> mItemListeners = new CopyOnWriteArrayList<ExchangeItemListener>();
	private final CopyOnWriteArrayList<ExchangeFolderListener> mFolderListeners = new CopyOnWriteArrayList<ExchangeFolderListener>();

	Subscription(ImplExchange exchange, String subscriptionId, String watermark, String folderId) {
		mExchange = exchange;
		this.subscriptionId = subscriptionId;
		this.watermark = watermark;
		this.folderId = folderId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getWatermark() {
		return watermark;
	}

	ImplExchange getExchange() {
		return mExchange;
	}

	/**
	 * addIfAbsent compares by equals, so adding the same listener twice leaves one entry.
	 */
	void addListener(ExchangeNewMailListener listener) {
		mNewMailListeners.addIfAbsent(listener);
	}

	/**
	 * Removing a listener that was never added changes nothing.
	 */
	void removeListener(ExchangeNewMailListener listener) {
		mNewMailListeners.remove(listener);
	}

	void addListener(ExchangeItemListener listener) {
		mItemListeners.addIfAbsent(listener);
	}

	void removeListener(ExchangeItemListener listener) {
		mItemListeners.remove(listener);
	}

	void addListener(ExchangeFolderListener listener) {
		mFolderListeners.addIfAbsent(listener);
	}

	void removeListener(ExchangeFolderListener listener) {
		mFolderListeners.remove(listener);
	}

	/**
	 * Hands out the live list, not a copy, typed as Iterable.
	 */
	Iterable<ExchangeNewMailListener> getNewMailListeners() {
		return mNewMailListeners;
	}

	Iterable<ExchangeItemListener> getItemListeners() {
		return mItemListeners;
	}

	Iterable<ExchangeFolderListener> getFolderListeners() {
		return mFolderListeners;
	}
}
