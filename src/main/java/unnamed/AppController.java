package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// The community: shows its screens on the MIDlet's display (the Engine canvas), gives the display
// back to what was shown before (the game's canvas), and fetches what the screens show.
public final class AppController {
	/**
	 * Screens set nextScreen to ask the Engine loop for another screen by id; -1 means none is
	 * pending.
	 */
	public static final Engine.ScreenState navigator = new Engine.ScreenState();
	// the screens by layer: 0 the screen, 1 a box over it (loading, a message)
	public static final BaseScreen[] slots = new BaseScreen[2];
	// the logged-in user (userId "" before a log-in)
	public static RankRecord currentUser = new RankRecord();
	// of the last ranking page fetched
	public static int pageCount;
	public static int currentPage;
	static MIDlet midlet;
	private static Displayable previous;

	/**
	 * Makes the Engine canvas current, with screen in slot 0 and no box. The display shown before
	 * is kept only when it is not the canvas itself, so a second show from inside the community
	 * still returns to the game. The loop thread is started only when none runs.
	 */
	public static final void show(MIDlet midlet, BaseScreen screen) {
		Display display = Display.getDisplay(midlet);
		if (Engine.canvas == null) {
			Engine.canvas = new Engine();
		}
		if (display.getCurrent() != Engine.canvas) {
			previous = display.getCurrent();
		}
		AppController.midlet = midlet;
		slots[0] = screen;
		slots[1] = null;
		// Both are -1 so the next step opens nothing by id and keeps the screen given here.
		navigator.nextScreen = Engine.canvas.screenId = -1;
		display.setCurrent(Engine.canvas);
		if (Engine.canvas.thread == null) {
			Engine.canvas.thread = new Thread(Engine.canvas);
			Engine.canvas.thread.start();
		}
	}

	// the community's entry: the log-in when offline, else its home
	public static final void start(MIDlet midlet) {
		show(midlet, Layout.isOnline() ? (BaseScreen) new HomeScreen() : new LoginScreen());
	}

	public static final void refresh() {
		Engine.canvas.repaint();
	}

	public static final void returnToMenu() {
		// Clearing thread ends Engine.run at its next check, and lets a later show start a fresh
		// thread.
		Engine.canvas.thread = null;
		Display.getDisplay(midlet).setCurrent(previous);
	}

	// gives the display back and drops the community's canvas and screens
	public static final void shutdown() {
		returnToMenu();
		// With canvas null, the next show builds a new Engine.
		Engine.canvas = null;
		slots[0] = null;
		slots[1] = null;
	}

	public static final void showLoading() {
		showMessage("\u52a0\u8f7d\u4e2d...");
	}

	public static final void hideLoading() {
		slots[1] = null;
	}

	// a box with text over the screen, until Back or hideLoading
	static final void showMessage(String text) {
		StatusBar box = new StatusBar();
		// The text wraps to the box width less a 5 px margin on each side.
		ListMenu lines = ListMenu.fromText(text, box.contentWidth - 10, Fonts.bold);
		lines.setBounds(box.contentX + 5, box.contentY + 5, box.contentWidth - 10, box.contentHeight - 10);
		box.addComponent(lines);
		// The box's own layer picks the slot; while slot 1 holds it, it takes the keys instead of
		// the screen.
		slots[box.layer] = box;
	}

	// RankScreen.records: the ranking tree (StringPack: name, ranking key, parent id, node id)
	public static final void loadRankList() throws IOException {
		// records stays null when the request gives no stream, so RankScreen.records becomes null
		// rather than an empty Vector. A read error reaches the caller and leaves
		// RankScreen.records unchanged.
		Vector records = null;
		DataInputStream in = Network.request("rankTree", new String[0]);
		if (in != null) {
			records = new Vector();
			for (int n = in.readInt(); n > 0; --n) {
				StringPack node = new StringPack();
				node.name = in.readUTF();
				node.rankKey = in.readUTF();
				node.parentId = in.readUTF();
				node.nodeId = in.readUTF();
				records.addElement(node);
			}
		}
		RankScreen.records = records;
	}

	public static final Vector fetchRankPage(String category, String key, int page, int size) {
		return readPage(Network.request("rankPage", new String[] {"category", category, "key", key,
				"page", String.valueOf(page), "size", String.valueOf(size)}), page);
	}

	// a page of an arena's results
	public static final Vector loadRanks(int page, int size, String code) {
		return readPage(Network.request("arenaRanks", new String[] {"code", code,
				"page", String.valueOf(page), "size", String.valueOf(size)}), page);
	}

	// RankRecords, setting pageCount and currentPage
	private static Vector readPage(DataInputStream in, int page) {
		Vector rows = new Vector();
		// Set before reading, so with no stream pageCount is 0 and currentPage is the page asked
		// for.
		pageCount = 0;
		currentPage = page;
		if (in != null) {
			try {
				pageCount = in.readInt();
				currentPage = in.readInt();
				for (int n = in.readInt(); n > 0; --n) {
					RankRecord row = new RankRecord();
					row.rank = in.readInt();
					row.userId = in.readUTF();
					row.nickname = in.readUTF();
					row.score = in.readInt();
					row.detail = in.readUTF();
					rows.addElement(row);
				}
			} catch (IOException e) {
				// A broken reply keeps the rows read so far and shows the error in a box.
				showMessage(e.toString());
			}
		}
		return rows;
	}

	// the arenas (ItemData: code, label)
	public static final Vector loadArenas() {
		Vector arenas = new Vector();
		DataInputStream in = Network.request("arenas", new String[0]);
		if (in != null) {
			try {
				for (int n = in.readInt(); n > 0; --n) {
					ItemData arena = new ItemData();
					arena.code = in.readUTF();
					arena.label = in.readUTF();
					arenas.addElement(arena);
				}
			} catch (IOException e) {
				showMessage(e.toString());
			}
		}
		return arenas;
	}

	// the user's privacy options (ResourceRef: path = option id, label, value "1"/"0")
	public static final Vector fetchPrivacySettings() {
		Vector options = new Vector();
		DataInputStream in = Network.request("getPrivacy", new String[] {"user", currentUser.userId});
		if (in != null) {
			try {
				for (int n = in.readInt(); n > 0; --n) {
					ResourceRef option = new ResourceRef();
					option.path = in.readUTF();
					option.label = in.readUTF();
					option.value = in.readUTF();
					options.addElement(option);
				}
			} catch (IOException e) {
				showMessage(e.toString());
			}
		}
		return options;
	}

	public static final void updatePrivacySetting(String path, String value) {
		// The reply is not read.
		Network.request("setPrivacy", new String[] {"user", currentUser.userId, "path", path, "value", value});
	}

	public static final boolean submitScore(int score) {
		// True whenever the server answered; the reply's content is not read.
		return Network.request("submitScore", new String[] {"user", currentUser.userId,
				"score", String.valueOf(score)}) != null;
	}

	// the server's text on a challenge, null when it refused
	public static final String challenge(String target, String category) {
		DataInputStream in = Network.request("challenge", new String[] {"user", currentUser.userId,
				"target", target, "category", category});
		if (in != null) {
			try {
				// The leading int is skipped; a read error also gives null.
				in.readInt();
				return in.readUTF();
			} catch (IOException e) {
				showMessage(e.toString());
			}
		}
		return null;
	}
}
