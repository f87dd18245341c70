/*
 * Checks the community's widgets and helpers without a server. The screen used is an anonymous
 * BaseScreen whose onAction stores the row index in fired. key feeds a single key to a list: it
 * sets Engine.input's keyCode and altKeyCode, runs update, and clears both so that a later update
 * sees no key. Geometry.clampScroll, Network.encode and GraphicsUtil.wrap are checked as plain
 * functions on worked inputs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the community screens rest on: lists, the pager, scrolling, text, the request body. */
@RunWith(Emulator.class)
public class CommunityRulesTest {
    /**
     * -1 stands for no action yet; JUnit makes a new instance for each test, so every test starts
     * from it.
     */
    private int fired = -1;

    /** A screen that records the row its lists act on. */
    private BaseScreen screen() {
        return new BaseScreen() {
            public void onAction(Object source, int index) {
                fired = index;
            }
        };
    }

    private static ItemList rows(BaseScreen screen, int count) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = "row " + i;
        }
        // The rows are added to the screen as a menu, and the list returned is the one the key
        // helper drives.
        return screen.addMenu(texts);
    }

    private static void key(ItemList list, int key) {
        Engine.input.keyCode = Engine.input.altKeyCode = key;
        list.update();
        Engine.input.keyCode = Engine.input.altKeyCode = 0;
    }

    @Test
    public void listMovesItsCursorAndKeepsTheSelectedRowInView() {
        BaseScreen screen = screen();
        ItemList list = rows(screen, 30);
        for (int i = 0; i < 25; i++) {
            key(list, Canvas.DOWN);
        }
        ListElement row = list.getSelectedItem();
        assertEquals(25, list.selectedIndex);
        // After 25 DOWNs the list scrolls only far enough to bring row 25's bottom edge to the
        // bottom of the view.
        assertEquals(row.y + row.height, list.scroll + list.height);
        for (int i = 0; i < 10; i++) {
            key(list, Canvas.DOWN);
        }
        // Ten more DOWNs stop at 29, the last of 30 rows, with no wrap, and the scroll rests at
        // its maximum, contentHeight minus height.
        assertEquals(29, list.selectedIndex);
        assertEquals(list.contentHeight - list.height, list.scroll);
        for (int i = 0; i < 40; i++) {
            key(list, Canvas.UP);
        }
        assertEquals(0, list.selectedIndex);
        assertEquals(0, list.scroll);
        key(list, Canvas.FIRE);
        assertEquals(0, fired);
    }

    @Test
    public void pagerOffersThePagesThereAre() {
        BaseScreen screen = screen();
        ItemList list = rows(screen, 1);
        // With the arguments 3 and 2 the pager row offers choices that LEFT and RIGHT move
        // between; further down, 1 and 1 gives a pager with none.
        GraphicsUtil.addPager(list, 240, 3, 2);
        // One DOWN moves from the single text row to the pager row, whose kind is 1.
        key(list, Canvas.DOWN);
        TextAreaListItem pager = (TextAreaListItem) list.getSelectedItem();
        assertEquals(1, pager.kind);
        assertEquals("\u4e0a\u4e00\u9875", pager.menu.getSelectedItem().text);
        key(list, Canvas.RIGHT);
        key(list, Canvas.RIGHT);
        // Two RIGHTs end on the second text and one LEFT returns to the first, so the cursor moves
        // within the pager row.
        assertEquals("\u4e0b\u4e00\u9875", pager.menu.getSelectedItem().text);
        key(list, Canvas.LEFT);
        assertEquals("\u4e0a\u4e00\u9875", pager.menu.getSelectedItem().text);
        key(list, Canvas.FIRE);
        // FIRE reports 1, the pager row's index in the list, not the index of the choice inside
        // it.
        assertEquals(1, fired);

        GraphicsUtil.addPager(list, 240, 1, 1);
        ListMenu single = ((TextAreaListItem) list.selectables.lastElement()).menu;
        assertEquals(0, single.selectables.size());
        // A pager without choices keeps selectedIndex at -1, so nothing in it can be acted on.
        assertEquals(-1, single.selectedIndex);
    }

    @Test
    public void scrollStaysInTheContent() {
        // Worked cases show the result is the second argument plus the third, kept between minus
        // the first argument and the content (fifth) minus the view (fourth) plus the first: for
        // margin 0, 10 + 4 = 14 stays and 198 + 4 = 202 drops to 300 - 100 = 200; for margin 3, -4
        // rises to -3 and 204 drops to 203; content 50 shorter than view 100 gives 0.
        assertEquals(0, Geometry.clampScroll(0, 2, -4, 100, 300));
        assertEquals(14, Geometry.clampScroll(0, 10, 4, 100, 300));
        assertEquals(200, Geometry.clampScroll(0, 198, 4, 100, 300));
        assertEquals(0, Geometry.clampScroll(0, 0, 4, 100, 50));
        assertEquals(-3, Geometry.clampScroll(3, 0, -4, 100, 300));
        assertEquals(203, Geometry.clampScroll(3, 200, 4, 100, 300));
    }

    @Test
    public void requestBodyHasTheParametersSortedByKey() throws Exception {
        // The pairs go in unsorted, and the body must list them by key: category, key, page, size.
        byte[] body = Network.encode("rankPage", new String[] {"size", "10", "key", "score", "page", "1", "category", "11"});
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        assertEquals("rankPage", in.readUTF());
        assertEquals(4, in.readInt());
        String[] expected = {"category", "11", "key", "score", "page", "1", "size", "10"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], in.readUTF());
        }
        // The body is the name as UTF, the pair count as an int, then each key and value as UTF;
        // read returning -1 shows nothing follows.
        assertEquals(-1, in.read());
    }

    @Test
    public void wrapsTextToTheWidth() {
        String text = "\u5141\u8bb8\u4ed6\u4eba\u5411\u6211\u53d1\u8d77\u6311\u6218";
        // Wrapping at a third of the text's width must give at least three lines, each no wider
        // than that width, and joined back they give the text unchanged.
        int width = Fonts.standard.stringWidth(text) / 3;
        String[] lines = GraphicsUtil.wrap(text, Fonts.standard, width);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(Fonts.standard.stringWidth(lines[i]) <= width);
            joined.append(lines[i]);
        }
        assertTrue(lines.length >= 3);
        assertEquals(text, joined.toString());
    }

    @Test
    public void paintsTheTitleBarAndTheRowsAndTakesTouches() {
        BaseScreen screen = screen();
        screen.title = "\u793e\u533a";
        ItemList list = rows(screen, 3);
        Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        // The title bar's colour is checked at (2, 2), and the selected row's highlight near the
        // right edge, one pixel below the row's top; list.top plus row.y places a row on screen.
        assertEquals(0x59A9DE, pixel(image, 2, 2));
        ListElement row = list.getSelectedItem();
        assertEquals(0xDDEEFA, pixel(image, 238, list.top + row.y + 1));

        ListElement third = (ListElement) list.selectables.elementAt(2);
        touch(screen, 100, list.top + third.y + 2);
        assertEquals(2, list.selectedIndex);
        assertEquals(-1, fired);
        // The first touch on the third row only selects it, so fired stays -1; a second touch on
        // the row that is already selected acts on it.
        touch(screen, 100, list.top + third.y + 2);
        assertEquals(2, fired);
    }

    private static void touch(BaseScreen screen, int x, int y) {
        Engine.input.pointerX = x;
        // pendingY holds the touch's y only while onPointerPressed runs and is set back to -1
        // after.
        Engine.input.pointerY = Engine.input.pendingY = y;
        screen.onPointerPressed();
        Engine.input.pendingY = -1;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking drops the alpha byte so the colour compares as plain RGB.
        return rgb[0] & 0xffffff;
    }
}
