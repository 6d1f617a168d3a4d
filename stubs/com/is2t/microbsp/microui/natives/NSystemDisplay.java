/*
 * Stand-in for the device's display driver: it has no screen, so it keeps no state.
 */
package com.is2t.microbsp.microui.natives;

/**
 * Calls into the display driver.
 */
public class NSystemDisplay {

	private NSystemDisplay() {}

	/**
	 * Tells the driver whether the display is drawn in the background, off the shown frame. The
	 * stand-in draws no pixels, so there is nothing to switch.
	 */
	public static void changeBackground(int sd, boolean background) {
	}
}
