package com.garrelio.exchange.note;

/**
 * Color of a sticky note.
 */
public enum NoteColor {
	/**
	 * getValue is the ordinal, Blue 0 to White 4, so reordering changes stored values.
	 */
	Blue, Green, Pink, Yellow, White;

	/** Gets the stored color value (0 to 4). */
	public int getValue() {
		return ordinal();
	}
}
