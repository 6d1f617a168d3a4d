/*
 * Stand-in for the device's display framework, written from the toolkit's calls. It draws no
 * pixels: it keeps the translation and the clip that drawing would use.
 */
package ej.microui.display;

/**
 * The graphics context of a display: a translation and a clip. The clip is also the system clip,
 * that later clips are kept inside.
 */
public class GraphicsContext {

	/**
	 * The display this context draws on.
	 */
	public final int sd;

	private final int displayWidth;
	private final int displayHeight;

	private int translateX;
	private int translateY;

	/**
	 * The clip, in display coordinates, right and bottom excluded.
	 */
	private int left;
	private int top;
	private int right;
	private int bottom;

	GraphicsContext(int sd, int displayWidth, int displayHeight) {
		this.sd = sd;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		reset();
	}

	/**
	 * Removes the translation and clips to the whole display.
	 */
	public void reset() {
		this.translateX = 0;
		this.translateY = 0;
		setSystemClip(0, 0, this.displayWidth, this.displayHeight);
	}

	/**
	 * Sets the system clip, in display coordinates; it is kept on the display.
	 */
	public void setSystemClip(int x, int y, int width, int height) {
		this.left = 0;
		this.top = 0;
		this.right = this.displayWidth;
		this.bottom = this.displayHeight;
		clip(x, y, width, height);
	}

	/**
	 * Translates the origin of the following calls.
	 */
	public void translate(int dx, int dy) {
		this.translateX += dx;
		this.translateY += dy;
	}

	/**
	 * Sets the clip, in translated coordinates; it is kept inside the current system clip, which
	 * then becomes this clip.
	 */
	public void setClipAndUpdateSystemClip(int x, int y, int width, int height) {
		clip(x + this.translateX, y + this.translateY, width, height);
	}

	private void clip(int x, int y, int width, int height) {
		this.left = Math.max(this.left, x);
		this.top = Math.max(this.top, y);
		this.right = Math.min(this.right, x + width);
		this.bottom = Math.min(this.bottom, y + height);
	}

	/**
	 * Returns the x of the clip, in translated coordinates.
	 */
	public int getClipX() {
		return this.left - this.translateX;
	}

	/**
	 * Returns the y of the clip, in translated coordinates.
	 */
	public int getClipY() {
		return this.top - this.translateY;
	}

	/**
	 * Returns the width of the clip, 0 when it is empty.
	 */
	public int getClipWidth() {
		return Math.max(0, this.right - this.left);
	}

	/**
	 * Returns the height of the clip, 0 when it is empty.
	 */
	public int getClipHeight() {
		return Math.max(0, this.bottom - this.top);
	}
}
