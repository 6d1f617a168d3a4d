/*
 * Stand-in for the platform's helper of the same name, written from the toolkit's calls.
 */
package com.is2t.tools;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public class ArrayTools {

	private ArrayTools() {}

	/**
	 * Returns a new array of the same component type, holding the array's elements and then the
	 * element.
	 */
	public static Object[] add(Object[] array, Object element) {
		int length = array.length;
		Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), length + 1);
		System.arraycopy(array, 0, result, 0, length);
		result[length] = element;
		return result;
	}
}
