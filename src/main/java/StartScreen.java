import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The start up screen shown before the main menu. Dictionary adds its Next command.
 */
public class StartScreen extends Form {

	/**
	 * DictionaryTest checks for this screen type and its credit line.
	 */
	public StartScreen(){
		super("English-Italian Dictionary");
		append(new StringItem("Developed By: ", "Example Soft"));
	}
}
