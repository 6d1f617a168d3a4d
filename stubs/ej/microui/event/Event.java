/*
 * Stand-in for the device's display framework, written from the toolkit's calls.
 */
package ej.microui.event;

import com.is2t.tools.ArrayTools;

/**
 * An event is an int: its type in the top byte, the index of the generator that sent it in the
 * next byte, and its data in the low 16 bits.
 */
public class Event {

	/**
	 * The type of a command event; its data is the command: 2 up, 3 down, 4 left, 5 right.
	 */
	public static final int COMMAND = 0;

	/**
	 * The type of an event sent by a {@link ej.microui.event.generator.Pointer}; its data is the
	 * pointer's action.
	 */
	public static final int POINTER = 1;

	/**
	 * The generators that have sent events; index 0 stands for none, as for a command.
	 */
	private static Object[] Generators = { null };

	private Event() {}

	/**
	 * Builds an event of the type, sent by the generator (or <code>null</code>), with the data.
	 */
	public static synchronized int buildEvent(int type, Object generator, int data) {
		Object[] generators = Generators;
		int index = generators.length;
		while (--index >= 0 && generators[index] != generator) {
		}
		if (index < 0) {
			index = generators.length;
			Generators = ArrayTools.add(generators, generator);
		}
		return (type << 24) | (index << 16) | (data & 0xFFFF);
	}

	/**
	 * Returns the type of the event.
	 */
	public static int getType(int event) {
		return event >>> 24;
	}

	/**
	 * Returns the generator that sent the event, or <code>null</code>.
	 */
	public static synchronized Object getGenerator(int event) {
		return Generators[(event >>> 16) & 0xFF];
	}

	/**
	 * Returns the data of the event.
	 */
	public static int getData(int event) {
		return event & 0xFFFF;
	}
}
