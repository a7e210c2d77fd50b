/*
 * Starts its own MIDlet, picks Exit at menu index 6 and checks that the emulator's launcher
 * replaces the MIDlet.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Driver;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitDestroysTheMidlet() {
		Dictionary midlet = (Dictionary) Driver.start("Dictionary");
		Driver.pauseApp();
		Driver.select(6);
		Driver.waitFor("Launcher");
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
