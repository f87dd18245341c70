package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A box of elements with a cursor over the selectable ones, scrolled inside the box.
// ListScreen stacks the rows of a screen; ListMenu lays out the lines inside one row.
public abstract class ItemList {
	// the elements the cursor moves over; selectedIndex -1 = none
	public Vector selectables;
	public int selectedIndex;
	public Font font;
	// takes keys: a screen's list, or a row's menu that has a choice to make
	public boolean active;
	public boolean boxMode;
	public boolean wrapAround;
	public boolean canScroll;
	public int scroll;
	public int topBound;
	public int bottomBound;
	// the box, in the coordinates it is drawn in; originX/originY: its corner on the screen
	public int left;
	public int top;
	public int width;
	public int height;
	public int displayHeight;
	public int contentHeight;
	public int originX;
	public int originY;
	public int itemLeft;
	// the width of a ListScreen's rows, and its scroll bar
	public int itemWidth;
	public boolean showScrollBar;
	// the screen told about FIRE
	public BaseScreen listener;
	public ItemList popup;

	public final void init() {
		this.selectables = new Vector();
		this.font = Fonts.plain;
	}

	public abstract void addItem(ListElement element);

	public abstract void draw(Graphics g);

	public abstract void onPointerPressed();

	public final ListElement addItem(String text) {
		ListElement element = new ListElement(0, text, this.font);
		this.addItem(element);
		return element;
	}

	// one frame of key handling (Engine.input)
	public void update() {
	}

	public void onPointerReleased() {
	}

	public final void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.setHeight(height);
	}

	public final void setHeight(int height) {
		this.height = height;
		this.displayHeight = this.contentHeight < height ? this.contentHeight : height;
	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public final ListElement getSelectedItem() {
		if (this.selectedIndex < 0 || this.selectedIndex >= this.selectables.size()) {
			return null;
		}
		return (ListElement) this.selectables.elementAt(this.selectedIndex);
	}

	// keeps the cursor on an element and that element in view
	public final void updateScroll() {
		int count = this.selectables.size();
		if (this.selectedIndex < 0) {
			this.selectedIndex = this.wrapAround ? count - 1 : 0;
		}
		if (this.selectedIndex >= count) {
			this.selectedIndex = this.wrapAround ? 0 : count - 1;
		}
		this.canScroll = this.contentHeight > this.height;
		ListElement element = this.getSelectedItem();
		if (element != null) {
			if (element.y < this.scroll) {
				this.scroll = element.y;
			} else if (element.y + element.height > this.scroll + this.height) {
				this.scroll = element.y + element.height - this.height;
			}
		}
	}

	public final void refresh() {
		this.updateScroll();
	}

	public final void onCursorChanged() {
		this.updateScroll();
	}

	// acts on the selected element: the screen's onAction
	public final void activate(boolean fire) {
		if (fire && this.listener != null && this.getSelectedItem() != null) {
			this.listener.onAction(this, this.selectedIndex);
		}
	}

	public void hide() {
		this.active = false;
	}

	public void reset() {
		this.scroll = 0;
	}
}
