package ej.mwt;

import ej.microui.display.Display;
import ej.microui.display.DisplayPump;

/**
 * Panels for which the show method blocks until the hide method is called.
 */
public class Dialog extends Panel {

	/**
	 * Called from show(). Block until the hide() method is invoked.
	 * 
	 * @param desktop
	 *            the desktop to show this panel onto
	 * @throws NullPointerException
	 *             if the desktop is null
	 */
	@Override
	protected void showInternal(Desktop desktop) {
		// Registers the dialog and schedules validation before blocking, so it is already on the
		// desktop when the wait starts.
		super.showInternal(desktop);
		Display display = desktop.getDisplay();
		// On the display thread a plain wait would stop event handling, including the hide
		// request, so events are pumped here instead.
		if (display.isDisplayThread()) {
			DisplayPump pump = display.pump;
			while (pump.isRunning() && isShown()) { // dialog hidden && when
													// pump stopped
				pump.pump();
			}
		} else {
			// Other threads wait on this monitor; hideFromDesktop notifies it after removing the
			// dialog.
			synchronized (this) {
				while (isShown()) { // dialog hidden
					try {
						// An interrupt does not end the wait; only a hidden dialog does.
						this.wait();
					} catch (InterruptedException e) {
						// nothing to do
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void showToDesktop(Desktop desktop) {
		desktop.addDialog(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void hideFromDesktop(Desktop desktop) {
		// Removal and notify share the monitor, so a waiter cannot check isShown between them and
		// miss the wakeup.
		synchronized (this) {
			desktop.removeDialog(this);
			this.notifyAll();
		}
	}
}
