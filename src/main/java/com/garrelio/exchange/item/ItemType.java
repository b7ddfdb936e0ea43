package com.garrelio.exchange.item;

/**
 * Kinds of items that a folder can create.
 */
public enum ItemType {
	Mail,
	CalendarItem,
	Contact,
	Task,
	StickyNote
}
