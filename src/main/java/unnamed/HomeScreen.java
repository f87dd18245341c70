/*
 * Shows the community's three choices and maps the chosen menu position to the next screen through
 * TARGETS.
 */
package unnamed;

// The community's home (screen 0): rankings (1), arenas (3), privacy settings (2). Back leaves.
public final class HomeScreen extends BaseScreen {
	/**
	 * Indexed by menu position: entry 0 opens screen 1, entry 1 screen 3, entry 2 screen 2.
	 */
	private static final int[] TARGETS = {1, 3, 2};
	private ItemList list;

	public HomeScreen() {
		this.title = "\u793e\u533a";
		this.layoutMode = 2;
		this.list = this.addMenu(new String[] {"\u6392\u884c\u699c", "\u64c2\u53f0", "\u4e2a\u4eba\u8bbe\u7f6e"});
	}

	public final void onShow() {
		// The list is refreshed every time the screen shows.
		super.onShow();
		this.list.update();
	}

	public final void onAction(Object source, int index) {
		AppController.navigator.nextScreen = TARGETS[index];
	}

	public final void onBack() {
		AppController.navigator.nextScreen = 98;
	}
}
