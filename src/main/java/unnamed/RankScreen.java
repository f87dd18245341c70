/*
 * Browses the rank categories as a tree held in the static records vector, where each node names
 * its parent and top-level nodes use parent id "-1". The constructor loads the tree through
 * AppController and lists the top level. Selecting a node with children replaces the list with
 * those children. Selecting a leaf sets the static fields of PageManager or PageListScreen and
 * requests screen 12 or 11. With no records, no list is built.
 */
package unnamed;

import java.util.Vector;

public final class RankScreen extends BaseScreen {
	private ItemList list;
	public static Vector records;
	private Vector filtered;

	public RankScreen() {
		this.title = "\u6392\u884c";
		this.layoutMode = 2;
		try {
			// The load is tried twice; a second failure is only printed, and construction goes on
			// without a list if records stays null.
			AppController.loadRankList();
		} catch (Exception ex) {
			try {
				AppController.loadRankList();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
		if (RankScreen.records != null) {
			this.filtered = childrenOf("-1");
		}
		if (RankScreen.records != null) {
			this.buildList();
			this.addComponent(this.list);
			this.list.active = true;
			this.list.setSelectedIndex(0);
		}
	}

	private void buildList() {
		this.list = new ListScreen();
		this.list.setItemWidth(screenWidth);
		this.list.showScrollBar = false;
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
		for (int size = this.filtered.size(), i = 0; i < size; ++i) {
			final StringPack node = (StringPack) this.filtered.elementAt(i);
			final TextAreaListItem row = new TextAreaListItem();
			row.width = this.list.itemWidth;
			final ListMenu menu = new ListMenu();
			menu.marginLeft = 10;
			menu.marginRight = (byte) (screenWidth / 40);
			menu.rowGap = 3;
			menu.columnGap = 3;
			menu.font = Fonts.emphasis;

			menu.showBorder = false;
			row.attach(menu);
			// The name is the menu's only selectable, so onAction looks for selectedIndex 0.
			menu.addText(node.name, 5876190).font = Fonts.emphasis;
			menu.selectables.addElement(menu.elements.lastElement());
			row.attach(menu);
			this.list.addItem(row);
			row.attach(menu);
		}
	}

	/**
	 * Linear scan that keeps record order; it returns an empty vector when no node has the parent
	 * id.
	 */
	private static Vector childrenOf(final String parentId) {
		final Vector children = new Vector();
		for (int size = RankScreen.records.size(), i = 0; i < size; ++i) {
			final StringPack node;
			if ((node = (StringPack) RankScreen.records.elementAt(i)).parentId.equals(parentId)) {
				children.addElement(node);
			}
		}
		return children;
	}

	@Override
	public final void onShow() {
		super.onShow();
		if (RankScreen.records == null) {
			return;
		}
		this.list.update();
	}

	@Override
	public final void onAction(final Object source, final int index) {
		super.onAction(source, index);
		if (source == this.list) {
			final ListElement selectedItem;
			if ((selectedItem = this.list.getSelectedItem()) instanceof TextAreaListItem && ((TextAreaListItem) selectedItem).menu.selectedIndex == 0) {
				final StringPack node;
				final Vector children = childrenOf((node = (StringPack) this.filtered.elementAt(this.list.selectedIndex)).nodeId);
				// an entry without children opens its page, otherwise its children are listed
				if (children.size() == 0) {
					// Only the leaf with node id "0" goes to PageManager, with no filter; every
					// other leaf goes to PageListScreen.
					if (node.nodeId.equals("0")) {
						PageManager.title = node.name;
						PageManager.filter = null;
						PageManager.category = node.nodeId;
						AppController.navigator.nextScreen = 12;
						return;
					}
					PageListScreen.category = node.nodeId;
					PageListScreen.rankKey = node.rankKey;
					PageListScreen.pageTitle = node.name;
					AppController.navigator.nextScreen = 11;
					return;
				} else {
					// filtered is swapped before buildList so the rebuilt rows and later index
					// lookups use the child level.
					this.filtered = children;
					this.components.removeElement(this.list);
					this.buildList();
					this.list.active = true;
					this.list.refresh();
					this.addComponent(this.list);
				}
			}
		}
	}

	@Override
	public final void onBack() {
		AppController.navigator.nextScreen = 0;
	}
}
