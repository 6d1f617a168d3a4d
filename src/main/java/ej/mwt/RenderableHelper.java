package ej.mwt;

import ej.microui.MicroUI;
import ej.microui.display.GraphicsContext;
import ej.microui.event.Event;
import ej.microui.util.EventHandler;

/**
 * Helper class to make it easier to manage Renderable.
 */
class RenderableHelper {

	private RenderableHelper() {}

	/**
	 * Paints the renderable specified as parameter if and only if it has to be
	 * painted (it is visible and the clip is not empty) on the graphic context
	 * specified as parameter.
	 * 
	 * @param g
	 *            the graphics context associated to the desktop.
	 * @param desktop
	 *            the desktop the renderable is shown on.
	 * @param renderable
	 *            the Renderable sub class to paint.
	 */
	static void paintRenderable(GraphicsContext g, Desktop desktop, Renderable renderable) {
		// not shown
		if (desktop == null) {
			// A null desktop means the renderable is not shown.
			return;
		}
		// not visible
		if (!desktop.checkPaintFrom(renderable)) {
			return;
		}
		// empty clip
		if (g.getClipWidth() == 0 || g.getClipHeight() == 0) {
			return;
		}
		// paint
		renderable.render(g);
	}

	/**
	 * Maps a direction command event to the matching MWT direction.
	 */
	static int getDirection(int event) {
		// Only command events carry a direction. Data values 2 to 5 map to north, south, west
		// and east, and anything else gives NONE.
		if (Event.getType(event) != Event.COMMAND) {
			return MWT.NONE;
		}
		int data = Event.getData(event);
		switch (data) {
		case 2:
			return MWT.NORTH;
		case 3:
			return MWT.SOUTH;
		case 4:
			return MWT.WEST;
		case 5:
			return MWT.EAST;
		}

		return MWT.NONE;
	}

	static boolean handleEvent(int event, EventHandler eventHandler) {
		if (eventHandler != null) {
			try {
				// Errors are logged instead of thrown, so a failing handler cannot stop the
				// display thread.
				return eventHandler.handleEvent(event);
			} catch (Throwable e) {
				// catch the error so that you don't lock the Display thread
				MicroUI.MicroUI.errorLog(e);
			}
		}
		return false;
	}
}
