/*
 * Builds one menu row per arena the server lists, calling loadArenas once when the screen is made.
 * Choosing a row passes that arena to ResultScreen through a static field and asks the Engine to
 * open screen 4 on its next frame.
 */
package unnamed;

import java.util.Vector;

// The arenas (screen 3): the chosen one's results are ResultScreen (screen 4). Back goes home.
public final class ArenaScreen extends BaseScreen {
	private Vector arenas;
	private ItemList list;

	public ArenaScreen() {
		this.title = "\u64c2\u53f0";
		this.layoutMode = 2;
		this.arenas = AppController.loadArenas();
		String[] labels = new String[this.arenas.size()];
		for (int i = 0; i < labels.length; ++i) {
			labels[i] = ((ItemData) this.arenas.elementAt(i)).label;
		}
		this.list = this.addMenu(labels);
	}

	public final void onShow() {
		super.onShow();
		this.list.update();
	}

	public final void onAction(Object source, int index) {
		// index is the selected row, and the rows were built in the order of arenas, so it picks
		// the matching ItemData.
		ResultScreen.arena = (ItemData) this.arenas.elementAt(index);
		AppController.navigator.nextScreen = 4;
	}

	public final void onBack() {
		AppController.navigator.nextScreen = 0;
	}
}
