package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Recurrence of a task: the task pattern (first) and the range (second), written into the same
 * XML element.
 */
class TaskRecurrence implements WsElement {
	
	/** The first. */
	private PatternHolder first;
	
	/** The second. */
	private RangeHolder second;

	/**
	 * Instantiates a new task recurrence.
	 * 
	 * @param elem
	 *            the elem
	 * 
	 * @throws ParseException
	 *             the parse exception
	 */
	TaskRecurrence(IXMLElement elem) throws ParseException {
		// Both parts are parsed from the same element, not from separate children.
		this.wsRead(elem);
	}

	/**
	 * Instantiates a new task recurrence.
	 * 
	 * @param a
	 *            the first
	 * @param b
	 *            the second
	 */
	TaskRecurrence(PatternHolder a, RangeHolder b) {
		this.first = a;
		this.second = b;
	}

	/**
	 * Gets the first.
	 * 
	 * @return the first
	 */
	public PatternHolder getFirst() {
		return this.first;
	}

	/**
	 * Sets the first.
	 * 
	 * @param item
	 *            the new first
	 */
	public void setFirst(PatternHolder item) {
		this.first = item;
	}

	/**
	 * Gets the second.
	 * 
	 * @return the second
	 */
	public RangeHolder getSecond() {
		return this.second;
	}

	/**
	 * Sets the second.
	 * 
	 * @param range
	 *            the new second
	 */
	public void setSecond(RangeHolder range) {
		this.second = range;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// Both parts write into the same element; a null part is skipped.
		if (this.first != null) {
			this.first.wsMake(elem);
		}
		if (this.second != null) {
			this.second.wsMake(elem);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsRead(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsRead(IXMLElement elem) throws ParseException {
		// Reading always builds both parts, so neither is null afterwards.
		this.first = new PatternHolder(elem);
		this.second = new RangeHolder(elem);
	}
}
