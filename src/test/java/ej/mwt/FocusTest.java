/*
 * Checks setting the focus directly and moving it with command 3.
 */
package ej.mwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class FocusTest extends DisplayTest {

	@Test
	void setFocusNotifiesAndRefusesOtherPanelsWidgetsAndIgnoresDisabledOnes() {
		Pane panel = pane("p");
		Widget widget = panel.getWidget();
		panel.setFocus(widget);
		// The other pane's widget belongs to another panel, so setFocus throws. A disabled widget
		// is left unfocused and logs nothing.
		assertThrows(IllegalArgumentException.class, () -> panel.setFocus(pane("q").getWidget()));
		panel.setFocus(null);
		widget.setEnabled(false);
		panel.setFocus(widget);
		assertNull(panel.getFocus());
		assertEquals(List.of("p.w gain", "p.w lost"), this.log);
	}

	@Test
	void aDirectionCommandMovesTheFocusUnlessAHandlerConsumesIt() throws InterruptedException {
		Pane panel = pane("p");
		panel.showFullScreen(this.desktop);
		panel.setEventHandler(logger("p", true));
		// The consuming panel handler stops command 3 before it moves the focus; with no handler,
		// the command gives the widget the focus.
		sendCommand(3);
		waitForDisplay();
		assertNull(panel.getFocus());

		panel.setEventHandler(null);
		sendCommand(3);
		waitForDisplay();
		assertSame(panel.getWidget(), panel.getFocus());
	}
}
