/*
 * Checks that a shown dialog blocks its caller until it is hidden, whether it is shown from
 * another thread or from the display thread, and that it stays above panels shown after it.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DialogTest extends DisplayTest {

	@Test
	void aDialogShownOnAnotherThreadStaysOnTopAndReturnsOnceHidden() throws InterruptedException {
		CountDownLatch active = new CountDownLatch(1);
		Dialog dialog = new Dialog() {
			@Override
			public void becameActive() {
				active.countDown();
			}
		};
		// showAdjustingToChild blocks, so it runs on its own thread; the latch released in
		// becameActive tells the test when the dialog is on top.
		Thread showing = new Thread(() -> dialog.showAdjustingToChild(this.desktop));
		showing.start();
		assertTrue(active.await(5, TimeUnit.SECONDS));
		Pane panel = pane("p");
		// Although it is shown later, this panel goes under the dialog.
		panel.showFullScreen(this.desktop);
		assertTrue(dialog.isActive());
		assertTrue(showing.isAlive());

		dialog.hide();
		showing.join(5000);
		assertFalse(showing.isAlive());
		assertTrue(panel.isActive());
	}

	@Test
	void aDialogShownOnTheDisplayThreadHandlesEventsUntilHidden() throws InterruptedException {
		Dialog dialog = new Dialog();
		dialog.setEventHandler(event -> {
			dialog.hide();
			return true;
		});
		CountDownLatch returned = new CountDownLatch(1);
		// The show call runs on the display thread and still lets command 1 reach the dialog's
		// handler, which hides the dialog so the show returns.
		DISPLAY.callSerially(() -> {
			dialog.showFullScreen(this.desktop);
			returned.countDown();
		});
		sendCommand(1);
		assertTrue(returned.await(5, TimeUnit.SECONDS));
		assertFalse(dialog.isShown());
	}
}
