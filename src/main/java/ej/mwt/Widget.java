package ej.mwt;

import com.is2t.tools.GeometryTools;

import ej.microui.display.GraphicsContext;
import ej.microui.util.EventHandler;

/**
 * A widget is the content of a panel. A program subclasses it for each kind of widget: it sets
 * its preferred size in {@link #validate(int, int)} and draws itself in
 * {@link #render(GraphicsContext)}.
 */
public abstract class Widget implements Renderable {

	/**
	 * The panel holding this widget, or <code>null</code>.
	 */
	Panel panel;

	/**
	 * The widget holding this widget, or <code>null</code>.
	 */
	Widget parent;

	/**
	 * Widgets start enabled.
	 */
	private boolean enabled = true;

	/**
	 * The position of the top left corner of this widget, relative to its panel.
	 */
	private int x;
	private int y;

	/**
	 * The position of the top left corner of this widget, relative to the desktop.
	 */
	private int absoluteX;
	private int absoluteY;

	private int width;
	private int height;

	private int preferredWidth;
	private int preferredHeight;

	private EventHandler eventHandler;

	void setPanel(Panel panel) {
		this.panel = panel;
	}

	/**
	 * Returns whether this widget is enabled. A disabled widget does not take the focus.
	 * 
	 * @return <code>true</code> if this widget is enabled.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Enables or disables this widget.
	 * 
	 * @param enabled
	 *            <code>true</code> to enable this widget.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Called when this widget gains the focus.<br>
	 * Nothing is done by default.
	 */
	public void gainFocus() {
	}

	/**
	 * Called when this widget loses the focus.<br>
	 * Nothing is done by default.
	 */
	public void lostFocus() {
	}

	/**
	 * Asks for the focus, moving in the given direction. An enabled widget on a panel takes the
	 * focus if it does not hold it.
	 * 
	 * @param direction
	 *            the direction the focus moves in, one of {@link MWT#NORTH}, {@link MWT#SOUTH},
	 *            {@link MWT#WEST} and {@link MWT#EAST}.
	 * @return <code>true</code> if this widget took the focus.
	 */
	public boolean requestFocus(int direction) {
		Panel panel = this.panel;
		// Nothing is notified when the widget has no panel, is disabled, or already has the focus.
		if (panel == null || !isEnabled() || panel.getFocus() == this) {
			return false;
		}
		panel.setFocus(this);
		return true;
	}

	/**
	 * Validates this widget: sets its preferred size with {@link #setPreferredSize(int, int)}.
	 * 
	 * @param widthHint
	 *            the width available, <code>0</code> if this widget can take what it wants.
	 * @param heightHint
	 *            the height available, <code>0</code> if this widget can take what it wants.
	 */
	public abstract void validate(int widthHint, int heightHint);

	/**
	 * Sets the preferred size of this widget.
	 * 
	 * @param preferredWidth
	 *            the preferred width.
	 * @param preferredHeight
	 *            the preferred height.
	 */
	public void setPreferredSize(int preferredWidth, int preferredHeight) {
		this.preferredWidth = preferredWidth;
		this.preferredHeight = preferredHeight;
	}

	/**
	 * Returns the preferred width of this widget.
	 * 
	 * @return the preferred width.
	 */
	public int getPreferredWidth() {
		return this.preferredWidth;
	}

	/**
	 * Returns the preferred height of this widget.
	 * 
	 * @return the preferred height.
	 */
	public int getPreferredHeight() {
		return this.preferredHeight;
	}

	/**
	 * Sets the location, relative to the panel, and the size of this widget.
	 * 
	 * @param x
	 *            the new x value.
	 * @param y
	 *            the new y value.
	 * @param width
	 *            the new width value.
	 * @param height
	 *            the new height value.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Computes the position of this widget on the desktop, from the one of its parent.
	 */
	void computeAbsoluteXY(int parentX, int parentY, int clipX, int clipY, int clipWidth, int clipHeight) {
		// Absolute position = parent's absolute position plus this widget's relative one. Example:
		// a parent at (10, 20) and x = 5 give 15.
		this.absoluteX = parentX + this.x;
		this.absoluteY = parentY + this.y;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getX() {
		// Returns the absolute position; the x field stays relative to the panel.
		return this.absoluteX;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getY() {
		return this.absoluteY;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getWidth() {
		return this.width;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getHeight() {
		return this.height;
	}

	/**
	 * Returns the widget at the point, relative to the panel.
	 * 
	 * @param x
	 *            the x coordinate of the point, relative to the panel.
	 * @param y
	 *            the y coordinate of the point, relative to the panel.
	 * @return this widget if it contains the point, <code>null</code> otherwise.
	 */
	public Widget getWidgetAt(int x, int y) {
		// Compares with the position relative to the panel, not the absolute one.
		return GeometryTools.contains(this.x, this.y, this.width, this.height, x, y) ? this : null;
	}

	/**
	 * Paints this widget within the given clip, in its panel's coordinates, on the graphics
	 * context translated to its panel.
	 */
	void paint(GraphicsContext g, int clipX, int clipY, int clipWidth, int clipHeight) {
		// Order matters: the area is clipped in panel coordinates before the translation, and to
		// the widget's bounds after it.
		g.setClipAndUpdateSystemClip(clipX, clipY, clipWidth, clipHeight);
		g.translate(this.x, this.y);
		g.setClipAndUpdateSystemClip(0, 0, this.width, this.height);
		// The widget is assumed to be on a panel when it is painted.
		RenderableHelper.paintRenderable(g, this.panel.getDesktop(), this);
	}

	/**
	 * Computes if this widget is shown, i.e. if its panel is shown.
	 * 
	 * @return <code>true</code> if this widget is shown.
	 */
	@Override
	public boolean isShown() {
		Panel panel = this.panel;
		// A widget is shown only through its panel.
		return panel != null && panel.isShown();
	}

	/**
	 * Called when this widget is shown. Nothing is done by default.
	 */
	@Override
	public void showNotify() {
	}

	/**
	 * Called when this widget is hidden. Nothing is done by default.
	 */
	@Override
	public void hideNotify() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint() {
		repaint(0, 0, this.width, this.height);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The area is clipped to this widget, and repainted through its panel.
	 */
	@Override
	public void repaint(int x, int y, int width, int height) {
		// A widget with no panel repaints nothing.
		Panel panel = this.panel;
		if (panel != null) {
			// Left and top are clipped to 0, right and bottom to the size. Example: a 30x40 widget
			// with repaint(20, 30, 50, 50) gives panel.repaint(20, 30, 10, 10).
			int left = Math.max(x, 0);
			int top = Math.max(y, 0);
			// The panel drops an area that the clip left empty.
			panel.repaint(this.x + left, this.y + top, Math.min(x + width, this.width) - left,
					Math.min(y + height, this.height) - top);
		}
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
	 * {@inheritDoc}
	 */
	@Override
	public boolean handleEvent(int event) {
		return RenderableHelper.handleEvent(event, this.eventHandler);
	}
}
