/*
 * Drives the game through the Play helpers under the Emulator.Game runner and checks the fields
 * the screens expose: MenuScreen mode and frame, the game's soundEnabled, and Panel's key mapping,
 * text wrapping and init state. Each test presses keys or touches, ticks frames, then asserts, and
 * pick is the shared way to reach a menu entry.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

@RunWith(Emulator.Game.class)
public class StartTest {
    @Test
    public void theLogoAsksForSoundThenGoesOnline() throws Exception {
        MenuScreen menu = Play.logo();
        Play.tick(5);
        assertEquals(50, menu.mode);
        Play.until(menu, 51, 20);
        Play.press(Play.SOFT_LEFT);
        assertTrue(Play.game().soundEnabled);
        Play.until(menu, 98, 100);
        Play.press(Play.SOFT_RIGHT);
        Play.until(menu, 0, 5);

        // The returned screen is ignored: the checks below keep using the first MenuScreen, so
        // they only pass if logo() hands back that same object.
        Play.logo();
        Play.until(menu, 51, 20);
        Play.press(Play.SOFT_RIGHT);
        assertFalse(Play.game().soundEnabled);
        assertEquals(52, menu.mode);
    }

    @Test
    public void theMainMenuMovesWrapsAndPicks() throws Exception {
        MenuScreen menu = Play.mainMenu();
        // A worked wrap: LEFT from frame 0 gives 8, and two RIGHTs from 8 go 8, then 0, then 1.
        menu.frame = 0;
        Play.press(Play.LEFT);
        assertEquals(8, menu.frame);
        Play.press(Play.RIGHT);
        Play.press(Play.RIGHT);
        assertEquals(1, menu.frame);

        pick(menu, 6);
        assertEquals(4, menu.mode);
        assertTrue(Play.game().gameScreen.textPages[0].length > 1);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(1, menu.mode);

        pick(menu, 7);
        assertEquals(5, menu.mode);
        assertArrayEquals(ResourceLoader.getInstance().wrapText(Panel.texts[42], 150)[0], menu.textPages[0][0]);
        Play.press(Play.SOFT_RIGHT);

        // The starting value is read rather than assumed, because two FIRE presses must bring back
        // whatever it was.
        boolean sound = Play.game().soundEnabled;
        pick(menu, 5);
        assertEquals(3, menu.mode);
        Play.press(Play.FIRE);
        assertEquals(!sound, Play.game().soundEnabled);
        Play.press(Play.FIRE);
        assertEquals(sound, Play.game().soundEnabled);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(1, menu.mode);

        pick(menu, 1);
        assertEquals(2, menu.mode);
        Play.tick(25);
        assertEquals(1, menu.mode);
    }

    /**
     * entry must be a frame that RIGHT reaches (0 to 8 in the wrap check); the loop has no other
     * way to stop.
     */
    private static void pick(MenuScreen menu, int entry) throws Exception {
        while (menu.frame != entry) {
            Play.press(Play.RIGHT);
        }
        Play.press(Play.FIRE);
    }

    @Test
    public void touchPicksTheEntryUnderTheFinger() throws Exception {
        MenuScreen menu = Play.mainMenu();
        // These two points open the same modes as entries 6 and 7 do by keys (4 and 5), and the
        // point (220, 300) returns to mode 1 as SOFT_RIGHT did.
        Play.touch(140, 209 + 8);
        assertEquals(4, menu.mode);
        Play.touch(220, 300);
        assertEquals(1, menu.mode);
        Play.touch(140, 232 + 8);
        assertEquals(5, menu.mode);
        Play.touch(220, 300);
        assertEquals(1, menu.mode);
    }

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        MenuScreen menu = Play.mainMenu();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        pick(menu, 8);
        assertEquals(6, menu.mode);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(1, menu.mode);
        pick(menu, 8);
        Play.press(Play.SOFT_LEFT);
        // The wait gives the emulator time to change the current MIDlet; the check only needs the
        // current one to be a different object.
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void keysTextAndStateChange() throws Exception {
        Panel panel = Play.game().mainScreen;
        int[] raw = {-1, -2, -3, -4, -5, -6, 35, 48};
        // Codes -1 to -5 become the character codes of '2', '8', '4', '6' and '5', while -6, '#'
        // (35) and '0' (48) pass through unchanged.
        int[] mapped = {50, 56, 52, 54, 53, -6, 35, 48};
        for (int i = 0; i < raw.length; i++) {
            panel.setPressedKey(raw[i]);
            assertEquals(mapped[i], panel.pressedKey);
        }

        int[][] lines = ResourceLoader.getInstance().wrapText(Panel.texts[44], 150);
        int perLine = 150 / Config2.charWidth;
        // This is ceiling division: with 25 characters and 10 per line, (25 + 9) / 10 gives 3
        // lines, and the second line starts at character 10.
        assertEquals((Panel.texts[44].length + perLine - 1) / perLine, lines.length);
        assertEquals(perLine, lines[0].length);
        assertEquals(Panel.texts[44][perLine], lines[1][0]);
        assertEquals(0, ResourceLoader.getInstance().wrapText(new int[0], 150).length);
        for (int d = 0; d < 10; d++) {
            assertEquals(d, Panel.texts[0][d]);
        }

        panel.init((byte) 1, (byte) 5);
        assertEquals(5, panel.mode);
        assertEquals(1, panel.index);
        assertEquals(-99, panel.pressedKey);
        assertEquals(1, Play.game().hitboxes.length);
    }
}
