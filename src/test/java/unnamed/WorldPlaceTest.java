/*
 * Tests the places of map 0 by putting the hero there with Play.goTo and then walking or standing.
 * It covers the chest, which must stay open and give nothing after a trip to map 1 and back, the
 * door out and map 1's door back, the spike plate, and dying on it. Rewards are read from the
 * hero's fields, the bag and Panel.openedChests.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The places of map 0: the chest, the door to map 1 and back, the spike plate, and dying on it. */
@RunWith(Emulator.Game.class)
public class WorldPlaceTest {
    @Test
    public void theChestGivesItsRewardsOnceAndStaysOpen() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 180, 287);
        PlayerSprite hero = shop.scene.player;
        // After walking to 208, this chest must be the scene's activeChest before FIRE is pressed.
        Play.walkTo(208, 20);
        Teleporter chest = (Teleporter) shop.scene.chests.elementAt(0);
        assertSame(chest, shop.scene.activeChest);
        int gold = hero.gold;
        Play.press(Play.FIRE);
        // chest.bin: 2 of item 0, 100 gold, 1 of item 6
        assertEquals(gold + 100, hero.gold);
        assertTrue(WorldBossTest.bagHas(shop, 0) && WorldBossTest.bagHas(shop, 6));
        assertTrue(chest.opened);
        assertEquals(1, Panel.openedChests[0]);
        assertEquals("opening", 1, chest.effectSprite.getSequence());
        // The bag size after the first opening is the baseline for the check that the chest adds
        // nothing on a later visit.
        int bag = shop.bagItems.size();
        Play.tick(20);
        Play.press(Play.FIRE);
        assertEquals("a swing, no more gold", 9, hero.state);
        assertEquals(gold + 100, hero.gold);

        Play.goTo(1, 64, 287);
        Play.goTo(0, 208, 287);
        // The chest is read again from the scene after the return; it must still be opened but no
        // longer active.
        chest = (Teleporter) shop.scene.chests.elementAt(0);
        assertTrue(chest.opened);
        assertFalse("not drawn any more", chest.active);
        Play.press(Play.FIRE);
        assertEquals(gold + 100, hero.gold);
        assertEquals(bag, shop.bagItems.size());
    }

    @Test
    public void theDoorLeadsToMapOneAndItsDoorBack() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 1440, 287);
        PlayerSprite hero = shop.scene.player;
        hero.level = 2;                                 // the door asks the level of a first wolf
        Play.hold(Play.RIGHT);
        // Stops as soon as the shop leaves mode 0, or after 60 frames.
        for (int i = 0; i < 60 && shop.mode == 0; i++) {
            Play.tick(1);
        }
        Play.release(Play.RIGHT);
        assertEquals("the door asks", 43, shop.mode);
        assertEquals(99, shop.scene.activeDoor.kind);
        assertEquals("open", 1, shop.scene.activeDoor.anim.getSequence());
        Play.press(Play.FIRE);
        assertSame(Panel.gameState.loadingScreen, Panel.gameState.screen);
        Play.until(shop, 0, 400);
        assertEquals(1, Panel.currentMapId);
        assertEquals(64, hero.posX);
        assertEquals(287, hero.posY);
        assertEquals(Config2.DIR_RIGHT, hero.facing);

        // Map 1's door needs no FIRE: walking into it shows the loading screen, and the return
        // puts the hero at 1440 facing left.
        Play.walkTo(420, 150);
        assertSame("a kind 9 door: in at once", Panel.gameState.loadingScreen, Panel.gameState.screen);
        Play.until(shop, 0, 400);
        assertEquals(0, Panel.currentMapId);
        assertEquals(1440, hero.posX);
        assertEquals(Config2.DIR_LEFT, hero.facing);
    }

    @Test
    public void thePlateSpringsOnceUnderTheHero() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 1120, 287);
        PlayerSprite hero = shop.scene.player;
        Plate plate = (Plate) shop.scene.plates.elementAt(0);
        int hp = hero.hp;
        Play.hold(Play.RIGHT);
        // Stops on the first frame that hp drops, so that a single spring of the plate is
        // measured.
        for (int i = 0; i < 20 && hero.hp == hp; i++) {
            Play.tick(1);
        }
        Play.release(Play.RIGHT);
        // zone tag 5: 5 damage
        assertEquals(hp - 5, hero.hp);
        assertEquals(5, ((int[]) hero.floatTexts.lastElement())[0]);
        assertEquals("sprung", 1, plate.anim.getSequence());
        Play.walkTo(1200, 40);
        assertEquals("once on the way over", hp - 5, hero.hp);
    }

    @Test
    public void dyingOnThePlateEndsTheGameAtTheTitle() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 1168, 287);
        PlayerSprite hero = shop.scene.player;
        // Standing at 1168 without moving must bring hp to 0 within 2000 frames; after that the
        // shop goes to mode 99 and the main screen to mode 1.
        for (int i = 0; i < 2000 && hero.hp > 0; i++) {
            Play.tick(1);
        }
        assertEquals(7, hero.state);
        Play.until(shop, 99, 60);
        Play.until(Panel.gameState.mainScreen, 1, 200);
    }
}
