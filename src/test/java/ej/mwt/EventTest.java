/*
 * Checks how the desktop routes events. A command passes from the focused widget to its panel and
 * then the desktop while none consumes it. Pointer events go to what was pressed or what lies
 * under the pointer. A handler that throws does not stop the event.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ej.microui.event.generator.Pointer;

import java.util.List;

import org.junit.jupiter.api.Test;

class EventTest extends DisplayTest {

	@Test
	void anEventGoesToTheFocusedWidgetThenItsPanelThenTheDesktop() throws InterruptedException {
		Pane panel = pane("p");
		panel.showFullScreen(this.desktop);
		panel.setFocus(panel.getWidget());
		panel.getWidget().setEventHandler(logger("widget", false));
		panel.setEventHandler(logger("panel", false));
		this.desktop.setEventHandler(logger("desktop", false));
		waitForDisplay();
		this.log.clear();
		sendCommand(1);
		waitForDisplay();
		// Every logger here returns false, so each handler in turn sees command 1.
		assertEquals(List.of("widget 1", "panel 1", "desktop 1"), this.log);
	}

	@Test
	void pointerEventsGoToWhatWasPressedOrWhatLiesUnder() throws InterruptedException {
		Pane panel = pane("p");
		panel.setBounds(0, 0, 100, 100);
		panel.showUsingBounds(this.desktop);
		panel.getWidget().setEventHandler(logger("widget", true));
		panel.setEventHandler(logger("panel", true));
		this.desktop.setEventHandler(logger("desktop", true));
		waitForDisplay();
		this.log.clear();
		Pointer pointer = new Pointer();
		// The widget is 30x40 at the panel's top left. The press, the move while pressed and the
		// release all go to it. After the release, 60,60 lies in the panel only and 150,150 lies
		// outside its 100x100 bounds, so those two moves reach the panel and the desktop.
		pointer.press(5, 5);
		pointer.move(60, 60);
		pointer.release();
		pointer.move(60, 60);
		pointer.move(150, 150);
		waitForDisplay();
		assertEquals(List.of("widget 0", "widget 3", "widget 1", "panel 2", "desktop 2"), this.log);
	}

	@Test
	void aThrowingHandlerIsLoggedAndTheEventGoesOn() throws InterruptedException {
		Pane panel = pane("p");
		panel.showFullScreen(this.desktop);
		panel.setEventHandler(event -> {
			throw new IllegalStateException("thrown by a test handler");
		});
		this.desktop.setEventHandler(logger("desktop", true));
		waitForDisplay();
		this.log.clear();
		sendCommand(1);
		waitForDisplay();
		assertEquals(List.of("desktop 1"), this.log);
	}
}
