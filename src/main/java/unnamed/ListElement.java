package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// One text of a ListMenu, or one row of a ListScreen (a TextAreaListItem), at x/y in its list.
public class ListElement {
	public int x;
	public int y;
	public int width;
	public int height;
	public int color;
	public String text;
	public Font font;
	// 0: a row of data, 1: the pager row
	public int kind;

	public ListElement() {
	}

	public ListElement(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	public void paint(Graphics g) {
		if (this.text != null) {
			g.setFont(this.font);
			g.setColor(this.color);
			g.drawString(this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean contains(int px, int py) {
		return GraphicsUtil.inRect(px, py, this.x, this.y, this.width, this.height);
	}

	public void onPointerPressed() {
	}
}
