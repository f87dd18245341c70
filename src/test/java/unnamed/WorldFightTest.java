package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** Fighting on map 0: 5 against a wolf, the skills, the monsters' bites and shots. (Names in order: the first needs the new hero.) */
@RunWith(Emulator.Game.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldFightTest {
    private static PlayerSprite hero() {
        return Panel.gameState.gameScreen.scene.player;
    }

    static int x(Fighter monster) {
        return monster instanceof Boss ? ((Boss) monster).worldX : ((Monster) monster).posX;
    }

    /** Walks up to the monster (a Monster or a Boss), facing it. */
    static void approach(Fighter monster) throws Exception {
        for (int i = 0; i < 100 && (i == 0 || Math.abs(x(monster) - hero().posX) > 36); i++) {
            int walk = x(monster) > hero().posX ? Play.RIGHT : Play.LEFT;
            Play.hold(walk);
            Play.tick(1);
            Play.release(walk);
        }
    }

    /** Keeps within reach of the monster and, while it is ahead, presses the key every other frame as long as it
     *  lives (behind him, he lets the attack end and turns); returns the
     *  highest attack sequence the hero played (10, 11, 12: the combo's swings). */
    static int fight(Fighter monster, int key, int frames) throws Exception {
        int furthest = 0;
        for (int i = 0; i < frames && monster.hp > 0; i++) {
            boolean ahead = x(monster) > hero().posX == (hero().facing == Config2.DIR_RIGHT);
            if (hero().state == 0 && (Math.abs(x(monster) - hero().posX) > 36 || !ahead)) {
                approach(monster);
            } else if (i % 2 == 0 && ahead) {
                Play.press(key);
            } else {
                Play.tick(1);
            }
            furthest = Math.max(furthest, hero().anim);
        }
        return furthest;
    }

    /** Until the hero stands (a bite or a shot may have him hurt for a few frames). */
    static void waitToAct() throws Exception {
        for (int i = 0; i < 30 && hero().state != 0; i++) {
            Play.tick(1);
        }
    }

    static boolean hasMessage(GameKeyHandler shop, int type, int value) {
        for (int i = 0; i < shop.messages.size(); i++) {
            int[] message = (int[]) shop.messages.elementAt(i);
            if (message[0] == type && message[1] == value) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fiveKillsAWolfForExpGoldAndALevel() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 300, 287);
        Monster wolf = (Monster) shop.scene.monsters.elementAt(0);
        assertEquals(1, hero().level);
        fight(wolf, '5', 400);
        assertEquals(0, wolf.hp);
        assertEquals(6, wolf.action);
        // 20 exp reach level 2 (the growths of role.bin); then the wolf's 5 gold are halved for a higher level
        assertEquals(2, hero().level);
        assertEquals(0, hero().exp);
        assertEquals(Battle.expForLevel(2), hero().nextExp);
        assertEquals(120, hero().maxHp);
        assertEquals(120, hero().hp);
        assertEquals(18, hero().attack);
        assertEquals(2, hero().gold);
        assertTrue("exp shown", hasMessage(shop, 0, 20));
        assertTrue("gold shown", hasMessage(shop, 1, 2));
        Play.tick(10);
        assertTrue(wolf.dead);
    }

    @Test
    public void monstersBiteAndShootBackWithDamageNumbers() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 400, 287);
        approach((Monster) shop.scene.monsters.elementAt(0));
        int hp = hero().hp;
        for (int i = 0; i < 300 && hero().hp == hp; i++) {
            Play.tick(1);
        }
        assertEquals("bitten: no shot flies here", 0, shop.scene.bullets.size());
        assertEquals(4, hero().state);
        int[] number = (int[]) hero().floatTexts.lastElement();
        assertEquals(hp - hero().hp, number[0]);
        assertTrue("still floating", number[1] > 0);

        // the archer shoots while the hero is in its zone (768-928); point-blank its shots start behind him
        Play.goTo(0, 776, 287);
        Monster archer = (Monster) shop.scene.monsters.elementAt(1);
        assertEquals(1, archer.ranged);
        if (archer.posX < 840) {
            Play.walkTo(916, 100);
        }
        hp = hero().hp;
        java.util.Vector flying = new java.util.Vector();
        for (int i = 0; i < 400 && hero().hp == hp; i++) {
            flying = (java.util.Vector) shop.scene.bullets.clone();
            Play.tick(1);
        }
        // a shot that flew the frame before is gone, and its damage is what the hero lost
        Projectile shot = null;
        for (int i = 0; i < flying.size(); i++) {
            if (!shop.scene.bullets.contains(flying.elementAt(i))) {
                shot = (Projectile) flying.elementAt(i);
            }
        }
        assertNotNull(shot);
        assertEquals(hp - shot.damage, hero().hp);
        assertEquals(shot.damage, ((int[]) hero().floatTexts.lastElement())[0]);
    }

    @Test
    public void skillsSpendMpAndAreRefusedWithoutIt() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 700, 287);
        Monster archer = (Monster) shop.scene.monsters.elementAt(1);
        approach(archer);
        waitToAct();
        int mp = hero().mp;
        Play.press('7');
        assertEquals(11, hero().state);
        assertEquals(13, hero().anim);
        assertEquals(mp - StaticTables.costs[hero().skills[0]], hero().mp);
        for (int i = 0; i < 20 && hero().state != 0; i++) {
            Play.tick(1);
        }
        assertTrue("the skill hits", archer.hp < archer.maxHp);
        while (hero().mp >= StaticTables.costs[hero().skills[1]]) {
            waitToAct();
            mp = hero().mp;
            Play.press('9');
            assertEquals(12, hero().state);
            assertEquals(14, hero().anim);
            assertEquals(mp - StaticTables.costs[hero().skills[1]], hero().mp);
            for (int i = 0; i < 20 && hero().state != 0; i++) {
                Play.tick(1);
            }
        }
        waitToAct();
        mp = hero().mp;
        Play.press('9');
        assertEquals(0, hero().state);
        assertEquals(mp, hero().mp);
        // the "not enough MP" message
        assertArrayEquals(new int[] {3, 0}, (int[]) shop.messages.lastElement());
    }
}
