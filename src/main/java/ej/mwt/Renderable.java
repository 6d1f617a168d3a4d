package ej.mwt;

import ej.microui.display.GraphicsContext;
import ej.microui.util.EventHandler;

/**
 * A Renderable is an object that can be rendered on a graphic context. A
 * Renderable can receive events.
 */
public interface Renderable {

	/** 
	 * Returns this renderable x position from the desktop x position.
	 * @return this renderable x position. 
	 */
	public int getX();	

	/** 
	 * Returns this renderable y position from the desktop y position. 
	 * @return this renderable y position. 
	 */
	public int getY(); 

	/**
	 * Returns this renderable width.
	 * @return this renderable width.
	 */
	public int getWidth();

	/**
	 * Returns this renderable height.
	 * @return this renderable height.
	 */
	public int getHeight();

	/**
	 * Returns if this renderable is shown or not.
	 * @return <code>true</code> if this renderable is showm, <code>false</code> otherwise.
	 */
	public boolean isShown();
	
	/**
	 * Called when this renderable is shown. This method must be invoked from MicroUI thread.
	 */
	public void showNotify();

	/**
	 * Called when this renderable is hidden. This method must be invoked from MicroUI thread.
	 */
	public void hideNotify();
	
	/**
	 * Repaints this renderable using the proper thread.
	 */
	public void repaint();

	/**
	 * Repaints this renderable between the coordinates (x,y) and (x+width,y+height).
	 * @param x the abscissa to paint from.
	 * @param y the ordinate to paint from.
	 * @param width the width to paint.
	 * @param height the height to paint.
	 */
	public void repaint(int x, int y, int width, int height);

	/**
	 * This method renders this renderable into the provided graphics context
	 * and is called by the framework when it has to be painted.
	 * 
	 * @param g
	 *            the graphics destination for this renderable
	 * @see GraphicsContext#getClipX()
	 * @see GraphicsContext#getClipY()
	 * @see GraphicsContext#getClipWidth()
	 * @see GraphicsContext#getClipHeight()
	 */
	public void render(GraphicsContext g);

	/**
	 * Sets an event handler on this renderable.
	 * @param eventHandler the event handler to set.
	 */
	public void setEventHandler(EventHandler eventHandler);
	
	/**
	 * Gets the current event handler set on this renderable.
	 * @return the current event handler set on this renderable.
	 */
	public EventHandler getEventHandler();

	/** 
	 * Handles an event.
	 * @param event event received
	 * @return <code>true</code> if the renderable has caught the event, <code>false</code> otherwise.
	 */
	public boolean handleEvent(int event);
	
}
