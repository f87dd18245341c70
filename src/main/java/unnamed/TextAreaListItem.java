package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends ListElement {
	public ListMenu item;
	public int paddingLeft;
	public int paddingRight;
	public int margin;

	public TextAreaListItem() {
		this.paddingLeft = 9;
		this.paddingRight = 4;
		this.margin = 3;
	}

	public final void attach(final ListMenu item) {
		this.item = item;
		this.height = (((this.item == null) ? 0 : this.item.contentHeight) + this.margin + this.margin);
		final int paddingLeft = this.paddingLeft;
		item.setHeight(this.height);
		item.setBounds(paddingLeft, this.y + (this.height - item.displayHeight >> 1), this.width - paddingLeft - this.paddingRight, this.height);
	}

	public final void paint(final Graphics graphics) {
		super.paint(graphics);
		this.item.top = this.y + (this.height - this.item.displayHeight >> 1);
		this.item.draw(graphics);
	}

	public final void onPointerPressed() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
		if (this.item != null) {
			this.item.onPointerPressed();
		}
	}

	public final void onPointerReleased() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
		if (this.item != null) {
			this.item.onPointerReleased();
		}
	}
}
