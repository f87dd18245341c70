/*
 * Drives the shop, the status tabs, crafting, the map and the load prompts with key presses and
 * frame ticks, each test starting from a fresh game on map 0 through MissionTest.fresh. Every
 * helper reads the one static game screen, Panel.gameState.gameScreen, so a test's assertions see
 * the state that its last press or tick left. shop() must start in free play near the merchant,
 * and leaveShop() must start in one of his lists. The helpers take the game from mode to mode,
 * such as 24 for the merchant's menu, 25 for buying, 26 for selling and 28 to 31 and 44 for the
 * tabs.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shop, the status tabs (character, equipment, bag, quest log, crafting), the map, and the "no save" answers. Nothing here saves. */
@RunWith(Emulator.Game.class)
public class MenuTest {
    /**
     * Sums the count field of every bag entry with this id, so a stack of two counts as 2, not 1.
     */
    private static int count(int itemId) {
        return MissionTest.count(itemId);
    }

    /** From play, fire next to the merchant and on through his lines to his menu (state 24). */
    private static void shop() throws Exception {
        // Holds a direction key until the hero's x reaches 140, giving up after 100 frames, so
        // that the FIRE in talk() lands next to the merchant.
        Play.walkTo(140, 100);
        MissionTest.talk();
        assertEquals(24, Panel.gameState.gameScreen.mode);
    }

    /** Leaves a shop list: the merchant's goodbye lines, then play. */
    private static void leaveShop() throws Exception {
        // Eleven frames pass before the key, the same wait the buying test leaves between two
        // purchases.
        Play.tick(11);
        Play.press(Play.SOFT_RIGHT);
        // his goodbye, 欢迎下次再来！ (not his greeting's last line)
        assertArrayEquals(ResourceLoader.getInstance().loadTables("bin/dialo0")[4], Panel.gameState.gameScreen.textPages[1][0]);
        // Presses FIRE while a speech state (5 or 21 to 23) is up and ticks otherwise, until play
        // resumes or 600 rounds run out.
        MissionTest.talkOn();
    }

    /**
     * A fresh hero has no gold, so the first purchase must fail and the bag stays empty until the
     * chest is opened.
     */
    @Test
    public void theShopSellsForGoldAndBuysBackForAFifth() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        shop();
        Play.press(Play.FIRE);
        assertEquals(25, g.mode);
        // The merchant's stock table yields six entries in the buy list.
        assertEquals(6, g.listedItems.size());
        Play.press(Play.FIRE);                          // an HP potion (20), no gold
        assertSame(Panel.texts[16], g.titleText);
        assertEquals(0, g.bagItems.size());
        leaveShop();
        // From the shop at x 140 the hero walks right to the chest at x 200.
        Play.walkTo(200, 100);
        Play.press(Play.FIRE);                          // the chest: 100 gold, 2 HP potions, an ore
        assertEquals(100, hero.gold);
        shop();
        Play.press(Play.FIRE);
        Play.press(Play.DOWN);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);                          // the sword, 100
        assertSame(Panel.texts[15], g.titleText);
        // The sword's price, 100, takes all of the chest's 100 gold.
        assertEquals(0, hero.gold);
        assertEquals(1, count(2));
        leaveShop();
        shop();
        // DOWN picks the menu's second entry, which opens the sell list (26) rather than the buy
        // list.
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        assertEquals(26, g.mode);
        Play.press(Play.FIRE);                          // one of the two HP potions
        assertSame(Panel.texts[17], g.titleText);
        // A potion that sells for 20 buys back for a fifth of that: 20 / 5 = 4 gold, added to the
        // 0 left after the sword.
        assertEquals(4, hero.gold);
        assertEquals(1, count(0));
    }

    @Test
    public void buyingStacksAndSellingTakesOneAtATime() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        shop();
        // Gold is set after the menu opens, because the price check happens only when FIRE buys.
        hero.gold = 210;
        Play.press(Play.FIRE);
        for (int i = 0; i < 5; i++) {
            Play.press(Play.DOWN);
        }
        // Five DOWN presses move from entry 0 to entry 5.
        Play.press(Play.FIRE);                          // the amulet, 90, twice: gold left 30, as much as needed once more
        Play.tick(11);
        Play.press(Play.FIRE);
        Play.tick(11);
        Play.press(Play.FIRE);
        assertSame(Panel.texts[16], g.titleText);
        // The third attempt fails because 210 - 90 - 90 = 30 is less than 90, and texts[16] shows
        // again.
        assertEquals(30, hero.gold);
        assertEquals(2, count(5));
        // Two bought amulets stack into one bag entry with count 2.
        assertEquals(1, g.bagItems.size());
        leaveShop();
        shop();
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        Play.press(Play.FIRE);
        // Selling one amulet adds 90 / 5 = 18 gold (30 + 18 = 48), and the entry stays listed with
        // count 1.
        assertEquals(48, hero.gold);
        assertEquals(1, count(5));
        assertEquals(1, g.listedItems.size());
        Play.tick(11);
        Play.press(Play.FIRE);
        assertEquals(66, hero.gold);
        assertEquals(0, g.bagItems.size());
        // Selling the last one removes the entry from both the bag and the sell list, and the gold
        // reaches 48 + 18 = 66.
        assertEquals(0, g.listedItems.size());
        // a merchant with nothing in stock: fire on his empty list buys nothing and keeps it open
        leaveShop();
        shop();
        // The merchant's stock row is looked up through his index, then swapped for an empty array
        // only while FIRE builds the list.
        byte stock = Npc.itemIds[g.scene.activeMerchant.index];
        int[] goods = TileGrid.shopStocks[stock];
        TileGrid.shopStocks[stock] = new int[0];
        Play.press(Play.FIRE);
        // The static stock table is shared by every test in the run, so the original row goes back
        // at once.
        TileGrid.shopStocks[stock] = goods;
        assertEquals(25, g.mode);
        assertEquals(0, g.listedItems.size());
        Play.press(Play.FIRE);
        assertEquals(25, g.mode);
        assertEquals(66, hero.gold);
    }

    @Test
    public void theStatusTabsCycle() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.press(Play.SOFT_RIGHT);
        assertEquals(28, g.mode);
        // RIGHT walks the tabs 28, 29, 30, 31, 44 and wraps from 44 back to 28, and LEFT walks
        // them in reverse.
        for (int tab : new int[] {29, 30, 31, 44, 28}) {
            Play.press(Play.RIGHT);
            assertEquals(tab, g.mode);
        }
        for (int tab : new int[] {44, 31, 30, 29, 28}) {
            Play.press(Play.LEFT);
            assertEquals(tab, g.mode);
        }
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, g.mode);
    }

    /** In the equipment tab (29): picks slot 0-3, then the first item its list (33) offers. */
    private static int[] equip(int slot) throws Exception {
        GameKeyHandler g = Panel.gameState.gameScreen;
        // Each DOWN moves one slot down from slot 0, the weapon.
        for (int i = 0; i < slot; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
        // The offered ids are copied before the choice, since choosing changes the list.
        int[] offered = new int[g.listedItems.size()];
        for (int i = 0; i < offered.length; i++) {
            offered[i] = ((Item) g.listedItems.elementAt(i)).itemId;
        }
        Play.press(Play.FIRE);
        // SOFT_RIGHT closes the item list and leaves the tab open, which the assertion checks.
        Play.press(Play.SOFT_RIGHT);
        assertEquals(29, g.mode);
        return offered;
    }

    @Test
    public void theEquipmentTabEquipsAndSwaps() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        // Adds items 2 to 5 (sword, clothes, shoes and accessory), then a second sword for the
        // swap.
        for (int id = 2; id <= 5; id++) {
            g.addItem(new Item(id));
        }
        g.addItem(new Item(2));
        int maxHp = hero.maxHp, maxMp = hero.maxMp, attack = hero.attack, defense = hero.defense, speed = hero.speed;
        // SOFT_RIGHT opens tab 28 and RIGHT moves to the equipment tab, 29.
        Play.press(Play.SOFT_RIGHT);
        Play.press(Play.RIGHT);
        assertArrayEquals(new int[] {2}, equip(0));     // weapon: the sword
        assertEquals(2, hero.weaponId);
        assertEquals(attack + 10, hero.attack);
        assertEquals(1, count(2));
        // Attack stays at +10 rather than +20 because the old sword is unequipped first, and it
        // returns to the bag, so the count stays 1.
        equip(0);                                       // the other sword: the first comes off, back into the bag
        assertEquals(attack + 10, hero.attack);
        assertEquals(1, count(2));
        assertArrayEquals(new int[] {3}, equip(1));     // clothes
        assertArrayEquals(new int[] {4}, equip(2));     // shoes
        assertArrayEquals(new int[] {5}, equip(3));     // accessory
        assertArrayEquals(new int[] {3, 4, 5}, new int[] {hero.armorId, hero.shoesId, hero.accessoryId});
        assertEquals(maxHp + 20, hero.maxHp);
        assertEquals(maxMp + 20, hero.maxMp);
        assertEquals(defense + 6, hero.defense);
        assertEquals(speed + 3, hero.speed);
        // Only the sword taken off earlier is left in the bag.
        assertEquals(1, g.bagItems.size());
    }

    @Test
    public void theBagAndTheHotkeysUsePotions() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        PlayerSprite hero = g.scene.player;
        g.addItem(new Item(0));
        g.addItem(new Item(1));
        g.addItem(new Item(8));
        int attack = hero.attack;
        hero.hp = 10;
        hero.mp = 5;
        Play.press(Play.SOFT_RIGHT);
        // Three LEFT presses go from tab 28 through 44 and 31 to the bag tab, 30.
        Play.press(Play.LEFT);
        Play.press(Play.LEFT);
        Play.press(Play.LEFT);
        assertEquals(30, g.mode);
        Play.press(Play.FIRE);                          // HP potion: +50
        assertSame(Panel.texts[31], g.titleText);
        // From HP 10, the potion's +50 gives 60.
        assertEquals(60, hero.hp);
        Play.tick(10);
        Play.press(Play.FIRE);                          // MP potion: +30
        assertEquals(35, hero.mp);
        Play.tick(10);
        Play.press(Play.FIRE);                          // strength fruit: attack +2 for good
        assertSame(Panel.texts[32], g.titleText);
        assertEquals(attack + 2, hero.attack);
        // Each of the three items was a single, so using it removes its entry.
        assertEquals(0, g.bagItems.size());
        Play.tick(10);
        Play.press(Play.SOFT_RIGHT);
        g.addItem(new Item(0));
        g.addItem(new Item(1));
        hero.hp = hero.maxHp - 30;
        // The '#' key uses an HP potion without a menu: maxHp - 30 + 50 is capped at maxHp.
        Play.press('#');
        assertEquals(hero.maxHp, hero.hp);
        hero.mp = hero.maxMp;
        Play.press('*');                                // MP already full: kept
        assertEquals(1, count(1));
        hero.mp = 1;
        // From MP 1, the kept MP potion gives 1 + 30 = 31 and empties the bag.
        Play.press('*');
        assertEquals(31, hero.mp);
        assertEquals(0, g.bagItems.size());
    }

    @Test
    public void theQuestLogShowsEachMissionsTask() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        // The first talk with the chief runs the main mission up to the offer, and the second
        // accepts side mission 0, putting it first in scripts.
        Play.walkTo(52, 60);
        MissionTest.talk();
        MissionTest.talk();
        Cursor side = (Cursor) g.scripts.elementAt(0);
        Play.press(Play.SOFT_RIGHT);
        Play.press(Play.LEFT);
        Play.press(Play.LEFT);
        assertEquals(31, g.mode);
        // In the quest log, DOWN selects the side mission and shows the text of its current step,
        // and UP goes back to the main mission's text 12.
        Play.press(Play.DOWN);
        assertSame(side.texts[side.steps[side.dialogIndex].textIndex], g.scrollText);
        Play.press(Play.UP);
        assertSame(Panel.dialogScript.texts[12], g.scrollText);
    }

    @Test
    public void craftingNeedsTheMaterialsAndWorksHalfTheTime() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.press(Play.SOFT_RIGHT);
        Play.press(Play.LEFT);
        assertEquals(44, g.mode);
        // Recipe 0 with an empty bag fails for lack of materials and shows texts[59].
        Play.press(Play.FIRE);                          // recipe 0: an ore and a hide make an HP potion
        assertSame(Panel.texts[59], g.titleText);
        for (int i = 0; i < 30; i++) {
            g.addItem(new Item(6));
            g.addItem(new Item(7));
        }
        int made = 0, failed = 0;
        // Stops as soon as both a success and a failure have been seen, after at most 30 attempts,
        // each 15 frames after the last.
        for (int i = 0; i < 30 && (made == 0 || failed == 0); i++) {
            Play.tick(15);
            Play.press(Play.FIRE);
            made += g.titleText == Panel.texts[58] ? 1 : 0;
            failed += g.titleText == Panel.texts[60] ? 1 : 0;
        }
        assertTrue(made > 0 && failed > 0);
        // Each attempt uses one ore and one hide, win or lose: for example 3 made and 2 failed
        // leave 30 - 5 = 25 of each.
        assertEquals(30 - made - failed, count(6));
        assertEquals(30 - made - failed, count(7));
        assertEquals(made, count(0));
    }

    @Test
    public void canCraftWantsBothMaterialsInTheirNumbers() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        for (int r = 0; r < 8; r++) {
            for (int less = 0; less < 3; less++) {
                // The bag is cleared each round, so only the two stacks built here count for
                // canCraft.
                g.bagItems.removeAllElements();
                Item first = new Item(BinDataLoader.firstMaterials[r]), second = new Item(BinDataLoader.secondMaterials[r]);
                // With less at 0 both counts are exact, with 1 the first material is one short,
                // and with 2 the second is one short, so only less == 0 may pass.
                first.count = BinDataLoader.firstCounts[r] - (less == 1 ? 1 : 0);
                second.count = BinDataLoader.secondCounts[r] - (less == 2 ? 1 : 0);
                g.bagItems.addElement(first);
                g.bagItems.addElement(second);
                assertEquals("recipe " + r, less == 0, Initializer.canCraft(r));
            }
        }
    }

    @Test
    public void theMapOpensAndClosesOnZero() throws Exception {
        GameKeyHandler g = MissionTest.fresh();
        Play.press('0');
        assertEquals(45, g.mode);
        Play.press('0');
        assertEquals(0, g.mode);
        // SOFT_RIGHT also closes the map, as a second '0' does.
        Play.press('0');
        Play.press(Play.SOFT_RIGHT);
        assertEquals(0, g.mode);
    }

    @Test
    public void withoutASaveContinueAndLoadSaySo() throws Exception {
        MenuScreen menu = Play.backToTitle();
        // RIGHT moves through the title entries until frame 1, the one whose FIRE opens the load
        // prompt (2).
        while (menu.frame != 1) {
            Play.press(Play.RIGHT);
        }
        Play.press(Play.FIRE);
        assertEquals(2, menu.mode);                     // texts[39], for 20 ticks
        // Twenty-one ticks outlast the prompt's 20, so the menu is back in state 1.
        Play.tick(21);
        assertEquals(1, menu.mode);
        GameKeyHandler g = Play.play();
        // In play, SOFT_LEFT opens the system menu, and DOWN then FIRE choose load, which answers
        // with the same texts[39] in state 32.
        Play.press(Play.SOFT_LEFT);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        assertEquals(32, g.mode);
        assertSame(Panel.texts[39], g.titleText);
    }
}
