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
			final StringPack stringPack = (StringPack) this.filtered.elementAt(i);
			final TextAreaListItem textAreaListItem = new TextAreaListItem();
			textAreaListItem.width = this.list.itemWidth;
			final ListMenu listMenu = new ListMenu();
			listMenu.marginLeft = 10;
			listMenu.marginRight = (byte) (screenWidth / 40);
			listMenu.rowGap = 3;
			listMenu.columnGap = 3;
			listMenu.font = Fonts.emphasis;

			listMenu.showBorder = false;
			textAreaListItem.attach(listMenu);
			listMenu.addText(stringPack.name, 5876190).font = Fonts.emphasis;
			listMenu.selectables.addElement(listMenu.elements.lastElement());
			textAreaListItem.attach(listMenu);
			this.list.addItem(textAreaListItem);
			textAreaListItem.attach(listMenu);
		}
	}

	private static Vector childrenOf(final String parentId) {
		final Vector children = new Vector();
		for (int size = RankScreen.records.size(), i = 0; i < size; ++i) {
			final StringPack stringPack;
			if ((stringPack = (StringPack) RankScreen.records.elementAt(i)).parentId.equals(parentId)) {
				children.addElement(stringPack);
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
				final StringPack stringPack;
				final Vector children = childrenOf((stringPack = (StringPack) this.filtered.elementAt(this.list.selectedIndex)).nodeId);
				// an entry without children opens its page, otherwise its children are listed
				if (children.size() == 0) {
					if (stringPack.nodeId.equals("0")) {
						PageManager.title = stringPack.name;
						PageManager.filter = null;
						PageManager.category = stringPack.nodeId;
						AppController.navigator.nextScreen = 12;
						return;
					}
					PageListScreen.category = stringPack.nodeId;
					PageListScreen.rankKey = stringPack.rankKey;
					PageListScreen.pageTitle = stringPack.name;
					AppController.navigator.nextScreen = 11;
					return;
				} else {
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
