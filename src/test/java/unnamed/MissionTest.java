package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The main mission and side mission 0 (/work/gen/missions.py), played with the keys on map 0. */
@RunWith(Emulator.Game.class)
public class MissionTest {
    /** A new game from the title: the hero free on map 0, the main mission waiting at step 3 (talk to the chief). */
    static GameKeyHandler fresh() throws InterruptedException {
        Play.backToTitle();
        return Play.play();
    }

    static int count(int itemId) {
        int n = 0;
        for (int i = 0; i < Panel.gameState.gameScreen.bagItems.size(); i++) {
            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(i);
            n += item.itemId == itemId ? item.count : 0;
        }
        return n;
    }

    /** Fire next to someone, then on through speech and talk pages and the script until play (or the shop menu) goes on. */
    static void talk() throws InterruptedException {
        Play.press(Play.FIRE);
        talkOn();
    }

    static void talkOn() throws InterruptedException {
        GameKeyHandler g = Panel.gameState.gameScreen;
        for (int i = 0; i < 600 && g.mode != 0 && g.mode != 24 && Panel.gameState.screen == g; i++) {
            if (g.mode == 5 || g.mode >= 21 && g.mode <= 23) {
                Play.press(Play.FIRE);
            } else {
                Play.tick(1);
            }
        }
    }

    @Test
    public void talkingToTheChiefRunsTheMainMission() throws Exception {
        GameKeyHandler g = fresh();
        assertEquals(3, Panel.dialogScript.dialogIndex);
        Play.walkTo(52, 60);
        assertNotNull(g.scene.activeNpc);
        Play.press(Play.FIRE);
        // step 4: the chief speaks, his portrait shown
        assertEquals(5, g.mode);
        assertEquals(4, Panel.dialogScript.dialogIndex);
        assertNotNull(Panel.gameState.headImages[0]);
        Play.press(Play.FIRE);
        Play.press(Play.FIRE);
        Play.press(Play.FIRE);
        // steps 7-9: two HP potions and an MP potion given, side mission 0 offered, the camera on its way to the boss
        assertEquals(8, g.mode);
        assertEquals(2, count(0));
        assertEquals(1, count(1));
        assertEquals(1, g.offeredMissions.size());
        Boss boss = Panel.findBoss((byte) 1);
        Play.until(g, 4, 300);
        assertEquals(10, Panel.dialogScript.dialogIndex);
        assertEquals(g.scene.clampCamera(boss.worldX, boss.worldY)[0], g.scene.cameraX);
        Play.until(g, 0, 300);
        // step 12: waiting for the boss, the camera back on the hero
        assertEquals(12, Panel.dialogScript.dialogIndex);
        assertEquals(g.scene.clampCamera(g.scene.player.posX, g.scene.player.posY)[0], g.scene.cameraX);
    }

    @Test
    public void theSideMissionIsOfferedAcceptedAndFinished() throws Exception {
        GameKeyHandler g = fresh();
        PlayerSprite hero = g.scene.player;
        Play.walkTo(52, 60);
        talk();
        Cursor side = (Cursor) g.offeredMissions.elementAt(0);
        talk();
        // accepted: running now, the chief has asked for two ore
        assertEquals(0, g.offeredMissions.size());
        assertSame(side, g.scripts.elementAt(0));
        assertEquals(2, side.dialogIndex);
        Play.press(Play.FIRE);
        assertEquals(21, g.mode);
        talkOn();
        assertEquals(2, side.dialogIndex);
        Play.walkTo(200, 100);
        Play.press(Play.FIRE);
        assertEquals(1, count(6));
        // the second from a wolf, added as GameWorld.grantRewards adds a drop
        g.addItem(new Item(6));
        Play.walkTo(52, 100);
        int gold = hero.gold;
        talk();
        assertEquals(0, count(6));
        assertEquals(gold + 100, hero.gold);
        assertEquals(0, g.scripts.size());
    }

    @Test
    public void theEndOfTheMainMissionGoesBackToTheTitle() throws Exception {
        GameKeyHandler g = fresh();
        Play.walkTo(52, 60);
        talk();
        Panel.recordBoss(0, 1, true, true); // the wolf king falls: Boss records its defeat so
        Play.tick(1);
        assertEquals(13, Panel.dialogScript.dialogIndex);
        Play.press(Play.FIRE);
        assertEquals(5, g.mode);
        // the score (step 15), the end text, then state 100 hands the screen back to the title at once
        int score = 0;
        for (int i = 0; i < 600 && Panel.gameState.screen == g; i++) {
            score = Math.max(score, Panel.score);
            if (g.mode == 5) {
                Play.press(Play.FIRE);
            } else {
                Play.tick(1);
            }
        }
        assertEquals(100, score);
        Play.until(Panel.gameState.mainScreen, 1, 400);
        assertEquals(0, Panel.dialogScript.dialogIndex);
        assertEquals(0, g.bagItems.size());
        assertEquals(0, g.offeredMissions.size());
        assertEquals(0, Panel.bossEntries.size());
    }
}
