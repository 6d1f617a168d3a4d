/*
 * Stand-in for the platform's helper of the same name, written from the toolkit's calls.
 */
package com.is2t.tools;

/**
 * Geometry helpers.
 */
public class GeometryTools {

	private GeometryTools() {}

	/**
	 * Returns whether the point (px,py) lies in the rectangle (x,y,width,height).
	 */
	public static boolean contains(int x, int y, int width, int height, int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
