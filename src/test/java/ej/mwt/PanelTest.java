/*
 * Checks how a panel owns its widget, the bounds each show mode gives it, which panel of a desktop
 * is active, the order of notifications, and hit testing in desktop coordinates.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PanelTest extends DisplayTest {

	@Test
	void setWidgetKeepsOneOwnerAndDetachesTheOldWidget() throws InterruptedException {
		Pane panel = pane("p");
		Widget first = panel.getWidget();
		// A widget already held by a panel, or one that has a parent, is refused.
		assertThrows(IllegalArgumentException.class, () -> new Panel().setWidget(first));
		Box child = new Box("child");
		child.parent = first;
		assertThrows(IllegalArgumentException.class, () -> new Panel().setWidget(child));

		panel.showFullScreen(this.desktop);
		panel.setFocus(first);
		Box second = new Box("second");
		// Replacing the widget drops the focus held by the old one and lays out the new one. The
		// old widget is then free to go to another panel.
		panel.setWidget(second);
		waitForDisplay();
		assertSame(second, panel.getWidget());
		assertNull(panel.getFocus());
		assertEquals("0,0,30x40", bounds(second));
		new Panel().setWidget(first);
	}

	@Test
	@SuppressWarnings("deprecation")
	void eachShowModeSizesThePanel() throws InterruptedException {
		Pane full = pane("full");
		full.showFullScreen(this.desktop);
		Pane adjusted = pane("adjusted");
		// Full screen and the deprecated fill mode both take the 240x320 display. Adjusting keeps
		// the location but takes the widget's 30x40 size. Using bounds keeps 70x80. The plain show
		// packs to 30x40 at 0,0.
		adjusted.setBounds(5, 6, 70, 80);
		adjusted.showAdjustingToChild(this.desktop);
		Pane bounded = pane("bounded");
		bounded.setBounds(5, 6, 70, 80);
		bounded.showUsingBounds(this.desktop);
		Pane packed = pane("packed");
		packed.show(this.desktop);
		Pane filled = pane("filled");
		filled.show(this.desktop, true);
		waitForDisplay();
		assertEquals("0,0,240x320", bounds(full));
		assertEquals("5,6,30x40", bounds(adjusted));
		assertEquals("5,6,70x80", bounds(bounded));
		assertEquals("0,0,30x40", bounds(packed));
		assertEquals("0,0,240x320", bounds(filled));
	}

	@Test
	void theTopMostPanelIsActiveAndPanelsAreNotified() {
		Pane a = pane("a");
		Pane b = pane("b");
		a.showFullScreen(this.desktop);
		b.showAdjustingToChild(this.desktop);
		assertTrue(b.isActive());
		assertFalse(a.isActive());
		b.hide();
		assertFalse(b.isShown());
		assertNull(b.getDesktop());
		assertTrue(a.isActive());
		this.log.removeIf(entry -> entry.contains(" render ") || entry.endsWith(" validate"));
		// Showing b notifies b and its widget, then a turns inactive before b turns active; hiding
		// b runs the same steps in reverse.
		assertEquals(List.of("a shown", "a.w shown", "a active", "b shown", "b.w shown", "a inactive", "b active",
				"b hidden", "b.w hidden", "b inactive", "a active"), this.log);

		Desktop other = new Desktop();
		// Showing a on another desktop takes it off this one, and a is not shown while that
		// desktop is hidden.
		a.showFullScreen(other);
		assertSame(other, a.getDesktop());
		assertNull(this.desktop.getActivePanel());
		assertFalse(a.isShown());
	}

	@Test
	void hitTestingUsesAbsoluteCoordinates() throws InterruptedException {
		Pane panel = pane("p");
		panel.setBounds(10, 20, 100, 100);
		panel.showUsingBounds(this.desktop);
		waitForDisplay();
		// On the desktop, the panel spans 10 to 109 by 20 to 119, and its 30x40 widget spans 10 to
		// 39 by 20 to 59.
		assertTrue(panel.contains(10, 20));
		assertFalse(panel.contains(110, 20));
		assertSame(panel.getWidget(), panel.getWidgetAt(39, 59));
		assertNull(panel.getWidgetAt(40, 20));
		assertNull(panel.getWidgetAt(5, 5));
	}
}
