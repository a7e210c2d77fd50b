/*
 * Word-practice screens for a dictionary MIDlet. A menu leads to a search-and-browse screen over
 * the host's word and meaning streams, and to five quiz games. Four games collect a name and a
 * question count, then start a worker thread that shows one question at a time and polls the
 * answered flag, which the answer screen's Next sets. Back clears running so that thread exits
 * without a score, and showMenu interrupts and joins it. Mind Test instead lists ten words for a
 * minute on a clock thread. Questions come from pickWord and pickChoiceWord, and every game ends
 * on a shared score screen that can save the result as a diary entry.
 */
import java.io.EOFException;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class WordPractice
{
	/**
	 * The host MIDlet; every screen here reads or changes its display, dictionary streams,
	 * registration flag and search fields.
	 */
	private Dictionary midlet;
	/**
	 * Name typed on a game's setup form; it is shown on the score screen and starts the title of a
	 * saved result.
	 */
	private String playerName;
	/**
	 * Full answer to the question on screen, saved before gaps or scrambling are applied; answers
	 * are lower-cased and trimmed before being compared with it.
	 */
	private String currentWord;
	/**
	 * Meaning read by pickChoiceWord alongside its word, still in stored form until a question
	 * method passes it through midlet.decrypt.
	 */
	public String meaning;
	
	private Command backCommand;
	private Command rulesCommand;
		
	/**
	 * Written back to midlet.dictionaryIndex only by the menu's Back command; showMenu itself
	 * forces the index to 0.
	 */
	private int savedDictionaryIndex;
	/**
	 * Number chosen on a setup form (10, 15, 30 or 50); Mind Test does not use it and always
	 * scores out of 10.
	 */
	private int questionCount;
	/**
	 * Questions shown so far; each question method raises it before display, so it is the 1-based
	 * number on screen and, at the end, the total reported.
	 */
	private int questionIndex;
	private int correctCount;
	/**
	 * Raised by the question listeners on a wrong Next; Mind Test derives it as 10 minus the hits.
	 */
	private int wrongCount;
	/**
	 * Seconds counted by the Mind Test clock thread, which shows 60 minus this value in the form
	 * title.
	 */
	private int elapsedSeconds;
	
	/**
	 * Handshake between the UI and a game thread: the answer screen's Next or any Back sets it,
	 * and the thread, polling every three seconds, clears it before the next question.
	 */
	private boolean answered;	
	/**
	 * True while a game or the Mind Test clock should keep going; Back clears it so the thread
	 * ends without showing a score.
	 */
	private boolean running;
	/**
	 * Registration flag as it was when this object was built; showMenu writes it back to
	 * midlet.registered, undoing any change a setup form made.
	 */
	private boolean activated;
	/**
	 * Whether midlet.registered was already true when a game started; the answer screen's
	 * dictionary command turns the flag off again when it was not.
	 */
	private boolean wasActivated;
	// The thread of the game started last, which reads answered and running
	private Thread gameThread;
	
	private List menuList;
	/**
	 * handleMenuChoice switches on this order, and each menuIcons entry matches the label at the
	 * same index.
	 */
	private String[] menuLabels = { "Next Word", "Fill In Gaps", "Making Word", "Mind Test", "Multiple Choice", "Guess Word" };
	private Image[] menuIcons;
	private Command nextWordCommand;
	/**
	 * Result area of the search screen, and later the rules or answer screen; each builder
	 * replaces it with a new Form.
	 */
	public Form resultForm;
	
	/**
	 * Upper bound for the random number of entries that pickWord and pickChoiceWord read. It is
	 * indexed by midlet.dictionaryIndex, which showMenu sets to 0, the only index this one-element
	 * array has.
	 */
	private int randomRanges[] = { 4100 };
	/**
	 * Index 0 is the wait image shown between questions. Index 1 marks a right answer or a passing
	 * score, and index 2 a wrong answer or a failing score.
	 */
	private Image statusIcons[];
	
	/**
	 * Current game form; the start methods replace it, and the question methods receive it as a
	 * parameter.
	 */
	public Form gameForm;
	private Command nextCommand;
	/**
	 * Replaced with a new field on each question, and the listeners read whichever field is
	 * current.
	 */
	private TextField inputField;
	private ChoiceGroup choiceGroup;
	
	/**
	 * The ten words Mind Test shows; scoreMindTest nulls each one that is matched.
	 */
	public String sampleWords[];
	public TextBox textBox;
	/**
	 * Last value nextRandom returned; it is fed back into the next call, so each result depends on
	 * the previous one as well as on the clock.
	 */
	public int randomSeed = 2;
	private Command dictionaryCommand;
	
	/**
	 * Lets anonymous listeners pass this object to midlet.showSearch, where a plain this would
	 * name the listener.
	 */
	public WordPractice self = this;
	
	/**
	 * Builds the commands once and loads the icons, then shows the menu. Later screens reuse these
	 * Command objects, and their listeners tell them apart by identity.
	 */
	public WordPractice(Dictionary m)
	{
	   midlet = m;
	   
	   // Remember the registration state to restore it on the menu
	   activated = midlet.registered;
	   // Remember the dictionary index to restore it when leaving
	   savedDictionaryIndex = midlet.dictionaryIndex;
	   
	   nextWordCommand = new Command("Search", Command.SCREEN, 0);
	   nextCommand = new Command("Next", Command.SCREEN, 0);
	   backCommand = new Command("Back", Command.BACK, 4);
	   rulesCommand = new Command("Rules", Command.SCREEN, 5);
	   // Offered on the answer screen only for Fill In Gaps and Making Word.
	   dictionaryCommand = new Command("Go To Dictionary", Command.SCREEN, 1);
	   
	   //**** LOAD MENU ICONS 
	   menuIcons = new Image[6];
	   // Any load failure is swallowed, so the failing image and those after it in this block stay
	   // null.
	   try
	   {
		  menuIcons[0] = Image.createImage("/res/next-word.png");
		  menuIcons[1] = Image.createImage("/res/fill-in-gaps.png");
		  menuIcons[2] = Image.createImage("/res/make-word.png");
		  menuIcons[3] = Image.createImage("/res/mind-test.png");
		  menuIcons[4] = Image.createImage("/res/multiple-choice.png");
		  menuIcons[5] = Image.createImage("/res/guess-word.png");
	   }
	   catch(Exception e){  }
	   
	   //*** Game Status Icons
	   statusIcons = new Image[3];
	   try
	   {
		   statusIcons[0] = Image.createImage("/res/watch.png");
		   statusIcons[1] = Image.createImage("/res/success.png");
		   statusIcons[2] = Image.createImage("/res/failure.png");
	   }
	   catch(Exception e){  }
	   
	   showMenu();
	}
	
	/**
	 * Returns to the game menu from any screen. It restores the registration flag, resets the
	 * dictionary index that pickWord reads, ends the last game thread and builds a fresh List each
	 * time.
	 */
	public final void showMenu()
	{
		midlet.registered = activated;
		midlet.dictionaryIndex = 0;
		
		// A game left with Back has cleared running. Its thread is woken and ended here, before
		// another game sets answered and running for a thread of its own.
		if(gameThread != null)
		{
			gameThread.interrupt();
			// join returns at once on a thread that has already finished, so this also works after
			// a game that ended on its score screen.
			try{ gameThread.join(); }
			catch(Exception e){}
		}
		
		// SHOW MENU
		menuList = new List("Select", Choice.IMPLICIT, menuLabels, menuIcons);
		menuList.addCommand( backCommand );
		menuList.setCommandListener(new CommandListener()
		{
		  public final void commandAction(Command c, Displayable d)
		  {
			  if(c==backCommand)
			  {
				  // Only leaving the menu puts back the dictionary index that was active when this
				  // object was created.
				  midlet.dictionaryIndex = savedDictionaryIndex;
				  midlet.menuScreen();
			  }
			  else
			  {
				  handleMenuChoice();
			  }
		  }
		});
		
		midlet.display.setCurrent(menuList);	
	}
	
	/**
	 * Maps the selected row to its screen; the case numbers must follow the order of menuLabels.
	 */
	private void handleMenuChoice()
	{
		switch(menuList.getSelectedIndex())
		{
			case 0:
				showNextWord();
				break;
			case 1:
				showFillInGaps();
				break;
			case 2:
				showMakingWord();
				break;
		    case 3:
		    	showMindTest();
		    	break;
		    case 4:
		    	showMultipleChoice();
		    	break;
			case 5:
				showGuessWord();
				break;
		}
	}
	
	/**
	 * Search-and-browse screen. The text field belongs to the host (midlet.inputField), so
	 * searchWord and the dictionary code share it, and lastWord is cleared so the first press
	 * always starts a new search.
	 */
	private void showNextWord()
	{					
		midlet.lastWord = "";
		resultForm = new Form("Next Word");
		midlet.inputField = new TextField("Enter word", "", 50, TextField.ANY);
		
		nextWordCommand = new Command("NextWord", Command.SCREEN, 0);
		resultForm.addCommand( backCommand );
		resultForm.addCommand( nextWordCommand );
		resultForm.setCommandListener(new CommandListener()
		{
		  public final void commandAction(Command c, Displayable d)
		  {
			  // The field is read for every command, Back included, so midlet.currentWord holds
			  // the trimmed, lower-cased text of the last press.
			  midlet.currentWord = midlet.inputField.getString().toLowerCase().trim();
			  if(c==backCommand)
			  {
				 // Streams left open by a search or by browsing are closed before the menu is
				 // shown.
				 midlet.closeDictionary();
				 showMenu();
			  }
			  else if(c==nextWordCommand)
			  {
				  searchWord();
			  }
		  }
		});
		
		resultForm.append(midlet.inputField);
		resultForm.append( new StringItem("", "Enter letter/word and press [Next Word]..") );
		midlet.display.setCurrent(resultForm);
	}
	
	/**
	 * Clears old results, then either starts a new search or, when the text equals the last word
	 * shown, reads the next entry from the streams left open. Example: typing hous runs findWords,
	 * which may put housing in the field. Pressing again searches housing, and a third press with
	 * the text unchanged shows the entry after housing.
	 */
	private void searchWord()
	{
		// Delete all previous search results
		if(resultForm.size() >= 2)
		{
		   // Deletes from the end down to index 1, so item 0, the text field, stays.
		   for(int i=resultForm.size()-1; i>0; i--)
		   {
			   resultForm.delete(i);
		   }
		}
		
		// Search only if word exists
		if(midlet.currentWord.length()<=0) return;
		
		// Writes back the trimmed, lower-cased form of what was typed.
		midlet.inputField.setString(midlet.currentWord);
		// Entered new word? Open dictionary
		if(!midlet.currentWord.equals(midlet.lastWord))
		{
			midlet.lastWord = midlet.currentWord;
			midlet.closeDictionary();
			// findWords runs only when openDictionary returns true, and anything findWords throws
			// is dropped.
			if( midlet.openDictionary(resultForm) )
			{
				try{ findWords(); }
				catch(Exception e){ }
			}
		}
		else
		{
			showNextEntry();
		}
	}
	
	/**
	 * Reads entries in order until the exact word or the end of the stream. Along the way it keeps
	 * the first entry that sorts after the search text and a longer entry that starts with it,
	 * decrypting meanings only for entries it keeps. At the end of the stream the prefix match is
	 * shown in preference to the following word, and the one shown replaces the field text.
	 */
	private void findWords()
	{
		boolean foundWord = false;
		midlet.word = ""; midlet.meaning = "";
		boolean foundFollowing = false, foundLonger = false;
		String followingWord="", followingMeaning="", longerWord="", longerMeaning="";
		int wordLength = midlet.currentWord.length();
		int readLength=0;
		
		try
		{
	    	while(true)
	    	{
	    		midlet.word = midlet.wordStream.readUTF();
	    		midlet.meaning = midlet.meaningStream.readUTF();
	    		readLength = midlet.word.length();
	    		
	    		// Is this exact Word?
	    		int comparative=midlet.currentWord.compareTo(midlet.word);
	    		if(comparative==0)
	    		{

	    			midlet.meaning = midlet.decrypt(midlet.meaning);
	    			// Format meaning
	    			StringBuffer formatted = Dictionary.formatMeaning( midlet.meaning );
	    			resultForm.append( new StringItem( midlet.currentWord.toUpperCase()+" : ", formatted.toString().trim() ) );
	    			foundWord = true;
	    			// Leaving by break rather than at the end of the stream skips the EOF handler,
	    			// and the streams stay just past the match, ready for showNextEntry.
	    			break;
	    		}
	    		else if(comparative<0 && !foundFollowing)
	    		{
	    			// First word sorting after it
	    			followingWord = midlet.word;
	    			// Decrypt meaning for later use.
	    			midlet.meaning = midlet.decrypt(midlet.meaning);
	    			followingMeaning = midlet.meaning;
	    			foundFollowing = true;
	    		}
	            else if(!foundLonger && wordLength < readLength)
	    		{
	    			// Certain characters matches?
	    			String checkWord = midlet.word.substring(0, wordLength);
	    			// The length test before this branch keeps substring in range; for hous and
	    			// housing it takes hous, which matches.
	    			if(checkWord.equals(midlet.currentWord))
	    			{
	    				// Next preferred word
	    				longerWord = midlet.word;
	    				// Decrypt meaning for later use
	    				midlet.meaning = midlet.decrypt(midlet.meaning);
	    				longerMeaning = midlet.meaning;
	    				foundLonger = true;
	    			}
	    		}
	    	}
		}
		catch(EOFException e)
		{
		        // It was exact search
		        if(foundWord==true) return;
		        
				// Preferred found? 
				if(foundLonger)
				{
					// The prefix match goes into the field, so the next press searches it in full.
					midlet.inputField.setString(longerWord);
					resultForm.append(new StringItem("", midlet.currentWord.toUpperCase() + " not found. 1 Preferred Words:")  );
					resultForm.append( new StringItem( longerWord.toUpperCase()+" = ", Dictionary.formatMeaning(longerMeaning).toString().trim() ) );
				}
		        else
		        {
		        	// p is 1 when a following word was found and 0 otherwise; when neither kind
		        	// was found, both shown strings are empty.
		        	int p=0;
		        	if(foundFollowing)  p++;
		        	// Show the word sorting after it
		            midlet.inputField.setString(followingWord);
					resultForm.append(new StringItem("", midlet.currentWord.toUpperCase() + " not found. " + p + " Preferred Word:")  );
					resultForm.append( new StringItem( followingWord.toUpperCase()+" = ", Dictionary.formatMeaning(followingMeaning).toString().trim() ) );
		        }
		}
		catch(Exception e){  e.printStackTrace(); }
	}
	
	/**
	 * Shows the entry after the one last read, from the streams findWords or an earlier call left
	 * open. It makes that entry the new lastWord, so repeated presses walk on through the
	 * dictionary.
	 */
	private void showNextEntry()
	{
		midlet.word = ""; midlet.meaning = "";

		try
		{
			midlet.word = midlet.wordStream.readUTF();
			midlet.meaning = midlet.meaningStream.readUTF();
			midlet.inputField.setString(midlet.word);
			// searchWord compares the field with lastWord, so setting both keeps the next press on
			// this browsing path.
			midlet.lastWord = midlet.word;
		}
		catch(EOFException e)
		{
			// Remove Previous Search Results
			if(resultForm.size() >=2)
			{
				// As in searchWord, only the text field at index 0 survives.
				for(int i=resultForm.size()-1; i>0; i--)
				{
					resultForm.delete(i);
				}
			}
	    	 // lastWord holds the last word shown, and its first letter is offered back as the search
	    	 // text.
	    	 midlet.inputField.setString("" + midlet.lastWord.charAt(0));
	    	 resultForm.append( new StringItem("", "No more words beginning this letter") );
		}
		catch(Exception e){  }
		
		// Runs after both the normal and the end-of-stream path; on end of stream meaning is still
		// the empty string set at the top.
		midlet.meaning = midlet.decrypt( midlet.meaning );

		//*** Show the entry only when it has a meaning
		if(midlet.meaning.length()>=1)
		{
			// Format meaning
			StringBuffer formatted = Dictionary.formatMeaning( midlet.meaning );
			resultForm.append( new StringItem( midlet.word.toUpperCase(), formatted.toString().trim() ) );
		}
	}
	
	/**
	 * Rules screen for Fill In Gaps; any command, Back included, rebuilds the setup form.
	 */
	private void showRules()
	{
		resultForm = new Form("Rules of FILL-IN-GAPS");
		resultForm.addCommand(backCommand);
		resultForm.setCommandListener(new CommandListener()
		{
		  public final void commandAction(Command c, Displayable d)
		  {
			 showFillInGaps();
		  }
		});
		
		StringItem stringItem = new StringItem("Here we will show you word absent of some letters.\nYou have to write the complete word.", null);
				
		resultForm.append(stringItem);
		midlet.display.setCurrent(resultForm);
	}

	// ***** FILL IN GAPS
	
	private void showFillInGaps()
	{
	   // Setup form for Fill In Gaps. Unlike the other games it has no registration check; its
	   // Next handler turns midlet.registered on for the game and records in wasActivated whether
	   // it was on already.
	   gameForm = new Form("Fill In Gaps");
	   //*** Input name
	   inputField = new TextField("Your Name:", "", 15, TextField.ANY);
	   //*** Number Of Questions
	   choiceGroup = new ChoiceGroup("Number of Words", ChoiceGroup.EXCLUSIVE);
	   choiceGroup.append("10", null);
	   choiceGroup.append("15", null);
	   choiceGroup.append("30", null);
	   choiceGroup.append("50", null);
	   
	   gameForm.append( inputField );
	   gameForm.append( choiceGroup );
	   gameForm.addCommand( backCommand );
	   gameForm.addCommand( nextCommand );
	   gameForm.addCommand( rulesCommand );
	   gameForm.setCommandListener(new CommandListener()
	   {
	 	  public final void commandAction(Command c, Displayable d)
	 	  {
	 		 if(c==backCommand)
	 		 {
	 			showMenu();
	 		 }
	 		 else if(c==nextCommand)
	 		 {
	 			if(midlet.registered) wasActivated = true;
	 			else
	 			{
	 				wasActivated = false;
	 				midlet.registered = true;
	 			}
	 			
	 			// An empty name raises a modal alert, and since no next screen is given, the
	 			// display returns to this form when the alert is dismissed.
	 			playerName = inputField.getString().trim();
	            if(playerName.length()==0)
			    {
				   Alert dialog = new Alert("Name!!!", "Please enter your name", null, AlertType.INFO);
				   dialog.setTimeout(Alert.FOREVER);
				   midlet.display.setCurrent(dialog);
			    }
			    else
			    {
			    	// The choice strings are plain numbers, so picking 30 sets questionCount to
			    	// 30.
			    	questionCount = Integer.parseInt( choiceGroup.getString(choiceGroup.getSelectedIndex()) );
				    startFillInGaps();
			    }
	 		 }
	 		 else if(c==rulesCommand)
	 		 {
	 			 showRules();
	 		 }
	 	  }
	   });
	   midlet.display.setCurrent(gameForm);
	 }
	
	/**
	 * Resets the counters, then starts a worker thread that puts up one question at a time and
	 * waits on answered between them; the UI thread only sets flags. The score screen appears only
	 * when the loop runs out of questions, not when Back stops it.
	 */
	private void startFillInGaps()
	{
		running = true;

		gameForm = new Form("Life is study");
		inputField = new TextField("Complete Word:", "", 50, TextField.ANY);
		
		questionIndex = wrongCount = correctCount = 0;
		answered = false;
		
		gameForm.addCommand(nextCommand);
		gameForm.addCommand(backCommand);
		// A Displayable holds one listener at a time, so the thread's first showGapQuestion call
		// replaces this one.
		gameForm.setCommandListener( new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
			if(c==backCommand)
			{
				// User can quit now
				answered = true;
				running = false;
				showMenu();
			}
			else if(c==nextCommand)
			{
			    // Send answer
				String answer = inputField.getString().toLowerCase().trim();
				if(answer.equals(currentWord)) correctCount++;
			}
		 }} );
		
		Thread run = new Thread(new Runnable()
		{
  		 public final void run()
		 {
			// With questionCount at 10, the loop shows questions 1 to 10, because each question
			// method raises questionIndex before display.
			while( questionIndex < questionCount && running )
			{
				showGapQuestion(gameForm);
				
				// Pause the thread untill question is answered
				while(!answered)
				{
				 // Polling in three-second steps means the next question can appear up to three
				 // seconds after Next; showMenu's interrupt cuts the sleep short when the game is
				 // left.
				 try{ Thread.sleep(3000); }
				 catch(Exception e){}
				}
				// Cleared before the next question so the flag set for this answer is not taken as
				// the answer to the next one.
				answered = false;
			}
			
			// User has answered all questions
			if(running) showScore("Fill In Gaps");
		 }
		});
		// Kept so showMenu can interrupt and join it.
		gameThread = run;
		run.start();
		
		midlet.display.setCurrent(gameForm);
	}
	
	//***** Show Questions
	public final void showGapQuestion(final Form gameForm)
	{
		// Runs on the game thread. The commands are added again because the answer screen's Next
		// removed them, and adding a command that is already present has no effect.
		gameForm.addCommand(backCommand);
		gameForm.addCommand(nextCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 final public void commandAction(Command c, Displayable d)
		 {
			if(c==nextCommand)
			{
				boolean rightAnswer = false;
				// Send answer
				String answer = inputField.getString().toLowerCase().trim();
				// Compared with the full word saved before the gaps were put in.
				if(answer.equals(currentWord))
				{
					correctCount++; rightAnswer=true;
				}
				else
				{
					wrongCount++;
				}
				
				// Show Right Answer
				showAnswer(rightAnswer, currentWord, true);
			}
			else if(c==backCommand)
			{
				// User can quit now
			    answered = true;
				running = false;
				showMenu();
			}
		 }} );
		
		// Remove last question
		gameForm.deleteAll();
		
		// pickWord opens and closes the dictionary itself, so every question starts reading from
		// the top of the list again.
		String pickedWord = pickWord( gameForm ).trim();
		StringBuffer word = new StringBuffer(pickedWord);
		// Saved before letters are replaced, so the answer check sees the whole word.
		currentWord = word.toString();
		
		// Words of 4 to 6 letters get one of eight patterns with one or two gaps; other words lose
		// three letters. Traced on house: 0 gives _ ouse, 1 gives h _ use, 2 gives ho _ se, 3
		// gives _ _ use, 4 gives hou _ _, 5 gives h _ u _ e, 6 gives _ o _ se and 7 gives _ ous _.
		if(word.length() >= 4 && word.length() <= 6)
		{		
			// Hide one or two letters of a short word
			int gapCount = nextRandom(8);
			switch(gapCount)
			{
			case 0:
				 word.deleteCharAt(0);
				 word.insert(0, "_ ");
				 break;
			case 1:			
				 word.deleteCharAt(1);
			     word.insert(1, " _ ");
				 break;
			case 2:
				word.deleteCharAt(2);
			    word.insert(2, " _ ");
				break;
			case 3:
			    word.delete(0, 2);
			    word.insert(0, " _ ");
			    word.insert(0, "_");
				break;
			case 4:
				word.delete(word.length() - 2, word.length());
			    word.append(" _ ");
			    word.append("_");
				break;
			case 5:
				word.deleteCharAt(1);
			    word.insert(1, " _ ");
			    // Index 5 counts the three characters the first gap added, so on h _ use it
			    // removes s, giving h _ u _ e.
			    word.deleteCharAt(5);
			    word.insert(5, " _ ");
				break;
			case 6:
				word.deleteCharAt(0);
				word.insert(0, "_ ");
				// Index 3 counts the two characters the first gap added, so on _ ouse it removes
				// u, giving _ o _ se.
				word.deleteCharAt(3);
			    word.insert(3, " _ ");
				break;
			default:
				 word.deleteCharAt(0);
				 word.insert(0, "_ ");
				 word.deleteCharAt(word.length()-1);
				 word.append(" _");
				 break;
			}
		}
		else
		{
			// Traced on elephant: 0 gives el_ _hant, 1 gives eleph_ _ _ and 2 gives _ _ _ phant.
			int decision = nextRandom(3);
			switch(decision)
			{
			case 0:
				word.deleteCharAt(2);
				word.deleteCharAt(2);
				word.insert(2, "_");
				word.insert(3, " _");
				break;
			case 1:
				word.deleteCharAt(word.length() - 1);
				word.deleteCharAt(word.length() - 1);
				word.deleteCharAt(word.length() - 1);
				word.append("_ ");
				word.append("_ ");
				word.append("_");
				break;
			default:
				word.deleteCharAt(0);
				word.deleteCharAt(0);
				word.deleteCharAt(0);
				word.insert(0, "_ ");
				word.insert(0, "_ ");
				word.insert(0, "_ ");
				break;
		    }
		}
		
		// A new text field for each question, so no earlier answer is left in it.
		inputField = new TextField("Complete Word:", "", 50, TextField.ANY);
		gameForm.append(inputField);
		
		StringItem top = new StringItem( word.toString(), "");
		top.setFont( Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE) );
		top.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER);
		gameForm.append(top);
		
		// Pre-increment: the first question reads 1 of questionCount.
		StringItem bottom = new StringItem( "Question Number: ", "" + (++questionIndex) + " of " + questionCount );
		gameForm.append(bottom);
		
		midlet.display.setCurrent(gameForm);
	}
	
	/**
	 * Result screen after each answer. Its Next sets answered, which releases the waiting game
	 * thread, and swaps gameForm to a wait view without commands until the thread builds the next
	 * question. The dictionary command, offered when showDictionary is true, opens the host's
	 * search on the correct word.
	 */
	private void showAnswer(boolean rightAnswer, final String correctWord, final boolean showDictionary)
	{
		resultForm = new Form("Answer Is:");
				
		int resultIndex;
		StringItem stringItem;
		ImageItem imageItem;
		if(rightAnswer)
		{
			stringItem = new StringItem("Right Answer", "");
			// 1 and 2 index the success and failure images in statusIcons.
			resultIndex = 1;
			imageItem = new ImageItem("", statusIcons[resultIndex], ImageItem.LAYOUT_2 | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_CENTER, "");
		}
		else
		{
		    stringItem = new StringItem("Wrong Answer", "");
			resultIndex = 2;
			imageItem = new ImageItem("", statusIcons[resultIndex], ImageItem.LAYOUT_2 | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_CENTER, "");
		}
		
		stringItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
		resultForm.append(stringItem);
		resultForm.append(imageItem);
		
		if(!rightAnswer)
		{
			StringItem correctAnswer = new StringItem("Right word is: ", correctWord);
		    correctAnswer.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		    resultForm.append(correctAnswer);
		}
		
		if(showDictionary)
		{
		  resultForm.addCommand( dictionaryCommand );
		}
		resultForm.addCommand(nextCommand);
		
		resultForm.setCommandListener(new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
		 	if(c==nextCommand)
		 	{
		 		answered = true;
		 		// Removing Next stops a second press from setting answered again while the thread
		 		// moves to the next question.
		 		resultForm.removeCommand(nextCommand);
		 		gameForm.deleteAll();
		 		
		 		ImageItem imageItem = new ImageItem("", statusIcons[0], ImageItem.LAYOUT_2 | ImageItem.LAYOUT_CENTER, "");
		 		gameForm.append(imageItem);
		 		
		 		Font fontBold = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		 		StringItem stringItem = new StringItem("Next word is searching....", "");
		 		stringItem.setFont(fontBold);
		 		stringItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
			 										
				// Remove Commands from form
		 		gameForm.removeCommand(nextCommand);
		 		gameForm.removeCommand(backCommand);
		 		
				gameForm.append(stringItem);
				midlet.display.setCurrent(gameForm);
		 	}
		 	else if(c==dictionaryCommand)
		 	{
		 		// See Dictionary Meaning for Correct Answer
		 		if(!wasActivated) midlet.registered = false;
				// The registration flag has already gone back off if it was off before the game;
				// then the host's search opens on the right word, with this object passed along.
				midlet.currentWord = correctWord;
				midlet.showSearch(true, true, self);
		 	}
		 }} );
		
		midlet.display.setCurrent(resultForm);
	}
	
	/**
	 * Picks a word at a random depth. It opens the list, reads a random number of entries and,
	 * within the last five of them, stops at the first word of four letters or more. Example:
	 * random 100 reads entries 1 to 95 without stopping, then stops at the first long enough word
	 * among entries 96 to 100, or keeps entry 100.
	 */
	private String pickWord(Form form)
	{
		int random = nextRandom( randomRanges[ midlet.dictionaryIndex ] );
		String word = "";
		
		midlet.currentWord = "a";
		midlet.closeDictionary();
    	// An empty string is returned when the dictionary cannot be opened.
    	if( !midlet.openDictionary( form ) ) return "";
    	
	    try
	    {			    	    
	    	for(int i=0; i< random; i++)
	    	{
	    		word = midlet.wordStream.readUTF();	

	    		if(word.length()>=4 && i>=random-5) break;
	    	}
	    }
	    catch(Exception e){  }
	    
	    //** Do not accept small word from home letter: take the first word of four letters or more,
	    // however few entries random asked for.
	    if( word.length() < 4 )
	    {
	    	// Reopening restarts the streams; read failures are ignored one entry at a time, so
	    	// word keeps its last value.
	    	midlet.closeDictionary();
			midlet.currentWord = "a";
	    	if( !midlet.openDictionary( form ) ) return "";
	    	
	    	for(int i=0; i< randomRanges[ midlet.dictionaryIndex ]; i++)
	    	{
	    		try{ word = midlet.wordStream.readUTF(); }
	    		catch(Exception e){  }
	    		
	    		if(word.length()>=4) break;
	    	}
	    }
	    // Closed before returning, so the next pick or the search screen opens it afresh.
	    midlet.closeDictionary();
	    
	    //*** Strip a trailing bracketed part, for example: roman[o] becomes roman
	    StringBuffer returnWord = new StringBuffer( word.trim() );
	    // z stops at 4, so the first four characters are never removed, even when no [ is found.
	    if( returnWord.charAt( returnWord.length() - 1 ) == ']')
	    {
	    	for(int z=returnWord.length()-1; z>=4; z--)
	    	{
	    		if( returnWord.charAt(z)=='[')
	    		{
	    			returnWord.deleteCharAt(z);
	    			break;
	    		}
	    		else returnWord.deleteCharAt(z);
	    	}
	    }
	    
		return returnWord.toString();
	}
	
	/**
	 * Same selection as pickWord, but it also reads the meaning stream in step, so meaning ends up
	 * holding the entry for the returned word; callers decrypt it.
	 */
	private String pickChoiceWord(Form form)
	{
		String word = "";
		int random = nextRandom( randomRanges[ midlet.dictionaryIndex ] );
		
		midlet.currentWord = "a";
		midlet.closeDictionary();
    	if( !midlet.openDictionary( form ) ) return "";
    	
	    try
	    {	    	    
	    	for(int i=0; i< random; i++)
	    	{
	    		word = midlet.wordStream.readUTF(); 
	    		// Reading both streams at every step keeps them aligned; skipping a meaning would
	    		// pair later words with the wrong meanings.
	    		meaning = midlet.meaningStream.readUTF();
	    		
	    		if(word.length()>=4 && i>=random-5) break;
	    	}
	    }
	    catch(Exception e){  }
	    
	    //** Do not accept small word from home letter: take the first word of four letters or more,
	    // however few entries random asked for.
	    if( word.length() < 4 )
	    {
	    	midlet.closeDictionary();
			midlet.currentWord = "a";
	    	if( !midlet.openDictionary( form ) ) return "";
	    	
	    	for(int i=0; i< randomRanges[ midlet.dictionaryIndex ]; i++)
	    	{
	    		try
	    		{
	    			word = midlet.wordStream.readUTF();
	        		meaning = midlet.meaningStream.readUTF();
	    		}
	    		catch(Exception e){  }
	    		
	    		if(word.length()>=4) break;
	    	}
	    }
	    midlet.closeDictionary();

	    //*** Strip a trailing bracketed part, for example: roman[o] becomes roman
	    StringBuffer returnWord = new StringBuffer( word.trim() );
	    if( returnWord.charAt( returnWord.length() - 1 ) == ']')
	    {
	    	for(int z=returnWord.length()-1; z>=4; z--)
	    	{
	    		if( returnWord.charAt(z)=='[')
	    		{
	    			returnWord.deleteCharAt(z);
	    			break;
	    		}
	    		else returnWord.deleteCharAt(z);
	    	}
	    }
	    
		return returnWord.toString();
	}
	
	/**
	 * Score screen shared by every game; Back returns to the menu, and Save fills a diary entry
	 * and opens its form.
	 */
	public final void showScore(final String practiceName)
	{
		Form scoreForm = new Form("Your Score");
		final Command saveCommand = new Command("Save Result", Command.OK, 2);
		
		scoreForm.addCommand( backCommand );
		scoreForm.addCommand( saveCommand );
		scoreForm.setCommandListener(new CommandListener()
		{
		  public final void commandAction(Command c, Displayable d)
		  {
			  if(c==backCommand)
			  {
				  showMenu();
			  }
			  else if(c==saveCommand)
			  {
				  //**** Show Save Result Form 
				  DiaryScreen saver = new DiaryScreen(midlet);
				  
				  // Date
				  Calendar calendar = Calendar.getInstance();
				  int day = calendar.get(Calendar.DAY_OF_MONTH);
				  // Calendar.HOUR is the 12-hour value, and the parts are joined without
				  // separators: day 5, hour 3, minute 7 and second 9 add 5379 after the name.
				  int h = calendar.get(Calendar.HOUR);
				  int m = calendar.get(Calendar.MINUTE);
				  int sec = calendar.get(Calendar.SECOND);
				  saver.entryTitle = playerName + " " + day + h + m + sec;
				  // questionIndex serves as the total, so a Mind Test result always reports 10.
				  saver.entryText = "Practice: " + practiceName + 
				              "\nTotal Questions: " + questionIndex +
				              "\n" + "Correct Answer: " + correctCount +
				              "\nWrong Answer: " + wrongCount;
				  saver.showForm(true);
			  }
		  }
		});
		
		StringItem stringItem;
		
		stringItem = new StringItem("Practice: ", practiceName);
		scoreForm.append(stringItem);
		stringItem = new StringItem("Your Name: ", playerName);
		scoreForm.append(stringItem);
		stringItem = new StringItem("Total Questions: ", "" + questionIndex);
		scoreForm.append(stringItem);
		
        stringItem = new StringItem("Correct Answer: ", "" + correctCount);
		scoreForm.append(stringItem);
		stringItem = new StringItem("Wrong Answer: ", "" + wrongCount);
		scoreForm.append(stringItem);
		
		//**** Show result and images
		int iconIndex = 1;
		// A tie counts as a pass and keeps the success image.
		if( wrongCount > correctCount ) iconIndex = 2;
		
		ImageItem imageItem = new ImageItem(null, statusIcons[iconIndex], ImageItem.LAYOUT_2 | ImageItem.LAYOUT_CENTER, "");
		scoreForm.append(imageItem);
		
		midlet.display.setCurrent(scoreForm);
	}

	// ****** MAKING WORD 

	private void startMakingWord()
	{
		// Same thread handshake as startFillInGaps, with showScrambledWord putting up each
		// question.
		running = true;

		gameForm = new Form("Life is study");
		inputField = new TextField("Make Word:", "", 50, TextField.ANY);
		
		questionIndex = wrongCount = correctCount = 0;
		answered = false;
				
		gameForm.addCommand(nextCommand);
		gameForm.addCommand(backCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
			if(c==backCommand)
			{
				// User can quit now
				answered = true;
				running = false;
				showMenu();
			}
			else if(c==nextCommand)
			{
			    // Send answer
				String answer = inputField.getString().toLowerCase().trim();
				if(answer.equals(currentWord)) correctCount++;
			}
		 }} );
		
		Thread run = new Thread(new Runnable()
		{
  		 public final void run()
		 {
			// Stops after questionCount questions or as soon as Back clears running.
			while( questionIndex < questionCount && running )
			{
				showScrambledWord(gameForm);
				
				// Pause the thread untill question is answered
				while(!answered)
				{
				 try{ Thread.sleep(3000); }
				 catch(Exception e){}
				}
				answered = false;
			}
			
			// User has answered all questions
			if(running) showScore("Making Word");
		 }
		});
		// Kept so showMenu can interrupt and join it.
		gameThread = run;
		run.start();
		
		midlet.display.setCurrent(gameForm);
	}
	
	//***** Show Questions
	public final void showScrambledWord(final Form gameForm)
	{
		// Mirrors showGapQuestion: the same listener logic, then a picked word is scrambled in one
		// of three ways.
		gameForm.addCommand(backCommand);
		gameForm.addCommand(nextCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 final public void commandAction(Command c, Displayable d)
		 {
			if(c==nextCommand)
			{
				boolean rightAnswer = false;
				// Send answer
				String answer = inputField.getString().toLowerCase().trim();
				if(answer.equals(currentWord))
				{
					correctCount++; rightAnswer=true;
				}
				else
				{
					wrongCount++;
				}
				
				// Show Right Answer
				showAnswer(rightAnswer, currentWord, true);
			}
			else if(c==backCommand)
			{
				// User can quit now
			    answered = true;
				running = false;
				showMenu();
			}
		 }} );
		
		// Remove last question
		gameForm.deleteAll();
		
		String pickedWord = pickWord( gameForm ).trim();
		StringBuffer word = new StringBuffer(pickedWord);
		//** Strip a trailing bracketed part, for example: roman[o] becomes roman
	    if( word.charAt( word.length() - 1 ) == ']')
	    {
	    	for(int z=word.length()-1; z>=4; z--)
	    	{
	    		if( word.charAt(z)=='[')
	    		{
	    			word.deleteCharAt(z);
	    			break;
	    		}
	    		else word.deleteCharAt(z);
	    	}
	    }
	    // Saved unscrambled, for the answer check.
	    currentWord = word.toString();
	    
	    //**** Manage word scrambling.
    	int type = nextRandom(3);
		switch(type)
		  {
	        // nextRandom(3) returns 0, 1 or 2, so the default branch handles 2.
	        case 0:
	        	// Swaps the first and last letters: house becomes eoush.
	        	char firstLetter = word.charAt(0);
	        	word.deleteCharAt(0);
	        	word.insert(0, word.charAt( word.length() - 1 ) );
	        	word.deleteCharAt( word.length() - 1 );
	        	word.append(firstLetter);
	        	break;
	        case 1:
	        	// Plain reversal: house becomes esuoh.
	        	word.reverse();
	        	break;
	        // Reverses the word, then swaps its ends. For example, "house" becomes "esuoh" and
	        // then "hsuoe".
	        default:
	        	word.reverse();
	        	//*** Now shift charters by one step
	        	char lastLetter = word.charAt(0);
	        	word.deleteCharAt(0);
	        	word.insert(0, word.charAt( word.length() - 1 ) );
	        	word.deleteCharAt( word.length() - 1 );
	        	word.append(lastLetter);
		  }
	    
		// A new, empty field for each question.
		inputField = new TextField("Complete Word:", "", 50, TextField.ANY);
		gameForm.append(inputField);
		
		StringItem top = new StringItem( word.toString(), "");
		top.setFont( Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE) );
		top.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER);
		gameForm.append(top);
		
		StringItem bottom = new StringItem( "Question Number: ", "" + (++questionIndex) + " of " + questionCount );
		gameForm.append(bottom);
		
		midlet.display.setCurrent(gameForm);
	}
	
	/**
	 * Setup form for Making Word, opened only when midlet.registered is true; unlike Fill In Gaps,
	 * its Next does not change the flag.
	 */
	private void showMakingWord()
	{
		if( !midlet.registered )
		{
	        showAlert("Activation Code.", "Need activation code.", AlertType.INFO);
	        return;
		}

		
		gameForm = new Form("Making Word");
		   //*** Input name
		   inputField = new TextField("Your Name:", "", 15, TextField.ANY);
		   //*** Number Of Questions
		   choiceGroup = new ChoiceGroup("Number of Words", ChoiceGroup.EXCLUSIVE);
		   choiceGroup.append("10", null);
		   choiceGroup.append("15", null);
		   choiceGroup.append("30", null);
		   choiceGroup.append("50", null);
		   
		   gameForm.append( inputField );
		   gameForm.append( choiceGroup );
		   gameForm.addCommand( backCommand );
		   gameForm.addCommand( nextCommand );
		   gameForm.addCommand( rulesCommand );
		   gameForm.setCommandListener(new CommandListener()
		   {
		 	  public final void commandAction(Command c, Displayable d)
		 	  {
		 		 if(c==backCommand)
		 		 {
		 			showMenu();
		 		 }
		 		 else if(c==nextCommand)
		 		 {
		 			  // Set without a check, since this form opens only when registered.
		 			  wasActivated = true;
		 			  playerName = inputField.getString().trim();
		              if(playerName.length()==0)
				      {
					   	Alert dialog = new Alert("Name!!!", "Please enter your name", null, AlertType.INFO);
					   	dialog.setTimeout(Alert.FOREVER);
					   	midlet.display.setCurrent(dialog);
				      }
				      else
				      {
				    	questionCount = Integer.parseInt( choiceGroup.getString(choiceGroup.getSelectedIndex()) );
					    startMakingWord();
				      }
		 		 }
		 		 else if(c==rulesCommand)
		 		 {
		 			// The rules appear as an alert over this form rather than on a separate
		 			// screen.
		 			showAlert("Making Word", "Rearrange all the letters to make a meaningful word", AlertType.INFO);
		 		 }
		 	  }
		   });
		   
		   midlet.display.setCurrent(gameForm);
	}
	
	// ***** MIND TEST

	private void showMindTest()
	{
		// Mind Test needs registration; its setup asks only for a name, since the test always uses
		// ten words.
		if( !midlet.registered )
		{
	        showAlert("Activation Code.", "Need activation code.", AlertType.INFO);
	        return;
		}
		
		
		gameForm = new Form("Making Word");
		inputField = new TextField("Your Name:", "", 15, TextField.ANY);
		   
		String rulesText = "\n1.We will show you 10 words in 60 seconds."+
		                   "\n2.After that you have to write the words LINE-BY-LINE to get points."+
		                   "\n\nThis technique will help you to memorize words quickly.";	
		
		gameForm.append(inputField);
		StringItem rules = new StringItem("Rules: ", rulesText);
		rules.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
		gameForm.append(rules);
		gameForm.addCommand(backCommand);
		gameForm.addCommand(nextCommand);
		gameForm.setCommandListener( new CommandListener()
		{
           public void commandAction(Command c, Displayable d)
           {
        	   if(c==backCommand) showMenu();
        	   else if(c==nextCommand)
        	   {
        		   wasActivated = true;
         			  playerName = inputField.getString().trim();
         			  if(playerName.length()==0)
         			  {
         				Alert dialog = new Alert("Name!!!", "Please enter your name", null, AlertType.INFO);
                        dialog.setTimeout(Alert.FOREVER);
                        midlet.display.setCurrent(dialog);
         			  }
         			  else
         			  {
            		     //**** Clear Form.
            		     gameForm.deleteAll();
            		     // The processing view is shown first, then showSearchWords picks ten
            		     // words during this same listener call before switching to its own form.
            		     gameForm.removeCommand(backCommand);
            		     gameForm.removeCommand(nextCommand);
            		     
            		     ImageItem image = new ImageItem("", statusIcons[0], ImageItem.LAYOUT_2 | ImageItem.LAYOUT_CENTER, "");
            		     gameForm.append(image);
            		     
            		     StringItem status = new StringItem("Processing, Please wait...", null);
            		     gameForm.append(status);
            		     midlet.display.setCurrent(gameForm);
            		     
                         showSearchWords();
         			  }
        	    }
           }});
		   
		midlet.display.setCurrent(gameForm);
	}
	
	/**
	 * Picks ten words, lists them with a countdown in the title and starts a clock thread. After
	 * 60 seconds the list is cleared and the entry box follows; Back stops the clock early and no
	 * entry box appears.
	 */
	private void showSearchWords()
	{
		running = true;
		
		gameForm = new Form("Searching Words.");
		gameForm.addCommand(backCommand);
		gameForm.setCommandListener( new CommandListener()
		{
	          public final void commandAction(Command c, Displayable d)
	          {
	        	 running = false;
	        	 showMenu();
	          }
	    });
		
		sampleWords = new String[10];
		for(int i=0; i < sampleWords.length; i++)
		{
			// Each pickWord call opens and closes the dictionary, so this loop reads through the
			// list ten times before anything is drawn.
			sampleWords[i] = pickWord(null);
		}

		Ticker t = new Ticker("Look the words carefully");
		gameForm.setTicker(t);
		
		midlet.display.setCurrent(gameForm);
		//**** Show words
		for(int w=0; w<sampleWords.length; w++)
		{
			StringItem stringItem = new  StringItem(""+(w+1)+": ", sampleWords[w]);
			stringItem.setLayout(Item.LAYOUT_LEFT | Item.LAYOUT_TOP);
			gameForm.append(stringItem);
		}
		
		elapsedSeconds = 0;
		//*** Maximum time to search words 60 seconds
		Thread runClock = new Thread( new Runnable()
		{
  		 public final void run()
		 {
			// Runs while elapsedSeconds is 0 to 60, so the title counts from 60 down to 0 and the
			// loop ends with the count at 61.
			while( elapsedSeconds <= 60 && running )
			{
				gameForm.setTitle("Time: " + (60-elapsedSeconds) );
				try{ Thread.sleep(1000); }
				catch(Exception e){  }
				elapsedSeconds++;
			}
			
			gameForm.deleteAll();
			// After the full minute the count is at least 60; when Back ended the loop it is
			// usually lower, and only the cleared form remains.
			if(elapsedSeconds >= 60)
			{
				showWordEntry();
			}
		 }
		});
		gameThread = runClock;
		runClock.start();
	}
	
	/**
	 * Text box for recalling the ten words; Next scores the text and Back returns to the menu.
	 */
	private void showWordEntry()
	{
		running = true;
		
		textBox = new TextBox("Enter words here:", "",  500, TextField.ANY);
		Ticker t = new Ticker("Write Words LINE-BY-LINE. It's not mandatory to write words sequencially.");
		textBox.setTicker(t);
		
		questionIndex = wrongCount = correctCount = 0;
		answered = false;
				
		textBox.addCommand(nextCommand);
		textBox.addCommand(backCommand);
		textBox.setCommandListener( new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
			if(c==backCommand)
			{
				showMenu();
			}
			else if(c==nextCommand)
			{
			    // Send answer
				String answer = textBox.getString().toLowerCase().trim();
				// The text arrives here already lower-cased and trimmed.
				scoreMindTest(answer);
			}
		 }} );
		
		midlet.display.setCurrent(textBox);
	}
	
	
	/**
	 * Each line of the answer that equals one of the sample words counts once, and that sample is
	 * then used up. The total is scored out of 10.
	 */
	private void scoreMindTest(String answer)
	{
		// Split the answer into lines and count the ones found among the sample words
		StringBuffer buffer = new StringBuffer();
		char letter;
		for(int i=0; i<answer.length(); i++)
		{
			letter = answer.charAt(i);
			
			// A line ends at a newline or at the last character, and that character is appended
			// first so the final line is complete. Example: cat, newline, dog checks cat and then
			// dog.
			if(letter=='\n' || i==answer.length()-1)
			{
				buffer.append(letter);
				String currentChunk = buffer.toString().trim().toLowerCase();
				// Check if it can be inside of sample
				for(int w=0; w < sampleWords.length; w++)
				{
					if( currentChunk.equals( sampleWords[w] ) )
					{
						correctCount++;
						// Nulling the match stops a word written twice from scoring twice; equals
						// against null is false.
						sampleWords[w] = null;
						break;
					}
				}
				
				// After the reset, the append below puts the newline or last character into the
				// next chunk; trim later removes a leading newline, and a copy of the last
				// character is left unused.
				buffer.delete(0, buffer.length());
			}
			
			buffer.append(letter);
		}

		// Fixed at 10 so the score screen's total matches the ten words shown.
		questionIndex = 10;
		wrongCount = 10 - correctCount;
		showScore("Mind Test.");
	}
	
	/**
	 * Setup for Multiple Choice, opened only when registered; its Next records the registration
	 * state and starts the game with the chosen number of questions.
	 */
	private void showMultipleChoice()
	{
		if( !midlet.registered )
		{
	        showAlert("Activation Code.", "Need activation code.", AlertType.INFO);
	        return;
		}
		
		gameForm = new Form("Multiple Choice");
		 //*** Input name
		 inputField = new TextField("Your Name:", "", 15, TextField.ANY);
		 //*** Number Of Questions
		 choiceGroup = new ChoiceGroup("Number of Questions", ChoiceGroup.EXCLUSIVE);
		 choiceGroup.append("10", null);
		 choiceGroup.append("15", null);
		 choiceGroup.append("30", null);
		 choiceGroup.append("50", null);
		   
		 gameForm.append( inputField );
		 gameForm.append( choiceGroup );
		 gameForm.addCommand( backCommand );
		 gameForm.addCommand( nextCommand );
		 gameForm.setCommandListener(new CommandListener()
		 {
		 	  public final void commandAction(Command c, Displayable d)
		 	  {
		 		 if(c==backCommand)
		 		 {
		 			showMenu();
		 		 }
		 		 else if(c==nextCommand)
		 		 {
		 			if(midlet.registered) wasActivated = true;
		 			else
		 			{
		 				wasActivated = false;
		 				midlet.registered = true;
		 			}
		 			
		 			playerName = inputField.getString().trim();
		            if(playerName.length()==0)
				    {
					   Alert dialog = new Alert("Name!!!", "Please enter your name", null, AlertType.INFO);
					   dialog.setTimeout(Alert.FOREVER);
					   midlet.display.setCurrent(dialog);
				    }
				    else
				    {
				    	questionCount = Integer.parseInt( choiceGroup.getString(choiceGroup.getSelectedIndex()) );
					    startMultipleChoice();
				    }
		 		 }
		 	  }
		});
		midlet.display.setCurrent(gameForm);
	}
	
	
	private void startMultipleChoice()
	{
		// Same thread handshake as startFillInGaps, with showChoiceQuestion putting up each
		// question.
		running = true;

		gameForm = new Form("Life is study");
		
		questionIndex = wrongCount = correctCount = 0;
		answered = false;
		
		gameForm.addCommand(nextCommand);
		gameForm.addCommand(backCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
			if(c==backCommand)
			{
				// User can quit now
				answered = true;
				running = false;
				showMenu();
			}
			else if(c==nextCommand)
			{
			    // Send answer
				String answer = inputField.getString().toLowerCase().trim();
				if(answer.equals(currentWord)) correctCount++;
			}
		 }} );
		
		
		Thread run = new Thread(new Runnable()
		{
  		 public final void run()
		 {
			while( questionIndex < questionCount && running)
			{
				showChoiceQuestion(gameForm);
				
				// Pause the thread untill question is answered
				while(!answered)
				{
				 try{ Thread.sleep(3000); }
				 catch(Exception e){}
				}
				answered = false;
			}
			
			// User has answered all questions
			if(running) showScore("Multiple Choice");
		 }
		});
		gameThread = run;
		run.start();
		
		midlet.display.setCurrent(gameForm);
	}
 	
	//***** Show Questions
	public final void showChoiceQuestion(final Form gameForm)
	{
		// Three random words serve as wrong choices, and a fourth, picked with its meaning, is the
		// answer; each pick opens and closes the dictionary before the form is cleared.
		String bad_1   = pickWord(gameForm);
		String bad_2   = pickWord(gameForm);
		String bad_3   = pickWord(gameForm);
		
		final String correct = pickChoiceWord(gameForm);
		// Decrypted in place, so this runs once for each pickChoiceWord call.
		meaning = midlet.decrypt( meaning );
		
		// Remove previous
		gameForm.deleteAll();
		
		StringItem bottom = new StringItem( "Question Number: ", "" + (++questionIndex) + " of " + questionCount );
		gameForm.append(bottom);
		
		// Show Meaning
		StringItem meaningField = new StringItem("Meaning: ", meaning);
		gameForm.append(meaningField);
		
		choiceGroup = new ChoiceGroup("Choose Right Word", ChoiceGroup.EXCLUSIVE);		
		// Make choices
		int decision = nextRandom( 4 );
		// nextRandom(4) gives 0 to 3, the position of the right word in the list; the other three
		// fill the remaining places.
		switch( decision )
		{
		  case 0:
			  choiceGroup.append(correct, null); 
			  choiceGroup.append(bad_2, null); 
			  choiceGroup.append(bad_3, null); 
			  choiceGroup.append(bad_1, null); 
			  break;
		  case 1:
			  choiceGroup.append(bad_1, null); 
			  choiceGroup.append(correct, null); 
			  choiceGroup.append(bad_3, null);
			  choiceGroup.append(bad_2, null); 
			  break;
		  case 2:
			  choiceGroup.append(bad_1, null); 
			  choiceGroup.append(bad_2, null); 
			  choiceGroup.append(correct, null); 
			  choiceGroup.append(bad_3, null); 
			  break;
		  default:
			  choiceGroup.append(bad_1, null); 
			  choiceGroup.append(bad_2, null); 
			  choiceGroup.append(bad_3, null); 
			  choiceGroup.append(correct, null); 
		}
		
		// Add form
		gameForm.append(choiceGroup);
		
		gameForm.addCommand(backCommand);
	    gameForm.addCommand(nextCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 final public void commandAction(Command c, Displayable d)
		 {
			if(c==nextCommand)
			{
				boolean rightAnswer = false;
				// Send answer
				String answer = choiceGroup.getString(choiceGroup.getSelectedIndex());
				if(answer.equals(correct))
				{
					correctCount++; 
					rightAnswer=true;
				}
				else
				{
					wrongCount++;
				}
				
				// Show Right Answer
				showAnswer(rightAnswer, correct, false);
			}
			else if(c==backCommand)
			{
				// User can quit now
			    answered = true;
				running = false;
				showMenu();
			}
		 }} );
		
		midlet.display.setCurrent(gameForm);
	}
	
	

	/**
	 * Same setup as Multiple Choice, leading to startGuessWord.
	 */
	private void showGuessWord()
	{
		if( !midlet.registered )
		{
	        showAlert("Activation Code.", "Need activation code.", AlertType.INFO);
	        return;
		}
		
		gameForm = new Form("Guess Word");
		 //*** Input name
		 inputField = new TextField("Your Name:", "", 15, TextField.ANY);
		   //*** Number Of Questions
		 choiceGroup = new ChoiceGroup("Number of Questions", ChoiceGroup.EXCLUSIVE);
		 choiceGroup.append("10", null);
		 choiceGroup.append("15", null);
		 choiceGroup.append("30", null);
		 choiceGroup.append("50", null);
		   
		 gameForm.append( inputField );
		 gameForm.append( choiceGroup );
		 gameForm.addCommand( backCommand );
		 gameForm.addCommand( nextCommand );
		 gameForm.setCommandListener(new CommandListener()
		 {
		 	  public final void commandAction(Command c, Displayable d)
		 	  {
		 		 if(c==backCommand)
		 		 {
		 			showMenu();
		 		 }
		 		 else if(c==nextCommand)
		 		 {
		 			if(midlet.registered) wasActivated = true;
		 			else
		 			{
		 				wasActivated = false;
		 				midlet.registered = true;
		 			}
		 			
		 			playerName = inputField.getString().trim();
		            if(playerName.length()==0)
				    {
					   Alert dialog = new Alert("Name!!!", "Please enter your name", null, AlertType.INFO);
					   dialog.setTimeout(Alert.FOREVER);
					   midlet.display.setCurrent(dialog);
				    }
				    else
				    {
				    	questionCount = Integer.parseInt( choiceGroup.getString(choiceGroup.getSelectedIndex()) );
					    startGuessWord();
				    }
		 		 }
		 	  }
		});
		midlet.display.setCurrent(gameForm);
	}

	// Guess Word Is Start
	private void startGuessWord()
	{
		// Same thread handshake as startFillInGaps, with showGuessQuestion putting up each
		// question.
		running = true;

		gameForm = new Form("Life is study");
				
		questionIndex = wrongCount = correctCount = 0;
		answered = false;
				
		gameForm.addCommand(nextCommand);
		gameForm.addCommand(backCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 public final void commandAction(Command c, Displayable d)
		 {
			if(c==backCommand)
			{
				// User can quit now
				answered = true;
				running = false;
				showMenu();
			}
			else if(c==nextCommand)
			{
			    // Send answer
				String answer = inputField.getString().toLowerCase().trim();
				if(answer.equals(currentWord)) correctCount++;
			}
		 }} );

		Thread run = new Thread(new Runnable()
		{
  		 public final void run()
		 {
			while( questionIndex < questionCount && running )
			{
				showGuessQuestion(gameForm);
				
				// Pause the thread until question is answered
				while(!answered)
				{
				 try{ Thread.sleep(3000); }
				 catch(Exception e){}
				}
				answered = false;
			}
			
			// User has answered all questions
			if(running) showScore("Guess Word");
		 }
		});
		gameThread = run;
		run.start();
		
		midlet.display.setCurrent(gameForm);
	}
	// Guess Word ends
	
	
	// ******  GUESS QUESTION 
	public final void showGuessQuestion(final Form gameForm)
	{
		// The question shows only the meaning; the answer is the word picked with it.
		final String pickedWord = pickChoiceWord(gameForm);	
		meaning = midlet.decrypt( meaning );
				
		// Remove previous
		gameForm.deleteAll();
		
		StringItem bottom = new StringItem( "Question Number: ", "" + (++questionIndex) + " of " + questionCount );
		gameForm.append(bottom);
		
		// Show Meaning
		StringItem meaningField = new StringItem("Meaning: ", meaning);
		gameForm.append(meaningField);
		
		// Limited to 20 characters, against 50 for the other answer fields.
		inputField = new TextField("Guess & Write Word", "", 20, TextField.ANY);
		gameForm.append(inputField);
		
		gameForm.addCommand(backCommand);
	    gameForm.addCommand(nextCommand);
		gameForm.setCommandListener( new CommandListener()
		{
		 final public void commandAction(Command c, Displayable d)
		 {
			if(c==nextCommand)
			{
				boolean rightAnswer = false;
				// Send answer
				String answer = inputField.getString().toLowerCase().trim();
				// The input is lower-cased and trimmed, so it matches only a picked word already
				// in that form.
				if(answer.equals(pickedWord))
				{
					correctCount++; 
					rightAnswer=true;
				}
				else
				{
					wrongCount++;
				}
				
				// Show Right Answer
				showAnswer(rightAnswer, pickedWord, false);
			}
			else if(c==backCommand)
			{
				// User can quit now
			    answered = true;
				running = false;
				showMenu();
			}
		 }} );
		
		midlet.display.setCurrent(gameForm);
	}
	// GUESS WORD ENDS
	
	private int nextRandom(int limit)
	{
		// Add Random factor
		Calendar calendar = Calendar.getInstance();
		int secs = calendar.get(Calendar.SECOND);
		int millisecs = calendar.get(Calendar.MILLISECOND);
		int minutes = calendar.get(Calendar.MINUTE);
		// Mixes the clock with the last result. Example: second 10, millisecond 500, last value 2,
		// minute 3 and limit 8 give ((10+500+2)*6+3) % 8 = 3075 % 8 = 3. All terms are
		// non-negative, so the result lies from 0 to limit-1.
		randomSeed = Math.abs( ( ( (secs+millisecs) + randomSeed ) * 6 + minutes ) % limit );
		return randomSeed;
	}
	
	/**
	 * Shows a modal alert; when it is dismissed, the display returns to the screen that was
	 * current.
	 */
	private void showAlert(String title, String message, AlertType alertType)
	{
       Alert dialog = new Alert(title, message, null, alertType);
       dialog.setTimeout(Alert.FOREVER);
       midlet.display.setCurrent(dialog);
	}
}
