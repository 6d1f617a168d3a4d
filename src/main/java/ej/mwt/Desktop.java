package ej.mwt;

import com.is2t.tools.ArrayTools;

import ej.microui.display.Display;
import ej.microui.display.GraphicsContext;
import ej.microui.event.Event;
import ej.microui.event.generator.Pointer;
import ej.microui.util.EventHandler;

/**
 * A desktop shows panels and dialogs on a display, and hands them the events that the display
 * takes. Panels are stacked bottom to top, dialogs above all panels; the top-most one is the
 * active panel.
 */
public class Desktop implements Renderable, EventHandler {

	private final Display display;

	/**
	 * The panels, bottom to top; the dialogs are at the top.
	 */
	private Panel[] panels;

	private boolean validating;

	/**
	 * During a repaint from a panel, the panel not yet painted; <code>null</code> otherwise.
	 */
	private Panel paintFrom;

	private EventHandler eventHandler;

	/**
	 * Creates a desktop on the device's display.
	 */
	public Desktop() {
		this.display = Display.getDefaultDisplay();
		this.panels = new Panel[0];
	}

	/**
	 * Returns the display this desktop is shown on.
	 * 
	 * @return the display of this desktop.
	 */
	public Display getDisplay() {
		return this.display;
	}

	/**
	 * Shows this desktop on its display: its panels are notified, validated and painted.
	 */
	public void show() {
		// Showing a desktop that is already shown does nothing, so its panels are not notified
		// twice.
		if (!isShown()) {
			this.display.show(this);
			showNotify();
		}
	}

	/**
	 * Hides this desktop from its display.
	 */
	public void hide() {
		if (isShown()) {
			this.display.show(null);
			hideNotify();
		}
	}

	/**
	 * Computes if this desktop is shown on its display.
	 * 
	 * @return <code>true</code> if this desktop is shown.
	 */
	@Override
	public boolean isShown() {
		return this.display.getShown() == this;
	}

	/**
	 * Called when this desktop is shown: its panels are notified, those that are not valid are
	 * validated, then the desktop is repainted once.
	 */
	@Override
	public void showNotify() {
		// The array is read once: add and remove replace the field, so callbacks that change the
		// panels do not disturb these loops.
		Panel[] panels = this.panels;
		for (int i = 0; i < panels.length; i++) {
			panels[i].showNotify();
		}
		// While validating, the panels neither repaint nor compute absolute positions one by one.
		this.validating = true;
		for (int i = 0; i < panels.length; i++) {
			panels[i].validate();
		}
		// Absolute positions are computed once, after every panel is valid.
		this.validating = false;
		for (int i = 0; i < panels.length; i++) {
			panels[i].computeAbsoluteXY();
		}
		repaint();
	}

	/**
	 * Called when this desktop is hidden: its panels are notified.
	 */
	@Override
	public void hideNotify() {
		Panel[] panels = this.panels;
		for (int i = 0; i < panels.length; i++) {
			panels[i].hideNotify();
		}
	}

	boolean isValidating() {
		return this.validating;
	}

	void addPanel(Panel panel) {
		add(panel, false);
	}

	void addDialog(Dialog dialog) {
		add(dialog, true);
	}

	void removePanel(Panel panel) {
		// The active panel is read before removal so that activeChanged can compare it with the
		// new top.
		Panel active = getActivePanel();
		// Only a panel that was here, on a shown desktop, is told it is hidden.
		if (remove(panel) && isShown()) {
			panel.hideNotify();
		}
		activeChanged(active);
	}

	void removeDialog(Dialog dialog) {
		removePanel(dialog);
	}

	/**
	 * Puts the panel on top, or on top of the panels but under the dialogs; a panel already on
	 * this desktop is moved.
	 */
	private void add(Panel panel, boolean dialog) {
		Panel active = getActivePanel();
		// A panel that is only moved was already notified, so it is not told again that it is
		// shown.
		boolean moved = remove(panel);
		Panel[] panels = (Panel[]) ArrayTools.add(this.panels, panel);
		int index = panels.length - 1;
		if (!dialog) {
			// The panel sinks below the dialogs. Example: adding P2 to [P1, D1, D2] gives [P1, P2,
			// D1, D2].
			for (; index > 0 && panels[index - 1] instanceof Dialog; index--) {
				panels[index] = panels[index - 1];
			}
			panels[index] = panel;
		}
		this.panels = panels;
		if (!moved && isShown()) {
			panel.showNotify();
		}
		activeChanged(active);
	}

	/**
	 * Returns whether the panel was on this desktop.
	 */
	private boolean remove(Panel panel) {
		Panel[] panels = this.panels;
		// The search goes from the top down.
		for (int i = panels.length; --i >= 0;) {
			if (panels[i] == panel) {
				// The array is replaced, not changed in place, so a loop over the previous copy is
				// unaffected.
				Panel[] newPanels = new Panel[panels.length - 1];
				// Example: removing index 1 of [A, B, C] copies A, then C, into a 2-slot array.
				System.arraycopy(panels, 0, newPanels, 0, i);
				System.arraycopy(panels, i + 1, newPanels, i, newPanels.length - i);
				this.panels = newPanels;
				return true;
			}
		}
		return false;
	}

	private void activeChanged(Panel previous) {
		Panel active = getActivePanel();
		// Listeners are called only when the top changes, the old panel becoming inactive before
		// the new one becomes active.
		if (active != previous) {
			if (previous != null) {
				previous.becameInactive();
			}
			if (active != null) {
				active.becameActive();
			}
		}
	}

	/**
	 * Returns the active panel: the top-most one.
	 * 
	 * @return the active panel, or <code>null</code> if this desktop has no panel.
	 */
	public Panel getActivePanel() {
		Panel[] panels = this.panels;
		return panels.length == 0 ? null : panels[panels.length - 1];
	}

	/**
	 * Returns 0: a desktop covers its display.
	 */
	@Override
	public int getX() {
		return 0;
	}

	/**
	 * Returns 0: a desktop covers its display.
	 */
	@Override
	public int getY() {
		return 0;
	}

	/**
	 * Returns the width of the display.
	 */
	@Override
	public int getWidth() {
		return this.display.getWidth();
	}

	/**
	 * Returns the height of the display.
	 */
	@Override
	public int getHeight() {
		return this.display.getHeight();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint() {
		repaint(0, 0, getWidth(), getHeight());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint(int x, int y, int width, int height) {
		repaintFrom(null, x, y, width, height);
	}

	/**
	 * Repaints the area, in display coordinates, from the panel upward; from the desktop itself
	 * if the panel is <code>null</code>.
	 */
	void repaintFrom(final Panel panel, int x, int y, int width, int height) {
		// The repaint is queued and runs later on the display thread, not in the caller.
		this.display.callSerially(new RepaintRenderable(this, x, y, width, height) {
			@Override
			protected void paint(GraphicsContext g) {
				Desktop.this.paint(g, panel, this.x, this.y, this.width, this.height);
			}
		});
	}

	private void paint(GraphicsContext g, Panel from, int x, int y, int width, int height) {
		// Set before painting and cleared after, so checkPaintFrom skips what lies below the panel
		// during this paint only.
		this.paintFrom = from;
		g.reset();
		g.setClipAndUpdateSystemClip(x, y, width, height);
		RenderableHelper.paintRenderable(g, this, this);
		Panel[] panels = this.panels;
		for (int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			int panelX = panel.getX();
			int panelY = panel.getY();
			// The area is intersected with the panel and passed in panel coordinates. Example: the
			// full 240x320 area and a 100x100 panel at (10, 20) give paint(g, 0, 0, 100, 100).
			int left = Math.max(x, panelX);
			int top = Math.max(y, panelY);
			int right = Math.min(x + width, panelX + panel.getWidth());
			int bottom = Math.min(y + height, panelY + panel.getHeight());
			// Panels outside the area are skipped.
			if (right > left && bottom > top) {
				panel.paint(g, left - panelX, top - panelY, right - left, bottom - top);
			}
		}
		this.paintFrom = null;
	}

	/**
	 * Returns whether the renderable is painted. During a repaint from a panel, the renderables
	 * are asked bottom to top, and those before that panel are not painted.
	 */
	boolean checkPaintFrom(Renderable renderable) {
		// Once the panel is reached, it and everything above it are painted.
		if (renderable == this.paintFrom) {
			this.paintFrom = null;
		}
		return this.paintFrom == null;
	}

	/**
	 * Renders the desktop under its panels.<br>
	 * Nothing is done by default.
	 */
	@Override
	public void render(GraphicsContext g) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEventHandler(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EventHandler getEventHandler() {
		return this.eventHandler;
	}

	/**
	 * Handles an event that the display took. A pointer event goes to what lies under the pointer,
	 * or to what it pressed; any other event goes to the focused widget of the active panel. What
	 * that renderable does not consume goes on to its panel, then to this desktop's event handler.
	 * 
	 * @param event
	 *            the event to handle.
	 * @return <code>true</code> if the event was consumed.
	 */
	@Override
	public boolean handleEvent(int event) {
		Renderable target;
		if (Event.getType(event) == Event.POINTER) {
			target = getPointerTarget(event);
		} else {
			Panel panel = getActivePanel();
			Widget focus = panel == null ? null : panel.getFocus();
			// With no focus the panel gets the event; with no panel, target is null and only this
			// desktop's handler is asked.
			target = focus == null ? panel : focus;
		}
		if (target instanceof Widget) {
			if (target.handleEvent(event)) {
				return true;
			}
			// The panel may be null here, in which case the event goes straight to this desktop's
			// handler.
			target = ((Widget) target).panel;
		}
		if (target instanceof Panel && target.handleEvent(event)) {
			return true;
		}
		return RenderableHelper.handleEvent(event, this.eventHandler);
	}

	private Renderable getPointerTarget(int event) {
		Pointer pointer = (Pointer) Event.getGenerator(event);
		ExtendedPointer xPointer = ExtendedPointer.getXPointer(pointer);
		// What lies under the pointer is updated on every pointer event, drags and releases
		// included.
		xPointer.setRenderableUnder(getRenderableAt(pointer.getX(), pointer.getY()));
		switch (Event.getData(event)) {
		case Pointer.PRESSED:
			// Drags and the release then go to what was pressed, even outside it, and the release
			// clears it. Other pointer events go to what lies under the pointer.
			xPointer.setRenderablePressed(xPointer.getRenderableUnder());
			break;
		case Pointer.DRAGGED:
			return xPointer.getRenderablePressed();
		case Pointer.RELEASED:
			Renderable pressed = xPointer.getRenderablePressed();
			xPointer.setRenderablePressed(null);
			return pressed;
		}
		return xPointer.getRenderableUnder();
	}

	/**
	 * Returns what lies at the point in the active panel: its widget, else the panel, else this
	 * desktop.
	 */
	private Renderable getRenderableAt(int x, int y) {
		Panel panel = getActivePanel();
		// Only the active panel is hit-tested, so panels below it never receive pointer events.
		if (panel == null || !panel.contains(x, y)) {
			return this;
		}
		Widget widget = panel.getWidgetAt(x, y);
		return widget == null ? panel : widget;
	}
}
