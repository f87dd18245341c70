package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// One view of the community on the Engine's canvas: a 25 px title bar over the content rect,
// which holds the screen's lists (components). Layer 0 is a whole screen, layer 1 a box drawn
// over it (AppController.slots). The Engine calls onShow every frame with the frame's key in
// Engine.input; the right soft key (-7) calls onBack.
public class BaseScreen {
	public static final int screenWidth = 240;
	public static final int screenHeight = 320;
	public String title;
	// 2: a title bar over a list (what every screen sets)
	public int layoutMode;
	public Vector components = new Vector();
	public byte layer;
	public int x;
	public int y;
	public int width = screenWidth;
	public int height = screenHeight;
	public int contentX;
	public int contentY = 25;
	public int contentWidth = screenWidth;
	public int contentHeight = screenHeight - 25;

	/**
	 * Layer 1 moves the bounds to a 200x120 box at (20, 100); layer 0 keeps the whole 240x320
	 * screen. The content rect is not changed here.
	 */
	public final void setLayer(byte layer) {
		this.layer = layer;
		if (layer == 1) {
			this.x = 20;
			this.y = 100;
			this.width = screenWidth - 40;
			this.height = 120;
		}
	}

	public final void addComponent(ItemList list) {
		this.components.addElement(list);
		// The screen becomes the list's listener, so its onAction receives the list's actions.
		list.listener = this;
	}

	// a list of one-line rows filling the content rect, taking the screen's keys
	final ItemList addMenu(String[] texts) {
		ItemList list = new ListScreen();
		list.setItemWidth(this.contentWidth);
		list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
		for (int i = 0; i < texts.length; ++i) {
			TextAreaListItem row = new TextAreaListItem();
			row.width = list.itemWidth;
			ListMenu menu = new ListMenu();
			menu.marginLeft = 10;
			menu.font = Fonts.emphasis;
			row.attach(menu);
			menu.addText(texts[i], 5876190);
			row.attach(menu);
			list.addItem(row);
		}
		this.addComponent(list);
		list.active = true;
		return list;
	}

	/**
	 * Subclasses that override onShow call super.onShow, so the right soft key still goes back.
	 */
	public void onShow() {
		if (Engine.input.keyCode == -7) {
			this.onBack();
		}
	}

	// FIRE on a list (or a touch on its selected row): source is the list, index its selected row
	public void onAction(Object source, int index) {
	}

	public void onBack() {
	}

	/**
	 * Every list gets the touch in turn; the Engine clears input.pendingY only after this returns.
	 */
	public void onPointerPressed() {
		for (int i = 0; i < this.components.size(); ++i) {
			((ItemList) this.components.elementAt(i)).onPointerPressed();
		}
	}

	public void onPointerReleased() {
	}

	public void paint(Graphics g) {
		this.drawBackground(g);
		this.drawFrame(g);
		for (int i = 0; i < this.components.size(); ++i) {
			((ItemList) this.components.elementAt(i)).draw(g);
		}
	}

	public final void drawBackground(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(this.x, this.y, this.width, this.height);
	}

	public void drawFrame(Graphics g) {
		g.setColor(0x59A9DE);
		// The title bar is a 12 px light band, an 11 px darker band and a 2 px green line, 25 px
		// in all, which is where contentY starts.
		g.fillRect(this.x, this.y, this.width, 12);
		g.setColor(0x3296D4);
		g.fillRect(this.x, this.y + 12, this.width, 11);
		g.setColor(0x3F770A);
		g.fillRect(this.x, this.y + 23, this.width, 2);
		if (this.title != null) {
			g.setColor(0xFFFFFF);
			g.setFont(Fonts.bold);
			// The title is centred in the 23 px above the line: a 15 px font puts its top at y +
			// 4.
			g.drawString(this.title, this.x + this.width / 2, this.y + (23 - Fonts.bold.getHeight()) / 2,
					Graphics.TOP | Graphics.HCENTER);
		}
	}
}
