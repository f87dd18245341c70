/*
 * Turns UTF-8 text resources into glyph strings, arrays whose entries are positions in a character
 * table read once by a lazily created singleton. wrapText cuts a glyph string into fixed-width
 * lines, drawLines stacks them one cell apart, and drawText paints each glyph with a one-pixel
 * outline in the small system font. Widths come from the fixed cell size Config2.charWidth, not
 * from font metrics.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the text engine: strings are glyph strings, each glyph an index into the one character table /bin/chars
public final class ResourceLoader {
    private static ResourceLoader instance;
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final String chars;

    private ResourceLoader() {
        // A missing table leaves chars empty, so every glyph becomes -1 and nothing is drawn.
        chars = readText("/bin/chars");
    }

    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    private String readText(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bytes are collected whole before decoding, so multibyte UTF-8 characters decode
            // intact; a missing resource makes in null, and the exception is caught and empty text
            // returned.
            for (int b = in.read(); b >= 0; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            text.append(new String(bytes.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            System.out.println("no text: " + path);
        }
        return text.toString();
    }

    // a text table: one glyph string a line of the UTF-8 file
    public final int[][] loadTables(String path) {
        String text = readText("/" + path);
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            // Only '\n' ends a line, so a '\r' before it stays in the line.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            int[] glyphs = new int[end - start];
            for (int i = 0; i < glyphs.length; i++) {
                // Characters missing from chars become -1, which drawText skips.
                glyphs[i] = chars.indexOf(text.charAt(start + i));
            }
            lines.addElement(glyphs);
            // Stepping past the newline means "ab\ncd" gives two lines, and a final newline adds
            // no empty line.
            start = end + 1;
        }
        int[][] table = new int[lines.size()][];
        lines.copyInto(table);
        return table;
    }

    public final int getWidth(int[] glyphs) {
        // Every glyph counts a full cell, skipped ones included.
        return glyphs.length * Config2.charWidth;
    }

    // breaks a glyph string into lines of at most width pixels
    public final int[][] wrapText(int[] glyphs, int width) {
        // At least one glyph per line keeps the division safe; width 100 gives 8 per line, so 20
        // glyphs become lines of 8, 8 and 4.
        int perLine = Math.max(1, width / Config2.charWidth);
        int[][] lines = new int[(glyphs.length + perLine - 1) / perLine][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new int[Math.min(perLine, glyphs.length - i * perLine)];
            System.arraycopy(glyphs, i * perLine, lines[i], 0, lines[i].length);
        }
        return lines;
    }

    public final void drawLines(Graphics g, int[][] lines, int x, int y, int color, int outline, int anchor, int style) {
        for (int i = 0; i < lines.length; i++) {
            drawText(g, lines[i], x, y + i * Config2.charHeight, color, outline, anchor, style);
        }
    }

    // draws each glyph centred in its square cell, outlined, placed by a Graphics anchor; style 1 (the
    // chosen line) on a bar of the outline colour
    public final void drawText(Graphics g, int[] glyphs, int x, int y, int color, int outline, int anchor, int style) {
        if (glyphs == null) {
            return;
        }
        // Anchors are turned into a top-left corner; HCENTER with 5 glyphs (60 px) moves x left by
        // 30.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= getWidth(glyphs) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= getWidth(glyphs);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= Config2.charHeight / 2;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= Config2.charHeight;
        }
        g.setFont(font);
        if (style == 1) {
            g.setColor(outline);
            // The bar reaches 2 px past each side and 1 px above and below.
            g.fillRect(x - 2, y - 1, getWidth(glyphs) + 4, Config2.charHeight + 2);
        }
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] < 0 || glyphs[i] >= chars.length()) {
                // A skipped glyph still keeps its cell, since positions come from i.
                continue;
            }
            char c = chars.charAt(glyphs[i]);
            // Centres the character in its cell: an 8 px character in a 12 px cell starts 2 px in.
            int cx = x + i * Config2.charWidth + (Config2.charWidth - font.charWidth(c)) / 2;
            g.setColor(outline);
            g.drawChar(c, cx - 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawChar(c, cx + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawChar(c, cx, y - 1, Graphics.TOP | Graphics.LEFT);
            g.drawChar(c, cx, y + 1, Graphics.TOP | Graphics.LEFT);
            // The four offset copies in the outline colour come first, so the main colour is drawn
            // on top.
            g.setColor(color);
            g.drawChar(c, cx, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
