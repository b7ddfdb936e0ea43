package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Class PagingInfo.
 */
class PagingInfo implements WsElement {
	
	/** The indexed paging offset. */
	private int indexedPagingOffset = -1;
	
	/** The numerator offset. */
	private int numeratorOffset = -1;
	
	/** The absolute denominator. */
	private int absoluteDenominator = -1;
	
	/** The includes last item in range. */
	private Boolean includesLastItemInRange;
	
	/** The total items in view. */
	private int totalItemsInView = -1;

	/**
	 * Checks if is includes last item in range.
	 * 
	 * @return true, if is includes last item in range
	 */
	public boolean isIncludesLastItemInRange() {
		// A missing attribute leaves the field null, which reads as false here; wsMake still tells
		// null apart and omits the attribute.
		return this.includesLastItemInRange != null ? this.includesLastItemInRange : false;
	}

	/**
	 * Gets the total items in view.
	 * 
	 * @return the total items in view
	 */
	public int getTotalItemsInView() {
		return this.totalItemsInView;
	}

	/**
	 * Gets the indexed paging offset.
	 * 
	 * @return the indexed paging offset
	 */
	public int getIndexedPagingOffset() {
		return this.indexedPagingOffset;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// Every int field uses -1 for "not set", so only values of zero or more are written; a
		// real -1 cannot be sent.
		if (this.indexedPagingOffset >= 0) {
			elem.setAttribute("IndexedPagingOffset", "" + this.indexedPagingOffset);
		}
		if (this.numeratorOffset >= 0) {
			elem.setAttribute("NumeratorOffset", "" + this.numeratorOffset);
		}
		if (this.absoluteDenominator >= 0) {
			elem.setAttribute("AbsoluteDenominator", "" + this.absoluteDenominator);
		}
		if (this.includesLastItemInRange != null) {
			elem.setAttribute("IncludesLastItemInRange", "" + this.includesLastItemInRange);
		}
		if (this.totalItemsInView >= 0) {
			elem.setAttribute("TotalItemsInView", "" + this.totalItemsInView);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
		// Each absent or unparsable attribute resets its field to -1 (or null for the boolean), so
		// a read fully replaces earlier state.
		this.indexedPagingOffset = PagingInfo.parseInt(elem.getAttribute("IndexedPagingOffset", null));
		this.numeratorOffset = PagingInfo.parseInt(elem.getAttribute("NumeratorOffset", null));
		this.absoluteDenominator = PagingInfo.parseInt(elem.getAttribute("AbsoluteDenominator", null));
		this.includesLastItemInRange = PagingInfo.parseBoolean(elem.getAttribute("IncludesLastItemInRange", null));
		this.totalItemsInView = PagingInfo.parseInt(elem.getAttribute("TotalItemsInView", null));
	}

	/**
	 * Parses the int.
	 * 
	 * @param s
	 *            the s
	 * 
	 * @return the int
	 */
	private static int parseInt(String s) {
		// Returns -1 when the text is missing or not a number, matching the "not set" marker used
		// by wsMake.
		return WsXmlUtils.parseIntOrDefault(s, -1);
	}

	/**
	 * Parses the boolean.
	 * 
	 * @param s
	 *            the s
	 * 
	 * @return the boolean
	 */
	private static Boolean parseBoolean(String s) {
		// Null default keeps "absent" distinct from an explicit false.
		return WsXmlUtils.parseBooleanOrDefault(s, null);
	}
}
