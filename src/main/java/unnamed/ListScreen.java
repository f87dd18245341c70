package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The rows of a screen, one under the other. UP/DOWN move the cursor, LEFT/RIGHT go to the
// selected row's menu when it is active, FIRE calls the screen's onAction(list, row).
public final class ListScreen extends ItemList {
	public ListScreen() {
		this.init();
	}

	public final void addItem(ListElement row) {
		// Rows stack in the order they are added. With heights 20 and 30, the rows get y 0 and 20,
		// and contentHeight becomes 50.
		row.y = this.contentHeight;
		this.contentHeight += row.height;
		this.selectables.addElement(row);
	}

	public final void update() {
		int key = Engine.input.keyCode;
		if (key == Canvas.UP || key == Canvas.DOWN) {
			// One row per key press. updateScroll then brings the new row into view.
			this.selectedIndex += key == Canvas.UP ? -1 : 1;
			this.updateScroll();
		} else if (key == Canvas.LEFT || key == Canvas.RIGHT) {
			ListElement row = this.getSelectedItem();
			if (row instanceof TextAreaListItem && ((TextAreaListItem) row).menu.active) {
				((TextAreaListItem) row).menu.handleKeyPress();
			}
		} else if (key == Canvas.FIRE) {
			this.activate(true);
		}
	}

	public final void draw(Graphics g) {
		// The caller's clip is saved because clipRect below only narrows it. It is put back once
		// the rows are drawn.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(this.left, this.top, this.width, this.height);
		// Rows draw in content coordinates, shifted up by scroll.
		g.translate(this.left, this.top - this.scroll);
		for (int i = 0; i < this.selectables.size(); ++i) {
			ListElement row = (ListElement) this.selectables.elementAt(i);
			if (i == this.selectedIndex) {
				g.setColor(0xDDEEFA);
				g.fillRect(row.x, row.y, row.width, row.height);
			}
			row.paint(g);
			// the choice of the selected row's active menu is framed
			if (i == this.selectedIndex && row instanceof TextAreaListItem && ((TextAreaListItem) row).menu.active) {
				ListMenu menu = ((TextAreaListItem) row).menu;
				ListElement choice = menu.getSelectedItem();
				if (choice != null) {
					g.setColor(0x3296D4);
					// The choice's position is inside its menu, so the menu's left and top are
					// added.
					g.drawRect(menu.left + choice.x - 2, menu.top + choice.y - 1, choice.width + 3, choice.height + 1);
				}
			}
		}
		// Undoes exactly the translate above, so the scroll bar is drawn in screen coordinates.
		g.translate(-this.left, this.scroll - this.top);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		// Drawn only when the content overflows. This also keeps contentHeight above zero for the
		// divisions.
		if (this.showScrollBar && this.contentHeight > this.height) {
			g.setColor(0x3296D4);
			// With height 100, content 300 and scroll 200, the thumb starts at top + 66 and is 33
			// pixels long.
			g.fillRect(this.left + this.width - 3, this.top + this.scroll * this.height / this.contentHeight,
					3, this.height * this.height / this.contentHeight);
		}
	}

	// a touch on a row selects it, a touch on the selected row acts on it
	public final void onPointerPressed() {
		// The pointer is made relative to the list. The scroll is added to y below to reach
		// content coordinates.
		int x = Engine.input.pointerX - this.left;
		int y = Engine.input.pointerY - this.top;
		if (!GraphicsUtil.inRect(x, y, 0, 0, this.width, this.height)) {
			return;
		}
		for (int i = 0; i < this.selectables.size(); ++i) {
			ListElement row = (ListElement) this.selectables.elementAt(i);
			if (row.contains(x, y + this.scroll)) {
				// This must be read before selectedIndex is overwritten, or every touch would
				// count as a second touch.
				boolean again = i == this.selectedIndex;
				this.selectedIndex = i;
				row.onPointerPressed();
				if (again) {
					this.activate(true);
				}
				return;
			}
		}
	}
}
