/*
 * Logs the player in to the community. The name and password rows each open a TextBox.
 * commandAction copies the typed text back and returns to Engine.canvas. The third row starts a
 * ConnectThread with this screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// The log-in (the community's entry when offline): FIRE on the name or the password types it in a
// TextBox; FIRE on 登录 logs in through ConnectThread (an empty name logs in a guest). Back leaves.
public final class LoginScreen extends BaseScreen implements CommandListener {
	public ListElement nameField = new ListElement(0, "", Fonts.standard);
	public ListElement passwordField = new ListElement(0, "", Fonts.standard);
	// the password as shown
	private ListElement stars = new ListElement(0, "", Fonts.standard);
	private ItemList list;
	/**
	 * The field the open TextBox writes into; onAction sets it just before the box is shown.
	 */
	private ListElement editing;
	private TextBox box;

	public LoginScreen() {
		this.title = "\u767b\u5f55";
		this.layoutMode = 2;
		// Row order matters: onAction treats index 0 as the name, 1 as the password and 2 as
		// log-in.
		this.list = this.addMenu(new String[] {"\u7528\u6237\u540d:", "\u5bc6\u7801:", "\u767b\u5f55"});
		((TextAreaListItem) this.list.selectables.elementAt(0)).menu.appendToLine(this.nameField);
		((TextAreaListItem) this.list.selectables.elementAt(1)).menu.appendToLine(this.stars);
	}

	public final void onShow() {
		super.onShow();
		// Passes the current Engine.input key to the list: UP/DOWN move, FIRE reaches onAction.
		this.list.update();
	}

	public final void onAction(Object source, int index) {
		if (index == 2) {
			new ConnectThread(this).start();
			return;
		}
		this.editing = index == 0 ? this.nameField : this.passwordField;
		// At most 32 characters; the password box uses the PASSWORD constraint.
		this.box = new TextBox(index == 0 ? "\u7528\u6237\u540d" : "\u5bc6\u7801", this.editing.text, 32,
				index == 0 ? TextField.ANY : TextField.PASSWORD);
		this.box.addCommand(new Command("\u786e\u5b9a", Command.OK, 1));
		this.box.setCommandListener(this);
		Display.getDisplay(AppController.midlet).setCurrent(this.box);
	}

	public final void commandAction(Command command, Displayable displayable) {
		this.editing.text = this.box.getString();
		// Re-masked after every edit with one star per character, capped at 16: a 5-character
		// password shows five, a 20-character one sixteen.
		this.stars.text = "****************".substring(0, Math.min(16, this.passwordField.text.length()));
		Display.getDisplay(AppController.midlet).setCurrent(Engine.canvas);
	}

	public final void onBack() {
		// Back only names screen 98 as the next screen.
		AppController.navigator.nextScreen = 98;
	}
}
