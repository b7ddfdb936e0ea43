package com.garrelio.exchange.item;

/**
 * An item of an Exchange mailbox; the item kinds extend it.
 */
public interface ExchangeItem {
}
