package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

// Text and row helpers of the community screens.
public final class GraphicsUtil {
	public static final void log(String text) {
		System.out.println(text);
	}

	public static final boolean inRect(int px, int py, int x, int y, int width, int height) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	// the lines of text that fit width (broken between any two characters: the texts are Chinese)
	public static final String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int end = start + 1; end < text.length(); ++end) {
			if (font.substringWidth(text, start, end + 1 - start) > width) {
				lines.addElement(text.substring(start, end));
				start = end;
			}
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static final void addWrappedText(ListMenu menu, String text, int width, int color) {
		String[] lines = wrap(text, menu.font, width);
		for (int i = 0; i < lines.length; ++i) {
			menu.addText(lines[i], color);
		}
	}

	// the row shown by an empty page, its text indented by gap
	public static final ListElement createEmptyItem(int width, byte gap) {
		TextAreaListItem row = new TextAreaListItem();
		row.width = width;
		ListMenu menu = new ListMenu();
		menu.marginLeft = gap;
		menu.font = Fonts.standard;
		row.attach(menu);
		menu.addText("\u6682\u65e0\u6570\u636e", 0);
		row.attach(menu);
		return row;
	}

	// the pager row (kind 1) under a page: "currentPage/pageCount", then 上一页 and 下一页 where
	// there is such a page, chosen with LEFT/RIGHT
	public static final void addPager(ItemList list, int screenWidth, int pageCount, int currentPage) {
		TextAreaListItem row = new TextAreaListItem();
		row.kind = 1;
		row.width = list.itemWidth;
		ListMenu menu = new ListMenu();
		menu.marginLeft = (byte) (screenWidth / 40);
		menu.columnGap = 12;
		menu.font = Fonts.standard;
		row.attach(menu);
		menu.addText(currentPage + "/" + pageCount, 0);
		if (currentPage > 1) {
			addChoice(menu, "\u4e0a\u4e00\u9875");
		}
		if (currentPage < pageCount) {
			addChoice(menu, "\u4e0b\u4e00\u9875");
		}
		if (menu.selectables.size() == 0) {
			menu.setSelectedIndex(-1);
		}
		menu.active = true;
		row.attach(menu);
		list.addItem(row);
		row.attach(menu);
	}

	private static void addChoice(ListMenu menu, String text) {
		ListElement choice = new ListElement(5876190, text, menu.font);
		menu.appendToLine(choice);
		menu.selectables.addElement(choice);
	}

	// a ranking row's detail as shown (the server sends it ready to show)
	public static final String format(String detail) {
		return detail;
	}
}
