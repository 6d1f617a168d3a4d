/*
 * Keeps one ExtendedPointer per Pointer in a static array, created on first lookup by getXPointer,
 * and remembers for each the renderable under it and the one pressed, both held through weak
 * references so they do not keep renderables alive.
 */
package ej.mwt;

import com.is2t.tools.ArrayTools;

import ej.microui.event.generator.Pointer;

import java.lang.ref.WeakReference;

/**
 * This class is a wrapper around a Pointer
 */
class ExtendedPointer {

	/**
	 * Grows by one for each distinct pointer looked up; entries are never removed.
	 */
	private static ExtendedPointer[] Pointers = newExtendedPointers();

	private final Pointer pointer;
	private WeakReference<Renderable> renderableUnder;
	private WeakReference<Renderable> renderablePressed;

	private ExtendedPointer(Pointer pointer) {
		this.pointer = pointer;
		// Empty references let the getters return null before anything is set.
		this.renderableUnder = new WeakReference<Renderable>(null);
		this.renderablePressed = new WeakReference<Renderable>(null);
	}

	Renderable getRenderableUnder() {
		return this.renderableUnder.get();
	}

	Renderable getRenderablePressed() {
		return this.renderablePressed.get();
	}

	void setRenderablePressed(Renderable renderablePressed) {
		this.renderablePressed = new WeakReference<Renderable>(renderablePressed);
	}

	void setRenderableUnder(Renderable renderableUnder) {
		this.renderableUnder = new WeakReference<Renderable>(renderableUnder);
	}

	static ExtendedPointer getXPointer(Pointer pointer) {
		ExtendedPointer[] pointers = Pointers;
		// Matches by identity, not equals.
		for (int i = pointers.length; --i >= 0;) {
			ExtendedPointer xPointer = pointers[i];
			if (xPointer.pointer == pointer) {
				return xPointer;
			}
		}
		ExtendedPointer xPointer = new ExtendedPointer(pointer);
		Pointers = (ExtendedPointer[]) ArrayTools.add(pointers, xPointer);
		return xPointer;
	}

	private static ExtendedPointer[] newExtendedPointers() {
		return new ExtendedPointer[0];
	}
}
