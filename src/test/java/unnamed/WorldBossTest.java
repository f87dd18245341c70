/*
 * Fights the map 0 boss with the '5' combo from x 1220, then checks the rewards, the drops, the
 * boss record, and that the boss stays dead and idle after a trip to map 1 and back. bagHas is
 * also used by WorldPlaceTest.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.Game.class)
public class WorldBossTest {
    @Test
    public void theComboBeatsTheBossWhoStaysBeatenAfterLeaving() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 1220, 287);
        PlayerSprite hero = shop.scene.player;
        // a hero of level 1 would not live through it: he gets the health of a seasoned one
        hero.maxHp = hero.hp = 5000;
        Boss boss = (Boss) shop.scene.bosses.elementAt(0);
        assertEquals(1, boss.typeId);
        int furthest = WorldFightTest.fight(boss, '5', 1000);
        assertEquals(0, boss.hp);
        assertEquals("5 pressed on: the three swings of the combo", 12, furthest);
        // 100 exp (level 2, 80 over), 50 gold (the boss's level is higher), its two sure drops
        assertEquals(2, hero.level);
        assertEquals(80, hero.exp);
        assertEquals(50, hero.gold);
        assertTrue(bagHas(shop, 2) && bagHas(shop, 7));
        // An hp of 0 does not set dead at once, so the boss gets up to 20 frames to finish.
        for (int i = 0; i < 20 && !boss.dead; i++) {
            Play.tick(1);
        }
        assertTrue(boss.dead);
        assertTrue("the record the main mission waits for", recorded(0, 1));

        Play.goTo(1, 64, 287);
        Play.goTo(0, 1300, 287);
        // The boss is read again from the scene after the return; 60 quiet frames with no hp lost
        // and no shots in flight show that it no longer fights.
        boss = (Boss) shop.scene.bosses.elementAt(0);
        assertTrue(boss.dead);
        int hp = hero.hp;
        Play.tick(60);
        assertEquals(hp, hero.hp);
        assertEquals(0, shop.scene.bullets.size());
    }

    static boolean bagHas(GameKeyHandler shop, int itemId) {
        for (int i = 0; i < shop.bagItems.size(); i++) {
            if (((Item) shop.bagItems.elementAt(i)).itemId == itemId) {
                return true;
            }
        }
        return false;
    }

    /** Panel.bossEntries holds {map, id, visible, defeated} for the boss. */
    static boolean recorded(int map, int id) {
        // A linear scan that returns false for an empty list; a match also needs the defeated slot
        // to equal 1.
        for (int i = 0; i < Panel.bossEntries.size(); i++) {
            int[] entry = (int[]) Panel.bossEntries.elementAt(i);
            if (entry[0] == map && entry[1] == id && entry[3] == 1) {
                return true;
            }
        }
        return false;
    }
}
