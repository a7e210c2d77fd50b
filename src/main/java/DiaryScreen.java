/*
 * Keeps diary entries in the record store "diary", one record per entry, holding the title and
 * then the text as two writeUTF strings. The constructor makes the commands and calls showList,
 * which reads every record's title into an implicit List and remembers each record id by its list
 * index. Selecting a title goes through openEntry, which loads both strings into entryTitle and
 * entryText and opens the form for that record; New clears both fields and opens the form as a new
 * entry. In the form, Save writes the typed strings back, either adding a record or replacing the
 * opened one, and every command then rebuilds the list from the store. Because entryTitle,
 * entryText and showForm are public, other code can fill the form before showing it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The diary (notebook). Each record of the store "diary" is one entry: its title and its text,
 * written with writeUTF.
 */
public class DiaryScreen {

	/**
	 * Starting values for the form's two fields: New sets them empty, openEntry sets them from the
	 * record, and Save sets them to what was typed.
	 */
	public String entryTitle = "";
	public String entryText = "";

	/**
	 * Supplies the display that each screen is set on, and menuScreen for Back on the list.
	 */
	private Dictionary midlet;
	/**
	 * Made once and shared by the list and every form, so the listeners can tell commands apart
	 * with ==.
	 */
	private Command newCommand, saveCommand, backCommand;
	private List entryList;
	// recordIds[i] is the record shown at index i of entryList
	private int[] recordIds;
	// The record opened from the list, which Save replaces when the entry is not new
	private int entryId;

	public DiaryScreen(Dictionary m){
		midlet = m;
		newCommand = new Command("New", Command.SCREEN, 1);
		saveCommand = new Command("Save", Command.SCREEN, 1);
		backCommand = new Command("Back", Command.BACK, 4);
		showList();
	}

	/**
	 * Builds a new List on each call, so the titles always match the store after a save.
	 */
	private void showList(){
		entryList = new List("Diary", Choice.IMPLICIT);
		try{
			// Passing true creates the store on first use, so an empty diary shows a list with no
			// entries rather than failing.
			RecordStore recordStore = RecordStore.openRecordStore("diary", true);
			RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
			// The enumeration has no filter or comparator, so records come in no set order, and
			// recordIds is the only link from a list index back to its record.
			recordIds = new int[records.numRecords()];
			for(int i = 0; i < recordIds.length; i++){
				recordIds[i] = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recordIds[i])));
				// Only the first string, the title, is read here; the entry's text is left unread.
				entryList.append(in.readUTF(), null);
			}
			recordStore.closeRecordStore();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		entryList.addCommand(newCommand);
		entryList.addCommand(backCommand);
		// Back returns to the menu and New opens an empty form; any other command, such as the
		// List's implicit select, opens the selected entry.
		entryList.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == backCommand){
					midlet.menuScreen();
				}
				else if(c == newCommand){
					entryTitle = "";
					entryText = "";
					showForm(true);
				}
				else if(entryList.getSelectedIndex() >= 0){
					openEntry(recordIds[entryList.getSelectedIndex()]);
				}
			}
		});
		midlet.display.setCurrent(entryList);
	}

	private void openEntry(int recordId){
		try{
			RecordStore recordStore = RecordStore.openRecordStore("diary", true);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recordId)));
			entryTitle = in.readUTF();
			entryText = in.readUTF();
			recordStore.closeRecordStore();
			// entryId is set only after both strings are read, so a failed read keeps the id of
			// the last entry that opened.
			entryId = recordId;
			showForm(false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * newEntry, fixed when the form opens, decides whether Save adds a record or replaces the
	 * record at entryId.
	 */
	public void showForm(final boolean newEntry){
		Form form = new Form("Diary");
		final TextField titleField = new TextField("Title:", entryTitle, 50, TextField.ANY);
		final TextField textField = new TextField("Text:", entryText, 500, TextField.ANY);
		form.append(titleField);
		form.append(textField);
		
		form.addCommand(saveCommand);
		form.addCommand(backCommand);
		form.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if(c == saveCommand){
					// The fields are updated before the write, so a later showForm starts from
					// what was typed even if the write fails.
					entryTitle = titleField.getString();
					entryText = textField.getString();
					try{
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(bytes);
						out.writeUTF(entryTitle);
						out.writeUTF(entryText);
						byte[] data = bytes.toByteArray();
						
						RecordStore recordStore = RecordStore.openRecordStore("diary", true);
						if(newEntry){
							recordStore.addRecord(data, 0, data.length);
						}else{
							recordStore.setRecord(entryId, data, 0, data.length);
						}
						recordStore.closeRecordStore();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// Reached for Back as well as for Save, and also after a failed save, so the form
				// always closes onto a list re-read from the store.
				showList();
			}
		});
		midlet.display.setCurrent(form);
	}
}
