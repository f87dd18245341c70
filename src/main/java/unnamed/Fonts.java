package unnamed;

import javax.microedition.lcdui.Font;

// The phone fonts of the community screens.
public final class Fonts {
	/**
	 * These are built once, when the class loads. The phone picks the actual sizes, so text widths
	 * differ from device to device.
	 */
	public static final Font plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font standard = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font emphasis = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	// titles, boxes and arena rows
	public static final Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
