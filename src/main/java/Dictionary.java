/*
 * Runs a two-way dictionary MIDlet on the LCDUI: a start screen leads to a main menu, and from
 * there to a live search, a book chooser, an about section and a registration page, while
 * WordPractice and DiaryScreen supply other screens. The search screen polls its text field on a
 * Timer every 200 ms. When the text changes and is not empty, it reopens the chosen pair of
 * resource files, skips to the first entry starting with that text, reads up to seven entries and
 * lists them. Word and meaning files are read in step, one readUTF each per entry, and meanings
 * pass through decrypt and formatMeaning before display. Two record stores keep the registration
 * marker and the chosen book, and registration gates searches whose first letter lies from c to z.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Dictionary extends MIDlet {

	/**
	 * These commands are created once in startApp, except activateCommand, which showRegister
	 * creates, and every listener compares against them by identity.
	 */
	private Command nextCommand,backCommand,activateCommand,nextPageCommand; 
	private Command helpCommand;
	
	public String currentWord;
	public DataInputStream wordStream;
	public DataInputStream meaningStream;
	public Form currentForm;
	public Form searchForm;
	public TextField inputField;
	public TextField searchField;
	public TextField activationKeyField;
	public Display display;
	private List menuList;
	
	/**
	 * handleMenuSelection maps the selected index 0..6 to these entries in this order, so adding
	 * or reordering entries must change that switch too.
	 */
	public String[] menuItems={
		"Search",
		"Learn Words",
		"Change Book", 
		"Diary",
		"About",
		"Register",
		"Exit"
	};
	
	public String word;
	public String meaning;
	public String lastWord;
	/**
	 * These hold the entries of the latest search: loadMatches fills indices 0 to wordCount-1 and
	 * appends the words to the result list in the same order, so showMeaning can use the list
	 * index directly.
	 */
	public String[] words;
	public String[] meanings;
	public int wordCount;
	/**
	 * This stays null until a search has built a list for the current search form, and the
	 * listeners and Next Page test it to know whether results exist.
	 */
	public ChoiceGroup resultGroup;
	/**
	 * Only one timer runs at a time, because showSearch cancels any earlier one before scheduling
	 * and Back cancels it.
	 */
	public Timer searchTimer;
	/**
	 * This holds the last text the timer handled, lower-cased, so a tick that sees the same text
	 * does nothing and the list is rebuilt only when the text changes.
	 */
	public String previousSearch;
	public boolean registered;
	/**
	 * In openDictionary, 0 selects the first resource pair and any other value the second; the
	 * whichDict record store keeps this choice.
	 */
	public int dictionaryIndex = 0;

	public void startApp() {
		
		display=Display.getDisplay(this);
		
		// There are eight slots, though loadMatches fills at most seven.
		words=new String[8];
		meanings=new String[8];
		
		nextCommand=new Command("Next",Command.SCREEN,0);
		nextPageCommand=new Command("Next Page",Command.SCREEN,4);
		backCommand=new Command("Back",Command.BACK,4);
		helpCommand=new Command("Help",Command.SCREEN,5);
		
		// Check registration status
		try {
			// Registration holds when the first record of this store equals the marker that
			// validateActivationCode writes; on first run the store is created empty, so no record
			// means unregistered.
			RecordStore recordStore =  RecordStore.openRecordStore("xedjdjai39z", true);
			RecordEnumeration records = recordStore.enumerateRecords(null,null,false);
			if(records.hasNextElement() == true){
				//read a record
				String storedCode = new String(recordStore.getRecord(records.nextRecordId()));
				if(storedCode.equals("sex3x9wsfuckcracker")){
					registered = true;
				}
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Know which dictionary selected
		try{
			// A record other than "1", such as "0", gives index 0, and with no record the field
			// keeps its initial 0.
			RecordStore recordStore =  RecordStore.openRecordStore("whichDict", true);
			RecordEnumeration records = recordStore.enumerateRecords(null,null,false);
			if(records.hasNextElement()){
				String readRecord = new String(recordStore.getRecord(records.nextRecordId()));
				if(readRecord.equals("1")){
					dictionaryIndex = 1;
				}else{
					dictionaryIndex = 0;
				}
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Load start up screen
		StartScreen startScreen = new StartScreen();
		startScreen.addCommand(nextCommand);
		// Any command on the start screen, and Next is its only one, opens the main menu.
		startScreen.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				
				menuScreen();
				
			}
		});
		
		display.setCurrent(startScreen);
		
	}

	private void handleMenuSelection() {
		
		int index = menuList.getSelectedIndex();
		switch (index) {
		case 0:{
			showSearch(false,false,null);
			break;
		}
		case 1:{
			new WordPractice(this);
			break;
		}
		case 2: {
			changeDictionary();
			break;
		}
		case 3:{
			new DiaryScreen(this);
			break;
		}
		case 4: {
			aboutScreen();
			break;
		}
		case 5: {
			showRegister();
			break;
		}
		// Exit runs destroyApp, whose body is empty, and then tells the platform the MIDlet has
		// ended.
		case 6:
			destroyApp(true);
			notifyDestroyed();
		}
	}

	public void menuScreen(){
		
		// A new List is built on each visit, and its implicit select command reaches the listener,
		// which reads the highlighted index.
		menuList=new List("Select", Choice.IMPLICIT, menuItems, null);
		menuList.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable disp) {
				
				handleMenuSelection();
				
			}
		});
		display.setCurrent(menuList);
	}
	
	public void changeDictionary(){
		currentForm = new Form("Change Book:");
		
		String[] dictionaryItems = {
			"English to Italian",
			"Italian to English"
		};
		
		// The stored book is pre-selected, and any index other than 1 shows the first book.
		final ChoiceGroup group = new ChoiceGroup("Select Book:", Choice.EXCLUSIVE, dictionaryItems,null);
		if(dictionaryIndex == 1){
			group.setSelectedIndex(1, true);
		}else{
			group.setSelectedIndex(0, true);
		}
		currentForm.append(group);
		
		currentForm.setItemStateListener(new ItemStateListener() {
			
			// Each change of the choice updates the field at once, then deletes and re-creates the
			// store so that its single record, such as "1" for the second book, is the one
			// startApp reads next time.
			public void itemStateChanged(Item item) {
				
				int index = group.getSelectedIndex();
				dictionaryIndex = index;
				
				try {
					
					RecordStore.deleteRecordStore("whichDict");
					
					RecordStore recordStore =  RecordStore.openRecordStore("whichDict", true);
					String indexText = index + "";
					// For "0" or "1" the character count equals the byte count, so the string
					// length is the record size.
					recordStore.addRecord(indexText.getBytes(), 0, indexText.length());
					recordStore.closeRecordStore();
					
					Alert alert = new Alert("Book Changed",
							"Book Changed Successful.", null, AlertType.INFO);
					alert.setTimeout(Alert.FOREVER);
					display.setCurrent(alert);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		
		currentForm.addCommand(backCommand);
		currentForm.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == backCommand){
					menuScreen();
				}
			}
		});
		
		display.setCurrent(currentForm);
	}
	
	public final void showHelp(){
		currentForm = new Form("Help Screen");
		currentForm.append(new StringItem("Search:","Enter a word to search.\n"));
		currentForm.append(new StringItem("Next Page:","Go to next page, where you will find a list of words.\n"));
		currentForm.addCommand(backCommand);
		currentForm.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == backCommand){
					// Back returns to the search form that showSearch built last.
					display.setCurrent(searchForm);
				}
			}
		});
		
		display.setCurrent(currentForm);
		
	}
	
	/**
	 * check pre-fills the field with currentWord, so the first timer tick searches it; checkReturn
	 * makes Back set registered and go to wordPractice's result form instead of the main menu.
	 */
	public final void showSearch(final boolean check, final boolean checkReturn, final WordPractice wordPractice){
		searchForm = new Form("Search Engine");
		// A result list of an earlier search screen is not this screen's.
		resultGroup = null;
		
		searchField = new TextField("Search","",50,TextField.ANY);
		if(check){
			searchField.setString(currentWord);
		}
		// Only changes in the result list open a meaning: before a list exists, and for edits of
		// the search field, the listener returns without doing anything.
		searchForm.setItemStateListener(new ItemStateListener() {
			public void itemStateChanged(Item item) {
				if(resultGroup==null){ // Still not loaded
					return;
				}
				if(item == searchField){
					return ;
				}
				try {
					// The cast expects the result list, and any failure here or in showMeaning is
					// caught below.
					resultGroup=(ChoiceGroup) item;
					
					try {
						int index = resultGroup.getSelectedIndex();
						
						showMeaning(index);
					} catch (Exception e) {
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		searchForm.addCommand(backCommand);
		searchForm.addCommand(nextPageCommand);
		searchForm.addCommand(helpCommand);
		
		searchForm.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					// stop the timer
					if(searchTimer!=null){
						searchTimer.cancel();
					}
					if(checkReturn == true){
						registered = true;
						display.setCurrent(wordPractice.resultForm);
					}
					else{
						menuScreen();
					}
					
				}
				else if(c == helpCommand) {
					showHelp();
				}
				else if(c==nextPageCommand){
					// Before the first result list, or when it holds no word, there is no word to go on
					// from.
					if(resultGroup == null || resultGroup.size() < 2){
						return;
					}
					// For example, seven words plus the trailing entry give size 8, so index 6 is
					// the seventh word; putting it in the field makes the next timer tick search
					// from that word, which shows the following page.
					int index = resultGroup.size() - 2; // reason: the last item is not word item
					currentWord = resultGroup.getString(index);
					searchField.setString(currentWord);
				}
	
			}
		});
		
		// The space differs from both an empty field and a pre-filled word, so the first tick
		// handles the initial text: it searches a pre-filled word or clears the old items of an
		// empty field.
		previousSearch=" ";
		
		// timer handling
		try{
			TimerTask task = new TimerTask(){
				public void run(){
					// This runs on the timer's thread, and the prefix match in findWord and
					// openDictionary's letter test both use the lower-cased text.
					currentWord=searchField.getString().toLowerCase();
					if(previousSearch.equals(currentWord)){
						return;
					}
					
					// Filter its meaning
					if(currentWord.length() > 0){
						loadMatches();
					}
					else{
						// clear the previous items
						for(int i=1;i<searchForm.size();i++){
							searchForm.delete(i);
						}
					}
					previousSearch=currentWord;
				}
			};
			if(searchTimer!=null){
				searchTimer.cancel();
			}
			searchTimer=new Timer();
			//tell the timer to call it every 0.2 sec
			searchTimer.schedule(task,200,200);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		// The field becomes item 0, which every deletion loop on this form keeps.
		searchForm.append(searchField);
		
		
		display.setCurrent(searchForm);
	}
	
	/**
	 * loadMatches needs a non-empty currentWord, which the timer guarantees, because
	 * openDictionary reads its first character.
	 */
	public final void loadMatches(){
	
		// not registered for this word, or the dictionary could not be opened
		if(!openDictionary(searchForm)){
			return;
		}
		
		// findWord leaves the first entry that starts with currentWord in word and meaning. If no
		// entry matches, they hold the last entry of the data, which is then not listed.
		findWord();
		// Slot 0 takes the found entry, but a wordCount of 0 lets the loop overwrite it; for a
		// prefix no entry has, the next read hits end of data and nothing is listed.
		words[0] = word;
		meanings[0] = decrypt(meaning).trim();
		wordCount = word.startsWith(currentWord) ? 1 : 0;
		
		try{
			// The loop reads the entries that follow in file order until seven are held, without
			// checking the prefix, so later items need not start with the search text; end of data
			// stops it early.
			while(wordCount < 7){
				word = wordStream.readUTF();
				meaning = meaningStream.readUTF();
				words[wordCount] = word;
				meanings[wordCount] = decrypt(meaning).trim();
				wordCount++;
			}
		}catch(EOFException eof){
			eof.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The next search opens the data again from its first entry.
		closeDictionary();
		
		resultGroup = new ChoiceGroup("List of words:", Choice.EXCLUSIVE);
		
		for (int i = 0; i < wordCount; i++) {
			
			resultGroup.append(words[i], null);
			
		}
		// This trailing non-word entry must stay last, because Next Page and showMeaning's Back
		// handler both count on its position.
		resultGroup.append("www.examplesoft.example", null);
		
		// Selecting the trailing entry leaves no word chosen, so picking any word counts as a
		// state change and reaches the listener.
		resultGroup.setSelectedIndex(resultGroup.size() - 1, true);
		
		// Delete previous list.
		if(searchForm.size() >= 2){
 			for(int i=1 ; i<searchForm.size() ; i++){
 				searchForm.delete(i);
 			}
 		}
		
		// Show the search result
		searchForm.append(resultGroup);
		
	}
	
	// Reads ahead until the first entry that starts with the current word
	public final void findWord(){
		
		// findWord needs streams freshly opened by openDictionary and compares the prefix
		// character by character, skipping shorter entries; for example, prefix "ca" passes "c"
		// and "bat" and stops at "cat". At end of data the caught exception ends the loop, and
		// word and meaning keep the last entry read.
		int length = currentWord.length();
		
		try{
			while(true){
				word=wordStream.readUTF();
				meaning=meaningStream.readUTF();
				
				int wordLength = word.length();
				
				if(wordLength >= length){
				
					boolean matched = true;
					
					for(int j = 0 ; j < length; j++){
						if(currentWord.charAt(j)!=word.charAt(j)){
							
							matched = false;
							
							break;
						}
					}
					
					if(matched){
						break;
					}
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows the meaning of the selected word.
	 * @param focusIndex
	 */
	public final void showMeaning(int focusIndex){
		
		Form form = new Form("Word's Meaning");
		
		// focusIndex is the result-list position, and currentWord is overwritten with the word
		// shown.
		currentWord = words[focusIndex];
		meaning = meanings[focusIndex];
		
		// loadMatches has already decrypted and trimmed the meaning, so only line markers remain
		// to convert.
		StringBuffer buffer = formatMeaning(meaning);
		
		form.append(new StringItem(currentWord.toLowerCase() + ": ", buffer.toString()));
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				
				// Reselecting the trailing entry makes a second choice of the same word register
				// as a change.
				if(resultGroup != null){
					resultGroup.setSelectedIndex(resultGroup.size() - 1, true);
				}
				
				display.setCurrent(searchForm);
			}
		});	
	
		display.setCurrent(form);
	
	}
	
	public void aboutScreen(){
		
		String[] items={
			"About Product",
			"About Developer",
			"About License",
			"Contact Info"
		};
		
		// This reuses menuList, replacing the main menu's list, and Back rebuilds the main menu.
		menuList = new List("Select", Choice.IMPLICIT, items, null);
		menuList.addCommand(backCommand);
		menuList.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					menuScreen();
				}
				else{
					int index = menuList.getSelectedIndex();
					switch (index) {
					case 0: aboutScreenProduct(); break;
					case 1: aboutScreenDeveloper(); break;
					case 2: aboutScreenLicense(); break;
					// Index 3, and any other index, opens the contact form.
					default: aboutScreenContact();	
					}
				}
			}
		});
		display.setCurrent(menuList);
	}
	
	/**
	 * Each about form shows fixed text, and its Back returns to the about list rather than the
	 * main menu.
	 */
	public void aboutScreenProduct(){
		
		Form form = new Form("About Product:");
		
		StringItem str = new StringItem("Sun English-Italian Dictionary", "A Complete Solution.");
		// LAYOUT_2 turns on MIDP 2 layout rules, and the newline flags put each item on its own
		// row.
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "English to Italian 5150 definitions.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "Italian to English 13,126 definitions.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "6 popular word learning games.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "The best user-interface is provided.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "A diary/noteBook is provided.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					aboutScreen();
				}
			}
		});
		display.setCurrent(form);
	}
	
	public void aboutScreenDeveloper(){
		
		Form form = new Form("Developed By");
		StringItem str = new StringItem("Example Soft", "");
		
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		
		form.append(str);
		
		
		str = new StringItem("", "A Legend of future mobile applications & games.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					aboutScreen();
				}
			}
		});
		display.setCurrent(form);
		
	}
	
	public void aboutScreenLicense(){
		Form form = new Form("License and agreement");
		StringItem str = new StringItem("The Product is licensed to you on an As-Is basis, subject to the terms and conditions of this Agreement, for your personal use only.","");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "1. You may not modify or create any derivative works of the Product or documentation.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "2. You may not decompile, disassemble, reverse engineer, or otherwise attempt to derive the source code for the Product.");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		str = new StringItem("", "3. You may not redistribute, encumber, sell, rent, lease, sublicense, or otherwise transfer rights to the Product without a prior written permission of Example Soft");
		str.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		form.append(str);
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					aboutScreen();
				}
			}
		});
		
		display.setCurrent(form);
	}
	
	public void aboutScreenContact(){
		
		Form form = new Form("Contact Us:");
		StringItem str = new StringItem("Company: ","Example Soft\n");
		form.append(str);
		// HYPERLINK asks the device to draw the text as a link.
		str = new StringItem("URL: ", "www.examplesoft.example", Item.HYPERLINK );
		form.append(str);
		str = new StringItem("Email: ", "info@examplesoft.example", Item.HYPERLINK );
		form.append(str);
		str = new StringItem("\n", "Copyright © 2007 Example Soft");
		form.append(str);
		
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c==backCommand){
					aboutScreen();
				}
			}
		});
		display.setCurrent(form);
		
	}
	
	/**
	 * Open a dictionary
	 * 
	 * @param form
	 */
	public final boolean openDictionary(Form form){
		
		// check if registered
		char firstChar = currentWord.charAt(0);
		// When unregistered, only words whose first character lies outside 'c' to 'z' are
		// searched; for example "apple" passes but "cat" is blocked, old items are removed, the
		// purchase notice is shown and false is returned.
		if(registered == false && (firstChar >= 'c' && firstChar <= 'z')){
			
			if(form.size() >= 2){
 				for(int i=1 ; i<form.size() ; i++){
 					form.delete(i);
 				}
 			}
			
			form.append(new StringItem("Activation code:", "Visit our web site to purchase activation code." +
					" URL: www.examplesoft.example"));
			
			return false;
		}
		try{
			// Streams left open by an earlier search are closed before new ones replace them, so
			// each search reads from the first entry.
			if(wordStream != null){
				closeDictionary();
			}
			
			// The word and meaning files of a pair must hold the same number of entries in the
			// same order, because they are read in step.
			switch (dictionaryIndex) {
			case 0: {
				wordStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/ieTi.dat"));	
				meaningStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/veTi.dat"));	
				break;
			}
			default:{				
				wordStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/iiTe.dat"));	
				meaningStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/viTe.dat"));	
				break;
				}	
			}
		}catch(Exception e){
			// An exception while opening returns false, and loadMatches then lists nothing.
			return false;
		}
		
		return true;
	}
	
	public final void closeDictionary(){
		
		// Both streams are set and cleared together, so testing wordStream covers both.
		if(wordStream == null){
			return ;
		}
		
		try{
			wordStream.close();
			meaningStream.close();
			// Clearing the fields after close lets openDictionary and this method tell that no
			// data is open.
			wordStream = null;
			meaningStream = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Replaces each "<nl>" marker with a line break
	public static StringBuffer formatMeaning(String str){
		
		// An empty meaning gives an empty buffer.
		if(str.length() == 0){
			return new StringBuffer("");
		}
		
		StringBuffer buffer = new StringBuffer(str);
		
		// The bound is computed again on each pass because every replacement shortens the buffer
		// by 3; for example, in "a<nl>b" of length 6 the marker at i=1 becomes "\n", giving
		// "a\nb", and the loop ends once i passes length-4.
		for(int i = 0 ; i <= (buffer.length() - 4) ; i++){
			
			char ch = buffer.charAt(i);
			
			if(ch == '<'
				&& buffer.charAt(i + 1) == 'n'
				&& buffer.charAt(i + 2) == 'l'
				&& buffer.charAt(i + 3) == '>'){
				
				buffer.delete(i, i + 4);
				buffer.insert(i, "\n");
				
			}
		}
		return buffer;
	}
	
	public void pauseApp(){
		
		// On pause the display switches to the main menu.
		menuScreen();
	
	}

	// XOR key for the dictionary data (placeholder values)
	public final int cipherKey[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	public final String decrypt(String str){
		
		// The bytes come from the platform's default encoding, and each is XORed with the
		// cipherKey entry at its index mod 26, so byte 27 uses entry 1; the result is decoded with
		// the same default encoding.
		byte cryptBytes[] = str.getBytes();
		
		int m = 0;
		
		for(int x=0; x<cryptBytes.length;x++){
			
			cryptBytes[x] = (byte) (cryptBytes[x] ^ cipherKey[m%26]);

			m++;
			
		}
		
		return new String(cryptBytes);
	}
	
	
	
	public void destroyApp(boolean unconditional) {
		
	}
	
	/**
	 * activatedLabel names the activate command, and the other strings title and fill the
	 * registration form.
	 */
	public String registerTitle = "Register Page";
	public String activatedLabel = "Activated";
	public String activationKeyLabel = "Activation Key:";
	public String activationPrompt = "Enter code to activate this application.";
	
	/**
	 * showRegister builds the registration form; when already registered it shows only the
	 * thank-you message and no activate command.
	 */
	private void showRegister(){
		currentForm = new Form(registerTitle);
		
		activateCommand = new Command(activatedLabel, Command.SCREEN, 0);
		activationKeyField = new TextField(activationKeyLabel, "", 30, TextField.ANY);
		
		currentForm.append(new StringItem(activationPrompt, null));
		currentForm.append(activationKeyField);
		
		currentForm.addCommand(activateCommand);
		currentForm.addCommand(backCommand);
		currentForm.addCommand(helpCommand);
		currentForm.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == activateCommand) {
					// On an invalid code, validateActivationCode has already shown an alert, so
					// the form stays as it is.
					if(validateActivationCode(activationKeyField.getString()) == false) {
						return ;
					}
					
					// On success the form's items and the activate command are removed and the
					// thank-you message is shown, the same steps as the registered branch below.
					for(int i = 0; i < currentForm.size(); i++){
						currentForm.delete(i);
					}
					currentForm.removeCommand(activateCommand);

					for(int i = 0; i < currentForm.size(); i++){
						currentForm.delete(i);
					}
					currentForm.append(new StringItem("Congratulation: ", 
							"Enjoy Sun English-Italian Dictionary. Thank you for registering our product."));
					
				}
				else if(c == backCommand) {
					menuScreen();
				}
				else if(c == helpCommand) {
					showRegisterInfo();
				}
			}
		});
		
		if(registered == true){
			for(int i = 0; i < currentForm.size(); i++){
				currentForm.delete(i);
			}
			currentForm.removeCommand(activateCommand);
			
			for(int i = 0; i < currentForm.size(); i++){
				currentForm.delete(i);
			}
			currentForm.append(new StringItem("Congratulation: ", 
					"Enjoy Sun English-Italian Dictionary. Thank you for registering our product."));
			display.setCurrent(currentForm);
			
		}else{
			display.setCurrent(currentForm);
		}
	}
	
	/**
	 * Check registered or not.
	 * Store in a random file.
	 * @param activationKey
	 */
	private boolean validateActivationCode(String activationKey){
		
		// A null or empty key shows an error alert and returns false.
		if(activationKey == null || activationKey.equals("")){
			
			Alert alert = new Alert("Error",
					"Please enter correct code.", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert);
			
			return false;
		}
		
		// The key has the form <prefix>FR<code>
		StringBuffer productCodePrefix = new StringBuffer();
		StringBuffer prefixRemoved = new StringBuffer();
		int i;
		for(i = 0; i < activationKey.length(); i++){
			if(activationKey.charAt(i) == 'F' && i + 1 < activationKey.length() && activationKey.charAt(i + 1) == 'R'){
				 i++;
				 break;
			}
			productCodePrefix.append(activationKey.charAt(i));
		}
		
		for(int j = i + 1 ; j < activationKey.length(); j++){
			prefixRemoved.append(activationKey.charAt(j));
		}
		
		
		// The expected code is what ActivationCodeGenerator produces for this fixed string and the
		// typed prefix, and it is compared with the code after trimming.
		String expectedCode = new ActivationCodeGenerator(
				"ACTIVATION_SECRET_PLACEHOLDER", productCodePrefix.toString()).generate();
		
		if(expectedCode.equals(prefixRemoved.toString().trim())){
			try{
				registered = true;
				// This writes the marker record that startApp checks; registered is set first, so
				// a failed write returns false while this session still counts as registered.
				RecordStore recordStore =  RecordStore.openRecordStore("xedjdjai39z", true);
				String str = "sex3x9wsfuckcracker";
				recordStore.addRecord(str.getBytes(), 0, str.length());
				
			}catch(Exception e){
				
				Alert alert = new Alert("Runtime Error",
						"Write Disk Error.", null, AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
				return false;
				
			}
			
		}else{

			Alert alert = new Alert("Error",
					"Please enter correct code.", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert);
			return false;
		}
		
		
		return true;
	}
	
	
	private void showRegisterInfo(){
		// Back rebuilds the registration page through showRegister.
		Form form = new Form("How to register");
		
		form.append(new StringItem("Visit our website to purchase activation code.", null));
		form.append(new StringItem("Activation Code: ", "Enter activation code to this field.\n"));
		form.append(new StringItem("URL", "http://www.examplesoft.example"));
		form.append(new StringItem("Email", "info@examplesoft.example"));
		
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == backCommand){
					showRegister();
				}
			}
		});
		
		display.setCurrent(form);
		
	}
}
