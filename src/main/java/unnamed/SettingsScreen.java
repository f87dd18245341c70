package unnamed;

import java.util.Vector;

public final class SettingsScreen extends BaseScreen {
	private int rowOffset;
	ItemList list;
	private ListMenu currentItem;
	private Vector options;
	private ResourceRef selected;

	public SettingsScreen() {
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
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight + 25 - this.rowOffset);
		for (int i = 0; i < this.options.size(); ++i) {
			final ResourceRef resourceRef = (ResourceRef) this.options.elementAt(i);
			final TextAreaListItem textAreaListItem = new TextAreaListItem();
			textAreaListItem.width = this.list.itemWidth;
			textAreaListItem.y = this.contentY;
			textAreaListItem.font = Fonts.standard;
			this.currentItem = new ListMenu();
			this.currentItem.marginLeft = 2;
			this.currentItem.marginRight = (byte) (screenWidth / 60);
			this.currentItem.rowGap = 2;
			this.currentItem.columnGap = 2;
			this.currentItem.font = Fonts.standard;

			this.currentItem.showBorder = false;
			this.currentItem.active = false;
			this.currentItem.setSelectedIndex(0);
			GraphicsUtil.addWrappedText(this.currentItem, resourceRef.key, textAreaListItem.width - this.currentItem.marginLeft - this.currentItem.marginRight - textAreaListItem.paddingRight - textAreaListItem.paddingLeft, 0);
			final ListElement listElement = new ListElement(5876190, "\u5141\u8bb8", Fonts.standard);
			listElement.x = this.currentItem.marginLeft;
			this.currentItem.addItem(listElement);
			final ListElement listElement2 = new ListElement(5876190, "\u62d2\u7edd", Fonts.standard);
			this.currentItem.appendToLine(listElement2);
			listElement2.x += 20;
			// only the option that is not the current setting can be selected; the current one is greyed
			if (resourceRef.value.equals("1")) {
				this.currentItem.selectables.addElement(listElement2);
				listElement.color = 11382189;
			} else if (resourceRef.value.equals("0")) {
				this.currentItem.selectables.addElement(listElement);
				listElement2.color = 11382189;
			}
			textAreaListItem.attach(this.currentItem);
			this.list.addItem(textAreaListItem);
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
	public final void onAction(final Object o, final int event) {
		super.onAction(o, event);
		if (o == this.list) {
			final TextAreaListItem textAreaListItem = (TextAreaListItem) this.list.getSelectedItem();
			this.selected = (ResourceRef) this.options.elementAt(this.list.selectedIndex);
			if (textAreaListItem.menu.selectedIndex == -1) {
				return;
			}
			final ListElement listElement;
			if ("\u5141\u8bb8".equals((listElement = (ListElement) textAreaListItem.menu.selectables.elementAt(textAreaListItem.menu.selectedIndex)).text)) {
				AppController.updatePrivacySetting(this.selected.path, "1");
				this.reloadScreen();
			} else if ("\u62d2\u7edd".equals(listElement.text)) {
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
