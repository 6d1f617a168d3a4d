/*
 * Stand-in for the device's display framework, written from the toolkit's calls.
 */
package ej.microui.event.generator;

import ej.microui.display.Display;
import ej.microui.event.Event;

/**
 * A pointer of the device, a touch screen for instance, that sends its events into the display.
 * Its position is the one of the event that the display thread handles.
 */
public class Pointer {

	/**
	 * Action of a press.
	 */
	public static final int PRESSED = 0;
	/**
	 * Action of a release.
	 */
	public static final int RELEASED = 1;
	/**
	 * Action of a move while not pressed.
	 */
	public static final int MOVED = 2;
	/**
	 * Action of a move while pressed.
	 */
	public static final int DRAGGED = 3;

	private int x;
	private int y;
	private boolean pressed;

	/**
	 * Returns the x position of the pointer on the display.
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * Returns the y position of the pointer on the display.
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * Presses the pointer at (x,y).
	 */
	public void press(int x, int y) {
		this.pressed = true;
		moveTo(x, y);
		send(PRESSED);
	}

	/**
	 * Moves the pointer to (x,y): a drag while it is pressed.
	 */
	public void move(int x, int y) {
		moveTo(x, y);
		send(this.pressed ? DRAGGED : MOVED);
	}

	/**
	 * Releases the pointer where it is.
	 */
	public void release() {
		this.pressed = false;
		send(RELEASED);
	}

	private void moveTo(final int x, final int y) {
		// The queue is first in first out, so the position is set just before the next event is
		// handled.
		Display.getDefaultDisplay().callSerially(new Runnable() {
			@Override
			public void run() {
				Pointer.this.x = x;
				Pointer.this.y = y;
			}
		});
	}

	private void send(int action) {
		Display.getDefaultDisplay().pump.send(Event.buildEvent(Event.POINTER, this, action));
	}
}
