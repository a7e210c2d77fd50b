/*
 * Works the Dictionary MIDlet's main menu through Driver, as MicroEmulator's headless mode starts
 * it. One MIDlet is started for the whole class, and before each test showMenu clears
 * registration, selects the first book and pauses the MIDlet, which brings back the menu. Each
 * test then picks a menu entry by index and checks the screens it leads to, sometimes reading or
 * writing the record stores that the MIDlet keeps its state in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Driver;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the main menu, through the MIDlet as MicroEmulator starts it. */
public class DictionaryTest {

	/**
	 * The title "Select" followed by the seven entries, so select(0) is Search, select(4) is
	 * About, select(5) is Register and select(6) would be Exit.
	 */
	private static final String MENU = "Select\nSearch\nLearn Words\nChange Book\nDiary\nAbout\nRegister\nExit\n";

	/**
	 * Shared by every test, so the fields and record stores one test changes stay changed for the
	 * next unless reset.
	 */
	private static Dictionary midlet;

	@BeforeClass
	public static void start() {
		midlet = (Dictionary) Driver.start("Dictionary");
	}

	@Before
	public void showMenu() {
		midlet.registered = false;
		midlet.dictionaryIndex = 0;
		// Pausing shows the menu again, as the first test checks after leaving About open.
		Driver.pauseApp();
	}

	@Test
	public void startShowsTheStartScreenThenTheMenu() {
		// startApp is called directly here, and settle waits until the screens it asks for are
		// current.
		midlet.startApp();
		Driver.settle();
		assertTrue(Driver.current() instanceof StartScreen);
		assertTrue(Driver.text(Driver.current()).indexOf("Example Soft") >= 0);
		Driver.press("Next");
		assertEquals(MENU, Driver.text(Driver.current()));
		Driver.select(4);
		Driver.pauseApp();
		assertEquals(MENU, Driver.text(Driver.current()));
	}

	@Test
	public void aboutShowsFourScreens() {
		// About, index 4, lists four topics, and each opens a screen whose text begins with that
		// topic's title.
		Driver.select(4);
		String[] titles = { "About Product:", "Developed By", "License and agreement", "Contact Us:" };
		for (int i = 0; i < titles.length; i++) {
			Driver.select(i);
			assertTrue(Driver.text(Driver.current()).startsWith(titles[i] + "\n"));
			Driver.press("Back");
		}
		Driver.press("Back");
		assertEquals(MENU, Driver.text(Driver.current()));
	}

	@Test
	public void registerRefusesWrongCodesAndRemembersRegistration() throws Exception {
		Driver.select(5);
		// Pressing Activated with the field empty, and again with a made-up code, shows the same
		// error alert, and OK goes back to the code entry.
		Driver.press("Activated");
		assertEquals("Error\nPlease enter correct code.\n", Driver.text(Driver.current()));
		Driver.press("OK");
		Driver.type("ABCFR123");
		Driver.press("Activated");
		assertEquals("Error\nPlease enter correct code.\n", Driver.text(Driver.current()));
		assertFalse(midlet.registered);
		Driver.press("OK");
		Driver.press("Help");
		assertTrue(Driver.text(Driver.current()).startsWith("How to register\n"));

		// Once registered, the Register screen shows thanks and no longer offers Activated.
		midlet.registered = true;
		Driver.pauseApp();
		Driver.select(5);
		assertTrue(Driver.text(Driver.current()).indexOf("Thank you for registering") >= 0);
		assertFalse(Driver.hasCommand("Activated"));

		midlet.registered = false;
		// A record in this store makes startApp set registered; 19 is the byte length of the
		// string written, and the store is deleted afterwards so later tests start unregistered.
		RecordStore store = RecordStore.openRecordStore("xedjdjai39z", true);
		store.addRecord("sex3x9wsfuckcracker".getBytes(), 0, 19);
		store.closeRecordStore();
		midlet.startApp();
		assertTrue(midlet.registered);
		RecordStore.deleteRecordStore("xedjdjai39z");
	}

	@Test
	public void diaryAddsOpensAndEditsEntries() {
		// Diary is index 3, and with no records its list shows only the title line.
		Driver.select(3);
		assertEquals("Diary\n", Driver.text(Driver.current()));
		Driver.press("New");
		Driver.type("Shopping");
		Driver.press("Save");
		assertEquals("Diary\nShopping\n", Driver.text(Driver.current()));
		// Selecting the only entry opens it for editing, and since Save replaces that record, the
		// list still has one entry, now under the new title.
		Driver.select(0);
		assertTrue(Driver.text(Driver.current()).startsWith("Diary\nTitle:Shopping\n"));
		Driver.type("Shopping list");
		Driver.press("Save");
		assertEquals("Diary\nShopping list\n", Driver.text(Driver.current()));
	}

	@Test
	public void searchListsSevenWordsAndShowsTheirMeanings() {
		// Search is index 0, and Next Page moves on to the search form.
		Driver.select(0);
		Driver.press("Next Page");
		assertEquals("Search Engine\nSearch\n", Driver.text(Driver.current()));
		// Results come from another thread, so the test waits for the footer line and then checks
		// the seven words that begin with the prefix.
		Driver.type("ab");
		String shown = Driver.waitFor("www.examplesoft.example");
		assertTrue(shown, shown.endsWith("List of words:\nabacus\nabandon\nabandonment\nabashed\nabate\nabbess\nabbey\n"
				+ "www.examplesoft.example\n"));
		// Picks the first word of the form's second item, a choice group, which shows that word's
		// meanings.
		Driver.choose(1, 0);
		assertEquals("Word's Meaning\nabacus: abaco\npallottoliere\n", Driver.waitFor("abaco"));
		Driver.press("Back");
		// The second page starts at abbey, the last word of the first page.
		Driver.press("Next Page");
		Driver.waitFor("List of words:\nabbey\nabbot\n");
		Driver.press("Help");
		assertTrue(Driver.text(Driver.current()).startsWith("Help Screen\n"));
		Driver.press("Back");
		// For an unregistered user, typing "house" leads to a screen asking for an activation code
		// with no word list.
		Driver.type("house");
		shown = Driver.waitFor("Activation code:");
		assertFalse(shown, shown.indexOf("List of words:") >= 0);
	}

	@Test
	public void changeBookIsKeptAndUsedBySearch() throws Exception {
		// Change Book is index 2, and choose(0, 1) picks the second book in the form's first item.
		Driver.select(2);
		Driver.choose(0, 1);
		Driver.waitFor("Book Changed Successful.");
		// The choice is kept as the text "1" in the store "whichDict"; false makes the open fail
		// if the store was never created.
		RecordStore store = RecordStore.openRecordStore("whichDict", false);
		assertEquals("1", new String(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
		store.closeRecordStore();
		Driver.pauseApp();
		Driver.select(0);
		Driver.type("abb");
		Driver.waitFor("List of words:\nabbandonare\nabbastanza\n");

		// startApp reads the stored choice back, so the index cleared here returns to 1.
		midlet.dictionaryIndex = 0;
		midlet.startApp();
		assertEquals(1, midlet.dictionaryIndex);
	}
}
