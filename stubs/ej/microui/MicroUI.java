/*
 * Stand-in for the device's display framework, written from the toolkit's calls.
 */
package ej.microui;

/**
 * The framework's runtime.
 */
public class MicroUI {

	/**
	 * The framework's instance.
	 */
	public static final MicroUI MicroUI = new MicroUI();

	private MicroUI() {}

	/**
	 * Logs an error that the framework caught.
	 */
	public void errorLog(Throwable e) {
		e.printStackTrace();
	}
}
