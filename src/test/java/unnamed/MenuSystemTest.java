/*
 * Drives the game MIDlet through the system menu with Play's presses and ticks, and checks saving
 * by comparing state() strings taken before a save and after a load. state() flattens the map id,
 * the hero's fields, the score, the dialog index, some record counts and each bag item and mission
 * into one string, so any of these that a save loses makes the strings differ. Every test starts
 * from MissionTest.fresh(). save() walks the menu to mode 37 and back to mode 0, and two tests
 * share it. One test swaps the emulator's record store manager and puts it back in a finally
 * block.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/** The system menu (left soft key, state 32): save, load, sound, help, back to the title; Continue; the save's layout. */
@RunWith(Emulator.Game.class)
public class MenuSystemTest {
    /** What a save keeps: the place, the hero, the equipment, the bag, the missions and the records. */
    private static String state() {
        GameKeyHandler g = Panel.gameState.gameScreen;
        PlayerSprite h = g.scene.player;
        StringBuffer s = new StringBuffer();
        // helmetId is not among these values; aSaveHoldsEveryRecord checks the helmet separately.
        int[] v = {Panel.currentMapId, h.posX, h.posY, h.facing, h.hp, h.maxHp, h.mp, h.maxMp, h.attack, h.defense,
                h.speed, h.level, h.exp, h.gold, h.weaponId, h.armorId, h.shoesId, h.accessoryId, Panel.score,
                Panel.dialogScript.dialogIndex, g.offeredMissions.size(), Panel.openedChests[0], Panel.bossEntries.size()};
        for (int i = 0; i < v.length; i++) {
            s.append(v[i]).append(' ');
        }
        for (int i = 0; i < g.bagItems.size(); i++) {
            Item item = (Item) g.bagItems.elementAt(i);
            s.append(" item ").append(item.itemId).append('x').append(item.count);
        }
        for (int i = 0; i < g.scripts.size(); i++) {
            Cursor c = (Cursor) g.scripts.elementAt(i);
            // Each mission adds its id, its dialog index and whether its steps are loaded, so a
            // mission restored without steps shows as different.
            s.append(" mission ").append(c.missionId).append(" at ").append(c.dialogIndex).append(c.steps != null);
        }
        return s.toString();
    }

    private static void save() throws Exception {
        Play.press(Play.SOFT_LEFT);
        Play.press(Play.FIRE);
        // SOFT_LEFT opens the menu and FIRE on the first entry reaches mode 37; a second FIRE puts
        // texts[38] in the title, and after 11 ticks SOFT_RIGHT returns to mode 0.
        assertEquals(37, Panel.gameState.gameScreen.mode);
        Play.press(Play.FIRE);
        assertSame(Panel.texts[38], Panel.gameState.gameScreen.titleText);
        Play.tick(11);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, Panel.gameState.gameScreen.mode);
    }

    @Test
    public void loadBringsTheSavedGameBack() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.walkTo(52, 60);
        MissionTest.talk();
        MissionTest.talk();                             // side mission accepted
        g.addItem(new Item(2));
        Play.press(Play.SOFT_RIGHT);
        Play.press(Play.RIGHT);
        Play.press(Play.FIRE);
        Play.press(Play.FIRE);                          // the sword on
        Play.press(Play.SOFT_RIGHT);
        Play.press(Play.SOFT_RIGHT);
        Play.walkTo(200, 100);
        Play.press(Play.FIRE);                          // the chest opened
        // Before saving, the side mission, the equipped sword and the opened chest are in place,
        // so the saved string covers missions, equipment and chests.
        String saved = state();
        save();
        Play.walkTo(100, 100);
        g.scene.player.hp = 20;
        Play.press('#');
        // Moving, setting hp to 20 and pressing '#' must change state(), or the later equality
        // would not show that the load restored anything.
        assertFalse(saved.equals(state()));
        Play.press(Play.SOFT_LEFT);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        // The second menu entry reaches mode 38 and FIRE mode 39; the game then gets up to 300
        // ticks to return to mode 0.
        assertEquals(38, g.mode);
        Play.press(Play.FIRE);
        assertEquals(39, g.mode);
        Play.until(g, 0, 300);
        assertEquals(saved, state());
    }

    @Test
    public void backToTheTitleThenContinue() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.walkTo(120, 100);
        save();
        String saved = state();
        Play.press(Play.SOFT_LEFT);
        for (int i = 0; i < 4; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
        assertEquals(41, g.mode);                       // the score upload prompt, declined
        Play.press(Play.SOFT_RIGHT);
        assertEquals(34, g.mode);                       // back to the title?
        Play.press(Play.SOFT_LEFT);
        MenuScreen menu = Panel.gameState.mainScreen;
        Play.until(menu, 1, 400);
        // Going back to the title resets dialogIndex to 0, so the equality after Continue must
        // come from the save and not from what stayed in memory.
        assertEquals(0, Panel.dialogScript.dialogIndex);
        while (menu.frame != 1) {
            Play.press(Play.RIGHT);
        }
        // The loop moves the title menu to entry 1 without a bound, and FIRE there continues the
        // saved game.
        Play.press(Play.FIRE);
        Play.until(g, 0, 400);
        assertEquals(saved, state());
    }

    @Test
    public void aSaveThatCannotOpenTheStoreLeavesThePlayGoingOn() throws Exception {
        MissionTest.fresh();
        // the phone's storage full: the record store does not open
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Common common = (Common) instance.get(null);
        final RecordStoreManager stores = common.getRecordStoreManager();
        common.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(RecordStoreManager.class.getClassLoader(),
                new Class[] {RecordStoreManager.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("openRecordStore")) {
                            throw new RecordStoreFullException();
                        }
                        return method.invoke(stores, args);
                    }
                }));
        try {
            Play.press(Play.SOFT_LEFT);
            Play.press(Play.FIRE);
            Play.press(Play.FIRE);
        } finally {
            // The real manager is put back even if a press throws, so later tests save normally;
            // the ticks and SOFT_RIGHT then show play returning to mode 0.
            common.setRecordStoreManager(stores);
        }
        Play.tick(11);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, Panel.gameState.gameScreen.mode);
    }

    @Test
    public void soundTogglesAndHelpShows() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.press(Play.SOFT_LEFT);
        Play.press(Play.DOWN);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        // The third entry reaches mode 35, where each FIRE toggles soundEnabled, so two presses
        // restore the original value.
        assertEquals(35, g.mode);
        boolean sound = Panel.gameState.soundEnabled;
        Play.press(Play.FIRE);
        assertEquals(!sound, Panel.gameState.soundEnabled);
        Play.press(Play.FIRE);
        assertEquals(sound, Panel.gameState.soundEnabled);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(32, g.mode);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        assertEquals(36, g.mode);
        // The fourth entry reaches mode 36, whose first page has as many lines as texts[44]
        // wrapped at width 150; two SOFT_RIGHTs go back to mode 32 and then 0.
        assertEquals(ResourceLoader.getInstance().wrapText(Panel.texts[44], 150).length, g.textPages[0].length);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(32, g.mode);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, g.mode);
    }

    @Test
    public void aSaveHoldsEveryRecord() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite h = g.scene.player;
        // Every record is set directly, one entry in each of the four entry vectors, so the save
        // and load are tested without playing to these states.
        Panel.score = 321;
        Panel.dialogScript.dialogIndex = 12;
        Panel.openedChests[0] = 1;
        Panel.decorationEntries.addElement(new int[] {1, 2, 3});
        Panel.bossEntries.addElement(new int[] {0, 1, 1, 1});
        Panel.npcEntries.addElement(new int[] {1, 0, 1, 64, 240, 2, 4});
        Panel.npcVisibleEntries.addElement(new int[] {1, 0, 0, 128, 240});
        h.posX = 300;
        h.setFacing(Config2.DIR_LEFT);
        h.hp = 77;
        h.level = 4;
        h.exp = 9;
        h.gold = 55;
        int[] worn = {2, 3, 5, 4, 5};
        h.weaponId = worn[0];
        h.armorId = worn[1];
        h.helmetId = worn[2];
        h.shoesId = worn[3];
        h.accessoryId = worn[4];
        g.addItem(new Item(0));
        g.addItem(new Item(0));
        g.addItem(new Item(6));
        Cursor running = new Cursor(), offered = new Cursor();
        // The running mission is loaded from /bin/otherMission0.bin and set to dialog 2; the
        // offered one is an empty Cursor with no steps.
        running.loadScript("/bin/otherMission0.bin");
        running.dialogIndex = 2;
        g.scripts.addElement(running);
        g.offeredMissions.addElement(offered);
        String before = state();
        Vector[] records = {Panel.decorationEntries, Panel.bossEntries, Panel.npcEntries, Panel.npcVisibleEntries};
        // Holds each vector's first array so that its contents can be compared after the load.
        int[][][] kept = new int[4][][];
        for (int r = 0; r < 4; r++) {
            kept[r] = new int[][] {(int[]) records[r].elementAt(0)};
        }
        SaveData.saveGame();
        g.resetGame();
        // After resetGame, hp, level and gold are zeroed, so the values compared after the load
        // must come from the save.
        h.hp = h.level = h.gold = 0;
        SaveData.loadGame();
        // the place comes back through the loading screen: map, x, y and the facing (1 = left) wait there
        assertArrayEquals(new int[] {0, 300, 287, 1}, new int[] {Panel.currentMapId, Panel.pendingX, Panel.pendingY, Panel.pendingFacing});
        // The loaded place waits in the pending fields, not on the hero, so posX is set back to
        // 300 by hand before the comparison.
        h.posX = 300;
        assertEquals(before, state());
        assertArrayEquals(worn, new int[] {h.weapon.itemId, h.armor.itemId, h.helmet.itemId, h.shoes.itemId, h.accessory.itemId});
        // The offered mission had no steps before the save and has 7 after the load.
        assertEquals(7, ((Cursor) g.offeredMissions.elementAt(0)).steps.length);
        for (int r = 0; r < 4; r++) {
            // Each vector comes back with exactly one entry, holding the same ints as before the
            // save.
            assertEquals(1, records[r].size());
            assertArrayEquals(kept[r][0], (int[]) records[r].elementAt(0));
        }
    }
}
