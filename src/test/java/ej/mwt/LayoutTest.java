/*
 * Checks when and where panels are validated, and how their bounds and their widget's bounds
 * follow.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LayoutTest extends DisplayTest {

	@Test
	void revalidateGroupsCallsIntoOneValidationOnTheDisplayThread() throws InterruptedException {
		Pane panel = pane("p");
		panel.showFullScreen(this.desktop);
		waitForDisplay();
		this.log.clear();
		// One invalidate followed by three revalidate calls gives a single validation of the
		// widget, and it runs on the display thread.
		panel.invalidate();
		panel.revalidate();
		panel.revalidate();
		panel.revalidate();
		waitForDisplay();
		assertEquals(1, this.log.stream().filter("p.w validate"::equals).count());
		assertTrue(((Box) panel.getWidget()).validatedOnDisplay);
	}

	@Test
	void validatePacksPlacesAndPositionsTheContent() throws InterruptedException {
		Pane panel = pane("p");
		panel.setBounds(10, 20, 5, 5);
		// The widget's 30x40 preferred size replaces the 5x5 set before, while the location 10,20
		// stays.
		panel.showAdjustingToChild(this.desktop);
		waitForDisplay();
		assertEquals("10,20,30x40", bounds(panel));
		assertEquals("10,20,30x40", bounds(panel.getWidget()));

		// Moving keeps the panel valid and shifts the widget's absolute position; resizing makes
		// the panel invalid.
		panel.setLocation(50, 60);
		assertTrue(panel.isValid());
		assertEquals("50,60,30x40", bounds(panel.getWidget()));
		panel.setSize(100, 100);
		assertFalse(panel.isValid());
	}

	@Test
	void panelsShownBeforeTheirDesktopAreValidatedWhenItIsShown() throws InterruptedException {
		Desktop other = new Desktop();
		Pane a = pane("a");
		Pane b = pane("b");
		a.showFullScreen(other);
		b.showAdjustingToChild(other);
		assertFalse(a.isValid());
		try {
			// Panels shown on a hidden desktop wait for its show. The show validates them before
			// it returns and paints the full-screen panel once.
			other.show();
			assertTrue(a.isValid());
			assertTrue(b.isValid());
			waitForDisplay();
			assertEquals(1, this.log.stream().filter(entry -> entry.startsWith("a render")).count());
			assertEquals("0,0,30x40", bounds(b.getWidget()));
		} finally {
			other.hide();
		}
	}
}
