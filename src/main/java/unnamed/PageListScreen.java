/*
 * Shows one page of rank records for the category and rank key placed in the static fields
 * beforehand, with one row per record plus a pager row or an empty-page placeholder. The
 * constructor fetches and builds synchronously. Later page changes adjust pageNo and hand the
 * refetch and rebuild to PageReloadThread, which reaches the private steps through loadItemsOf and
 * buildItemsOf. Selecting another player's challenge button stores the target in MenuState and
 * requests screen 32.
 */
package unnamed;

import java.util.Vector;

public final class PageListScreen extends BaseScreen {
	private int pageNo;
	private int pageSize;
	private int pageCount;
	private int currentPage;
	public static String pageTitle;
	public static String category;
	public static String rankKey;
	public ItemList list;
	private Vector items;

	public PageListScreen() {
		// Page number and size must be set before loadItems, which sends them with the request.
		this.pageNo = 1;
		this.pageSize = 10;
		System.out.println("CM_Rank_Single_Page");
		this.layoutMode = 2;
		this.title = PageListScreen.pageTitle;
		this.loadItems();
		this.buildItems();
		this.addComponent(this.list);
		this.list.active = true;
		this.list.setSelectedIndex(0);
	}

	private void buildItems() {
		this.list = new ListScreen();
		this.list.setItemWidth(this.contentWidth);
		this.list.showScrollBar = true;
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
		for (int size = this.items.size(), i = 0; i < size; ++i) {
			final RankRecord record = (RankRecord) this.items.elementAt(i);
			final TextAreaListItem row = new TextAreaListItem();
			row.width = this.list.itemWidth;
			final ListMenu menu = new ListMenu();
			menu.marginRight = 5;
			menu.rowGap = 2;
			menu.columnGap = 2;
			menu.font = Fonts.standard;

			menu.showBorder = false;
			row.attach(menu);
			// A missing or empty nickname is replaced in the record itself with a fixed
			// placeholder.
			if (record.nickname == null || record.nickname.length() == 0) {
				record.nickname = "\u6e38\u5ba2";
			}
			menu.addText(new StringBuffer(String.valueOf(record.rank)).append(". ").append(record.nickname).toString(), 0);
			System.out.println(record.detail);
			menu.addEntry(GraphicsUtil.format(record.detail), 0);
			menu.addText(new StringBuffer("\u5206\u6570:").append(record.score).toString(), 0);
			// other players' rows get a challenge button
			if (!record.userId.equals(AppController.currentUser.userId)) {
				// The button is the row's only selectable, so onAction treats selectedIndex 0 as a
				// challenge; the current user's row has no selectable.
				menu.addButton("发起挑战", 5876190);
				menu.selectables.addElement(menu.elements.lastElement());
			}
			menu.active = false;
			menu.setSelectedIndex(0);
			row.attach(menu);
			this.list.addItem(row);
			row.attach(menu);
		}
		// An empty page gets a placeholder item whose margin is screenWidth/40 (6 on a 240-pixel
		// screen) and no pager.
		if (this.items.size() == 0) {
			this.list.addItem(GraphicsUtil.createEmptyItem(this.list.itemWidth, (byte) (screenWidth / 40)));
			return;
		}
		GraphicsUtil.addPager(this.list, screenWidth, this.pageCount, this.currentPage);
	}

	private void reloadPage() {
		AppController.showLoading();
		new PageReloadThread(this).start();
	}

	private void loadItems() {
		this.items = AppController.fetchRankPage(PageListScreen.category, PageListScreen.rankKey, this.pageNo, this.pageSize);
		this.pageCount = AppController.pageCount;
		this.currentPage = AppController.currentPage;
		// pageNo follows the page AppController reports, so a later ++ or -- starts from the page
		// actually shown.
		this.pageNo = this.currentPage;
	}

	@Override
	public final void onShow() {
		super.onShow();
		this.list.active = true;
		this.list.update();
	}

	@Override
	public final void onAction(final Object source, final int index) {
		super.onAction(source, index);
		if (source == this.list) {
			final ListElement selectedItem = this.list.getSelectedItem();
			switch (selectedItem.kind) {
			case 1:
				// pager row: previous or next page
				if (selectedItem instanceof TextAreaListItem) {
					final TextAreaListItem pager = (TextAreaListItem) selectedItem;
					if (pager.menu.selectedIndex != -1) {
						if (((ListElement) pager.menu.selectables.elementAt(pager.menu.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
							--this.pageNo;
							this.reloadPage();
							return;
						}
						// Any selected pager element whose text is not the compared label counts
						// as the next-page control.
						++this.pageNo;
						this.reloadPage();
						return;
					}
				}

				break;
			case 0:
				final TextAreaListItem row = (TextAreaListItem) this.list.getSelectedItem();
				if (row.menu.selectables.size() != 0 && row.menu.selectedIndex == 0) {
					// Row order equals items order because the pager or placeholder is appended
					// after all record rows, so the list index selects the record.
					final RankRecord record = (RankRecord) this.items.elementAt(this.list.selectedIndex);
					MenuState.action = 11;
					MenuState.targetId = record.userId;
					MenuState.category = PageListScreen.category;
					AppController.navigator.nextScreen = 32;
				}

				break;
			}
		}
	}

	@Override
	public final void onPointerReleased() {
		super.onPointerReleased();
	}

	@Override
	public final void onPointerPressed() {
		super.onPointerPressed();

	}

	@Override
	public final void onBack() {
		AppController.navigator.nextScreen = 1;
	}

	/**
	 * Package hooks letting PageReloadThread run the private fetch and build steps.
	 */
	static void loadItemsOf(final PageListScreen pageListScreen) {
		pageListScreen.loadItems();
	}

	static void buildItemsOf(final PageListScreen pageListScreen) {
		pageListScreen.buildItems();
	}
}
