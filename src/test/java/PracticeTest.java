/*
 * Plays the Learn Words games through Driver, reaching them from menu index 1. In the practice
 * list, index 0 is Next Word, 1 Fill In Gaps, 2 Making Word, 3 Mind Test, 4 Multiple Choice and 5
 * Guess Word. Rather than working answers out from the screen, the tests read them by reflection
 * from the game's listener or from the object that made that listener. openGame and startGame set
 * up each test, and answer submits a typed word.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Driver;

import org.junit.BeforeClass;
import org.junit.Test;

/** The six word games of Learn Words, on the dictionary data. */
public class PracticeTest {

	/**
	 * One MIDlet shared by all tests; each test sets registration itself through openGame or
	 * directly.
	 */
	private static Dictionary midlet;

	@BeforeClass
	public static void start() {
		midlet = (Dictionary) Driver.start("Dictionary");
	}

	/** Opens the practice menu and the game with the given index. */
	private static void openGame(int index, boolean registered) {
		// Registration is set first, then pausing brings back the menu, and the test waits for the
		// practice list before picking a game, since that list appears asynchronously.
		midlet.registered = registered;
		Driver.pauseApp();
		Driver.select(1);
		Driver.waitFor("Fill In Gaps");
		Driver.select(index);
	}

	/**
	 * Opens a game as a registered user, enters a name, starts with 10 questions and returns the
	 * answer to the first, as the question's listener holds it.
	 */
	private static String startGame(int index, String answerField) throws Exception {
		// A name must be typed first; Next with the name empty shows an alert instead, as the Fill
		// In Gaps test checks.
		openGame(index, true);
		Driver.waitFor("Your Name:");
		Driver.type("Tester");
		Driver.press("Next");
		Driver.waitFor("1 of 10");
		// Only currentWord lives on the object that made the listener (reached through this$0);
		// the other names are locals the listener captured, stored on it with the val$ prefix.
		return (String) Driver.listenerField(answerField, answerField.equals("currentWord"));
	}

	/** Answers the question shown and returns the answer screen. */
	private static String answer(String word) {
		Driver.type(word);
		Driver.press("Next");
		return Driver.waitFor("Answer Is:");
	}

	@Test
	public void nextWordShowsMeaningsAndTheFollowingEntry() {
		openGame(0, false);
		Driver.type("abbey");
		Driver.press("NextWord");
		// The shown word is the field's label plus its text, followed by the upper-cased word and
		// its meaning; the next press moves to the following entry, abbot, and a word with no
		// entry gives one preferred word instead.
		assertEquals("Next Word\nEnter wordabbey\nABBEY : badia\n", Driver.text(Driver.current()));
		Driver.press("NextWord");
		assertEquals("Next Word\nEnter wordabbot\nABBOTabate\n", Driver.text(Driver.current()));
		Driver.type("abz");
		Driver.press("NextWord");
		assertEquals("Next Word\nEnter wordacademic\nABZ not found. 1 Preferred Word:\nACADEMIC = studente\n",
				Driver.text(Driver.current()));
	}

	@Test
	public void fillInGapsScoresAnswersAndSavesTheResult() throws Exception {
		// Fill In Gaps needs no registration, so the unregistered path is used here.
		openGame(1, false);
		Driver.waitFor("Your Name:");
		Driver.press("Next");
		Driver.waitFor("Please enter your name");
		Driver.press("OK");
		Driver.type("Tester");
		Driver.press("Next");
		Driver.waitFor("1 of 10");
		// Typing the stored answer makes the first question right, and typing "?" for the other
		// nine makes them wrong, which gives the score of 1 correct and 9 wrong.
		String word = (String) Driver.listenerField("currentWord", true);
		Driver.type(word);
		Driver.press("Next");
		Driver.waitFor("Right Answer");
		Driver.press("Next");
		for (int question = 2; question <= 10; question++) {
			String shown = Driver.waitFor(question + " of 10");
			word = (String) Driver.listenerField("currentWord", true);
			assertTrue(shown, shown.indexOf("_") >= 0);
			Driver.type("?");
			Driver.press("Next");
			assertTrue(Driver.waitFor("Wrong Answer").indexOf("Right word is: " + word) >= 0);
			if (question == 2) {
				// Go To Dictionary opens the search form with the word already typed, and Back
				// returns to the same answer screen.
				Driver.press("Go To Dictionary");
				assertTrue(Driver.waitFor("Search Engine").indexOf("Search" + word) >= 0);
				Driver.press("Back");
				Driver.waitFor("Answer Is:");
			}
			Driver.press("Next");
		}
		String score = Driver.waitFor("Your Score");
		assertTrue(score, score.indexOf("Correct Answer: 1\nWrong Answer: 9") >= 0);
		// Save Result opens the diary form preset with the game's name, and saving returns to the
		// diary list, where the new entry starts with the player's name.
		Driver.press("Save Result");
		assertTrue(Driver.waitFor("Diary").indexOf("Practice: Fill In Gaps") >= 0);
		Driver.press("Save");
		Driver.waitFor("Tester ");
	}

	@Test
	public void gamesPickAWordOfFourLettersWhenRandomLandsOnShortEntries() throws Exception {
		midlet.registered = true;
		Driver.pauseApp();
		Driver.select(1);
		Driver.waitFor("Fill In Gaps");
		// picks among the first three entries ("...", "a", "abacus"), as when nextRandom gives 0, 1 or 2
		((int[]) Driver.listenerField("randomRanges", true))[0] = 3;
		Driver.select(1);
		Driver.type("Tester");
		Driver.press("Next");
		Driver.waitFor("1 of 10");
		// "..." and "a" are both shorter than four letters, so Fill In Gaps and, below, Guess Word
		// both settle on abacus.
		assertEquals("abacus", Driver.listenerField("currentWord", true));
		Driver.press("Back");
		Driver.select(5);
		Driver.type("Tester");
		Driver.press("Next");
		Driver.waitFor("1 of 10");
		// Guess Word keeps its word as a captured local, so the listener itself is read, without
		// this$0.
		assertEquals("abacus", Driver.listenerField("val$pickedWord", false));
		assertTrue(Driver.text(Driver.current()).indexOf("Meaning: abaco") > 0);
	}

	@Test
	public void unregisteredUsersNeedActivationForFourGames() {
		// Games 2 to 5 each stop at an activation alert for an unregistered user.
		for (int game = 2; game <= 5; game++) {
			openGame(game, false);
			Driver.waitFor("Need activation code.");
		}
	}

	@Test
	public void makingWordScoresTheRestoredWord() throws Exception {
		String word = startGame(2, "currentWord");
		char[] letters = word.toCharArray();
		// The third line of the screen is the scrambled word, and sorting both strings checks that
		// it has exactly the same letters.
		char[] scrambled = Driver.text(Driver.current()).split("\n")[2].toCharArray();
		Arrays.sort(letters);
		Arrays.sort(scrambled);
		assertEquals(new String(letters), new String(scrambled));
		assertTrue(answer(word).indexOf("Right Answer") >= 0);
		Driver.press("Next");
		Driver.waitFor("2 of 10");
		// Back from a question returns to the practice list.
		Driver.press("Back");
		Driver.waitFor("Fill In Gaps");
	}

	@Test
	public void multipleChoiceOffersTheRightWordAmongFour() throws Exception {
		String word = startGame(4, "val$correct");
		String shown = Driver.text(Driver.current());
		assertTrue(shown, shown.indexOf("\nMeaning: ") > 0);
		// 18 is the length of "Choose Right Word\n", so the rest of the text is the four choices,
		// one per line, in the form's third item.
		String[] choices = shown.substring(shown.indexOf("Choose Right Word\n") + 18).split("\n");
		assertEquals(4, choices.length);
		assertTrue(Arrays.asList(choices).contains(word));
		Driver.choose(2, Arrays.asList(choices).indexOf(word));
		Driver.press("Next");
		assertTrue(Driver.waitFor("Answer Is:").indexOf("Right Answer") >= 0);
	}

	@Test
	public void guessWordScoresTheTypedWord() throws Exception {
		// Guess Word shows a meaning, and typing the hidden word is scored right.
		String word = startGame(5, "val$pickedWord");
		assertTrue(Driver.text(Driver.current()).indexOf("\nMeaning: ") > 0);
		assertTrue(answer(word).indexOf("Right Answer") >= 0);
	}

	@Test
	public void mindTestScoresTheWordsRememberedOutOfTen() throws Exception {
		openGame(3, true);
		Driver.type("Tester");
		Driver.press("Next");
		Driver.waitFor("10: ");
		String[] words = (String[]) Driver.listenerField("sampleWords", true);
		// The ten words are shown first, then the entry screen appears after a delay, hence the
		// 70-second wait.
		Driver.waitFor("Enter words here:", 70);
		// One word per line: the first and tenth shown words are right and the made-up line is
		// not, so the score is 2 of 10.
		Driver.type(words[0] + "\nnot a word\n" + words[9]);
		Driver.press("Next");
		String score = Driver.waitFor("Your Score");
		assertTrue(score, score.indexOf("Total Questions: 10\nCorrect Answer: 2\nWrong Answer: 8") >= 0);
	}
}
