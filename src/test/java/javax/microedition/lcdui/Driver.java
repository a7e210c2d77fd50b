package javax.microedition.lcdui;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless mode and works its screens as a
 * person would, through the package members that MicroEmulator's own UI uses.
 */
public class Driver {

	public static MIDlet start(String midletClass) {
		// With the system class loader, the returned MIDlet can be cast to the test's Dictionary
		// class.
		Headless.main(new String[] { "--usesystemclassloader", midletClass });
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Displayable current() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Everything the screen shows: its title, then each entry or item, one a line. */
	public static String text(Displayable d) {
		// The title comes first. A Form item's label is followed directly by its content, as in
		// "Title:Shopping".
		StringBuffer b = new StringBuffer(d.getTitle() + "\n");
		if (d instanceof Alert) {
			b.append(((Alert) d).getString()).append('\n');
		} else if (d instanceof TextBox) {
			b.append(((TextBox) d).getString()).append('\n');
		} else if (d instanceof List) {
			for (int i = 0; i < ((List) d).size(); i++) {
				b.append(((List) d).getString(i)).append('\n');
			}
		} else if (d instanceof Form) {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				Item item = f.get(i);
				b.append(item.getLabel());
				if (item instanceof StringItem) {
					b.append(((StringItem) item).getText());
				} else if (item instanceof TextField) {
					b.append(((TextField) item).getString());
				} else if (item instanceof ChoiceGroup) {
					// Each choice of a ChoiceGroup goes on its own line after the label.
					for (int j = 0; j < ((ChoiceGroup) item).size(); j++) {
						b.append('\n').append(((ChoiceGroup) item).getString(j));
					}
				}
				b.append('\n');
			}
		}
		return b.toString();
	}

	/** Waits for a screen whose text holds the given text, and returns that text. */
	public static String waitFor(String expected, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		String shown = "";
		// The screen is read again every 50 ms. On timeout, the error shows the last text that was
		// read.
		while (System.currentTimeMillis() < end) {
			try {
				shown = text(current());
				if (shown.indexOf(expected) >= 0) {
					return shown;
				}
			} catch (RuntimeException e) {
				// the MIDlet's threads may change the screen while it is read
			}
			pause(50);
		}
		throw new AssertionError("waited for \"" + expected + "\", screen shows:\n" + shown);
	}

	public static String waitFor(String expected) {
		// The default wait is 10 seconds.
		return waitFor(expected, 10);
	}

	public static boolean hasCommand(String label) {
		return command(current(), label) != null;
	}

	private static Command command(Displayable d, String label) {
		Vector commands = d.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		return null;
	}

	public static void press(String label) {
		Displayable d = current();
		Command c = command(d, label);
		if (c == null) {
			throw new AssertionError("no command " + label + " on:\n" + text(d));
		}
		// The listener runs on the test thread, and settle then waits for the screen changes it
		// asked for.
		d.getCommandListener().commandAction(c, d);
		settle();
	}

	/** Pauses the MIDlet as the host does. */
	public static void pauseApp() {
		MIDletBridge.getMIDletAccess().pauseApp();
		settle();
	}

	/** Waits until the screens asked for so far are shown. */
	public static void settle() {
		final boolean[] done = new boolean[1];
		// The runnable runs after the display's earlier queued work, so its flag shows that
		// earlier setCurrent calls were handled.
		MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		while (!done[0]) {
			pause(10);
		}
	}

	/** Selects an entry of the List shown, as the select key does. */
	public static void select(int index) {
		List list = (List) current();
		list.setSelectedIndex(index, true);
		// An IMPLICIT list sends SELECT_COMMAND when an entry is selected.
		list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
		settle();
	}

	/** Picks a choice in the index-th item of the Form shown, and tells the Form. */
	public static void choose(int item, int choice) {
		Form form = (Form) current();
		((ChoiceGroup) form.get(item)).setSelectedIndex(choice, true);
		// There is no settle here, so callers follow this with waitFor.
		form.fireItemStateListener(form.get(item));
	}

	/** Types into the first text entry of the screen shown. */
	public static void type(String text) {
		Displayable d = current();
		// A TextBox takes the whole text. On a Form only the first TextField is set, and if the
		// Form has none, nothing is typed.
		if (d instanceof TextBox) {
			((TextBox) d).setString(text);
			return;
		}
		Form form = (Form) d;
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(text);
				return;
			}
		}
	}

	/**
	 * A field of the listener of the screen shown, or of the object that made it, such as a
	 * question's answer. Waits for a listener that has it, as a game's thread sets its listener
	 * last.
	 */
	public static Object listenerField(String name, boolean outer) throws Exception {
		// The lookup is tried 101 times, 50 ms apart, which is about 5 seconds, before
		// NoSuchFieldException is thrown.
		for (int tries = 0;; tries++) {
			try {
				Object o = current().getCommandListener();
				if (outer) {
					// this$0 holds the object that made the listener.
					o = field(o, "this$0");
				}
				return field(o, name);
			} catch (NoSuchFieldException e) {
				if (tries == 100) {
					throw e;
				}
				pause(50);
			}
		}
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		// The fields read here may be private.
		f.setAccessible(true);
		return f.get(o);
	}

	public static void pause(int millis) {
		try {
			// An interrupt is ignored, so the pause can end early.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
