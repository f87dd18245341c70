package unnamed;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules under the world's jobs: tile collision and landing, the battle formulas, the map reader, the door's level check. */
@RunWith(Emulator.Game.class)
public class WorldRulesTest {
    /** Lets the hero fall from (x, 200) and returns where his feet come to rest. */
    private static int land(PlayerSprite hero, int x) throws Exception {
        // y 200 is above every landing row tested here (rows 15 to 18). 12 ticks must be enough to
        // fall, land and be back in state 0.
        hero.setPosition(x, 200);
        Play.tick(12);
        assertEquals(0, hero.state);
        return hero.posY;
    }

    @Test
    public void wallsStopAndFloorsPlatformsSlopesCatch() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 40, 287);
        PlayerSprite hero = shop.scene.player;
        Play.hold(Play.LEFT);
        Play.tick(10);
        Play.release(Play.LEFT);
        // column 0 is a wall (type 1, x 0-15): the hero's box (posX-10..posX+10) stops short of it
        assertEquals(1, shop.scene.tileTypes[17][0]);
        // Steps of 4 from 40 give 36, 32 and 28. A step to 24 would put the box's left edge at 14,
        // inside the wall.
        assertEquals(28, hero.posX);
        // the feet rest one pixel above the tile they land on: the floor (type 1, row 18), the one-way
        // platform (type 2, row 15), the top of the hill (row 16) and, between, on the slope (type 3)
        assertEquals(18 * 16 - 1, land(hero, 40));
        assertEquals(15 * 16 - 1, land(hero, 272));
        assertEquals(16 * 16 - 1, land(hero, 624));
        int slope = land(hero, 560);
        assertTrue(slope > 255 && slope < 287);
        assertTrue("higher up the slope", land(hero, 576) < slope);
        // a slope rising to the right (type 4) in the map's last column, the wall there gone
        int last = shop.scene.mapCols - 1;
        // Clears rows 0 to 16 of the last column, so the hero falls to the slope on row 17.
        for (int row = 0; row < 17; row++) {
            shop.scene.tileTypes[row][last] = 0;
        }
        shop.scene.tileTypes[17][last] = 4;
        // The centre of the last column, which has no column to its right.
        int edge = land(hero, last * 16 + 8);
        assertTrue(edge > 255 && edge < 287);
    }

    @Test
    public void damageFormulas() throws Exception {
        Play.play();
        PlayerSprite a = new PlayerSprite((byte) 0);
        PlayerSprite d = new PlayerSprite((byte) 0);
        a.attack = 30;
        d.defense = 10;
        a.magic = 25;
        d.magicDefense = 5;
        // Damage is random, so each bound is checked over 300 rolls. (30 - 10) x 81 % = 16.2 gives
        // 16, and x 120 % gives 24. The mixed bounds come to 19 + 15 = 34 and 28 + 15 = 43.
        for (int i = 0; i < 300; i++) {
            // (attack - defense) x 81..120 %, twice that on a critical hit, plus the skill's power
            assertBetween(16, 24, Battle.calcNormalDamage(false, a, d));
            assertBetween(32, 48, Battle.calcNormalDamage(true, a, d));
            assertBetween(16 + 20, 24 + 20, Battle.calcPhysicalDamage(20, a, d));
            assertBetween(16 + 25, 24 + 25, Battle.calcMagicDamage(25, a, d));
            // (25 - 5/2 + 30 - 10/2) = 47.5 -> 47 x 81..120 / 200
            assertBetween(47 * 81 / 200 + 15, 47 * 120 / 200 + 15, Battle.calcMixedDamage(15, a, d));
            // no damage through the defence: 1 to 3 anyway
            assertBetween(1, 3, Battle.calcNormalDamage(false, d, a));
        }
        // Each direction is rolled once, so the test passes every run only if 2100 against 100
        // leaves no chance of the other outcome.
        a.accuracy = 2100;
        a.evasion = 2100;
        d.accuracy = 100;
        assertTrue(Battle.rollHit(a, d));
        assertFalse(Battle.rollHit(d, a));
    }

    private static void assertBetween(int low, int high, int value) {
        assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
    }

    @Test
    public void expGoldAndLevelUp() throws Exception {
        GameKeyHandler shop = Play.play();
        PlayerSprite hero = new PlayerSprite((byte) 0);
        PlayerSprite wolf = new PlayerSprite((byte) 0);
        hero.level = wolf.level = 3;
        // exp: full below or at the monster's level, 60 % one level above, 20 % two above, then 1 or 2
        assertEquals(50, Battle.calcExpGain(hero, wolf, 50));
        hero.level = 4;
        assertEquals(30, Battle.calcExpGain(hero, wolf, 50));
        hero.level = 5;
        assertEquals(10, Battle.calcExpGain(hero, wolf, 50));
        hero.level = 6;
        assertBetween(1, 2, Battle.calcExpGain(hero, wolf, 50));
        // gold (monster.bin: the wolf 5, the boss 50) is halved for a hero above the monster's level
        assertEquals(2, Battle.calcGoldGain(hero, wolf, 0));
        hero.level = 3;
        assertEquals(50, Battle.calcGoldGain(hero, wolf, 1));

        hero.level = 1;
        // At level 1 the next level takes 20 exp.
        hero.nextExp = Battle.expForLevel(1);
        assertEquals(20, hero.nextExp);
        hero.exp = 25;
        hero.maxHp = 100;
        hero.hp = 7;
        hero.attack = 15;
        hero.hpGrowth = 20;
        hero.attackGrowth = 3;
        // 25 >= 20: exp keeps the 5 over, maxHp grows by 20 and hp is refilled to it, and attack
        // grows by 3.
        assertTrue(Battle.tryLevelUp(hero));
        assertEquals(2, hero.level);
        assertEquals(5, hero.exp);
        assertEquals(70, hero.nextExp);
        assertEquals(120, hero.maxHp);
        assertEquals(120, hero.hp);
        assertEquals(18, hero.attack);
        // The flag is set on the scene's player, not on the sprite that levelled up.
        assertEquals(1, shop.scene.player.expFlag);
        // 5 exp is short of the new 70.
        assertFalse(Battle.tryLevelUp(hero));
        assertEquals(2, hero.level);
    }

    @Test
    public void theMapReaderReadsEveryBlock() throws Exception {
        Play.play();
        // loadMap(90) reads this file, so it must lie under the test classes as map/90.map.
        File file = new File("target/test-classes/map/90.map");
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(0);
        out.writeUTF("TileSet");
        out.writeByte(0);
        // two groups of tile pictures, one list 1-based: 1 = /jianzhu/4 (transform 0), 2 = 7 (5), 3 = 12 (2)
        out.writeUTF("a");
        out.writeShort(2);
        tile(out, "4.png", 0);
        tile(out, "7.png", 5);
        out.writeUTF("b");
        out.writeShort(1);
        tile(out, "12.png", 2);
        out.writeUTF("map");
        // 4 x 3 tiles of 16 x 8 pixels make 64 x 24 pixels.
        out.writeInt(4);
        out.writeInt(3);
        out.writeByte(16);
        out.writeByte(8);
        out.writeByte(2); // grid mode 2: a grid of tile ids, then the grid of tile types
        out.writeByte(0);
        out.writeByte(0);
        int[] ids = {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        int[] types = {0, 0, 0, 0, 2, 2, 3, 4, 1, 1, 1, 1};
        // grid() writes no count, so the reader must take the 12 cells from the 4 x 3 size.
        grid(out, ids);
        grid(out, types);
        // the five picture layers: background, mid, front, decor, top; entries {x, yBottom, list index}
        layer(out, new int[] {120, 320, 1});
        layer(out, new int[] {0, 24, 2, 32, 24, 1});
        layer(out, new int[0]);
        // Index 3 is 12.png with transform 2, from the second group, so the 1-based list runs on
        // across groups.
        layer(out, new int[] {16, 16, 3});
        layer(out, new int[] {48, 8, 2});
        out.writeByte(7); // an unknown tag is skipped
        out.writeByte(-4);
        out.writeBoolean(false);
        out.writeInt(2);
        // Id, facing, tag and flags go out as text and come back as ints.
        zone(out, 10, 20, 30, 40, 2, "5", "1", "50", "0");
        zone(out, 48, 0, 16, 16, 99, "0", "0", "0", "3");
        out.writeByte(0);
        out.close();

        GameWorld world = new GameWorld();
        world.loadMap(90);
        assertEquals(4, world.mapCols);
        assertEquals(3, world.mapRows);
        assertEquals(16, world.tileWidth);
        assertEquals(8, world.tileHeight);
        assertEquals(64, world.mapWidthPx);
        assertEquals(24, world.mapHeightPx);
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], world.tileTypes[i / 4][i % 4]);
        }
        assertArrayEquals(new short[] {120, 320, 4, 0}, world.backgroundTiles[0]);
        assertEquals(2, world.midTiles.length);
        assertArrayEquals(new short[] {0, 24, 7, 5}, world.midTiles[0]);
        assertEquals(0, world.frontTiles.length);
        assertEquals(12, world.decorTiles[0][2]);
        assertEquals(2, world.decorTiles[0][3]);
        assertArrayEquals(new short[] {48, 8, 7, 5}, world.topTiles[0]);
        assertEquals(2, world.zones.length);
        Zone monster = world.zones[0];
        assertArrayEquals(new int[] {2, 5, 10, 20, 30, 40, 1, 50, 0}, new int[] {monster.kind, monster.id, monster.x, monster.y,
                monster.width, monster.height, monster.facing, monster.tag, monster.flags});
        assertEquals(99, world.zones[1].kind);
        assertEquals(3, world.zones[1].flags);
    }

    private static void tile(DataOutputStream out, String file, int transform) throws Exception {
        // The short before the name is always 0 here. Only the number in the file name and the
        // transform are checked.
        out.writeShort(0);
        out.writeUTF(file);
        out.writeInt(transform);
    }

    private static void grid(DataOutputStream out, int[] values) throws Exception {
        out.writeByte(-6);
        for (int i = 0; i < values.length; i++) {
            out.writeShort(values[i]);
        }
    }

    private static void layer(DataOutputStream out, int[] entries) throws Exception {
        out.writeByte(-5);
        // The count is of entries, each entry three shorts.
        out.writeInt(entries.length / 3);
        for (int i = 0; i < entries.length; i++) {
            out.writeShort(entries[i]);
        }
    }

    private static void zone(DataOutputStream out, int x, int y, int w, int h, int kind, String id, String facing,
            String tag, String flags) throws Exception {
        out.writeShort(0);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        out.writeByte(kind);
        out.writeInt(0);
        String[] values = {id, facing, tag, flags};
        for (int i = 0; i < 4; i++) {
            // Every key is "name", yet the values land in id, facing, tag and flags, so the reader
            // goes by order, not by key.
            out.writeUTF("name");
            out.writeUTF(values[i]);
        }
    }

    @Test
    public void theDoorChecksTheHeroLevel() throws Exception {
        GameKeyHandler shop = Play.goTo(0, 1440, 287);
        PlayerSprite hero = shop.scene.player;
        Door door = (Door) shop.scene.doors.elementAt(0);
        // portal.bin record 0: to map 1 from level 2 on, no other target; a new hero is refused
        assertEquals(1, door.targetMap);
        assertEquals(-1, door.altLevel);
        // Refused: the same screen stays and the map does not change.
        GameWorld.enterDoor(door);
        assertSame(shop, Panel.gameState.screen);
        assertEquals("refused with its message", 19, shop.mode);
        assertEquals(0, Panel.currentMapId);
        assertArrayEquals(ResourceLoader.getInstance().loadTables("bin/dialo")[door.dialogId], door.dialog[0]);
        assertArrayEquals(door.dialog[0], shop.textPages[1][0]);
        Play.press(Play.FIRE);
        assertEquals(0, shop.mode);

        // A minLevel equal to the hero's level is enough to pass.
        door.minLevel = hero.level;
        GameWorld.enterDoor(door);
        Play.until(shop, 0, 400);
        assertEquals(1, Panel.currentMapId);
        assertEquals(door.targetX, hero.posX);

        // from level altLevel on a door leads to map altMap instead, whatever minLevel says
        door.minLevel = hero.level + 1;
        door.altLevel = hero.level;
        door.altMap = 0;
        // The door from map 0 is used again, now with the hero on map 1.
        GameWorld.enterDoor(door);
        Play.until(shop, 0, 400);
        assertEquals(0, Panel.currentMapId);
    }
}
