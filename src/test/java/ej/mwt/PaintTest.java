/*
 * Checks what a repaint paints: its clip against the panel or widget, which panels of the stack
 * get painted, and how many flushes queued repaints give.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PaintTest extends DisplayTest {

	@Test
	void aRepaintIsClippedToThePanelOrTheWidget() throws InterruptedException {
		Pane panel = pane("p");
		panel.setBounds(10, 10, 100, 100);
		panel.showUsingBounds(this.desktop);
		waitForDisplay();
		this.log.clear();
		// The panel is at 10,10. The area -5,-5 20x20 is cut to 0,0 15x15 in the panel, which is
		// 10,10 15x15 on the desktop. The area at 100,0 lies outside the 100-pixel-wide panel and
		// paints nothing.
		panel.repaint(-5, -5, 20, 20);
		panel.repaint(100, 0, 10, 10);
		waitForDisplay();
		assertEquals(List.of("desktop render 10,10,15x15", "p render 0,0,15x15", "p.w render 0,0,15x15"), this.log);

		this.log.clear();
		// The widget is 30x40 at 0,0. The area 20,30 50x50 is cut to 10x10, which is 30,40 on the
		// desktop.
		panel.getWidget().repaint(20, 30, 50, 50);
		waitForDisplay();
		assertEquals(List.of("desktop render 30,40,10x10", "p render 20,30,10x10", "p.w render 20,30,10x10"), this.log);
	}

	@Test
	void anOpaquePanelRepaintsAloneWhenActiveAndFromItselfUpWhenCovered() throws InterruptedException {
		Pane under = pane("under");
		under.showFullScreen(this.desktop);
		Pane opaque = pane("opaque");
		opaque.opaque = true;
		opaque.showFullScreen(this.desktop);
		Pane top = pane("top");
		top.showAdjustingToChild(this.desktop);
		waitForDisplay();
		this.log.clear();
		// With a panel above it, the opaque panel and that panel are painted, but not the desktop
		// or the panel under it. With nothing above, only the opaque panel is painted.
		opaque.repaint();
		waitForDisplay();
		assertEquals(List.of("opaque render 0,0,240x320", "opaque.w render 0,0,30x40", "top render 0,0,30x40",
				"top.w render 0,0,30x40"), this.log);

		top.hide();
		waitForDisplay();
		this.log.clear();
		opaque.repaint();
		waitForDisplay();
		assertEquals(List.of("opaque render 0,0,240x320", "opaque.w render 0,0,30x40"), this.log);
	}

	@Test
	void theDisplayFlushesOnceTheLastQueuedRepaintIsDone() throws InterruptedException {
		Pane panel = pane("p");
		panel.showFullScreen(this.desktop);
		waitForDisplay();
		int frames = DISPLAY.getFlushCount();
		// Three repaints queued from one display-thread task give a single flush.
		DISPLAY.callSerially(() -> {
			panel.repaint();
			panel.repaint(1, 1, 5, 5);
			this.desktop.repaint();
		});
		waitForDisplay();
		assertEquals(frames + 1, DISPLAY.getFlushCount());
	}

	@Test
	void aRepaintSkippedOnAHiddenDesktopLetsLaterRepaintsFlush() throws InterruptedException {
		DISPLAY.callSerially(() -> {
			this.desktop.repaint();
			this.desktop.hide();
		});
		waitForDisplay();
		int frames = DISPLAY.getFlushCount();
		this.desktop.show();
		this.desktop.repaint();
		waitForDisplay();
		assertTrue(DISPLAY.getFlushCount() > frames);
	}
}
