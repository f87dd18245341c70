package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

// The tabbed page (screen 12) of the ranking node "0": a tab for each board of the ranking tree
// (RankScreen.records), over the first page of the chosen board. LEFT/RIGHT change the tab
// (PageRemoveThread reloads), UP/DOWN move in the page. Back returns to the tree.
public final class PageManager extends BaseScreen {
	public static String title;
	// the chosen board's ranking key (null: the first board)
	public static String filter;
	public static String category;
	// the rows of the page (RankRecord); null: to be fetched
	public Vector rows;
	public ListMenu tabList;
	public ItemList contentList;
	// the boards (StringPack)
	private Vector boards = new Vector();

	public PageManager() {
		super.title = title;
		this.layoutMode = 2;
		for (int i = 0; i < RankScreen.records.size(); ++i) {
			StringPack node = (StringPack) RankScreen.records.elementAt(i);
			// Only nodes with a ranking key become boards. Node "0" is left out.
			if (node.rankKey.length() != 0 && !node.nodeId.equals("0")) {
				this.boards.addElement(node);
			}
		}
		// A default is set only when no board has been chosen yet.
		if (filter == null && this.boards.size() != 0) {
			filter = ((StringPack) this.boards.elementAt(0)).rankKey;
		}
		reloadData(this);
		rebuildLists(this);
		this.addComponent(this.contentList);
	}

	static void reloadData(PageManager page) {
		// Fetches only while rows is null. To reload, rows has to be set to null first.
		if (page.rows == null) {
			// Page 1, at most 10 rows.
			page.rows = AppController.fetchRankPage(category, filter, 1, 10);
		}
	}

	// the tabs (added to the screen here) and the page under them
	static void rebuildLists(PageManager page) {
		page.tabList = new ListMenu();
		page.tabList.columnGap = 12;
		page.tabList.font = Fonts.standard;
		for (int i = 0; i < page.boards.size(); ++i) {
			StringPack board = (StringPack) page.boards.elementAt(i);
			// 5876190 is 0x59A9DE, the title bar's colour. The chosen board's tab is drawn in it,
			// and the others in 0.
			ListElement tab = new ListElement(board.rankKey.equals(filter) ? 5876190 : 0, board.name, Fonts.standard);
			// The first tab starts the line, and the rest are appended to it.
			if (i == 0) {
				page.tabList.addItem(tab);
			} else {
				page.tabList.appendToLine(tab);
			}
			// Also added to selectables, so LEFT/RIGHT can move between the tabs.
			page.tabList.selectables.addElement(tab);
			if (board.rankKey.equals(filter)) {
				// If no board matches filter, the tab selection stays at its default.
				page.tabList.setSelectedIndex(i);
			}
		}
		// The tabs are 20 pixels high from contentY + 3. The page list starts below them at
		// contentY + 25.
		page.tabList.setBounds(page.contentX + 5, page.contentY + 3, page.contentWidth - 10, 20);
		page.addComponent(page.tabList);
		page.contentList = new ListScreen();
		page.contentList.setItemWidth(page.contentWidth);
		page.contentList.showScrollBar = true;
		page.contentList.setBounds(page.contentX, page.contentY + 25, page.contentWidth, page.contentHeight - 25);
		for (int i = 0; i < page.rows.size(); ++i) {
			RankRecord record = (RankRecord) page.rows.elementAt(i);
			TextAreaListItem row = new TextAreaListItem();
			row.width = page.contentList.itemWidth;
			ListMenu menu = new ListMenu();
			menu.font = Fonts.standard;
			row.attach(menu);
			// An empty nickname is shown with a fixed label.
			menu.addText(record.rank + ". " + (record.nickname.length() == 0 ? "\u6e38\u5ba2" : record.nickname), 0);
			menu.addText("\u5206\u6570:" + record.score, 0);
			row.attach(menu);
			page.contentList.addItem(row);
		}
		// An empty page gets a placeholder row, so the list is never blank.
		if (page.rows.size() == 0) {
			page.contentList.addItem(GraphicsUtil.createEmptyItem(page.contentList.itemWidth, (byte) (screenWidth / 40)));
		}
	}

	public final void onShow() {
		super.onShow();
		int key = Engine.input.keyCode;
		if (key == Canvas.LEFT || key == Canvas.RIGHT) {
			int tab = this.tabList.selectedIndex;
			this.tabList.handleKeyPress();
			// A reload starts only when the key actually moved the tab, not at the first or last
			// tab.
			if (this.tabList.selectedIndex != tab) {
				// filter is set before the thread starts, so the reload fetches the new board.
				filter = ((StringPack) this.boards.elementAt(this.tabList.selectedIndex)).rankKey;
				AppController.showLoading();
				new PageRemoveThread(this).start();
			}
		} else {
			this.contentList.update();
		}
	}

	public final void onBack() {
		AppController.navigator.nextScreen = 1;
	}
}
