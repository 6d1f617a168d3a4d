/*
 * Gives each test one desktop, shown before the test and hidden after it on the shared default
 * display. The desktop, panes and boxes append named entries to a log that the tests compare with
 * expected lists. Work run on the display thread is awaited with waitForDisplay, and commands go
 * straight into the display's pump.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ej.microui.display.Display;
import ej.microui.display.GraphicsContext;
import ej.microui.event.Event;
import ej.microui.util.EventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs a test on a desktop shown on the display; the desktop, panels and widgets log what reaches
 * them.
 */
abstract class DisplayTest {

	static final Display DISPLAY = Display.getDefaultDisplay();

	/**
	 * Entries are written on the display thread and read on the test thread, so a thread-safe list
	 * is used.
	 */
	final List<String> log = new CopyOnWriteArrayList<String>();

	final Desktop desktop = new Desktop() {
		@Override
		public void render(GraphicsContext g) {
			DisplayTest.this.log.add("desktop render " + clip(g));
		}
	};

	@BeforeEach
	void showDesktop() throws InterruptedException {
		this.desktop.show();
		waitForDisplay();
		// Cleared after the first paint, so a test sees only the entries its own steps cause.
		this.log.clear();
	}

	@AfterEach
	void hideDesktop() {
		// The display is static and shared by every test, so each test's desktop is taken off it.
		this.desktop.hide();
	}

	/**
	 * Waits until the display thread has run what is queued, and what that queued in turn.
	 */
	static void waitForDisplay() throws InterruptedException {
		// One round only waits for what was queued before its latch. A repaint queued by that work
		// lands after the first latch, so a second round is needed to catch it. The five-second
		// timeout fails the test instead of hanging it.
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			DISPLAY.callSerially(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	static void sendCommand(int command) {
		// Sends a command event with no generator, carrying the given data, straight to the
		// display's pump.
		DISPLAY.pump.send(Event.buildEvent(Event.COMMAND, null, command));
	}

	static String clip(GraphicsContext g) {
		return g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth() + "x" + g.getClipHeight();
	}

	static String bounds(Renderable renderable) {
		return renderable.getX() + "," + renderable.getY() + "," + renderable.getWidth() + "x" + renderable.getHeight();
	}

	/**
	 * Logs the data of each event under the name, and consumes it or not.
	 */
	EventHandler logger(String name, boolean consumed) {
		return event -> {
			this.log.add(name + " " + Event.getData(event));
			return consumed;
		};
	}

	/**
	 * A panel holding a 30x40 widget, named after the panel with ".w".
	 */
	Pane pane(String name) {
		Pane pane = new Pane(name);
		pane.setWidget(new Box(name + ".w"));
		return pane;
	}

	class Pane extends Panel {
		final String name;
		boolean opaque;

		Pane(String name) {
			this.name = name;
		}

		@Override
		public void render(GraphicsContext g) {
			DisplayTest.this.log.add(this.name + " render " + clip(g));
		}

		@Override
		public boolean isTransparent() {
			// Panes are transparent unless a test sets opaque.
			return !this.opaque;
		}

		@Override
		public void becameActive() {
			DisplayTest.this.log.add(this.name + " active");
		}

		@Override
		public void becameInactive() {
			DisplayTest.this.log.add(this.name + " inactive");
		}

		@Override
		public void showNotify() {
			DisplayTest.this.log.add(this.name + " shown");
			// Calling super keeps Panel's own showing work; the logs show it notifies the widget
			// after the pane.
			super.showNotify();
		}

		@Override
		public void hideNotify() {
			DisplayTest.this.log.add(this.name + " hidden");
			super.hideNotify();
		}
	}

	class Box extends Widget {
		final String name;
		/**
		 * Set on the display thread and read by the test thread, hence volatile.
		 */
		volatile boolean validatedOnDisplay;

		Box(String name) {
			this.name = name;
		}

		@Override
		public void validate(int widthHint, int heightHint) {
			DisplayTest.this.log.add(this.name + " validate");
			// Records whether the latest validation ran on the display thread.
			this.validatedOnDisplay = DISPLAY.isDisplayThread();
			setPreferredSize(30, 40);
		}

		@Override
		public void render(GraphicsContext g) {
			DisplayTest.this.log.add(this.name + " render " + clip(g));
		}

		@Override
		public void gainFocus() {
			DisplayTest.this.log.add(this.name + " gain");
		}

		@Override
		public void lostFocus() {
			DisplayTest.this.log.add(this.name + " lost");
		}

		@Override
		public void showNotify() {
			DisplayTest.this.log.add(this.name + " shown");
		}

		@Override
		public void hideNotify() {
			DisplayTest.this.log.add(this.name + " hidden");
		}
	}
}
