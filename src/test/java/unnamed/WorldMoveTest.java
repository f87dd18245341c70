/*
 * Tests movement on map 0, each test starting from Play.goTo at a known spot. The hero is read
 * through Panel.gameState on every call, so the checks follow whichever player the current scene
 * holds. newGame runs once before all tests: it starts a new game from menu frame 0, notes the
 * screen shown right after FIRE and takes a snapshot of the hero's placement before any test moves
 * him. The tests hold or press keys, tick frames and compare positions, states and the camera.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Moving about map 0 with the keys: walk, jump, crouch and drop, the hill, the moving platform, the camera. */
@RunWith(Emulator.Game.class)
public class WorldMoveTest {
    private static PlayerSprite hero() {
        return Panel.gameState.gameScreen.scene.player;
    }

    /**
     * These are filled once by newGame and only read by newGameLoadsMapZeroAndPlacesTheHero, so
     * that test sees the start state whatever order the tests run in.
     */
    private static Panel shownAfterNewGame;
    private static int[] placed;

    @BeforeClass
    public static void newGame() throws Exception {
        MenuScreen menu = Play.mainMenu();
        while (menu.frame != 0) {
            Play.press(Play.LEFT);
        }
        Play.press(Play.FIRE);
        shownAfterNewGame = Panel.gameState.screen;
        GameKeyHandler shop = Play.play();
        PlayerSprite hero = shop.scene.player;
        // The order of these values must match the expected array in
        // newGameLoadsMapZeroAndPlacesTheHero.
        placed = new int[] {Panel.currentMapId, hero.visible ? 1 : 0, hero.posX, hero.posY, hero.facing, hero.state,
                shop.scene.mapCols, shop.scene.monsters.size(), shop.scene.bosses.size(), shop.scene.doors.size()};
    }

    @Test
    public void newGameLoadsMapZeroAndPlacesTheHero() {
        assertSame(Panel.gameState.loadingScreen, shownAfterNewGame);
        // map 0, shown, at (40, 287) facing right, free to act; 100 columns, 2 monsters, the boss, the door
        assertArrayEquals(new int[] {0, 1, 40, 287, Config2.DIR_RIGHT, 0, 100, 2, 1, 1}, placed);
    }

    @Test
    public void walkingMovesTheHeroAndTheCameraFollows() throws Exception {
        GameWorld world = Play.goTo(0, 40, 287).scene;
        Play.hold(Play.RIGHT);
        Play.tick(30);
        assertEquals(15, hero().state);
        assertEquals(40 + 30 * Config2.WALK_SPEED, hero().posX);
        assertEquals(hero().posX - 120, world.cameraX);
        Play.release(Play.RIGHT);
        Play.tick(1);
        assertEquals(0, hero().state);
        Play.hold(Play.LEFT);
        Play.tick(10);
        Play.release(Play.LEFT);
        assertEquals(Config2.DIR_LEFT, hero().facing);
        // At x 120 the follow offset of 120 puts the camera at 0.
        assertEquals(120, hero().posX);
        assertEquals(0, world.cameraX);
        assertEquals(287, hero().posY);
    }

    @Test
    public void jumpsGoUpAndComeDownStraightLeftOrRight() throws Exception {
        Play.goTo(0, 160, 287);
        // A jump straight up keeps x and peaks 60 above the floor (y 227); '3' lands 70 to the
        // right, and '1' lands the same 70 back at 160.
        int[] jump = jump(Play.UP);
        assertEquals(160, jump[0]);
        assertEquals(287 - 60, jump[1]);
        jump = jump('3');
        assertEquals(Config2.DIR_RIGHT, hero().facing);
        assertEquals(160 + 70, jump[0]);
        jump = jump('1');
        assertEquals(Config2.DIR_LEFT, hero().facing);
        assertEquals(160, jump[0]);
        assertEquals(287 - 60, jump[1]);
    }

    /** Presses the key and runs the jump to its end; returns where the hero landed and the highest feet. */
    private static int[] jump(int key) throws Exception {
        Play.press(key);
        // Right after the press the hero must already be in one of the jump states. top tracks the
        // smallest y, which is the highest point, since the peak is 287 - 60.
        assertTrue(hero().state == 2 || hero().state == 13 || hero().state == 14);
        int top = hero().posY;
        for (int i = 0; i < 30 && hero().state != 0; i++) {
            Play.tick(1);
            top = Math.min(top, hero().posY);
        }
        assertEquals(0, hero().state);
        assertEquals(287, hero().posY);
        return new int[] {hero().posX, top};
    }

    @Test
    public void crouchingOnThePlatformAndEightAgainDropsThrough() throws Exception {
        Play.goTo(0, 272, 287);
        Play.press(Play.UP);
        // Fifteen frames cover the rise up through the one-way platform and the landing on it at
        // 239.
        Play.tick(15);
        assertEquals("the jump goes up through the platform and lands on it", 239, hero().posY);
        Play.press(Play.DOWN);
        assertEquals(24, hero().state);
        assertEquals(3, hero().anim);
        Play.tick(3);
        assertEquals(239, hero().posY);
        // A second DOWN while crouched starts a fall (state 2) back to the floor at 287.
        Play.press(Play.DOWN);
        assertEquals(2, hero().state);
        Play.tick(10);
        assertEquals(0, hero().state);
        assertEquals(287, hero().posY);
    }

    @Test
    public void walkingOverTheHillClimbsTheSlopes() throws Exception {
        Play.goTo(0, 520, 287);
        Play.hold(Play.RIGHT);
        int top = 287;
        // The loop stops at x 760 or after 80 frames; the peak must be exactly 255, and no frame
        // may be in a falling state.
        for (int i = 0; i < 80 && hero().posX < 760; i++) {
            Play.tick(1);
            top = Math.min(top, hero().posY);
            if (hero().posX == 576) {
                assertTrue("half way up", hero().posY < 287 && hero().posY > 255);
            }
            assertFalse("never falls", hero().state == 2 || hero().state == 14);
        }
        Play.release(Play.RIGHT);
        assertEquals(255, top);
        assertTrue(hero().posX >= 760);
        assertEquals(287, hero().posY);
    }

    @Test
    public void thePlatformCarriesTheHero() throws Exception {
        GameWorld world = Play.goTo(0, 940, 287).scene;
        Widget platform = (Widget) world.platforms.elementAt(0);
        // Waits up to 200 frames for the platform's pivot to sit between 980 and 990, so the '3'
        // jump meets it.
        for (int i = 0; i < 200 && !(platform.pivotX > 980 && platform.pivotX < 990); i++) {
            Play.tick(1);
        }
        Play.press('3');
        Play.tick(8);
        assertTrue(hero().onGround);
        assertEquals(249, hero().posY);
        // An offset from the pivot that stays fixed over 20 frames, while x grows by at least 30,
        // shows that the hero rides along.
        int offset = hero().posX - platform.pivotX;
        int from = hero().posX;
        Play.tick(20);
        assertEquals(offset, hero().posX - platform.pivotX);
        assertTrue(hero().posX >= from + 30);
        assertEquals(hero().posX - 120, world.cameraX);
    }
}
