/*
 * Lists the privacy settings fetched from AppController, one row per option with its wrapped label
 * and two choice elements. Choosing the selectable element sends "1" or "0" for that option's
 * path. The list is then refetched and rebuilt on OptionsReloadThread, which calls refreshOptions
 * and rebuildOptions.
 */
package unnamed;

import java.util.Vector;

public final class SettingsScreen extends BaseScreen {
	private int rowOffset;
	ItemList list;
	private ListMenu menu;
	private Vector options;
	private ResourceRef selected;

	public SettingsScreen() {
		// rowOffset is captured from contentY at construction and later shortens the list height.
		this.rowOffset = this.contentY;
		this.selected = null;
		this.title = "\u4e2a\u4eba\u8bbe\u7f6e";
		this.layoutMode = 2;
		this.options = AppController.fetchPrivacySettings();
		this.buildOptions();
		this.addComponent(this.list);
		this.list.active = true;
		this.list.refresh();
	}

	private void buildOptions() {
		this.list = new ListScreen();
		this.list.setItemWidth(screenWidth);
		this.list.showScrollBar = true;
		// Height is contentHeight + 25 - contentY: with contentHeight 200 and contentY 40 the list
		// is 185 tall.
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight + 25 - this.rowOffset);
		for (int i = 0; i < this.options.size(); ++i) {
			final ResourceRef option = (ResourceRef) this.options.elementAt(i);
			final TextAreaListItem row = new TextAreaListItem();
			row.width = this.list.itemWidth;
			row.y = this.contentY;
			row.font = Fonts.standard;
			// The menu field is overwritten for each option, so after building it holds only the
			// last row's menu.
			this.menu = new ListMenu();
			this.menu.marginLeft = 2;
			this.menu.marginRight = (byte) (screenWidth / 60);
			this.menu.rowGap = 2;
			this.menu.columnGap = 2;
			this.menu.font = Fonts.standard;

			this.menu.showBorder = false;
			this.menu.active = false;
			this.menu.setSelectedIndex(0);
			// Wrap width strips both menu margins and both row paddings: a 240-wide row with
			// marginLeft 2, marginRight 240/60=4 and paddings 9 and 4 leaves 221.
			GraphicsUtil.addWrappedText(this.menu, option.label, row.width - this.menu.marginLeft - this.menu.marginRight - row.paddingRight - row.paddingLeft, 0);
			final ListElement allow = new ListElement(5876190, "\u5141\u8bb8", Fonts.standard);
			allow.x = this.menu.marginLeft;
			this.menu.addItem(allow);
			final ListElement refuse = new ListElement(5876190, "\u62d2\u7edd", Fonts.standard);
			this.menu.appendToLine(refuse);
			// Moved 20 pixels right of the position appendToLine gave it.
			refuse.x += 20;
			// only the option that is not the current setting can be selected; the current one is greyed
			if (option.value.equals("1")) {
				this.menu.selectables.addElement(refuse);
				allow.color = 11382189;
			} else if (option.value.equals("0")) {
				this.menu.selectables.addElement(allow);
				refuse.color = 11382189;
			}
			row.attach(this.menu);
			this.list.addItem(row);
		}
	}

	private void reloadScreen() {
		AppController.showLoading();
		new OptionsReloadThread(this).start();
	}

	@Override
	public final void onShow() {
		super.onShow();
		if (this.list.active) {
			this.list.update();
		}
	}

	@Override
	public final void onAction(final Object source, final int index) {
		super.onAction(source, index);
		if (source == this.list) {
			final TextAreaListItem row = (TextAreaListItem) this.list.getSelectedItem();
			// There is one row per option in order, so the list index picks the option; it is
			// stored before the no-selection check.
			this.selected = (ResourceRef) this.options.elementAt(this.list.selectedIndex);
			if (row.menu.selectedIndex == -1) {
				return;
			}
			final ListElement choice;
			if ("\u5141\u8bb8".equals((choice = (ListElement) row.menu.selectables.elementAt(row.menu.selectedIndex)).text)) {
				AppController.updatePrivacySetting(this.selected.path, "1");
				this.reloadScreen();
			} else if ("\u62d2\u7edd".equals(choice.text)) {
				AppController.updatePrivacySetting(this.selected.path, "0");
				this.reloadScreen();
			}
		}
	}

	@Override
	public final void onBack() {
		AppController.navigator.nextScreen = 0;
	}

	static void refreshOptions(final SettingsScreen settingsScreen) {
		settingsScreen.options = AppController.fetchPrivacySettings();
	}

	static void rebuildOptions(final SettingsScreen settingsScreen) {
		settingsScreen.buildOptions();
	}
}
