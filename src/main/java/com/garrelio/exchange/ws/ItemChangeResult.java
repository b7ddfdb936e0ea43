package com.garrelio.exchange.ws;

/**
 * What writing one field of an item update produced: a SetItemField, a DeleteItemField, nothing
 * for this type (NotApplicable) or nothing changed (Unmodified).
 */
enum ItemChangeResult {
	NotApplicable,
	SetField,
	DeleteField,
	Unmodified
}
