/*
 * Runs the game MIDlet itself under Emulator.Game and reaches the community through Play's key
 * presses and ticks. A StandIn server is started once for the class and is shared by all three
 * tests. Layout.online and the Network log-in are static, so each test sets the ones it relies on.
 * The upload test stops the server partway and starts a new one in a finally block, so that
 * stopServer and any later test still find one.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/** The community as the game reaches it: the start's prompt, main menu entry 3, the pause menu's upload. */
@RunWith(Emulator.Game.class)
public class CommunityGameTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        Play.game();
        server = new StandIn();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void answeringYesAtTheStartGoesOnlineThenToTheTitle() throws Exception {
        // Starting offline means only the yes answer can be what makes Layout.isOnline() true at
        // the end.
        Layout.online = false;
        MenuScreen menu = Play.logo();
        Play.until(menu, 51, 100);
        Play.press(Play.SOFT_RIGHT);
        Play.until(menu, 98, 200);
        Play.press(Play.SOFT_LEFT);
        // The log-in runs on another thread, so the menu is ticked every 20 ms, up to 100 times,
        // until it leaves mode 98.
        for (int i = 0; i < 100 && menu.mode == 98; i++) {
            Play.tick(1);
            Thread.sleep(20);
        }
        assertEquals(0, menu.mode);
        assertTrue(Layout.isOnline());
    }

    @Test
    public void theCommunityHomeOpensFromTheMenuAndHandsTheDisplayBack() throws Exception {
        MenuScreen menu = Play.mainMenu();
        // Connecting beforehand opens the community at HomeScreen; CommunityTest shows that an
        // offline start opens LoginScreen instead.
        Network.connect("", "");
        // The loop presses RIGHT until the menu shows entry 3 and has no upper bound.
        while (menu.frame != 3) {
            Play.press(Play.RIGHT);
        }
        Play.press(Play.FIRE);
        Display display = Display.getDisplay((MIDlet) MIDletBridge.getCurrentMIDlet());
        shown(display, Engine.canvas);
        assertTrue(AppController.slots[0] instanceof HomeScreen);
        // Key code -7 leaves the community; the display goes back to the game's displayable, and
        // two ticks later the menu is in mode 1.
        Engine.canvas.keyPressed(-7);
        shown(display, Play.game());
        Play.tick(2);
        assertEquals(1, menu.mode);
    }

    @Test
    public void thePauseMenuUploadsTheScoreThatTheRankingShows() throws Exception {
        GameKeyHandler shop = Play.newGame();
        Network.connect("gil", "pw");
        Panel.score = 4321;
        // A result of 1 means SubmitTask reported the score as sent; after that the game is in
        // mode 34, and SOFT_RIGHT returns it to mode 0.
        assertEquals(1, upload(shop));
        assertEquals(34, shop.mode);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, shop.mode);
        PageListScreen.category = "11";
        PageListScreen.rankKey = "score";
        // The pattern matches a one-digit rank, a dot, the name gil, one more word, then the label
        // and 4321.
        assertTrue(CommunityTest.texts(new PageListScreen().list).matches("(?s).*\\d\\. gil \\S+ \u5206\u6570:4321.*"));

        // With the server down the same path yields 2, the failure value; the server is restarted
        // in finally so a failed assertion cannot leave the class without one.
        server.stop();
        try {
            assertEquals(2, upload(shop));
            Play.press(Play.SOFT_RIGHT);
            Play.tick(5);
            assertEquals(0, shop.mode);
        } finally {
            server = new StandIn();
        }
    }

    /** The pause menu's fifth entry, yes to the upload, and its result once the prompt's back key closes it. */
    private static int upload(GameKeyHandler shop) throws Exception {
        Play.press(Play.SOFT_LEFT);
        for (int i = 0; i < 4; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
        assertEquals(41, shop.mode);
        ScoreUploadScreen upload = ScoreUploadScreen.getInstance();
        // Resetting to -1 lets the wait below tell a fresh result from the one left by an earlier
        // upload; it waits up to 100 times 50 ms.
        upload.result = -1;
        Play.press(Play.SOFT_LEFT);
        for (int i = 0; i < 100 && upload.result == -1; i++) {
            Thread.sleep(50);
        }
        Play.press(Play.SOFT_RIGHT);
        return upload.result;
    }

    private static void shown(Display display, Object displayable) throws Exception {
        // Polls up to 100 times 50 ms before asserting, since the display switch does not take
        // effect at once.
        for (int i = 0; i < 100 && display.getCurrent() != displayable; i++) {
            Thread.sleep(50);
        }
        assertSame(displayable, display.getCurrent());
    }
}
