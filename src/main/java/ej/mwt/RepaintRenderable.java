package ej.mwt;

import com.is2t.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.Display;
import ej.microui.display.GraphicsContext;

abstract class RepaintRenderable implements Runnable {

	/**
	 * Counts repaints created but not yet run; the display is flushed once, when the last one
	 * finishes.
	 */
	private static int PendingRepaint;

	final Desktop desktop;
	final int x;
	final int y;
	final int width;
	final int height;

	RepaintRenderable(Desktop desktop, int x, int y, int width, int height) {
		// Counted at construction, because the object is queued with callSerially right away. Any
		// thread may ask for a repaint while the display thread runs one, so the count is locked.
		synchronized (RepaintRenderable.class) {
			PendingRepaint++;
		}
		this.desktop = desktop;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		// If the desktop is no longer shown, run skips painting but still leaves the count.
		if (this.desktop != null && this.desktop.isShown()) {
			Display display = this.desktop.getDisplay();
			GraphicsContext g = display.graphics;
			int sd = g.sd;

			try {
				// The finally block always restores the background mode, even when paint throws.
				NSystemDisplay.changeBackground(sd, true);
				paint(g);
			} finally {
				NSystemDisplay.changeBackground(sd, false);
				if (endRepaint()) {
					display.executeEventFlush();
				} else {
					// Other repaints are still queued, so only a pending flush is recorded here.
					display.addPendingFlush();
				}
			}
		} else if (endRepaint() && this.desktop != null) {
			// The last repaint shows what the others painted.
			this.desktop.getDisplay().executeEventFlush();
		}
	}

	/**
	 * Takes a finished repaint off the count.
	 * 
	 * @return whether it was the last one pending.
	 */
	private static synchronized boolean endRepaint() {
		return --PendingRepaint == 0;
	}

	/**
	 * Paints the requested area.
	 * 
	 * @param g
	 *            the graphics context to paint on.
	 */
	protected abstract void paint(GraphicsContext g);

}
