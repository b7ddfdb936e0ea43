package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The Recurrence of a task: the task pattern and the range, written into the same
 * XML element.
 */
class TaskRecurrence implements WsElement {
	
	/** The task pattern. */
	private PatternHolder patternHolder;
	
	/** The range. */
	private RangeHolder rangeHolder;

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
	 *            the task pattern
	 * @param b
	 *            the range
	 */
	TaskRecurrence(PatternHolder a, RangeHolder b) {
		// Either part may be null; wsMake then writes only the other one.
		this.patternHolder = a;
		this.rangeHolder = b;
	}

	/**
	 * Gets the task pattern.
	 * 
	 * @return the task pattern
	 */
	public PatternHolder getPatternHolder() {
		return this.patternHolder;
	}

	/**
	 * Sets the task pattern.
	 * 
	 * @param item
	 *            the new task pattern
	 */
	public void setPatternHolder(PatternHolder item) {
		this.patternHolder = item;
	}

	/**
	 * Gets the range.
	 * 
	 * @return the range
	 */
	public RangeHolder getRangeHolder() {
		return this.rangeHolder;
	}

	/**
	 * Sets the range.
	 * 
	 * @param range
	 *            the new range
	 */
	public void setRangeHolder(RangeHolder range) {
		this.rangeHolder = range;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garrelio.exchange.ws.WsElement#wsMake(com.garrelio.xml.IXMLElement)
	 */
	@Override
	public void wsMake(IXMLElement elem) {
		// Both parts write into the same element; a null part is skipped.
		if (this.patternHolder != null) {
			// The pattern is written before the range, so its content comes first in the shared
			// element.
			this.patternHolder.wsMake(elem);
		}
		if (this.rangeHolder != null) {
			this.rangeHolder.wsMake(elem);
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
		this.patternHolder = new PatternHolder(elem);
		// If PatternHolder throws, neither field changes. If RangeHolder throws, the pattern has
		// already been replaced while the old range stays.
		this.rangeHolder = new RangeHolder(elem);
	}
}
