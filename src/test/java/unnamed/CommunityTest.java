/*
 * Runs the community's jobs under the TestMIDlet emulator against a StandIn server that is started
 * once for the class. Screens are driven one frame at a time by press, which puts a key into
 * Engine.input and calls onShow. Network work finishes on other threads, so the tests poll
 * slots[0], slots[1], the display or Engine.canvas.screenId, up to 100 times 50 ms each.
 * Layout.online, AppController's user, slots and the PageListScreen fields are static and shared,
 * so each test sets the ones it reads. noBox empties slots[1] before every test.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/** The community's jobs against the stand-in server. */
@RunWith(Emulator.class)
public class CommunityTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        // These match the key codes the tests send: -7 is pressed to close boxes and to go back.
        ScoreUploadScreen.KEY_OK = -6;
        ScoreUploadScreen.KEY_CANCEL = -7;
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void noBox() {
        // A box left in slot 1 by an earlier test would keep the waits on slots[1] from ending
        // until they time out.
        AppController.slots[1] = null;
    }

    @Test
    public void logsInAGuestAndAPlayerAndShowsAnErrorAnswer() throws Exception {
        // Offline first, so UploadTask's guest connect is what turns Layout.isOnline() true; a
        // guest gets an id starting with "g" and an empty nickname.
        Layout.online = false;
        new UploadTask(ScoreUploadScreen.getInstance()).run();
        assertTrue(Layout.isOnline());
        assertTrue(AppController.currentUser.userId.startsWith("g"));
        assertEquals("", AppController.currentUser.nickname);

        Layout.online = false;
        // Starting while offline opens LoginScreen in slot 0, as the assertion below confirms.
        AppController.start((MIDlet) MIDletBridge.getCurrentMIDlet());
        logIn("ann", "px");
        // The wrong password leaves the log-in screen in place with a message box, and the
        // nickname stays empty.
        assertEquals("\u5bc6\u7801\u9519\u8bef", message());
        assertTrue(AppController.slots[0] instanceof LoginScreen);
        assertEquals("", AppController.currentUser.nickname);
        // -7 closes the box, and the loop waits for slot 1 to empty before the second try.
        Engine.canvas.keyPressed(-7);
        for (int i = 0; i < 100 && AppController.slots[1] != null; i++) {
            Thread.sleep(50);
        }
        // The password with spaces around it is accepted, and the user id then starts with "u"
        // instead of "g".
        logIn("ann", " pw ");
        assertTrue(AppController.slots[0] instanceof HomeScreen);
        assertEquals("ann", AppController.currentUser.nickname);
        assertTrue(AppController.currentUser.userId.startsWith("u"));
        // -7 on the home screen takes the canvas to screenId 98, which leavingHandsTheDisplayBack
        // shows is followed by the earlier displayable coming back.
        key(-7, 98);
    }

    /** Logs in on the log-in screen shown and waits for the screen that the attempt opens. */
    private static void logIn(String name, String password) throws Exception {
        LoginScreen login = (LoginScreen) AppController.slots[0];
        login.nameField.text = name;
        login.passwordField.text = password;
        // Acting on row 2 starts the attempt that the wait below waits out.
        login.onAction(null, 2);
        // The helper returns without failing if slot 0 never changes; each caller's own assertions
        // catch that case.
        for (int i = 0; i < 100 && AppController.slots[0] == login; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void ranksTreeOpensABoardWhosePagesTurn() throws Exception {
        // Eleven guests with scores 100 to 110 make the board need at least two pages: the first
        // shows 10 ranked rows plus the pager row, 11 selectables in all.
        for (int i = 0; i < 11; i++) {
            Network.connect("", "");
            assertTrue(AppController.submitScore(100 + i));
        }
        Network.connect("ann", "pw");
        RankScreen ranks = new RankScreen();
        assertEquals("\u6392\u884c\u699c|\u7efc\u5408", texts((ItemList) ranks.components.lastElement()));
        // The first FIRE opens the ranking tree's next level; the second picks a board, sets
        // nextScreen to 11 and leaves category "11" and key "score" for PageListScreen.
        press(ranks, Canvas.FIRE);
        assertEquals("\u79ef\u5206\u603b\u699c|\u672c\u5468\u79ef\u5206", texts((ItemList) ranks.components.lastElement()));
        press(ranks, Canvas.FIRE);
        assertEquals(11, AppController.navigator.nextScreen);
        assertEquals("11", PageListScreen.category);
        assertEquals("score", PageListScreen.rankKey);

        PageListScreen page = new PageListScreen();
        ItemList first = page.list;
        assertEquals(11, first.selectables.size());
        assertTrue(AppController.pageCount >= 2);
        assertTrue(texts(first).endsWith("|1/" + AppController.pageCount + " \u4e0b\u4e00\u9875"));
        // Ten DOWNs go from row 0 to row 10, the pager; turning leaves the old list scrolled and
        // puts the screen on page 2.
        ItemList second = turn(page, 10);
        assertTrue(first.scroll > 0);
        assertEquals(2, AppController.currentPage);
        assertTrue(texts(second).contains("|2/" + AppController.pageCount + " \u4e0a\u4e00\u9875"));
        // On page 2 the pager is the last row, and its first choice goes back to page 1, whose
        // rows match the first load's.
        turn(page, second.selectables.size() - 1);
        assertEquals(1, AppController.currentPage);
        assertEquals(texts(first), texts(page.list));
    }

    /** Moves down to the pager row of a ranking page and presses FIRE on its first choice. */
    private static ItemList turn(PageListScreen page, int downs) throws Exception {
        ItemList rows = page.list;
        for (int i = 0; i < downs; i++) {
            press(page, Canvas.DOWN);
        }
        // Checking for the pager row before FIRE makes a wrong down count fail here, not in the
        // wait.
        assertEquals(1, rows.getSelectedItem().kind);
        press(page, Canvas.FIRE);
        // Both a new list and an empty slot 1 are awaited, so the page's box has closed before the
        // new rows are read.
        for (int i = 0; i < 100 && (page.list == rows || AppController.slots[1] != null); i++) {
            Thread.sleep(50);
        }
        assertNull(AppController.slots[1]);
        return page.list;
    }

    @Test
    public void challengesAPlayerAndTheArenaShowsTheResult() throws Exception {
        Network.connect("bob", "pw");
        String bob = AppController.currentUser.userId;
        AppController.submitScore(2000000);
        Network.connect("amy", "pw");
        // Amy's 3000000 ranks above bob's 2000000, so one DOWN from the first row selects bob, and
        // FIRE sets targetId to his id and nextScreen to 32.
        AppController.submitScore(3000000);
        PageListScreen.category = "11";
        PageListScreen.rankKey = "score";
        PageListScreen page = new PageListScreen();
        assertTrue(texts(page.list).startsWith("1. amy "));
        press(page, Canvas.DOWN);
        press(page, Canvas.FIRE);
        assertEquals(32, AppController.navigator.nextScreen);
        assertEquals(bob, MenuState.targetId);

        ChallengeScreen challenge = new ChallengeScreen();
        assertEquals("\u6311\u6218\u6210\u529f", texts((ItemList) challenge.components.elementAt(0)));
        // -7 leaves the challenge for screen 11; on the arena screen FIRE on the first arena sets
        // code a1 and screen 4, and -7 from the results leads to screen 3.
        press(challenge, -7);
        assertEquals(11, AppController.navigator.nextScreen);

        ArenaScreen arenas = new ArenaScreen();
        assertEquals("\u65b0\u624b\u64c2\u53f0|\u9ad8\u624b\u64c2\u53f0", texts((ItemList) arenas.components.elementAt(0)));
        press(arenas, Canvas.FIRE);
        assertEquals(4, AppController.navigator.nextScreen);
        assertEquals("a1", ResultScreen.arena.code);
        ResultScreen results = new ResultScreen();
        assertEquals("1. amy \u5206\u6570:3|2. bob \u5206\u6570:0|1/1",
                texts((ItemList) results.components.elementAt(0)));
        press(results, -7);
        assertEquals(3, AppController.navigator.nextScreen);
    }

    @Test
    public void privacyChangeShowsAfterTheReload() throws Exception {
        Network.connect("cat", "pw");
        SettingsScreen settings = new SettingsScreen();
        ItemList before = settings.list;
        assertEquals("\u62d2\u7edd", choice(before));
        // Cat's privacy row starts with one choice; FIRE changes the setting, and the loop waits
        // for the reloaded list with its box closed.
        press(settings, Canvas.FIRE);
        for (int i = 0; i < 100 && (settings.list == before || AppController.slots[1] != null); i++) {
            Thread.sleep(50);
        }
        assertEquals("\u5141\u8bb8", choice(settings.list));
        // The row then offers the other choice, and the server's first privacy value reads "0"; -7
        // then leads to screen 0.
        assertEquals("0", ((ResourceRef) AppController.fetchPrivacySettings().elementAt(0)).value);
        press(settings, -7);
        assertEquals(0, AppController.navigator.nextScreen);
    }

    /** The choice that can be made on the selected row of a settings list. */
    private static String choice(ItemList list) {
        ListMenu menu = ((TextAreaListItem) list.getSelectedItem()).menu;
        // A settings row must offer exactly one choice, the setting it can change to.
        assertEquals(1, menu.selectables.size());
        return ((ListElement) menu.selectables.elementAt(0)).text;
    }

    @Test
    public void tabbedPageSwitchesBoards() throws Exception {
        Network.connect("ann", "pw");
        // The rank list and the static title, filter and category are set before PageManager is
        // built from them.
        AppController.loadRankList();
        PageManager.title = "\u7efc\u5408";
        PageManager.filter = null;
        PageManager.category = "0";
        PageManager page = new PageManager();
        assertEquals("\u79ef\u5206\u603b\u699c", page.tabList.getSelectedItem().text);
        assertTrue(page.contentList.selectables.size() > 1);
        ListMenu tabs = page.tabList;
        press(page, Canvas.RIGHT);
        // RIGHT switches tab; the wait ends once tabList is a new object and the box is gone.
        for (int i = 0; i < 100 && (page.tabList == tabs || AppController.slots[1] != null); i++) {
            Thread.sleep(50);
        }
        assertEquals("week", PageManager.filter);
        assertEquals("\u672c\u5468\u79ef\u5206", page.tabList.getSelectedItem().text);
        // The filter becomes "week", and the rebuilt tab and content lists are the ones that
        // components holds.
        assertTrue(page.components.contains(page.tabList) && page.components.contains(page.contentList));
    }

    @Test
    public void leavingHandsTheDisplayBack() throws Exception {
        MIDlet midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
        Display display = Display.getDisplay(midlet);
        // An empty canvas plays the game's displayable, so the test can see it coming back when
        // the community is left.
        Canvas game = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        display.setCurrent(game);
        shown(display, game);
        Layout.online = false;
        // Offline, start shows Engine.canvas with LoginScreen, and -7 leads to screen 98 and back
        // to the canvas above.
        AppController.start(midlet);
        shown(display, Engine.canvas);
        assertTrue(AppController.slots[0] instanceof LoginScreen);
        key(-7, 98);
        shown(display, game);

        Network.connect("ann", "pw");
        AppController.start(midlet);
        shown(display, Engine.canvas);
        assertTrue(AppController.slots[0] instanceof HomeScreen);
        // Online, start shows HomeScreen; FIRE's key code opens screen 1 with RankScreen in slot
        // 0, -7 returns to screen 0, and a second -7 leaves the community.
        key(Engine.canvas.getKeyCode(Canvas.FIRE), 1);
        assertTrue(AppController.slots[0] instanceof RankScreen);
        key(-7, 0);
        key(-7, 98);
        shown(display, game);
    }

    /** Waits for the display to show a displayable (Display.setCurrent takes effect later). */
    private static void shown(Display display, Object displayable) throws Exception {
        for (int i = 0; i < 100 && display.getCurrent() != displayable; i++) {
            Thread.sleep(50);
        }
        assertSame(displayable, display.getCurrent());
    }

    /** Presses a key on the community's canvas and waits for the screen it leads to. */
    private static void key(int keyCode, int screen) throws Exception {
        Engine.canvas.keyPressed(keyCode);
        // Polls screenId up to 100 times 50 ms, then asserts, so a screen never reached fails with
        // its actual id.
        for (int i = 0; i < 100 && Engine.canvas.screenId != screen; i++) {
            Thread.sleep(50);
        }
        assertEquals(screen, Engine.canvas.screenId);
    }

    /** One frame of a screen with a key (a game action, or a soft key). */
    static void press(BaseScreen screen, int key) {
        Engine.input.keyCode = Engine.input.altKeyCode = key;
        screen.onShow();
        // Clearing the key after onShow means the press counts for that one frame only.
        Engine.input.keyCode = Engine.input.altKeyCode = 0;
    }

    /** The texts of a list: the rows joined by '|', the texts of a row by ' '. */
    static String texts(ItemList list) {
        StringBuffer all = new StringBuffer();
        // A ListMenu counts as a single row of its own elements; any other list is a column of
        // TextAreaListItems, each holding a row's texts in its menu.
        int rows = list instanceof ListMenu ? 1 : list.selectables.size();
        for (int i = 0; i < rows; i++) {
            ListMenu menu = list instanceof ListMenu ? (ListMenu) list : ((TextAreaListItem) list.selectables.elementAt(i)).menu;
            for (int j = 0; j < menu.elements.size(); j++) {
                // Texts are joined with ' ' within a row and '|' before each row after the first,
                // for example "1. amy ...|2. bob ...|1/1".
                all.append(j == 0 ? (i == 0 ? "" : "|") : " ").append(((ListElement) menu.elements.elementAt(j)).text);
            }
        }
        return all.toString();
    }

    /** The text of the message box. */
    private static String message() {
        // The box in slot 1 keeps its text list as its first component.
        return texts((ItemList) AppController.slots[1].components.elementAt(0));
    }
}
