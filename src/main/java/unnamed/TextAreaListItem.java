/*
 * List row that hosts a ListMenu, sizes itself around the menu's content and keeps the menu
 * vertically centred; pointer presses and releases go to the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends ListElement {
	public ListMenu menu;
	public int paddingLeft;
	public int paddingRight;
	public int margin;

	public TextAreaListItem() {
		this.paddingLeft = 9;
		this.paddingRight = 4;
		this.margin = 3;
	}

	public final void attach(final ListMenu menu) {
		this.menu = menu;
		// Height is the content height plus a margin on each side: 30 + 3 + 3 = 36. The menu spans
		// width - 9 - 4, so width and y must be set before attach.
		this.height = (((this.menu == null) ? 0 : this.menu.contentHeight) + this.margin + this.margin);
		menu.setHeight(this.height);
		menu.setBounds(this.paddingLeft, this.y + (this.height - menu.displayHeight >> 1), this.width - this.paddingLeft - this.paddingRight, this.height);
	}

	public final void paint(final Graphics graphics) {
		super.paint(graphics);
		// Top is recomputed from the current y on each paint: y 100, height 36 and displayHeight
		// 30 give 103.
		this.menu.top = this.y + (this.height - this.menu.displayHeight >> 1);
		this.menu.draw(graphics);
	}

	public final void onPointerPressed() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
		if (this.menu != null) {
			this.menu.onPointerPressed();
		}
	}

	public final void onPointerReleased() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
		if (this.menu != null) {
			this.menu.onPointerReleased();
		}
	}
}
