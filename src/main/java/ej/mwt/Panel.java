package ej.mwt;

import com.is2t.tools.BitFieldHelper;
import com.is2t.tools.GeometryTools;

import ej.microui.MicroUI;
import ej.microui.display.GraphicsContext;
import ej.microui.util.EventHandler;

import java.lang.ref.WeakReference;

/**
 * A panel is a rectangular Renderable. It can contain an unique Widget. It can
 * be displayed on a Desktop.
 */
public class Panel implements Renderable {

	/**
	 * Flag used to know if this panel is currently validating.
	 */
	private static final int IS_VALIDATING_SHIFT = 0; // bit 0
	/**
	 * The four masks share the single flags byte and must stay distinct bits below 8.
	 */
	private static final int IS_VALIDATING_MASK = 1 << IS_VALIDATING_SHIFT; // 1

	/**
	 * Flag used to know if this panel has already been validated.
	 */
	private static final int IS_VALID_SHIFT = 1; // bit 1
	private static final int IS_VALID_MASK = 1 << IS_VALID_SHIFT; // 2

	/**
	 * Flag used to know if this panel should be packed when validated.
	 */
	private static final int IS_PACKED_SHIFT = 2; // bit 2
	private static final int IS_PACKED_MASK = 1 << IS_PACKED_SHIFT; // 4

	/**
	 * Flag used to regroup many {@link #revalidate()} calls.
	 */
	private static final int WAIT_VALIDATE_SHIFT = 3; // bit 3
	private static final int WAIT_VALIDATE_MASK = 1 << WAIT_VALIDATE_SHIFT; // 8

	/**
	 * Holds 8 boolean values.
	 */
	private byte flags;

	/**
	 * Weak so focus does not keep a detached widget reachable; read with getFocusedWidget, which
	 * may return null.
	 */
	private WeakReference<Widget> focusedWidget = new WeakReference<Widget>(null);

	private short preferredWidth;

	private short preferredHeight;

	/**
	 * The position of the top left corner of this renderable.
	 */
	private short x;

	/**
	 * The position of the top left corner of this renderable.
	 */
	private short y;

	/**
	 * The size of the panel.
	 */
	private short width;

	/**
	 * The size of the panel.
	 */
	private short height;

	private EventHandler eventHandler;

	/**
	 * The desktop is set only if the renderable is currently shown.
	 */
	private Desktop desktop;

	/**
	 * <code>widget == null</code> means that the panel has no widget.
	 */
	private Widget widget;

	/**
	 * Creates a panel.
	 */
	public Panel() {
		// A new panel is packed, so its first validation takes the content's preferred size.
		setPacked(true);
	}

	/**
	 * Sets the panel content.
	 * 
	 * @param widget
	 *            the panel content. It can be <code>null</code>.
	 * @throws IllegalArgumentException
	 *             if <code>widget</code> already has a panel.
	 */
	public void setWidget(Widget widget) throws IllegalArgumentException {
		if (this.widget != null) {
			// Detaching the old widget also clears focus, because setFocus rejects widgets whose
			// panel is not this one.
			this.widget.setPanel(null);
			setFocus(null);
		}
		if (widget != null) {
			// A widget may have only one owner, either a parent or a panel.
			if (widget.parent != null || widget.panel != null) {
				throw new IllegalArgumentException();
			}
			widget.setPanel(this);
		}
		this.widget = widget;
		invalidate();
		if (isShown()) {
			revalidate();
		}
	}

	/**
	 * Returns the panel content.
	 * <p>
	 * See {@link #setWidget(Widget)}.
	 * 
	 * @return the panel content. It may be <code>null</code> if not set yet or
	 *         if it has been set to <code>null</code>.
	 */
	public Widget getWidget() {
		return this.widget;
	}

	/**
	 * Changes the renderable location. Invokes {@link #setBounds(int, int, int, int)}.
	 * <p>
	 * See {@link #getWidth()}, {@link #getHeight()}, {@link #setSize(int, int)} and
	 * {@link #setBounds(int, int, int, int)}.
	 * 
	 * @param x
	 *            the new x position.
	 * @param y
	 *            the new y position.
	 */
	public void setLocation(int x, int y) {
		setBounds(x, y, getWidth(), getHeight());
	}

	/**
	 * Changes this renderable size. Invokes {@link #setBounds(int, int, int, int)}.
	 * <p>
	 * See {@link #getWidth()}, {@link #getHeight()}, {@link #setLocation(int, int)}
	 * and {@link #setBounds(int, int, int, int)}.
	 * 
	 * @param width
	 *            the new width.
	 * @param height
	 *            the new height.
	 */
	public void setSize(int width, int height) {
		setBounds(getX(), getY(), width, height);
	}

	/**
	 * Sets the panel location and size.
	 * <p>
	 * See {@link #getX()}, {@link #getY()}, {@link #getWidth()},
	 * {@link #getHeight()}, {@link #setSize(int, int)} and {@link #setLocation(int, int)}.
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
		// Compared before storing, because only a size change invalidates; a move alone only
		// recomputes absolute positions.
		boolean resized = this.width != width || this.height != height;
		setBoundsInternal(x, y, width, height);
		computeAbsoluteXY();
		if (resized) {
			invalidate();
		}
	}

	private void setBoundsInternal(int x, int y, int width, int height) {
		// Narrowed to short, so values beyond -32768..32767 wrap; for example 40000 is stored as
		// -25536.
		this.x = (short) x;
		this.y = (short) y;
		this.width = (short) width;
		this.height = (short) height;
	}

	/**
	 * Returns the panel preferred width.
	 * <p>
	 * See {@link Widget#getPreferredWidth()} and {@link #getPreferredHeight()}.
	 * 
	 * @return the preferred width.
	 */
	public int getPreferredWidth() {
		return this.preferredWidth;
	}

	/**
	 * Returns the panel preferred height.
	 * <p>
	 * See {@link #getPreferredWidth()} and {@link Widget#getPreferredHeight()}
	 * 
	 * @return the preferred height.
	 */
	public int getPreferredHeight() {
		return this.preferredHeight;
	}

	/**
	 * Sets the preferred width and height of this panel.
	 * <p>
	 * See {@link #getPreferredWidth()} and {@link #getPreferredHeight()}.
	 * 
	 * @param preferredWidth
	 *            the new preferred width.
	 * @param preferredHeight
	 *            the new preferred height.
	 */
	public void setPreferredSize(int preferredWidth, int preferredHeight) {
		this.preferredWidth = (short) preferredWidth;
		this.preferredHeight = (short) preferredHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getX() {
		return this.x;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getY() {
		return this.y;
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
	 * Show this panel at the top of desktop specified as parameter. The panel
	 * will have its preferred size.
	 * 
	 * @param desktop
	 *            the desktop to show this panel on.
	 * @throws NullPointerException
	 *             if <code>desktop == null</code>.
	 * @deprecated use {@link #showUsingBounds(Desktop)},
	 *             {@link #showAdjustingToChild(Desktop)}), or
	 *             {@link #showFullScreen(Desktop)}
	 */
	@Deprecated
	public void show(Desktop desktop) throws NullPointerException {
		show(desktop, false);
	}

	/**
	 * Show this panel at the top of desktop specified as parameter. If
	 * <code>fill</code> is <code>true</code> then panel will have same size as
	 * desktop, otherwise panel will have <code>preferredWidth</code> by
	 * <code>preferredHeight</code> size.
	 * 
	 * @param desktop
	 *            the desktop to show this panel on
	 * @param fill
	 *            if <code>true</code> then panel will have same size as desktop,
	 *            otherwise panel will have <code>preferredWidth</code> by
	 *            <code>preferredHeight</code> size.
	 * @throws NullPointerException
	 *             if <code>desktop == null</code>.
	 * @deprecated use {@link #showUsingBounds(Desktop)},
	 *             {@link #showAdjustingToChild(Desktop)}), or
	 *             {@link #showFullScreen(Desktop)}
	 */
	@Deprecated
	public void show(Desktop desktop, boolean fill) throws NullPointerException {
		// Leaves any previous desktop before the new one is used.
		changeDesktop(desktop);
		if (fill) {
			setPacked(false);
			setBoundsInternal(0, 0, desktop.getWidth(), desktop.getHeight());
		} else {
			// Falls back to packing when there is no usable size, for example a width of 0.
			if (getWidth() == 0 || getHeight() == 0) {
				setPacked(true);
			}
		}

		showInternal(desktop);
	}

	/**
	 * Show the panel to the desktop as a full screen panel.
	 * 
	 * @param desktop
	 *            the desktop to show this panel on
	 * @throws NullPointerException
	 *             if <code>desktop == null</code>.
	 */
	public void showFullScreen(Desktop desktop) throws NullPointerException {
		changeDesktop(desktop);
		// Bounds are set directly, without the invalidate in setBounds, so the invalidate follows
		// explicitly.
		setBoundsInternal(0, 0, desktop.getWidth(), desktop.getHeight());
		invalidate();
		this.flags = (byte) BitFieldHelper.unsetBooleanProperty(this.flags, IS_PACKED_MASK);

		showInternal(desktop);
	}

	/**
	 * Show the panel to the desktop as a window adjusted to its child content.
	 * 
	 * @param desktop
	 *            the desktop to show this panel on
	 * @throws NullPointerException
	 *             if <code>desktop == null</code>.
	 */
	public void showAdjustingToChild(Desktop desktop) throws NullPointerException {
		changeDesktop(desktop);
		invalidate();
		this.flags = (byte) BitFieldHelper.setBooleanProperty(this.flags, IS_PACKED_MASK);

		showInternal(desktop);
	}

	/**
	 * Show the panel to the desktop as a window using its given bounds.
	 * 
	 * @param desktop
	 *            the desktop to show this panel on
	 * @throws NullPointerException
	 *             if <code>desktop == null</code>.
	 */
	public void showUsingBounds(Desktop desktop) throws NullPointerException {
		changeDesktop(desktop);
		// Keeps the current bounds and does not invalidate, so an already valid panel keeps its
		// layout.
		this.flags = (byte) BitFieldHelper.unsetBooleanProperty(this.flags, IS_PACKED_MASK);

		showInternal(desktop);
	}

	/**
	 * Called from show(). Sub-classes should override this method to do specific
	 * stuff, but must call super.showInternal() however. This method is intended
	 * to be invoked directly only by subclasses. Call {@link #show(Desktop)}
	 * instead of this method.
	 * 
	 * @param desktop
	 *            the desktop to show this panel onto
	 * @throws NullPointerException
	 *             if the desktop is null
	 */
	protected void showInternal(Desktop desktop) {
		showToDesktop(desktop);
		revalidate();
	}

	/**
	 * Showing again on the same desktop is a no-op here, so the panel is not removed and re-added.
	 */
	private void changeDesktop(Desktop desktop) {
		Desktop previousDesktop = this.desktop;
		if (previousDesktop == desktop) {
			return;
		}
		this.desktop = desktop;
		if (previousDesktop != null) {
			hideFromDesktop(previousDesktop);
			previousDesktop.repaint();
		}
	}

	/**
	 * Called when this panel is shown. This method must be invoked from MicroUI
	 * thread.
	 */
	@Override
	public void showNotify() {
		if (this.widget != null) {
			this.widget.showNotify();
		}
	}

	/**
	 * Called when this panel is hidden. This method must be invoked from MicroUI
	 * thread.
	 */
	@Override
	public void hideNotify() {
		if (this.widget != null) {
			this.widget.hideNotify();
		}
	}

	void showToDesktop(Desktop desktop) {
		desktop.addPanel(this);
	}

	void hideFromDesktop(Desktop desktop) {
		desktop.removePanel(this);
	}

	/**
	 * Hide this panel.
	 */
	public void hide() {
		// A panel that is not shown has a null desktop; the NullPointerException this causes is
		// what makes hide a no-op then.
		try {
			Desktop desktop = this.desktop;
			// Cleared before the removal so isShown is already false when a waiting dialog wakes up,
			// and during the repaint.
			this.desktop = null;
			hideFromDesktop(desktop);
			desktop.repaint();
		} catch (NullPointerException e) {
			// do nothing if this panel is not shown
		}
	}

	/**
	 * Computes if this panel is shown on its desktop.
	 * 
	 * @return <code>true</code> if the panel is shown on its desktop.
	 */
	@Override
	public boolean isShown() {
		Desktop desktop = this.desktop;
		return desktop != null && desktop.isShown();
	}

	/**
	 * Computes if this panel is active, i.e. if it is the desktop active panel.
	 * 
	 * @return <code>true</code> if this panel is the desktop active panel.
	 * @see Desktop#getActivePanel()
	 */
	public boolean isActive() {
		if (this.desktop != null) {
			return this.desktop.getActivePanel() == this;
		}
		return false;
	}

	/**
	 * Called when the panel is shown and is the active panel of its
	 * desktop.<br>
	 * Nothing is done by default.
	 */
	public void becameActive() {
	}

	/**
	 * Called when the panel is shown and is not the active panel anymore.<br>
	 * Nothing is done by default.
	 */
	public void becameInactive() {
	}

	/**
	 * Returns the desktop this panel is shown on.
	 * 
	 * @return the desktop this panel is shown on.
	 */
	public Desktop getDesktop() {
		return this.desktop;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint() {
		repaintInternal(0, 0, this.width, this.height);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint(int x, int y, int width, int height) {
		// Clips the area to the panel. For example x=-5, width=20 becomes x=0, width=15, and on a
		// panel 10 wide the width becomes 10.
		if (x < 0) {
			width += x;
			x = 0;
		}
		if (y < 0) {
			height += y;
			y = 0;
		}
		width = Math.min(this.width - x, width);
		height = Math.min(this.height - y, height);

		// An area lying fully outside the panel becomes empty or negative and is dropped.
		if ((width > 0) && (height > 0)) {
			repaintInternal(x, y, width, height);
		} else {
			// nothing to repaint
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void render(GraphicsContext g) {
		// nothing to do
	}

	/**
	 * Indicates whether this panel is transparent.
	 * 
	 * @return <code>true</code>, a panel is always transparent.
	 */
	public boolean isTransparent() {
		return true;
	}

	/**
	 * Checks whether the point specified as parameter is inside this panel.
	 * 
	 * @param x
	 *            the x coordinate of the point.
	 * @param y
	 *            the y coordinate of the point.
	 * @return <code>true</code> if the point is inside this panel bounds.
	 */
	public boolean contains(int x, int y) {
		return GeometryTools.contains(getX(), getY(), getWidth(), getHeight(), x, y);
	}

	/**
	 * Returns the widget which contains the point specified as parameter.<br>
	 * The panel content has to be not <code>null</code> so as to return a widget.
	 * 
	 * @param x
	 *            the x absolute coordinate for which to get the widget.
	 * @param y
	 *            the y absolute coordinate for which to get the widget.
	 * @return the widget containing the point (x,y).
	 */
	public Widget getWidgetAt(int x, int y) {
		if (contains(x, y) && this.widget != null) {
			return this.widget.getWidgetAt(x - getX(), y - getY());
		}
		return null;
	}

	/**
	 * Gives focus to <code>widget</code> and remove focus from widget that
	 * currently has focus.
	 * <p>
	 * If <code>widget == null</code>, then remove focus from widget that currently
	 * has focus and does not give focus to any widget.
	 * 
	 * @param widget
	 *            the widget to give focus to, null to reset focus without giving it
	 *            to any widget.
	 * @throws IllegalArgumentException
	 *             if the specified widget does not belong to this panel.
	 */
	public void setFocus(Widget widget) throws IllegalArgumentException {
		if (widget != null) {
			if (widget.panel != this) {
				throw new IllegalArgumentException();
			}
			if (!widget.isEnabled()) {
				return;
			}
		}

		Widget oldFocusedWidget = getFocusedWidget();
		if (oldFocusedWidget == widget) {
			return;
		}
		this.setFocusedWidget(widget);

		// alert both widgets to focus changes
		if (oldFocusedWidget != null) {
			try {
				oldFocusedWidget.lostFocus();
			} catch (Throwable e) {
				MicroUI.MicroUI.errorLog(e);
			}
		}
		if (widget != null) {
			try {
				widget.gainFocus();
			} catch (Throwable e) {
				MicroUI.MicroUI.errorLog(e);
			}
		}
	}

	/**
	 * Returns the widget which currently has focus. If no focus is set,
	 * <code>null</code> is returned.
	 * <p>
	 * See {@link #setFocus(Widget)}.
	 * 
	 * @return the widget which currently has focus. it can be <code>null</code>.
	 */
	public Widget getFocus() {
		return getFocusedWidget();
	}

	/**
	 * Sets whether this panel is packed to its preferred size when validated.
	 * 
	 * @param packed
	 *            <code>true</code> to pack this panel.
	 * @deprecated
	 */
	@Deprecated
	public void setPacked(boolean packed) {
		this.flags = (byte) BitFieldHelper.setBooleanProperty(this.flags, packed, IS_PACKED_MASK);
		invalidate();
	}

	/**
	 * Returns whether this panel is packed to its preferred size when validated.
	 * <p>
	 * See {@link #setPacked(boolean)}.
	 * 
	 * @return <code>true</code> if this panel is packed.
	 * @deprecated
	 */
	@Deprecated
	public boolean isPacked() {
		return BitFieldHelper.getBooleanProperty(this.flags, IS_PACKED_MASK);
	}

	/**
	 * Checks if the panel is packed or not.
	 * <p>
	 * The panel is <b>adjusted</b> when calling the
	 * {@link #showAdjustingToChild(Desktop)} method.<br>
	 * The panel is <b>not adjusted</b>, but bounds are being used when calling the
	 * {@link #showUsingBounds(Desktop)} method.<br>
	 * The panel bounds are simply ignored when calling the {@link #showFullScreen(Desktop)}
	 * method.
	 * 
	 * @return <code>true</code> if the panel is adjusted to its child, <code>false</code>
	 *         if the panel is not adjusted.
	 */
	public boolean isAdjustedToChild() {
		return BitFieldHelper.getBooleanProperty(this.flags, IS_PACKED_MASK);
	}

	/**
	 * Invalidates this renderable. This renderable should be revalidated to be
	 * rendered. To revalidate this renderable, use the {@link #revalidate()} method.
	 * 
	 */
	public void invalidate() {
		this.flags = (byte) BitFieldHelper.unsetBooleanProperty(this.flags, IS_VALID_MASK);
	}

	/**
	 * Indicates if this renderable is valid. If the return value is
	 * <code>false</code> then a call to the {@link #validate()} method is needed before
	 * rendering. To revalidate this renderable, use the {@link #revalidate()}
	 * method.
	 * 
	 * @return <code>true</code> if this renderable is valid, <code>false</code>
	 *         otherwise.
	 */
	public boolean isValid() {
		return BitFieldHelper.getBooleanProperty(this.flags, IS_VALID_MASK);
	}

	/**
	 * Validates this renderable later on the display thread if it is invalid and
	 * shown.
	 * <p>
	 * Several calls made before the validation are grouped in a single
	 * validation.
	 */
	public void revalidate() {
		// WAIT_VALIDATE groups calls: only one validation is queued until validate clears the
		// flag.
		if (!isValid() && !BitFieldHelper.getBooleanProperty(this.flags, WAIT_VALIDATE_MASK)) {
			Desktop desktop = this.desktop;
			// A panel that is not shown queues nothing; the show methods call revalidate again
			// through showInternal.
			if (desktop != null && desktop.isShown()) {
				this.flags = (byte) BitFieldHelper.setBooleanProperty(this.flags, WAIT_VALIDATE_MASK);
				desktop.getDisplay().callSerially(new Runnable() {
					@Override
					public void run() {
						Panel.this.validate();
					}
				});
			}
		}
	}

	/**
	 * Validates this panel. This method does nothing if this panel is already valid.
	 * <p>
	 * If this panel is packed, then the size is reset to its preferred size.
	 * <p>
	 * The panel is repainted after the validation, unless its desktop is
	 * validating.
	 */
	public void validate() {
		// Cleared first so a revalidate issued during validation can queue a new pass.
		this.flags = (byte) BitFieldHelper.unsetBooleanProperty(this.flags, WAIT_VALIDATE_MASK);

		if (!isValid()) {
			// Stores packed so if not we can reuse its current size to validate.
			boolean pack = isPacked();
			// While the validating bit is set, computeAbsoluteXY does nothing; absolute positions
			// are computed once at the end.
			startValidating();

			// If packed then use 0 for width/height hints..
			int widthHint;
			int heightHint;
			if (pack) {
				widthHint = 0;
				heightHint = 0;
			} else {
				widthHint = getWidth();
				heightHint = getHeight();
			}
			validate(widthHint, heightHint);
			if (pack) {
				// setSize also invalidates on a size change, so IS_VALID is set only after it.
				setSize(this.preferredWidth, this.preferredHeight);
			}
			stopValidating();
			this.flags = (byte) BitFieldHelper.setBooleanProperty(this.flags, IS_VALID_MASK);

			Desktop desktop = this.desktop;
			if (desktop != null) {
				computeAbsoluteXY();
				// When the desktop is itself validating, the panel is not repainted here.
				if (!desktop.isValidating()) {
					repaint();
				}
			}
		}
	}

	void startValidating() {
		this.flags = (byte) BitFieldHelper.setBooleanProperty(this.flags, IS_VALIDATING_MASK);
	}

	void stopValidating() {
		this.flags = (byte) BitFieldHelper.unsetBooleanProperty(this.flags, IS_VALIDATING_MASK);
	}

	/**
	 * Validates this panel with the hint specified as parameters. This panel size is
	 * not modified, nor it is repainted.
	 * <p>
	 * This method should be overriden by subclasses in order to call the validate
	 * methods of one or several of their children, or to resize itself.
	 * 
	 * @param widthHint
	 *            the panel desired width. If <code>0</code> then the panel can set
	 *            whatever width it wants.
	 * @param heightHint
	 *            the panel desired height. If <code>0</code> then the panel can set
	 *            whatever height it wants.
	 */
	public void validate(int widthHint, int heightHint) {
		Widget widget = this.widget;
		// Validate content
		if (widget != null) {
			// Validate widget
			widget.validate(widthHint, heightHint);

			// Compute needed width/height and resize widget accordingly
			// Determine needed panel size
			int contentPWidth = widget.getPreferredWidth();
			int contentPHeight = widget.getPreferredHeight();
			// The widget gets its preferred size whatever the hints were. The panel adopts that
			// size only when packed.
			widget.setBounds(0, 0, contentPWidth, contentPHeight);

			this.preferredWidth = (short) contentPWidth;
			this.preferredHeight = (short) contentPHeight;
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
	 * 
	 * @param event
	 *            event received to see if it might be caught
	 * @return <code>true</code> if the widget has caught the event
	 */
	@Override
	public boolean handleEvent(int event) {
		// The custom handler wins; direction keys move focus only when it does not consume the
		// event.
		return RenderableHelper.handleEvent(event, this.eventHandler) || handleDirection(event);
	}

	private boolean handleDirection(int event) {
		Widget widget = this.widget;
		if (widget != null) {
			int direction = RenderableHelper.getDirection(event);
			if (direction != MWT.NONE) {
				return widget.requestFocus(direction);
			}
		}
		return false;
	}

	private Widget getFocusedWidget() {
		return focusedWidget.get();
	}

	void setFocusedWidget(Widget focusedWidget) {
		this.focusedWidget = new WeakReference<Widget>(focusedWidget);
	}

	boolean isValidating() {
		Desktop desktop = this.desktop;
		if (desktop != null && desktop.isValidating()) {
			return true;
		}
		return BitFieldHelper.getBooleanProperty(this.flags, IS_VALIDATING_MASK);
	}

	/**
	 * Paints this panel and its widget on the graphics context specified as
	 * parameter, within the given clip.
	 * 
	 * @param g
	 *            the graphics context of the display.
	 * @param x
	 *            the abscissa of the top left corner of the clip.
	 * @param y
	 *            the ordinate of the top left corner of the clip.
	 * @param width
	 *            the width of the clip.
	 * @param height
	 *            the height of the clip.
	 */
	void paint(GraphicsContext g, int x, int y, int width, int height) {
		Desktop desktop = this.desktop;
		Widget widget = this.widget;

		beforePaint(g, x, y, width, height);

		// paint background
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		RenderableHelper.paintRenderable(g, desktop, this);

		// paint content
		if (widget != null) {
			widget.paint(g, clipX, clipY, clipWidth, clipHeight);
		}
	}

	/**
	 * Configures the graphics context specified as parameter to be ready for
	 * painting the panel between the coordinates (clipX,clipY) and
	 * (clipX+clipWidth,clipY+clipHeight).
	 * <p>
	 * Calling this method will reset the graphics context, set the system clip to
	 * the panel bounds, translate to the panel position and set the clip.
	 * 
	 * @param g
	 *            the graphics context to configure for repainting/painting the
	 *            panel.
	 * @param clipX
	 *            the abscissa to paint from, relative to this panel content.
	 * @param clipY
	 *            the ordinate to paint from, relative to this panel content.
	 * @param clipWidth
	 *            the width to paint, relative to this panel content.
	 * @param clipHeight
	 *            the height to paint, relative to this panel content.
	 */
	void beforePaint(GraphicsContext g, int clipX, int clipY, int clipWidth, int clipHeight) {
		g.reset();
		g.setSystemClip(this.x, this.y, this.width, this.height);
		g.translate(this.x, this.y);
		g.setClipAndUpdateSystemClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * This methods repaints this panel between the coordinates (x,y) and
	 * (x+width,y+height) using the proper thread.
	 * 
	 * @param x
	 *            the abscissa to paint from.
	 * @param y
	 *            the ordinate to paint from.
	 * @param width
	 *            the width to paint.
	 * @param height
	 *            the height to paint.
	 */
	private void repaintInternal(int x, int y, int width, int height) {
		Desktop desktop = this.desktop;
		if (desktop != null && desktop.isShown()) {
			// A transparent panel needs what lies beneath it, so the desktop repaints the area. An
			// opaque active panel paints alone, and any other panel repaints from itself upward.
			if (isTransparent()) {
				desktop.repaint(this.x + x, this.y + y, width, height);
			} else if (desktop.getActivePanel() == this) {
				desktop.getDisplay().callSerially(new RepaintRenderable(desktop, x, y, width, height) {
					@Override
					protected void paint(GraphicsContext g) {
						Panel.this.paint(g, this.x, this.y, this.width, this.height);
					}
				});
			} else {
				desktop.repaintFrom(this, this.x + x, this.y + y, width, height);
			}
		}
	}

	/**
	 * Computes the absolute x and y values for the widget.
	 */
	void computeAbsoluteXY() {
		Widget widget = this.widget;
		// don't compute absolute anything if it is in validate method to avoid having
		// some problems here. Will be done after validation anyway.
		if (widget != null && !isValidating()) {
			// The panel is both the origin and the visible clip area for the widget tree.
			widget.computeAbsoluteXY(this.x, this.y, this.x, this.y, this.width, this.height);
		}
	}
}
