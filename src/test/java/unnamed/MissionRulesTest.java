package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The step conditions (Panel.checkStep / checkPrerequisite) and the script commands that change the game, on small test missions run as accepted side missions. */
@RunWith(Emulator.Game.class)
public class MissionRulesTest {
    /** One step as /bin/*Mission*.bin stores it (Step's layout). */
    static Step step(int type, int mapId, int first, int second, int third, int fourth, int cmd, int exitId, int index, int value, int value2) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeByte(0);
        for (int v : new int[] {mapId, first, second, third, fourth, 0, 0}) {
            out.writeInt(v);
        }
        for (int v : new int[] {cmd, exitId, index, 0, 0}) {
            out.writeByte(v);
        }
        for (int v : new int[] {value, value2, -1, -1}) {
            out.writeInt(v);
        }
        return new Step(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    static Step when(int type, int mapId, int first, int second, int third, int fourth) throws IOException {
        return step(type, mapId, first, second, third, fourth, 14, 0, 0, -1, -1);
    }

    static Step command(int cmd, int exitId, int index, int value, int value2) throws IOException {
        return step(-1, 0, 0, 0, 0, 0, cmd, exitId, index, value, value2);
    }

    /** A mission of the given steps, ending with command 99, accepted (running); true if it got past its first step. */
    static boolean advances(Step first, boolean talking) throws Exception {
        GameKeyHandler g = Panel.gameState.gameScreen;
        Cursor mission = new Cursor();
        mission.steps = new Step[] {first, command(99, 0, 0, -1, -1)};
        mission.texts = new int[][] {{}};
        g.scripts.addElement(mission);
        if (talking) {
            MissionTest.talk();
        } else {
            Play.tick(3);
        }
        g.scripts.removeElement(mission);
        return mission.dialogIndex > 0;
    }

    @Test
    public void conditionsWaitedForInPlay() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        // 0: on a map
        assertFalse(advances(when(0, 1, 0, 0, 0, 0), false));
        assertTrue(advances(when(0, 0, 0, 0, 0, 0), false));
        // 1: the hero inside a rectangle of a map
        assertFalse(advances(when(1, 0, 1000, 0, 50, 320), false));
        assertFalse(advances(when(1, 1, hero.posX - 5, 200, 10, 100), false));
        assertTrue(advances(when(1, 0, hero.posX - 5, 200, 10, 100), false));
        // 2: two ore in the bag
        g.addItem(new Item(6));
        assertFalse(advances(when(2, 0, 6, 2, 0, 0), false));
        g.addItem(new Item(6));
        assertTrue(advances(when(2, 0, 6, 2, 0, 0), false));
        // 3: level 2, whatever boss beaten (4's records) matches its map and number
        Panel.recordBoss(0, 2, true, true);
        assertFalse(advances(when(3, 0, 2, 0, 0, 0), false));
        hero.level = 2;
        assertTrue(advances(when(3, 0, 2, 0, 0, 0), false));
        // 4: boss 1 of map 0 beaten
        assertFalse(advances(when(4, 0, 1, 0, 0, 0), false));
        Panel.recordBoss(0, 1, true, true);
        assertFalse(advances(when(4, 1, 1, 0, 0, 0), false));
        assertTrue(advances(when(4, 0, 1, 0, 0, 0), false));
    }

    @Test
    public void conditionsMetByTalking() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.walkTo(52, 60);
        MissionTest.talk();
        g.offeredMissions.removeAllElements();
        // 5: talking to NPC 0 (the chief) on map 0; anything else only gets his lines
        assertFalse(advances(when(5, 0, 1, 0, 0, 0), true));
        assertFalse(advances(when(5, 1, 0, 0, 0, 0), true));
        assertTrue(advances(when(5, 0, 0, 0, 0, 0), true));
        // 6: talking with two ore in the bag
        g.addItem(new Item(6));
        assertFalse(advances(when(6, 0, 0, 6, 2, 0), true));
        g.addItem(new Item(6));
        assertTrue(advances(when(6, 0, 0, 6, 2, 0), true));
        // 7: talking at level 2
        assertFalse(advances(when(7, 0, 0, 2, 0, 0), true));
        g.scene.player.level = 2;
        assertTrue(advances(when(7, 0, 0, 2, 0, 0), true));
    }

    @Test
    public void commandsGiveAndTakeItemsAndGold() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        hero.gold = 0;
        advances(command(18, 2, 1, 6, 7), false);       // 2 ore and 1 hide
        advances(command(18, 3, 0, 9999, -1), false);   // 300 gold
        assertEquals(2, MissionTest.count(6));
        assertEquals(1, MissionTest.count(7));
        assertEquals(300, hero.gold);
        advances(command(21, 1, 0, 6, -1), false);
        advances(command(21, 1, 0, 7, -1), false);
        advances(command(21, 1, 0, 9999, -1), false);
        assertEquals(1, MissionTest.count(6));
        assertEquals(1, g.bagItems.size());
        assertEquals(200, hero.gold);
        advances(command(21, 5, 0, 9999, -1), false);   // more gold than there is: none left
        assertEquals(0, hero.gold);
    }

    @Test
    public void commandsSetTheLevelAndTheStats() throws Exception {
        PlayerSprite hero = MissionTest.fresh().scene.player;
        int maxHp = hero.maxHp, maxMp = hero.maxMp, attack = hero.attack, speed = hero.speed;
        hero.hp = 1;
        hero.exp = 5;
        advances(command(22, 3, 0, -1, -1), false);     // level 1 -> 3: two levels' growth, healed
        assertEquals(3, hero.level);
        assertEquals(maxHp + 2 * hero.hpGrowth, hero.maxHp);
        assertEquals(hero.maxHp, hero.hp);
        assertEquals(maxMp + 2 * hero.mpGrowth, hero.mp);
        assertEquals(attack + 2 * hero.attackGrowth, hero.attack);
        assertEquals(speed + 2 * hero.speedGrowth, hero.speed);
        assertEquals(0, hero.exp);
        assertEquals(Battle.expForLevel(3), hero.nextExp);
        attack = hero.attack;
        advances(command(26, 0, 2, 5, -1), false);      // attack +5
        advances(command(26, 0, -1, 30, -1), false);    // HP set to 30
        advances(command(26, 0, -2, 9999, -1), false);  // MP set, no higher than the most
        assertEquals(attack + 5, hero.attack);
        assertEquals(30, hero.hp);
        assertEquals(hero.maxMp, hero.mp);
    }

    @Test
    public void aSideMissionWalksTheHeroToItsOwnX() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        int target = hero.posX + 40;
        Cursor mission = new Cursor();
        mission.steps = new Step[] {command(9, 0, 1, target, -1), command(99, 0, 0, -1, -1)};
        mission.texts = new int[][] {{}};
        g.scripts.addElement(mission);
        for (int i = 0; i < 60 && mission.dialogIndex == 0; i++) {
            Play.tick(1);
        }
        g.scripts.removeElement(mission);
        // command 9 (index 1: the walk starts in state 6), the main mission waiting elsewhere
        assertEquals(Config2.DIR_RIGHT, hero.facing);
        assertTrue(hero.posX >= target);
    }
}
