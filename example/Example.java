import ej.microui.display.Display;
import ej.microui.display.GraphicsContext;
import ej.microui.event.Event;
import ej.microui.event.generator.Pointer;
import ej.microui.util.EventHandler;
import ej.mwt.Desktop;
import ej.mwt.Dialog;
import ej.mwt.Panel;
import ej.mwt.Widget;

import java.util.concurrent.CountDownLatch;

/**
 * Shows a label on a desktop, presses it, moves the focus to it, then shows a dialog that the
 * user answers.
 */
public class Example {

	/**
	 * A label, 8 by 16 pixels a character.
	 */
	static class Label extends Widget {

		private final String text;

		Label(String text) {
			this.text = text;
		}

		@Override
		public void validate(int widthHint, int heightHint) {
			// "Hello" is 5 characters, so the label asks for 40 by 16 pixels.
			setPreferredSize(this.text.length() * 8, 16);
		}

		@Override
		public void render(GraphicsContext g) {
			System.out.println("render \"" + this.text + "\" at " + getX() + "," + getY() + ", " + getWidth() + "x"
					+ getHeight());
		}

		@Override
		public void gainFocus() {
			System.out.println("\"" + this.text + "\" gained the focus");
		}
	}

	public static void main(String[] args) throws InterruptedException {
		// 1. A full-screen panel holding a label, on a desktop shown on the display.
		Desktop desktop = new Desktop();
		final Display display = desktop.getDisplay();
		Panel panel = new Panel();
		Label label = new Label("Hello");
		panel.setWidget(label);
		panel.showFullScreen(desktop);
		desktop.show();
		waitForDisplay(display);

		// 2. A press and a release on the label.
		label.setEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(int event) {
				// Any data other than PRESSED prints as released; only a press and a release are
				// sent here.
				System.out.println("label " + (Event.getData(event) == Pointer.PRESSED ? "pressed" : "released"));
				return true;
			}
		});
		Pointer pointer = new Pointer();
		// (10, 5) lies inside the 40 by 16 label, so both the press and the release reach the
		// label's handler.
		pointer.press(10, 5);
		pointer.release();
		waitForDisplay(display);

		// 3. The down key moves the focus to the label.
		display.pump.send(Event.buildEvent(Event.COMMAND, null, 3));
		waitForDisplay(display);

		// 4. A dialog: its show returns once the user answered it.
		final Dialog dialog = new Dialog() {
			@Override
			public void render(GraphicsContext g) {
				// Once the dialog is drawn, the user answers it with a key.
				display.pump.send(Event.buildEvent(Event.COMMAND, null, 1));
			}
		};
		dialog.setWidget(new Label("Quit?"));
		dialog.setEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(int event) {
				System.out.println("dialog " + dialog.getWidth() + "x" + dialog.getHeight() + " answered, hiding it");
				dialog.hide();
				return true;
			}
		});
		System.out.println("showing the dialog");
		// This call blocks until the dialog is hidden. The dialog takes its child's size, so the
		// handler prints 40x16.
		dialog.showAdjustingToChild(desktop);
		// The display thread ends handling the answer, which queued a repaint without the dialog,
		// then runs that repaint.
		waitForDisplay(display);
		waitForDisplay(display);
		System.out.println("the dialog returned");
	}

	/**
	 * Waits until the display thread has run what is queued.
	 */
	private static void waitForDisplay(Display display) throws InterruptedException {
		// The latch is counted down from the display thread's queue, after everything already
		// queued. Work queued by those tasks runs later, which is why a caller may wait twice.
		final CountDownLatch done = new CountDownLatch(1);
		display.callSerially(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// Waits without a timeout, so this blocks for as long as the display thread does not run
		// the task.
		done.await();
	}
}
