/*
 * Stand-in for the device's display framework, written from the toolkit's calls.
 */
package ej.microui.util;

/**
 * Handles events.
 */
public interface EventHandler {

	/**
	 * Handles an event.
	 * 
	 * @return <code>true</code> if the event is consumed.
	 */
	boolean handleEvent(int event);
}
