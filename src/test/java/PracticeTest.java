import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Driver;

import org.junit.BeforeClass;
import org.junit.Test;

/** The six practices of Learn Words, on the dictionary data. */
public class PracticeTest {

	private static Dictionary midlet;

	@BeforeClass
	public static void start() {
		midlet = (Dictionary) Driver.start("Dictionary");
	}

	/** Opens the practice menu and the game with the given index. */
	private static void openGame(int index, boolean registered) {
		midlet.registered = registered;
		Driver.pauseApp();
		Driver.select(1);
		Driver.waitFor("Fill In Gaps");
		Driver.select(index);
	}

	@Test
	public void nextWordShowsMeaningsAndTheFollowingEntry() {
		openGame(0, false);
		Driver.type("abbey");
		Driver.press("NextWord");
		assertEquals("Next Word\nEnter wordabbey\nABBEY : badia\n", Driver.text(Driver.current()));
		Driver.press("NextWord");
		assertEquals("Next Word\nEnter wordabbot\nABBOTabate\n", Driver.text(Driver.current()));
		Driver.type("abz");
		Driver.press("NextWord");
		assertEquals("Next Word\nEnter wordacademic\nABZ not found. 1 Preferred Word:\nACADEMIC = studente\n",
				Driver.text(Driver.current()));
	}
}
