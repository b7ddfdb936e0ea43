package com.garrelio.exchange.util;

/**
 * Identifier formats; the names are the EWS IdFormat values.
 */
public enum ExchangeIdFormat {
	/**
	 * Names must match the EWS IdFormat values exactly, case included.
	 */
	EwsLegacyId,
	EwsId,
	EntryId,
	HexEntryId,
	StoreId,
	OwaId
}
