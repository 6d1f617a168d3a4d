/*
 * Stand-in for the platform's helper of the same name, written from the toolkit's calls.
 */
package com.is2t.tools;

/**
 * Reads and writes boolean properties held as bits of an int field.
 */
public class BitFieldHelper {

	private BitFieldHelper() {}

	/**
	 * Returns the field with the bits of the mask set.
	 */
	public static int setBooleanProperty(int field, int mask) {
		return field | mask;
	}

	/**
	 * Returns the field with the bits of the mask cleared.
	 */
	public static int unsetBooleanProperty(int field, int mask) {
		return field & ~mask;
	}

	/**
	 * Returns the field with the bits of the mask set to the value.
	 */
	public static int setBooleanProperty(int field, boolean value, int mask) {
		return value ? setBooleanProperty(field, mask) : unsetBooleanProperty(field, mask);
	}

	/**
	 * Returns whether the bits of the mask are set in the field.
	 */
	public static boolean getBooleanProperty(int field, int mask) {
		return (field & mask) != 0;
	}
}
