/*
 * Holds one loaded map with its tiles and entities and advances it one tick at a time. loadTables
 * fills the static stat and name tables once; loadMap then reads a map resource into a collision
 * grid, image layers and zones, and creates the 240x320 off-screen image that render draws into
 * and drawBuffer copies to the display. Each update moves the player through a numbered state
 * machine driven by the jump tables and resolves tile, slope and platform collisions. It then runs
 * doors, NPCs, chests, plates, monsters, bosses, platforms and projectiles, and renders last.
 * handleAction is the single gate for player state changes, both from outside and from within this
 * class.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen size is fixed at 240 by 320 throughout: camera centring uses half of each (120 and
 * 160), and every view-culling test passes those two numbers with the camera position.
 */
public final class GameWorld
{
    /**
     * render uses screenEffectTicks % 3 as the phase of effects 3, 4 and 5. For example, a value
     * of 7 gives phase 1, which draws red under effect 3 and a zero shake under effect 5. This
     * class only ever sets it to zero, in the constructor.
     */
    public int screenEffectTicks;
    /**
     * Horizontal pixel shift added to the x of every mid, front and top tile entry and subtracted
     * from the x of every plate when drawn. render cycles it through 5, 0 and -5 under effect 5,
     * and the end of states 10, 11 and 12 puts it back to zero. Other sprites are drawn without
     * it.
     */
    public int shakeOffset;
    /**
     * Cleared together with screenEffect and shakeOffset when states 10, 11 or 12 finish.
     */
    public int effectTimer;
    // a script's screen effect: 1 black, 2 red, 3 flashing red, 4 flashing white, 5 shaking; screenEffectTicks counts it down
    public byte screenEffect;
    private int tickCount;
    /**
     * Top-left corner of the 240x320 view in map pixels. centerCamera keeps it inside the map, and
     * every on-screen test and draw subtracts it from world coordinates. For example, an entity at
     * world x 500 with cameraX 380 is drawn at screen x 120.
     */
    public int cameraX;
    public int cameraY;
    /**
     * Map size in pixels, mapRows * tileHeight and mapCols * tileWidth, set by loadMap.
     * centerCamera and clampCamera use them as the far limits of the camera.
     */
    public int mapHeightPx;
    public int mapWidthPx;
    /**
     * Grid size in tiles; tileTypes and tileIds are both allocated [mapRows][mapCols] from these.
     */
    public int mapCols;
    public int mapRows;
    
    /**
     * Tile size in pixels, each read from a single signed byte in the map file. Every
     * pixel-to-tile conversion divides by these, so a map must have been loaded before update,
     * isBlocked or the collision code runs.
     */
    public int tileWidth;
    public int tileHeight;
    /**
     * Counts tile-layer blocks while loadMap reads a map that declares more than one tile layer.
     * The first such block fills tileIds and the second fills tileTypes.
     */
    private byte layerCount;
    /**
     * Collision code per cell, indexed [row][col]: -1 where no block set it, 1 solid, 2 a platform
     * the player stands on and can drop through by repeating state 24, and 3 and 4 the two slope
     * kinds. Cells come from shorts cast to byte, so only the low eight bits survive.
     */
    public byte[][] tileTypes;
    
    /**
     * Tile numbers of the first tile layer of a multi-layer map, -1 where unset. Only loadMap
     * writes it.
     */
    private short[][] tileIds;
    /**
     * Zones read from the map's -4 block by readZones; a load with such a block replaces the
     * previous array.
     */
    public Zone[] zones;
    /**
     * The controlled character. It is not assigned in this class, so it has to be set before
     * update, handleAction or render runs.
     */
    public PlayerSprite player;
    
    /**
     * Entity lists, each cast in update and render to one fixed type: monsters to Monster, bosses
     * to Boss, platforms to Widget, doors to Door, chests to Teleporter, decorations to
     * Decoration, npcs to Npc2, merchants to Npc and plates to Plate. Any other element type
     * throws ClassCastException on the next tick.
     */
    public Vector monsters;
    public Vector bosses;
    public Vector platforms;
    public Vector doors;
    public Vector chests;
    public Vector decorations;
    public Vector npcs;
    public Vector merchants;
    public Vector plates;
    /**
     * Image number and transform for each tileset image, stored as Point x and y in file order
     * across both tileset groups. Map entries refer to them starting from 1. The array is only
     * needed while loadMap runs and is dropped at its end.
     */
    private Point[] tilesets;
    /**
     * The slope kind the player was last snapped onto: 0 for none, or 3 or 4 for the tile code.
     * While it is 3 or 4, resolveTileCollision skips re-snapping and isBlocked moves the player
     * along the slope by SLOPE_STEP on each walk step instead of testing walls. Landing on a 1 or
     * 2 tile and the jump requests 2, 13 and 14 set it back to 0.
     */
    private byte slopeState;
    
    /**
     * Image-layer entries from the map, each {x, bottom y, index into tileImages, transform}.
     * midTiles are drawn after the background, frontTiles after the screen effect, and topTiles
     * after every sprite, so topTiles cover the player.
     */
    public short[][] midTiles;
    public short[][] frontTiles;
    public short[][] topTiles;
    /**
     * Only the first entry's image is drawn, centred on the screen and not scrolled with the
     * camera.
     */
    public short[][] backgroundTiles;
    
    public short[][] decorTiles;
    /**
     * Images indexed by the third slot of each layer entry. They are not assigned here, so they
     * must be in place before render.
     */
    public Image[] tileImages;
    /**
     * Each of these four fields is set while the player touches that NPC, merchant, chest or door
     * in update, and cleared when the contact ends. Each holds at most one entity at a time.
     */
    public Npc2 activeNpc;
    public Npc activeMerchant;
    public Teleporter activeChest;
    public Door activeDoor;
    /**
     * Live projectiles fired by monsters and bosses. update moves them, drops those that leave the
     * view and applies those that touch the player.
     */
    public Vector bullets;
    /**
     * Off-screen frame of the last update. loadMap makes a new 240x320 image each time, update
     * renders into bufferGraphics, and drawBuffer copies the result to the display.
     */
    private Image mapBuffer;
    public Graphics bufferGraphics;
    /**
     * The moving platform the player is standing on, chosen by resolveTileCollision. handleAction
     * reads it when the player drops down while onGround is set.
     */
    private Widget activePlatform;

    /**
     * Starts with empty entity lists and no map. loadMap has to run before update or render,
     * because both read tileTypes and the image-layer arrays.
     */
    public GameWorld() {
        screenEffectTicks = 0;
        shakeOffset = 0;
        effectTimer = 0;
        tickCount = 0;
        monsters = new Vector();
        bosses = new Vector();
        platforms = new Vector();
        doors = new Vector();
        chests = new Vector();
        decorations = new Vector();
        npcs = new Vector();
        merchants = new Vector();
        plates = new Vector();
        slopeState = 0;
        bullets = new Vector();
        activePlatform = null;
    }
    
    // The static tables nothing else fills, read once at the start. Every file is big-endian (DataInputStream):
    // /bin/monster.bin  int n; n x {byte sprite (/monster/N); int level, maxHp, maxMp, attack, defense, magic,
    //                   magicDefense, speed, accuracy, evasion, exp, gold; 3 x {int dropItem (-1 none), int dropRate %}}
    // /bin/npc.bin      int n; n x {byte sprite (/npc/N); int frameStart, frameEnd, altFrameStart, altFrameEnd,
    //                   defaultX, defaultY; byte shopKind; byte shopList}        (Npc: the shop and talk NPCs)
    // /bin/npc2.bin     int n; n x {byte sprite (/npc/N); int defaultX, defaultY, frameStart, frameEnd}  (Npc2)
    // /bin/chest.bin    int n; n x {byte sprite (/other/N); 4 x {int rewardId (-1 none, 9999 gold), int amount}}
    // /bin/skill.bin    int n; n x {int mpCost; byte level; byte damageType; int power}     (StaticTables)
    // /bin/jump.bin     int n; n x {byte rise; byte forward}       (PlayerSprite.jumpRise/jumpForward, one per tick)
    // and the name tables bin/monstername, bin/npcname, bin/npc2name, bin/rolename (text, one name a line)
    public static final void loadTables() {
        // All six binary tables share one try block. An exception in any of them stops the tables
        // after it, prints the stack trace and leaves those class arrays unassigned. The name
        // tables below are still loaded.
        try {
            DataInputStream in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/monster.bin"));
            // Every table begins with its row count, and each column array is sized by it before
            // any row is read.
            int n = in.readInt();
            Monster.spriteIds = new byte[n];
            Monster.levels = new int[n];
            Monster.maxHps = new int[n];
            Monster.maxMps = new int[n];
            Monster.attacks = new int[n];
            Monster.defenses = new int[n];
            Monster.magics = new int[n];
            Monster.magicDefenses = new int[n];
            Monster.speeds = new int[n];
            Monster.accuracies = new int[n];
            Monster.evasions = new int[n];
            Monster.exps = new int[n];
            Monster.golds = new int[n];
            Monster.dropItem1 = new int[n];
            Monster.dropRate1 = new int[n];
            Monster.dropItem2 = new int[n];
            Monster.dropRate2 = new int[n];
            Monster.dropItem3 = new int[n];
            Monster.dropRate3 = new int[n];
            // Rows are read field by field in the order given above. A count larger than the
            // number of stored rows ends in an EOFException, which is caught below.
            for (int i = 0; i < n; ++i) {
                Monster.spriteIds[i] = in.readByte();
                Monster.levels[i] = in.readInt();
                Monster.maxHps[i] = in.readInt();
                Monster.maxMps[i] = in.readInt();
                Monster.attacks[i] = in.readInt();
                Monster.defenses[i] = in.readInt();
                Monster.magics[i] = in.readInt();
                Monster.magicDefenses[i] = in.readInt();
                Monster.speeds[i] = in.readInt();
                Monster.accuracies[i] = in.readInt();
                Monster.evasions[i] = in.readInt();
                Monster.exps[i] = in.readInt();
                Monster.golds[i] = in.readInt();
                Monster.dropItem1[i] = in.readInt();
                Monster.dropRate1[i] = in.readInt();
                Monster.dropItem2[i] = in.readInt();
                Monster.dropRate2[i] = in.readInt();
                Monster.dropItem3[i] = in.readInt();
                Monster.dropRate3[i] = in.readInt();
            }
            in.close();
            in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/npc.bin"));
            n = in.readInt();
            Npc.npcSheetIds = new byte[n];
            Npc.frameStart = new int[n];
            Npc.frameEnd = new int[n];
            Npc.altFrameStart = new int[n];
            Npc.altFrameEnd = new int[n];
            Npc.defaultTalkStart = new int[n];
            Npc.defaultTalkEnd = new int[n];
            Npc.kinds = new byte[n];
            Npc.itemIds = new byte[n];
            for (int i = 0; i < n; ++i) {
                Npc.npcSheetIds[i] = in.readByte();
                Npc.frameStart[i] = in.readInt();
                Npc.frameEnd[i] = in.readInt();
                Npc.altFrameStart[i] = in.readInt();
                Npc.altFrameEnd[i] = in.readInt();
                Npc.defaultTalkStart[i] = in.readInt();
                Npc.defaultTalkEnd[i] = in.readInt();
                Npc.kinds[i] = in.readByte();
                Npc.itemIds[i] = in.readByte();
            }
            in.close();
            in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/npc2.bin"));
            n = in.readInt();
            Npc2.spriteIds = new byte[n];
            Npc2.defaultTalkStart = new int[n];
            Npc2.defaultTalkEnd = new int[n];
            Npc2.frameStart = new int[n];
            Npc2.frameEnd = new int[n];
            for (int i = 0; i < n; ++i) {
                Npc2.spriteIds[i] = in.readByte();
                Npc2.defaultTalkStart[i] = in.readInt();
                Npc2.defaultTalkEnd[i] = in.readInt();
                Npc2.frameStart[i] = in.readInt();
                Npc2.frameEnd[i] = in.readInt();
            }
            in.close();
            in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/chest.bin"));
            n = in.readInt();
            Teleporter.spriteIndexes = new byte[n];
            // Chest rewards are read as eight ints per chest and stored column-first, so
            // rewards[j][i] holds field j of chest i. For example, chest 2's fifth int lands in
            // rewards[4][2], which becomes rewardId3[2].
            final int[][] rewards = new int[8][n];
            for (int i = 0; i < n; ++i) {
                Teleporter.spriteIndexes[i] = in.readByte();
                for (int j = 0; j < 8; ++j) {
                    rewards[j][i] = in.readInt();
                }
            }
            in.close();
            // Each of the eight rows becomes one reward array, so ids and amounts alternate: rows
            // 0, 2, 4 and 6 are ids, and rows 1, 3, 5 and 7 are the matching amounts.
            Teleporter.rewardId1 = rewards[0];
            Teleporter.rewardAmount1 = rewards[1];
            Teleporter.rewardId2 = rewards[2];
            Teleporter.rewardAmount2 = rewards[3];
            Teleporter.rewardId3 = rewards[4];
            Teleporter.rewardAmount3 = rewards[5];
            Teleporter.rewardId4 = rewards[6];
            Teleporter.rewardAmount4 = rewards[7];
            // one opened-flag per chest
            Panel.openedChests = new byte[n];
            in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/skill.bin"));
            n = in.readInt();
            StaticTables.costs = new int[n];
            StaticTables.levels = new byte[n];
            StaticTables.damageTypes = new byte[n];
            StaticTables.skillPower = new int[n];
            for (int i = 0; i < n; ++i) {
                StaticTables.costs[i] = in.readInt();
                StaticTables.levels[i] = in.readByte();
                StaticTables.damageTypes[i] = in.readByte();
                StaticTables.skillPower[i] = in.readInt();
            }
            in.close();
            in = new DataInputStream(GameWorld.class.getResourceAsStream("/bin/jump.bin"));
            // One entry per jump tick. update subtracts jumpRise[t] from posY while rising and
            // adds it back while falling, and jumpForward[t] moves the player sideways in the
            // diagonal arcs.
            n = in.readInt();
            PlayerSprite.jumpRise = new byte[n];
            PlayerSprite.jumpForward = new byte[n];
            for (int i = 0; i < n; ++i) {
                PlayerSprite.jumpRise[i] = in.readByte();
                PlayerSprite.jumpForward[i] = in.readByte();
            }
            in.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The text name tables are loaded outside the try block, so they are read even when a
        // binary table failed.
        Monster.names = ResourceLoader.getInstance().loadTables("bin/monstername");
        Npc.names = ResourceLoader.getInstance().loadTables("bin/npcname");
        Npc2.names = ResourceLoader.getInstance().loadTables("bin/npc2name");
        PlayerSprite.names = ResourceLoader.getInstance().loadTables("bin/rolename");
    }

    /**
     * Reads map mapId into this world, replacing the tile grids, image layers and zones of any
     * earlier map, then creates a fresh black off-screen buffer. The entity lists are not changed
     * here.
     */
    public final void loadMap(final int mapId) {
        // Reset so that the tile-layer blocks of this map are counted from one.
        this.layerCount = 0;
        try {
            // The resource path is built from the id; for example, map 12 reads /map/12.map. A
            // missing resource gives a null stream, so the first read fails and control goes to
            // the catch below.
            final InputStream stream = this.getClass().getResourceAsStream(new StringBuffer().append("/map/").append(mapId).append(".map").toString());
            final DataInputStream in = new DataInputStream(stream);
            final Vector tilesetList = new Vector(10);
            // Leading int of the file, not used.
            in.readInt();
            // Optional tileset section. When the first tag is not "tileset", that string is
            // consumed and the next string read has to be "map".
            if (in.readUTF().equalsIgnoreCase("tileset")) {
                in.readByte();
                // Two image groups follow, each with a name and a count of images. All their
                // images go into one list, so map entries number them straight through both
                // groups.
                for (int i = 0; i < 2; ++i) {
                    in.readUTF();
                    for (short imageCount = in.readShort(), j = 0; j < imageCount; ++j) {
                        // Each image has a short that is skipped, then its file name, then an int
                        // transform.
                        in.readShort();
                        final String fileName = in.readUTF();
                        // the image number is the file name before its extension
                        final StringBuffer sb = new StringBuffer();
                        for (int l = 0; l < fileName.length() && fileName.charAt(l) != '.'; ++l) {
                            sb.append(fileName.charAt(l));
                        }
                        // The name up to its first dot is parsed as the image number; for example,
                        // "12.png" gives 12. A name without a leading number throws
                        // NumberFormatException, which ends the load through the catch.
                        final int imageId = Integer.parseInt(sb.toString());
                        final int transform = in.readInt();
                        // Point x is the image number and y is the transform; image-layer entries
                        // copy both.
                        tilesetList.addElement(new Point(imageId, transform));
                    }
                }
                this.tilesets = new Point[tilesetList.size()];
                for (int i = 0; i < tilesetList.size(); ++i) {
                    this.tilesets[i] = (Point)tilesetList.elementAt(i);
                }
            }
            if (in.readUTF().equalsIgnoreCase("map")) {
                // Grid size as two ints, then tile size as single bytes, from which the pixel
                // sizes follow. For example, 40 columns of 24-pixel tiles make mapWidthPx 960.
                this.mapCols = in.readInt();
                this.mapRows = in.readInt();
                this.tileWidth = in.readByte();
                this.tileHeight = in.readByte();
                this.mapWidthPx = this.mapCols * this.tileWidth;
                this.mapHeightPx = this.mapRows * this.tileHeight;
                // Number of tile layers; it decides where each -6 block goes below. The two bytes
                // after it are skipped.
                final byte tileLayers = in.readByte();
                in.readByte();
                in.readByte();
                byte blockType;
                // Both grids start at -1, so cells left unset by the file count as empty: -1
                // matches none of the codes 1 to 4 that the collision tests look for.
                this.tileIds = new short[this.mapRows][this.mapCols];
                for (int row = 0; row < this.mapRows; ++row) {
                    for (int col = 0; col < this.mapCols; ++col) {
                        this.tileIds[row][col] = -1;
                    }
                }
                this.tileTypes = new byte[this.mapRows][this.mapCols];
                for (int row = 0; row < this.mapRows; ++row) {
                    for (int col = 0; col < this.mapCols; ++col) {
                        this.tileTypes[row][col] = -1;
                    }
                }
                int imageLayer = 1;
                // Blocks follow until a zero type byte: -6 is a tile layer, -5 an image layer and
                // -4 the zone list.
                while ((blockType = in.readByte()) != 0) {
                    if (blockType == -6) {
                        // With one tile layer or none, every -6 block is read straight into
                        // tileTypes, with each short cast down to a byte.
                        if (tileLayers <= 1) {
                            for (int row = 0; row < this.mapRows; ++row) {

                                for (int col = 0; col < this.mapCols; ++col) {
                                    this.tileTypes[row][col] = (byte)in.readShort();
                                }
                            }
                            continue;
                        }
                        // With several tile layers, the first block holds tile numbers for tileIds
                        // and the second holds the collision codes.
                        ++this.layerCount;
                        if (this.layerCount == 1) {
                            for (int row = 0; row < this.mapRows; ++row) {
                                for (int col = 0; col < this.mapCols; ++col) {
                                    this.tileIds[row][col] = in.readShort();
                                }
                            }
                            continue;
                        }
                        if (this.layerCount != 2) {
                            continue;
                        }
                        for (int row = 0; row < this.mapRows; ++row) {
                            for (int col = 0; col < this.mapCols; ++col) {
                                this.tileTypes[row][col] = (byte)in.readShort();
                            }
                        }
                    }
                    else if (blockType == -5) {
                        // Image layers arrive in fixed order, counted by imageLayer: background,
                        // mid, front, decor, then top. Each entry is an x, a bottom y and a
                        // 1-based tileset index, which is turned into image number and transform.
                        // For example, index 3 copies tilesets[2].
                        final int count = in.readInt();
                        if (imageLayer == 1) {
                            this.backgroundTiles = new short[count][];
                            for (int i = 0; i < count; ++i) {
                                this.backgroundTiles[i] = new short[4];
                                this.backgroundTiles[i][0] = in.readShort();
                                this.backgroundTiles[i][1] = in.readShort();
                                int tileset = in.readShort();
                                this.backgroundTiles[i][2] = (short)this.tilesets[tileset - 1].x;
                                this.backgroundTiles[i][3] = (short)this.tilesets[tileset - 1].y;
                            }
                            ++imageLayer;
                        }
                        else if (imageLayer == 2) {
                            this.midTiles = new short[count][];
                            for (int i = 0; i < count; ++i) {
                                this.midTiles[i] = new short[4];
                                this.midTiles[i][0] = in.readShort();
                                this.midTiles[i][1] = in.readShort();
                                final int tileset;
                                this.midTiles[i][2] = (short)this.tilesets[(tileset = in.readShort()) - 1].x;
                                this.midTiles[i][3] = (short)this.tilesets[tileset - 1].y;
                            }
                            ++imageLayer;
                        }
                        else if (imageLayer == 3) {
                            this.frontTiles = new short[count][];
                            for (int i = 0; i < count; ++i) {
                                this.frontTiles[i] = new short[4];
                                this.frontTiles[i][0] = in.readShort();
                                this.frontTiles[i][1] = in.readShort();
                                final int tileset;
                                this.frontTiles[i][2] = (short)this.tilesets[(tileset = in.readShort()) - 1].x;
                                this.frontTiles[i][3] = (short)this.tilesets[tileset - 1].y;
                            }
                            ++imageLayer;
                        }
                        else if (imageLayer == 4) {
                            this.decorTiles = new short[count][];
                            for (int i = 0; i < count; ++i) {
                                this.decorTiles[i] = new short[8];
                                this.decorTiles[i][0] = in.readShort();
                                this.decorTiles[i][1] = in.readShort();
                                final int tileset;
                                this.decorTiles[i][2] = (short)this.tilesets[(tileset = in.readShort()) - 1].x;
                                this.decorTiles[i][3] = (short)this.tilesets[tileset - 1].y;
                            }
                            ++imageLayer;
                        }
                        else {
                            if (imageLayer != 5) {
                                continue;
                            }
                            this.topTiles = new short[count][];
                            for (int i = 0; i < count; ++i) {
                                this.topTiles[i] = new short[4];
                                this.topTiles[i][0] = in.readShort();
                                this.topTiles[i][1] = in.readShort();
                                final int tileset;
                                this.topTiles[i][2] = (short)this.tilesets[(tileset = in.readShort()) - 1].x;
                                this.topTiles[i][3] = (short)this.tilesets[tileset - 1].y;
                            }
                            ++imageLayer;
                        }
                    }
                    else {
                        if (blockType != -4) {
                            continue;
                        }
                        // A boolean ahead of the zone list is skipped.
                        in.readBoolean();
                        this.zones = readZones(in);
                    }
                }
                in.close();
                stream.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The tileset list is only needed while resolving image indexes, so it is dropped once the
        // file has been read.
        this.tilesets = null;
        this.mapBuffer = null;
        this.bufferGraphics = null;
        // A new 240x320 image is made on every load and cleared to black, so drawBuffer shows
        // black until the first update renders a frame.
        this.mapBuffer = Image.createImage(240, 320);
        this.mapBuffer.getWidth();
        this.mapBuffer.getHeight();
        this.bufferGraphics = this.mapBuffer.getGraphics();
        this.bufferGraphics.setColor(0);
        this.bufferGraphics.fillRect(0, 0, 240, 320);
    }

    
    /**
     * Reads the zone list: a count, then for each zone a skipped short, the x, y, width and
     * height, a kind byte and a skipped int. Four string pairs follow; the first string of each
     * pair is skipped and the second holds the id, facing, tag or flags as decimal text.
     */
    private static Zone[] readZones(final DataInputStream in) throws IOException {
        final Zone[] zones = new Zone[in.readInt()];
        for (int i = 0; i < zones.length; ++i) {
            in.readShort();
            final short x = in.readShort();
            final short y = in.readShort();
            final short width = in.readShort();
            final short height = in.readShort();
            final byte kind = in.readByte();
            in.readInt();
            in.readUTF();
            final String idText = in.readUTF();
            in.readUTF();
            final String facingText = in.readUTF();
            in.readUTF();
            final String tagText = in.readUTF();
            in.readUTF();
            final String flagsText = in.readUTF();
            // The text values are parsed as ints and then narrowed, so out-of-range text wraps;
            // for example, a tag of "300" becomes the byte 44. Non-numeric text throws
            // NumberFormatException, which loadMap's catch handles.
            final short id = (short)Integer.parseInt(idText);
            final byte facing = (byte)Integer.parseInt(facingText);
            final byte tag = (byte)Integer.parseInt(tagText);
            final byte flags = (byte)Integer.parseInt(flagsText);
            zones[i] = new Zone(id, x, y, width, height, kind, facing, tag, flags);
        }
        return zones;
    }
    
    /**
     * Requests player state state. Requests 0, 3 to 12, 16 to 18 and 25 to 29 pass straight to
     * setState. Requests 1, 15, 24 and 2 have guards below, and 13 and 14 first leave the slope.
     * Any other value changes nothing except landed.
     */
    public final void handleAction(final byte state, final PlayerSprite playerSprite) {
        // Cleared on every request, including ones that end up changing nothing.
        playerSprite.landed = false;
        switch (state) {
            case 0: {
                playerSprite.setState(state);
                break;
            }
            case 1: {
                // In state 24 a walk request only turns the player and the state stays 24. Request
                // 1 turns a right-facing player left, and request 15 below turns a left-facing
                // player right.
                if (playerSprite.state == 24) {
                    if (playerSprite.facing == Config2.DIR_RIGHT) {
                        playerSprite.setFacing(Config2.DIR_LEFT);
                        break;
                    }
                    break;
                }
                else {
                    playerSprite.setState(state);
                    break;
                }
            }
            case 15: {
                if (playerSprite.state == 24) {
                    if (playerSprite.facing == Config2.DIR_LEFT) {
                        playerSprite.setFacing(Config2.DIR_RIGHT);
                        break;
                    }
                    break;
                }
                else {
                    playerSprite.setState(state);
                    break;
                }
            }
            case 24: {
                // Request 24 from states 0, 1 or 15 simply sets it. Repeating it while already in
                // 24 tries to drop down. From any other state it does nothing.
                if (playerSprite.state != 0 && playerSprite.state != 1 && playerSprite.state != 15) {
                    if (playerSprite.state != 24) {
                        break;
                    }
                    if (this.player.state != 24) {
                        break;
                    }

                    // Row under the feet and a 20-pixel foot span centred on posX. For example,
                    // posX 100, posY 159 and 16-pixel tiles give row 10 and columns 5 to 6.
                    final int row = (this.player.posY + 1) / this.tileHeight;
                    final int left = this.player.posX - 10;
                    final int firstCol = left / this.tileWidth;
                    int lastCol = (left + 20) / this.tileWidth;
                    if (lastCol > this.mapCols - 1) {
                        lastCol = this.mapCols - 1;
                    }
                    // A solid tile anywhere in the span prevents dropping through a platform tile.
                    boolean noSolidTile = true;
                    for (int i = firstCol; i <= lastCol; ++i) {
                        if (i >= 0 && i < this.mapCols && row >= 0 && row < this.mapRows && this.tileTypes[row][i] == 1) {
                            noSolidTile = false;
                        }
                    }
                    // With no solid tile, the first platform tile (2) in the span sends the player
                    // below it: posY becomes the bottom edge of that row (176 in the example), and
                    // the fall starts from its descending half. A span starting left of the map,
                    // or a row outside it, ends the request here.
                    if (noSolidTile) {
                        for (int j = firstCol; j <= lastCol; ++j) {
                            if (j < 0 || j >= this.mapCols ) {
                                return;
                            }
                            if (row < 0 || row >= this.mapRows) {
                                return;
                            }
                            if (this.tileTypes[row][j] == 2) {
                                this.player.posY = row * this.tileHeight + this.tileHeight;
                                this.player.anim = 2;
                                this.player.sprite.setSequence(this.player.anim);
                                this.player.lastStep = -1;
                                // Fall set-up shared with dropToGround and the hit state: sequence
                                // 2 shown from one frame before its middle, stateTimer at the top
                                // of the jump table, and actionTimer 1 for the descending half.
                                this.player.sprite.setStep(this.player.sprite.getLength() / 2 - 1);
                                this.player.landed = false;
                                this.player.stateTimer = this.player.frameDelay - 1;
                                this.player.actionTimer = 1;
                                this.player.state = 2;
                                return;
                            }
                        }
                    }
                    // When standing on a moving platform, the player is placed one tile and one
                    // pixel below the platform's top. That position is converted from the platform
                    // sprite's screen offset back to map coordinates, and the player falls from
                    // there.
                    if (this.player.onGround) {

                        this.activePlatform.sprite.getHitBox(0);

                        this.player.onGround = false;

                        this.player.posY = this.activePlatform.sprite.getOffsetY() + this.cameraY + this.tileHeight + 1;

                        // The sprite is moved now so that collision tests later in this tick see
                        // the new position.
                        this.player.sprite.setOffset(this.player.posX - this.cameraX, this.player.posY - this.cameraY);
                        this.player.anim = 2;
                        this.player.sprite.setSequence(this.player.anim);
                        this.player.lastStep = -1;
                        this.player.sprite.setStep(this.player.sprite.getLength() / 2 - 1);
                        this.player.landed = false;
                        this.player.stateTimer = this.player.frameDelay - 1;
                        this.player.actionTimer = 1;
                        this.player.state = 2;
                        return;
                    }
                }
                else {
                    playerSprite.setState(state);
                    break;
                }
                break;
            }
            case 2: {
                // A jump request from state 24 stands the player up instead.
                if (playerSprite.state == 24) {
                    playerSprite.setState((byte)0);
                    break;
                }
                // A jump leaves any slope and releases every platform. Requests 13 and 14 also
                // clear the slope, then fall through to setState without releasing platforms.
                this.slopeState = 0;
                this.resetPlatforms();
            }
            case 13:
            case 14: {
                this.slopeState = 0;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29: {
                playerSprite.setState(state);
                break;
            }
        }
    }
    
    /**
     * Advances the world one tick in this order: player movement for the current state, projectile
     * flight, doors, NPCs, merchants, chests, plates, monsters, bosses, platforms, projectile hits
     * and stamina. It finishes by rendering into bufferGraphics, unless a door has handed the
     * screen away.
     */
    public final void update() {
        ++this.tickCount;
        PlayerSprite player = this.player;
        // Transitions that end a jump early break out of this block, which also skips the
        // stateTimer clamp at its end.
        movement: {
            // A hidden player is not moved, but the rest of the world keeps running.
            if (player.visible) {
                switch (player.state) {
                    // Standing states only check that there is still ground; dropToGround starts a
                    // fall when there is none.
                    case 0:
                    case 24: {
                        dropToGround();
                        break;
                    }
                    case 1: {
                        // NPCs and merchants turn toward the walking player on every tick.
                        faceNpcsToward(player);
                        // Walking left lasts while key 4 is held; releasing it returns the player
                        // to state 0.
                        if (player.inputKey != 4) {
                            handleAction((byte)0, player);
                            break;
                        }
                        // The step is undone if it runs into a wall. On a slope, isBlocked moves
                        // posY along the slope instead and never undoes the step.
                        player.posX -= Config2.WALK_SPEED;
                        if (isBlocked()) {
                            player.posX += Config2.WALK_SPEED;
                        }
                        dropToGround();
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    // Vertical jump: actionTimer 0 is the rising half, 1 the falling half, and
                    // stateTimer indexes the jump table. For example, with frameDelay 3 and
                    // jumpRise {4, 6, 8}, posY drops by 4, 6 and 8. stateTimer then goes from 3 to
                    // 2, and the fall adds 8, then 6, then 4 on every later tick until
                    // resolveTileCollision lands the player.
                    case 2:
                    case 20: {
                        if (player.actionTimer == 0) {
                            // landed is raised once the animation reaches the frame just before
                            // its middle, the same frame that fall set-ups restart from.
                            if (player.sprite.getStep() == player.sprite.getLength() / 2 - 1) {
                                player.landed = true;
                            }
                            if (player.stateTimer < player.frameDelay) {
                                player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                // A ceiling undoes the step; isBlockedVertically has already
                                // switched the jump to its falling half.
                                if (isBlockedVertically()) {
                                    player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                }
                                centerCamera(player.posX, player.posY);
                                ++player.stateTimer;
                            }
                            else {
                                player.landed = false;
                                --player.stateTimer;
                                player.actionTimer = 1;
                            }
                            break;
                        }
                        // While falling, landed is raised on the animation's last frame.
                        if (player.sprite.isLastStep()) {
                            player.landed = true;
                        }
                        if (player.stateTimer > 0) {
                            player.posY += PlayerSprite.jumpRise[player.stateTimer];
                            // Each falling step is checked against tiles, slopes and platforms,
                            // which may land the player and change the state.
                            resolveTileCollision();
                            centerCamera(player.posX, player.posY);
                            --player.stateTimer;
                            break;
                        }
                        player.posY += PlayerSprite.jumpRise[0];
                        resolveTileCollision();
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    // Hit reaction, entered when a projectile strikes. While its animation plays,
                    // an airborne savedState keeps the player on the jump arc of prevState. When
                    // the animation ends, savedState decides where play resumes.
                    case 4: {
                        if (player.sprite.isSequenceEnd()) {
                            // States 0, 10 and 24 resume standing.
                            if (player.savedState == 10 || player.savedState == 24 || player.savedState == 0) {
                                handleAction((byte)0, player);
                                break;
                            }
                            // State 9 resumes with animation 10 if key 5 is still held; otherwise
                            // the player stands.
                            if (player.savedState == 9) {
                                if (player.inputKey == 5) {
                                    player.anim = 10;
                                    player.pending = false;
                                    player.sprite.setSequence(player.anim);
                                    player.lastStep = -1;
                                    player.state = player.savedState;
                                    break;
                                }
                                handleAction((byte)0, player);
                                break;
                            }
                            else if (player.savedState == 16 || player.savedState == 23) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.lastStep = -1;
                                player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                player.landed = false;
                                player.stateTimer = player.frameDelay - 1;
                                player.state = player.prevState;
                                break;
                            }
                            else if (player.savedState == 1 || player.savedState == 15) {
                                if (player.inputKey == 4 || player.inputKey == 6) {
                                    handleAction(player.savedState, player);
                                    break;
                                }
                                handleAction((byte)0, player);
                                break;
                            }
                            else {
                                // Airborne states resume falling, with savedState as the state.
                                if (player.savedState == 2 || player.savedState == 13 || player.savedState == 14 || player.savedState == 20 || player.savedState == 21 || player.savedState == 22) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.lastStep = -1;
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.stateTimer = player.frameDelay - 1;
                                    player.state = player.savedState;
                                    break;
                                }
                                break;
                            }
                        }
                        else {
                            // During the hit animation in the air, the player also sinks
                            // WALK_SPEED each tick on top of the jump arc.
                            if (player.savedState == 2 || player.savedState == 13 || player.savedState == 14 || player.savedState == 20 || player.savedState == 21 || player.savedState == 22 || player.savedState == 16 || player.savedState == 23) {
                                player.posY += Config2.WALK_SPEED;
                                // Vertical arc as in states 2 and 20. Reaching the last animation
                                // frame ends the hit early and restores prevState, at the rising
                                // or falling half it was in.
                                if (player.prevState == 20 || player.prevState == 2) {
                                    if (player.actionTimer == 0) {
                                        if (player.sprite.isLastStep()) {
                                            player.anim = 2;
                                            player.sprite.setSequence(player.anim);
                                            player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                            player.landed = false;
                                            player.actionTimer = 0;
                                            player.state = player.prevState;
                                            break movement;
                                        }
                                        if (player.stateTimer < player.frameDelay) {
                                            player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                            if (isBlockedVertically()) {
                                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                            }
                                            centerCamera(player.posX, player.posY);
                                            ++player.stateTimer;
                                        }
                                        else {
                                            player.landed = false;
                                            --player.stateTimer;
                                            player.actionTimer = 1;
                                        }
                                    }
                                    else if (player.sprite.isLastStep()) {
                                        player.anim = 2;
                                        player.sprite.setSequence(player.anim);
                                        player.sprite.setStep(player.sprite.getLength() - 1);
                                        player.landed = false;
                                        player.actionTimer = 1;
                                        player.state = player.prevState;
                                        break movement;
                                    }
                                    else if (player.stateTimer > 0) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                        --player.stateTimer;
                                    }
                                    else {
                                        player.posY += PlayerSprite.jumpRise[0];
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                    }
                                }
                                else if (player.prevState == 21 || player.prevState == 13) {
                                    if (player.actionTimer == 0) {
                                        if (player.sprite.isLastStep()) {
                                            player.anim = 2;
                                            player.sprite.setSequence(player.anim);
                                            player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                            player.landed = false;
                                            player.actionTimer = 0;
                                            player.state = player.prevState;
                                            break movement;
                                        }
                                        if (player.stateTimer < player.frameDelay) {
                                            player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                            if (isBlockedVertically()) {
                                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                            }
                                            player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                            if (isBlockedHorizontally()) {
                                                player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                            }
                                            centerCamera(player.posX, player.posY);
                                            ++player.stateTimer;
                                        }
                                        else {
                                            player.landed = false;
                                            --player.stateTimer;
                                            player.actionTimer = 1;
                                        }
                                    }
                                    else if (player.sprite.isLastStep()) {
                                        player.anim = 2;
                                        player.sprite.setSequence(player.anim);
                                        player.sprite.setStep(player.sprite.getLength() - 1);
                                        player.landed = false;
                                        player.actionTimer = 1;
                                        player.state = player.prevState;
                                        break movement;
                                    }
                                    else if (player.stateTimer > 0) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                        if (isBlockedVertically()) {
                                            player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                        }
                                        player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                        if (isBlockedHorizontally()) {
                                            player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                        }
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                        --player.stateTimer;
                                    }
                                    else {
                                        player.posY += PlayerSprite.jumpRise[0];
                                        if (isBlockedVertically()) {
                                            player.posY -= PlayerSprite.jumpRise[0];
                                        }
                                        player.posX -= PlayerSprite.jumpForward[0];
                                        if (isBlockedHorizontally()) {
                                            player.posX += PlayerSprite.jumpForward[0];
                                        }
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                    }
                                }
                                else if (player.prevState == 22 || player.prevState == 14) {
                                    if (player.actionTimer == 0) {
                                        if (player.sprite.isLastStep()) {
                                            player.anim = 2;
                                            player.sprite.setSequence(player.anim);
                                            player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                            player.landed = false;
                                            player.actionTimer = 0;
                                            player.state = player.prevState;
                                            break movement;
                                        }
                                        if (player.stateTimer < player.frameDelay) {
                                            player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                            if (isBlockedVertically()) {
                                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                            }
                                            player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                            if (isBlockedHorizontally()) {
                                                player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                            }
                                            centerCamera(player.posX, player.posY);
                                            ++player.stateTimer;
                                        }
                                        else {
                                            player.landed = false;
                                            --player.stateTimer;
                                            player.actionTimer = 1;
                                        }
                                    }
                                    else if (player.sprite.isLastStep()) {
                                        player.anim = 2;
                                        player.sprite.setSequence(player.anim);
                                        player.sprite.setStep(player.sprite.getLength() - 1);
                                        player.landed = false;
                                        player.actionTimer = 1;
                                        player.state = player.prevState;
                                        break movement;
                                    }
                                    else if (player.stateTimer > 0) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                        if (isBlockedVertically()) {
                                            player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                        }
                                        player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                        if (isBlockedHorizontally()) {
                                            player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                        }
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                        --player.stateTimer;
                                    }
                                    else {
                                        player.posY += PlayerSprite.jumpRise[0];
                                        if (isBlockedVertically()) {
                                            player.posY -= PlayerSprite.jumpRise[0];
                                        }
                                        player.posX += PlayerSprite.jumpForward[0];
                                        if (isBlockedHorizontally()) {
                                            player.posX -= PlayerSprite.jumpForward[0];
                                        }
                                        resolveTileCollision();
                                        centerCamera(player.posX, player.posY);
                                    }
                                }
                            }

                        }
                        break;
                    }
                    // When the state 7 animation ends, the game screen is switched to mode 99
                    // unless it is already in that mode. Until the player rests on ground, they
                    // sink 5 pixels a tick; resolveTileCollision snaps them without changing the
                    // state.
                    case 7: {
                        if (player.sprite.isSequenceEnd()) {
                            player.landed = true;
                            if (Panel.gameState.gameScreen.mode != 99) {
                                Panel.gameState.gameScreen.init(Panel.gameState.gameScreen.mode, (byte)99);
                            }
                        }
                        if (!resolveTileCollision()) {
                            player.posY += 5;
                        }
                        break;
                    }
                    // Combo attack: comboTimer falls by one each tick. At the end of each
                    // animation, a held key 5 or a still-open combo window calls updateLogic;
                    // otherwise the player stands. Normal damage is tested on every tick.
                    case 9: {
                        if (player.comboTimer > 0) {
                            --player.comboTimer;
                        }
                        if (player.inputKey != 5) {
                            if (player.sprite.isSequenceEnd()) {
                                if (player.comboTimer > 0) {
                                    player.updateLogic();
                                }
                                else {
                                    handleAction((byte)0, player);
                                }
                            }
                        }
                        else if (player.sprite.isSequenceEnd()) {
                            player.updateLogic();
                        }
                        dealAttackDamage((byte)(-1));
                        break;
                    }
                    // Skill attacks: states 10 and 11 use slot 0 and state 12 uses slot 1 of
                    // player.skills. When the animation ends, the screen effect and shake are
                    // cleared and the player stands.
                    case 10: {
                        dealAttackDamage((byte)0);
                        if (player.sprite.isSequenceEnd()) {
                            screenEffect = 0;
                            shakeOffset = 0;
                            effectTimer = 0;
                            handleAction((byte)0, player);
                            break;
                        }
                        break;
                    }
                    case 11: {
                        dealAttackDamage((byte)0);
                        if (player.sprite.isSequenceEnd()) {
                            screenEffect = 0;
                            shakeOffset = 0;
                            effectTimer = 0;
                            handleAction((byte)0, player);
                            break;
                        }
                        break;
                    }
                    case 12: {
                        dealAttackDamage((byte)1);
                        if (player.sprite.isSequenceEnd()) {
                            screenEffect = 0;
                            shakeOffset = 0;
                            effectTimer = 0;
                            handleAction((byte)0, player);
                            break;
                        }
                        break;
                    }
                    // Left jump arc: like the vertical jump, but jumpForward is subtracted from
                    // posX each tick and undone at walls. Here landed is raised at the animation's
                    // middle frame rather than one before it.
                    case 13:
                    case 21: {
                        faceNpcsToward(player);
                        if (player.actionTimer == 0) {
                            if (player.sprite.getStep() == player.sprite.getLength() / 2) {
                                player.landed = true;
                            }
                            if (player.stateTimer < player.frameDelay) {
                                player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                }
                                centerCamera(player.posX, player.posY);
                                ++player.stateTimer;
                            }
                            else {
                                player.landed = false;
                                --player.stateTimer;
                                player.actionTimer = 1;
                            }
                        }
                        else {
                            if (player.sprite.isLastStep()) {
                                player.landed = true;
                            }
                            if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX -= PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        break;
                    }
                    // Right jump arc: like the left arc, but jumpForward is added to posX.
                    case 14:
                    case 22: {
                        faceNpcsToward(player);
                        if (player.actionTimer == 0) {
                            if (player.sprite.getStep() == player.sprite.getLength() / 2) {
                                player.landed = true;
                            }
                            if (player.stateTimer < player.frameDelay) {
                                player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                }
                                centerCamera(player.posX, player.posY);
                                ++player.stateTimer;
                            }
                            else {
                                player.landed = false;
                                --player.stateTimer;
                                player.actionTimer = 1;
                            }
                        }
                        else {
                            if (player.sprite.isLastStep()) {
                                player.landed = true;
                            }
                            if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX += PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        break;
                    }
                    case 15: {
                        faceNpcsToward(player);
                        // Walking right lasts while key 6 is held.
                        if (player.inputKey != 6) {
                            handleAction((byte)0, player);
                            break;
                        }
                        player.posX += Config2.WALK_SPEED;
                        if (isBlocked()) {
                            player.posX -= Config2.WALK_SPEED;
                        }
                        dropToGround();
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    // State 16 follows the arc of prevState 2, 13 or 14 and returns to that state
                    // on the animation's last frame, dealing normal damage every tick. With any
                    // other prevState, the player stays in place and only deals damage.
                    case 16: {
                        if (player.prevState == 2) {
                            if (player.actionTimer == 0) {
                                // Reaching the last frame while rising resumes prevState from the
                                // middle of its animation, still rising. Reaching it while falling
                                // resumes prevState from the last frame, still falling.
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 2;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 2;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        else if (player.prevState == 13) {
                            if (player.actionTimer == 0) {
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 13;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                    if (isBlockedHorizontally()) {
                                        player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 13;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX -= PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        else if (player.prevState == 14) {
                            if (player.actionTimer == 0) {
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 14;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                    if (isBlockedHorizontally()) {
                                        player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 14;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX += PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        dealAttackDamage((byte)(-1));
                        break;
                    }
                    // State 23 works like 16 for prevState 20, 21 and 22, and also sinks
                    // WALK_SPEED every tick before the arc step.
                    case 23: {
                        player.posY += Config2.WALK_SPEED;
                        if (player.prevState == 20) {
                            if (player.actionTimer == 0) {
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 20;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 20;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        else if (player.prevState == 21) {
                            if (player.actionTimer == 0) {
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 21;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                    if (isBlockedHorizontally()) {
                                        player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 21;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX -= PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX += PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        else if (player.prevState == 22) {
                            if (player.actionTimer == 0) {
                                if (player.sprite.isLastStep()) {
                                    player.anim = 2;
                                    player.sprite.setSequence(player.anim);
                                    player.sprite.setStep(player.sprite.getLength() / 2 - 1);
                                    player.landed = false;
                                    player.actionTimer = 0;
                                    player.state = 22;
                                    break movement;
                                }
                                if (player.stateTimer < player.frameDelay) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                    if (isBlockedVertically()) {
                                        player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                    }
                                    player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                    if (isBlockedHorizontally()) {
                                        player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                    }
                                    centerCamera(player.posX, player.posY);
                                    ++player.stateTimer;
                                }
                                else {
                                    player.landed = false;
                                    --player.stateTimer;
                                    player.actionTimer = 1;
                                }
                            }
                            else if (player.sprite.isLastStep()) {
                                player.anim = 2;
                                player.sprite.setSequence(player.anim);
                                player.sprite.setStep(player.sprite.getLength() - 1);
                                player.landed = false;
                                player.actionTimer = 1;
                                player.state = 22;
                                break movement;
                            }
                            else if (player.stateTimer > 0) {
                                player.posY += PlayerSprite.jumpRise[player.stateTimer];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[player.stateTimer];
                                }
                                player.posX += PlayerSprite.jumpForward[player.stateTimer];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[player.stateTimer];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                                --player.stateTimer;
                            }
                            else {
                                player.posY += PlayerSprite.jumpRise[0];
                                if (isBlockedVertically()) {
                                    player.posY -= PlayerSprite.jumpRise[0];
                                }
                                player.posX += PlayerSprite.jumpForward[0];
                                if (isBlockedHorizontally()) {
                                    player.posX -= PlayerSprite.jumpForward[0];
                                }
                                resolveTileCollision();
                                centerCamera(player.posX, player.posY);
                            }
                        }
                        dealAttackDamage((byte)(-1));
                        break;
                    }
                    // States 25 to 28 move by WALK_SPEED while key 88, 22, 44 or 66 is held, with
                    // no tile checks; releasing the key requests state 29. A step past y 66 or
                    // 320, or x 40 or 210, is put back on the next tick to 67, 319, 41 or 209. For
                    // example, x 208 with a speed of 4 goes to 212 and then to 209.
                    case 25: {
                        if (player.inputKey != 88) {
                            handleAction((byte)29, player);
                            break;
                        }
                        if (player.posY <= 66) {
                            player.posY = 67;
                        }
                        else {
                            player.posY -= Config2.WALK_SPEED;
                        }
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    case 26: {
                        if (player.inputKey != 22) {
                            handleAction((byte)29, player);
                            break;
                        }
                        if (player.posY >= 320) {
                            player.posY = 319;
                        }
                        else {
                            player.posY += Config2.WALK_SPEED;
                        }
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    case 27: {
                        if (player.inputKey != 44) {
                            handleAction((byte)29, player);
                            break;
                        }
                        if (player.posX <= 40) {
                            player.posX = 41;
                        }
                        else {
                            player.posX -= Config2.WALK_SPEED;
                        }
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                    case 28: {
                        if (player.inputKey != 66) {
                            handleAction((byte)29, player);
                            break;
                        }
                        if (player.posX < 210) {
                            player.posX += Config2.WALK_SPEED;
                            centerCamera(player.posX, player.posY);
                            break;
                        }
                        player.posX = 209;
                        centerCamera(player.posX, player.posY);
                        break;
                    }
                }
            }
            // Keeps stateTimer a valid table index. With a frameDelay of 0, the rise-to-fall
            // switch would otherwise leave it at -1.
            if (player.stateTimer < 0) {
                player.stateTimer = 0;
            }
        }
        // Projectiles fly 3 * MOVE_SPEED pixels per tick along their direction and are removed
        // once outside the view. The index steps back after a removal so the element that slides
        // into its place is not skipped.
        if (this.bullets.size() > 0) {
            for (int i = 0; i < this.bullets.size(); ++i) {
                final Projectile projectile = (Projectile)this.bullets.elementAt(i);
                if (projectile.direction == Config2.DIR_LEFT) {
                    projectile.startX -= Config2.MOVE_SPEED * 3;
                }
                else if (projectile.direction == Config2.DIR_RIGHT) {
                    projectile.startX += Config2.MOVE_SPEED * 3;
                }
                if (projectile.startX - this.cameraX < 0 || projectile.startX - this.cameraX > 240 || projectile.startY - this.cameraY < 0 || projectile.startY - this.cameraY > 320) {
                    this.bullets.removeElementAt(i);
                    --i;
                }
            }
        }
        if (this.doors.size() > 0) {
            for (int i = 0; i < this.doors.size(); ++i) {
                final Door door = (Door)this.doors.elementAt(i);
                // Only doors overlapping the view are tested.
                if (rectsOverlap(door.left, door.top, door.width, door.height, this.cameraX, this.cameraY, 240, 320)) {
                    // the player's feet against the door's hit box
                    final int[] feet = new int[4];
                    feet[0] = this.player.sprite.getOffsetX() - 10;
                    feet[1] = this.player.sprite.getOffsetY() - 54;
                    feet[2] = 20;
                    feet[3] = 20;
                    final int[] hitBox = door.anim.getHitBox(0);
                    boolean touching;
                    if (hitBox != null) {
                        // Moving the box top down by 20 and making it one tile tall leaves it from
                        // 34 pixels above the sprite's offset to 34 - tileHeight above; with
                        // 16-pixel tiles that is 34 down to 18.
                        feet[1] += feet[3];
                        feet[3] = this.tileHeight;
                        final int feetCenterX = feet[0] + feet[2] / 2;
                        final int feetCenterY = feet[1] + feet[3] / 2;
                        final int doorCenterX = hitBox[0] + hitBox[2] / 2;
                        final int doorCenterY = hitBox[1] + hitBox[3] / 2;
                        // Two boxes overlap when their centres are no further apart than half
                        // their summed sizes on both axes, with the halves rounded down.
                        touching = Math.abs(feetCenterX - doorCenterX) <= (feet[2] + hitBox[2]) / 2 && Math.abs(feetCenterY - doorCenterY) <= (feet[3] + hitBox[3]) / 2;
                    }
                    else {
                        touching = false;
                    }
                    // inside works as an edge trigger: it is set on every tick the player is away
                    // from the door and cleared while touching, so a door acts only on the first
                    // tick of a new contact. The loop stops at the first touched door, so only one
                    // door is handled per tick.
                    if (touching) {
                        this.activeDoor = door;
                        if (door.inside) {
                            // Kind 9 travels through enterDoor. Kind 99 shows its open animation,
                            // drops the held key and switches the screen to mode 43.
                            if (door.kind == 9) {
                                enterDoor(door);
                            }
                            else if (door.kind == 99) {
                                this.activeDoor.anim.setSequence(1);
                                this.player.inputKey = -1;
                                // before init: init ticks state 43 at once, which updates the world again
                                door.inside = false;
                                Panel.gameState.gameScreen.init(Panel.gameState.gameScreen.index, (byte)43);
                            }
                        }
                        door.inside = false;
                        break;
                    }
                    // Leaving the active door resets a kind 99 door's animation to sequence 0.
                    if (this.activeDoor == door) {
                        if (door.kind == 99) {
                            door.anim.setSequence(0);
                        }
                        this.activeDoor = null;
                    }
                    door.inside = true;
                }
            }
        }
        if (this.npcs.size() > 0) {
            for (int i = 0; i < this.npcs.size(); ++i) {
                final Npc2 npc = (Npc2)this.npcs.elementAt(i);
                // Only NPCs that have canMove set and overlap the view are updated.
                if (npc.canMove && rectsOverlap(npc.x, npc.y, npc.frameWidth, npc.frameHeight, this.cameraX, this.cameraY, 240, 320)) {
                    // NPCs with a type above 1 and talkable set patrol; the others stay where they
                    // are.
                    if (npc.type > 1) {
                        if (npc.talkable) {
                            // walk back and forth between leftX and rightX
                            if (npc.centerX <= npc.leftX && npc.facing == Config2.DIR_LEFT) {
                                npc.bodySprite.setDirection((byte)1);
                                npc.facing = Config2.DIR_RIGHT;
                            }
                            else if (npc.centerX >= npc.rightX && npc.facing == Config2.DIR_RIGHT) {
                                npc.bodySprite.setDirection((byte)0);
                                npc.facing = Config2.DIR_LEFT;
                            }
                            if (npc.facing == Config2.DIR_LEFT) {
                                // Steps are MOVE_SPEED and clamp at the ends. For example, leftX
                                // 100, centerX 103 and a speed of 4 stop at 100, where the next
                                // tick turns the NPC right.
                                npc.centerX -= Config2.MOVE_SPEED;
                                if (npc.centerX < npc.leftX) {
                                    npc.centerX = npc.leftX;
                                }
                            }
                            else if (npc.facing == Config2.DIR_RIGHT) {
                                npc.centerX += Config2.MOVE_SPEED;
                                if (npc.centerX > npc.rightX) {
                                    npc.centerX = npc.rightX;
                                }
                            }
                        }
                    }
                    // Touching the player makes this NPC active and shows bubble sequence 0 if no
                    // bubble was showing (-1). Losing contact clears activeNpc only when it was
                    // this NPC, and hides bubble 0 while leaving any other bubble state alone.
                    if (npc.bodySprite.collidesWith(this.player.sprite, 0, 0)) {
                        this.activeNpc = npc;
                        if (npc.bubbleState == -1) {
                            npc.bubbleState = 0;
                            npc.effectSprite.setSequence(npc.bubbleState);
                        }
                    }
                    else {
                        if (this.activeNpc == npc) {
                            this.activeNpc = null;
                        }
                        if (npc.bubbleState == 0) {
                            npc.bubbleState = -1;
                        }
                    }
                }
            }
        }
        if (this.merchants.size() > 0) {
            for (int i = 0; i < this.merchants.size(); ++i) {
                final Npc merchant = (Npc)this.merchants.elementAt(i);
                // Visible merchants on screen follow the same contact rule as NPCs but never move.
                if (merchant.visible && rectsOverlap(merchant.x, merchant.y, merchant.width, merchant.height, this.cameraX, this.cameraY, 240, 320)) {
                    if (merchant.bodySprite.collidesWith(this.player.sprite, 0, 0)) {
                        this.activeMerchant = merchant;
                        if (merchant.bubbleState == -1) {
                            merchant.bubbleState = 0;
                            merchant.effectSprite.setSequence(merchant.bubbleState);
                        }
                    }
                    else {
                        if (this.activeMerchant == merchant) {
                            this.activeMerchant = null;
                        }
                        if (merchant.bubbleState == 0) {
                            merchant.bubbleState = -1;
                        }
                    }
                }
            }
        }
        // activeChest is recomputed every tick: the first unopened on-screen chest whose sprite
        // touches the player, or null when there is none.
        Teleporter touchedChest = null;
        if (this.chests.size() > 0) {
            for (int i = 0; i < this.chests.size(); ++i) {
                final Teleporter chest = (Teleporter)this.chests.elementAt(i);
                if (!chest.opened && rectsOverlap(chest.x, chest.y, chest.width, chest.height, this.cameraX, this.cameraY, 240, 320) && chest.effectSprite.collidesWith(this.player.sprite, 0, 0)) {
                    touchedChest = chest;
                    break;
                }
            }
        }
        this.activeChest = touchedChest;
        if (this.plates.size() > 0) {
            for (int i = 0; i < this.plates.size(); ++i) {
                final Plate plate = (Plate)this.plates.elementAt(i);
                // Each on-screen plate runs its trigger every tick against the player sprite.
                if (rectsOverlap(plate.left, plate.top, plate.width, plate.height, this.cameraX, this.cameraY, 240, 320)) {
                    plate.trigger(this, this.player.sprite);
                }
            }
        }
        if (this.monsters.size() > 0) {
            for (int i = 0; i < this.monsters.size(); ++i) {
                final Monster monster = (Monster)this.monsters.elementAt(i);
                if (!monster.dead) {
                    // Live monsters whose range box overlaps the view act here. That range box,
                    // not the sprite, decides both the view test and contact with the player.
                    if (rectsOverlap(monster.spawnX, monster.spawnY, monster.rangeWidth, monster.spawnOffsetY, this.cameraX, this.cameraY, 240, 320)) {
                        // Player body box in screen coordinates, 20 wide and 54 tall, standing on
                        // posY and centred on posX.
                        final int[] playerBox = new int[4];
                        playerBox[0] = player.posX - 10 - this.cameraX;
                        playerBox[1] = player.posY - 54 - this.cameraY;
                        playerBox[2] = 20;
                        playerBox[3] = 54;
                        final int[] monsterBox = new int[4];
                        monsterBox[0] = monster.spawnX - this.cameraX;
                        monsterBox[1] = monster.spawnY - this.cameraY;
                        monsterBox[2] = monster.rangeWidth;
                        monsterBox[3] = monster.spawnOffsetY;
                        final int playerCenterX = playerBox[0] + playerBox[2] / 2;
                        final int playerCenterY = playerBox[1] + playerBox[3] / 2;
                        final int monsterCenterX = monsterBox[0] + monsterBox[2] / 2;
                        final int monsterCenterY = monsterBox[1] + monsterBox[3] / 2;
                        // While the player's body overlaps the range box, the monster runs the
                        // chase logic below. Otherwise, and always while the player is in state 7,
                        // the monster's own update runs.
                        if (Math.abs(playerCenterX - monsterCenterX) <= (playerBox[2] + monsterBox[2]) / 2 && Math.abs(playerCenterY - monsterCenterY) <= (playerBox[3] + monsterBox[3]) / 2) {
                            if (this.player.state == 7) {
                                monster.update(this);
                            }
                            else {
                                final Sprite target = this.player.sprite;
                                // monster.action is set through setAnimation here and in
                                // dealAttackDamage: 0 waits, 1 walks, 2 attacks, 3 and 4 follow
                                // damage, and 6 follows a kill.
                                switch (monster.action) {
                                    case 0: {
                                        // Melee monsters (ranged 0) decide at the end of each
                                        // animation. They walk when more than frame width + 20
                                        // pixels from the player (over 60 pixels for a 40-pixel
                                        // frame); otherwise they wait out cooldown, then attack.
                                        if (monster.ranged == 0) {
                                            if (monster.sprite.isSequenceEnd()) {
                                                monster.onTargetMoved(target);
                                                if (Math.abs(monster.sprite.getOffsetX() - target.getOffsetX()) > monster.frameRect[2] + 20) {
                                                    monster.setAnimation((byte)1);
                                                }
                                                else if (monster.cooldown > 0) {
                                                    monster.cooldown--;
                                                    monster.setAnimation((byte)0);
                                                }
                                                else {
                                                    monster.setAnimation((byte)2);
                                                }
                                            }
                                            break;
                                        }
                                        else if (monster.ranged == 1) {
                                            // Ranged monsters walk while their sprite is off
                                            // screen; otherwise they wait out cooldown or shoot.
                                            if (monster.sprite.isSequenceEnd()) {
                                                monster.onTargetMoved(target);
                                                if (monster.sprite.getOffsetX() < 0 || monster.sprite.getOffsetX() > 240) {
                                                    monster.setAnimation((byte)1);
                                                }
                                                else if (monster.cooldown > 0) {
                                                    monster.cooldown--;
                                                    monster.setAnimation((byte)0);
                                                }
                                                else {
                                                    monster.setAnimation((byte)2);
                                                }
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (monster.ranged == 0) {
                                            monster.onTargetMoved(target);
                                            final int[] hitBox = monster.sprite.getHitBox(0);
                                            // Melee walkers attack once within hit-box width + 20
                                            // pixels; otherwise they step MOVE_SPEED in their
                                            // facing direction, clamped to minX and maxX.
                                            if (Math.abs(monster.sprite.getOffsetX() - target.getOffsetX()) < hitBox[2] + 20) {
                                                monster.setAnimation((byte)2);
                                            }
                                            else if (monster.facing == Config2.DIR_LEFT) {
                                                monster.posX -= Config2.MOVE_SPEED;
                                                if (monster.posX < monster.minX) {
                                                    monster.posX = monster.minX;
                                                }
                                            }
                                            else if (monster.facing == Config2.DIR_RIGHT) {
                                                monster.posX += Config2.MOVE_SPEED;
                                                if (monster.posX > monster.maxX) {
                                                    monster.posX = monster.maxX;
                                                }
                                            }
                                            break;
                                        }
                                        else if (monster.ranged == 1) {
                                            // Ranged walkers patrol between minX and maxX while
                                            // off screen, turning their shot sprite with them at
                                            // either end. Once on screen, they face the player and
                                            // shoot.
                                            if (monster.sprite.getOffsetX() < 0 || monster.sprite.getOffsetX() > 240) {
                                                if (monster.posX <= monster.minX && monster.facing == Config2.DIR_LEFT) {
                                                    monster.setFacing(Config2.DIR_RIGHT);
                                                    if (monster.ranged == 1) {
                                                        monster.shotSprite.setDirection((byte)1);
                                                    }
                                                }
                                                else if (monster.posX >= monster.maxX && monster.facing == Config2.DIR_RIGHT) {
                                                    monster.setFacing(Config2.DIR_LEFT);
                                                    if (monster.ranged == 1) {
                                                        monster.shotSprite.setDirection((byte)0);
                                                    }
                                                }
                                                if (monster.facing == Config2.DIR_LEFT) {
                                                    monster.posX -= Config2.MOVE_SPEED;
                                                    if (monster.posX < monster.minX) {
                                                        monster.posX = monster.minX;
                                                    }
                                                }
                                                else if (monster.facing == Config2.DIR_RIGHT) {
                                                    monster.posX += Config2.MOVE_SPEED;
                                                    if (monster.posX > monster.maxX) {
                                                        monster.posX = monster.maxX;
                                                    }
                                                }
                                            }
                                            else {
                                                monster.onTargetMoved(target);
                                                monster.setAnimation((byte)2);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (monster.ranged == 0) {
                                            // After a melee attack, the monster walks if the
                                            // player got away, or otherwise waits one cooldown
                                            // round. tryMeleeAttack runs on every tick of the
                                            // attack.
                                            if (monster.sprite.isSequenceEnd()) {
                                                monster.onTargetMoved(target);
                                                final int[] hitBox = monster.sprite.getHitBox(0);
                                                if (Math.abs(monster.sprite.getOffsetX() - target.getOffsetX()) > hitBox[2] + 20) {
                                                    monster.setAnimation((byte)1);
                                                }
                                                else {
                                                    monster.cooldown = 1;
                                                    monster.setAnimation((byte)0);
                                                }
                                            }
                                            monster.tryMeleeAttack();
                                            break;
                                        }
                                        else if (monster.ranged == 1) {
                                            // A ranged monster fires one projectile on its
                                            // animation's second-to-last frame, one hit-box width
                                            // in front of it and half its height up. Hit and
                                            // damage are rolled at launch and carried by the
                                            // projectile.
                                            if (monster.sprite.isAtStep(monster.sprite.getLength() - 2)) {
                                                final int[] hitBox = monster.sprite.getHitBox(0);
                                                Projectile shot = null;
                                                if (monster.facing == Config2.DIR_LEFT) {
                                                    shot = new Projectile(monster.shotSprite, monster.facing, monster.posX - hitBox[2], monster.posY - hitBox[3] / 2, monster.shotSequence);
                                                }
                                                else if (monster.facing == Config2.DIR_RIGHT) {
                                                    shot = new Projectile(monster.shotSprite, monster.facing, monster.posX + hitBox[2], monster.posY - hitBox[3] / 2, monster.shotSequence);
                                                }
                                                final boolean hit = Battle.rollHit(monster, Panel.gameState.gameScreen.scene.player);
                                                shot.damage = Battle.calcNormalDamage(hit, monster, Panel.gameState.gameScreen.scene.player);
                                                this.bullets.addElement(shot);
                                            }
                                            if (monster.sprite.isSequenceEnd()) {
                                                monster.onTargetMoved(target);
                                                monster.cooldown = 1;
                                                monster.setAnimation((byte)0);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case 3:
                                    case 4: {
                                        // Animations 3 and 4 go back to walking when they end.
                                        if (monster.sprite.isSequenceEnd()) {
                                            monster.setAnimation((byte)1);
                                        }
                                        break;
                                    }
                                    case 6: {
                                        // Animation 6 ends with dead set and the time recorded for
                                        // respawning.
                                        if (monster.sprite.isSequenceEnd()) {
                                            monster.dead = true;
                                            monster.deathTime = System.currentTimeMillis();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        else {
                            monster.update(this);
                        }
                    }
                }
                else if (System.currentTimeMillis() - monster.deathTime >= Config2.RESPAWN_DELAY) {
                    monster.setAnimation((byte)0);
                    monster.cooldown = 5;
                    monster.dead = false;
                    monster.resetStats();
                }
            }
        }
        if (this.bosses.size() > 0) {
            for (int i = 0; i < this.bosses.size(); ++i) {
                final Boss boss = (Boss)this.bosses.elementAt(i);
                // Bosses follow the monster logic with phase in place of ranged: phase 0 uses the
                // melee rules and phase 1 the ranged ones. They choose between attack animations 2
                // and 7, where randomUpTo(100) at or below 60 gives 2.
                if (!boss.dead && rectsOverlap(boss.left, boss.top, boss.width, boss.height, this.cameraX, this.cameraY, 240, 320)) {
                    final int[] playerBox = new int[4];
                    playerBox[0] = player.posX - 10 - this.cameraX;
                    playerBox[1] = player.posY - 54 - this.cameraY;
                    playerBox[2] = 20;
                    playerBox[3] = 54;
                    final int[] bossBox = new int[4];
                    bossBox[0] = boss.left - this.cameraX;
                    bossBox[1] = boss.top - this.cameraY;
                    bossBox[2] = boss.width;
                    bossBox[3] = boss.height;
                    final int playerCenterX = playerBox[0] + playerBox[2] / 2;
                    final int playerCenterY = playerBox[1] + playerBox[3] / 2;
                    final int bossCenterX = bossBox[0] + bossBox[2] / 2;
                    final int bossCenterY = bossBox[1] + bossBox[3] / 2;
                    boolean touching = false;
                    if (Math.abs(playerCenterX - bossCenterX) <= (playerBox[2] + bossBox[2]) / 2 && Math.abs(playerCenterY - bossCenterY) <= (playerBox[3] + bossBox[3]) / 2) {
                        touching = true;
                    }
                    // Out of contact, or while the player is in state 7, the boss runs its own
                    // update.
                    if (touching && this.player.state != 7) {
                        final Sprite target = this.player.sprite;
                        switch (boss.action) {
                            case 0: {
                                if (boss.phase == 0) {
                                    if (boss.sprite.isSequenceEnd()) {
                                        boss.onTargetMoved(target);
                                        if (Math.abs(boss.sprite.getOffsetX() - target.getOffsetX()) > boss.frameRect[2] + 20) {
                                            boss.setAnimation((byte)1);
                                        }
                                        else if (boss.cooldown > 0) {
                                            boss.cooldown--;
                                            boss.setAnimation((byte)0);
                                        }
                                        else {
                                            if (Battle.randomUpTo(100) <= 60) {
                                                boss.setAnimation((byte)2);
                                            }
                                            else {
                                                boss.setAnimation((byte)7);
                                            }
                                        }
                                    }
                                    break;
                                }
                                else if (boss.phase == 1) {
                                    if (boss.sprite.isSequenceEnd()) {
                                        boss.onTargetMoved(target);
                                        if (boss.sprite.getOffsetX() < 0 || boss.sprite.getOffsetX() > 240) {
                                            boss.setAnimation((byte)1);
                                        }
                                        else if (boss.cooldown > 0) {
                                            boss.cooldown--;
                                            boss.setAnimation((byte)0);
                                        }
                                        else {
                                            if (Battle.randomUpTo(100) <= 60) {
                                                boss.setAnimation((byte)2);
                                            }
                                            else {
                                                boss.setAnimation((byte)7);
                                            }
                                        }
                                    }
                                    break;
                                }
                                break;
                            }
                            case 1: {
                                if (boss.phase == 0) {
                                    boss.onTargetMoved(target);
                                    if (Math.abs(boss.sprite.getOffsetX() - target.getOffsetX()) < boss.frameRect[2] + 20) {
                                        if (Battle.randomUpTo(100) <= 60) {
                                            boss.setAnimation((byte)2);
                                        }
                                        else {
                                            boss.setAnimation((byte)7);
                                        }
                                    }
                                    else if (boss.facing == Config2.DIR_LEFT) {
                                        boss.worldX -= Config2.MOVE_SPEED;
                                        if (boss.worldX < boss.minX) {
                                            boss.worldX = boss.minX;
                                        }
                                    }
                                    else if (boss.facing == Config2.DIR_RIGHT) {
                                        boss.worldX += Config2.MOVE_SPEED;
                                        if (boss.worldX > boss.maxX) {
                                            boss.worldX = boss.maxX;
                                        }
                                    }
                                    break;
                                }
                                else if (boss.phase == 1) {
                                    if (boss.sprite.getOffsetX() < 0 || boss.sprite.getOffsetX() > 240) {
                                        if (boss.worldX <= boss.minX && boss.facing == Config2.DIR_LEFT) {
                                            boss.setFacing(Config2.DIR_RIGHT);
                                            if (boss.phase == 1) {
                                                boss.shotSprite.setDirection((byte)1);
                                            }
                                        }
                                        else if (boss.worldX >= boss.maxX && boss.facing == Config2.DIR_RIGHT) {
                                            boss.setFacing(Config2.DIR_LEFT);
                                            if (boss.phase == 1) {
                                                boss.shotSprite.setDirection((byte)0);
                                            }
                                        }
                                        if (boss.facing == Config2.DIR_LEFT) {
                                            boss.worldX -= Config2.MOVE_SPEED;
                                            if (boss.worldX < boss.minX) {
                                                boss.worldX = boss.minX;
                                            }
                                        }
                                        else if (boss.facing == Config2.DIR_RIGHT) {
                                            boss.worldX += Config2.MOVE_SPEED;
                                            if (boss.worldX > boss.maxX) {
                                                boss.worldX = boss.maxX;
                                            }
                                        }
                                    }
                                    else {
                                        boss.onTargetMoved(target);
                                        if (Battle.randomUpTo(100) <= 60) {
                                            // Prints a trace line before choosing the attack.
                                            System.out.println("\u8fdb\u5165\u6218\u6597PT");
                                            boss.setAnimation((byte)2);
                                        }
                                        else {
                                            System.out.println("\u8fdb\u5165\u6218\u6597JN");
                                            boss.setAnimation((byte)7);
                                        }
                                    }
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                if (boss.sprite.isSequenceEnd()) {
                                    boss.onTargetMoved(target);
                                    if (Math.abs(boss.sprite.getOffsetX() - target.getOffsetX()) > boss.frameRect[2] + 20) {
                                        boss.setAnimation((byte)1);
                                    }
                                    else {
                                        boss.cooldown = 1;
                                        boss.setAnimation((byte)0);
                                    }
                                }
                                boss.tryMeleeAttack();
                                break;
                            }
                            case 3:
                            case 4: {
                                if (boss.sprite.isSequenceEnd()) {
                                    boss.setAnimation((byte)1);
                                }
                                break;
                            }
                            case 6: {
                                // A boss whose animation 6 finishes is recorded against the
                                // current map and its type through Panel.recordBoss. Nothing here
                                // brings it back.
                                if (boss.sprite.isSequenceEnd()) {
                                    boss.dead = true;
                                    Panel.recordBoss(Panel.currentMapId, boss.typeId, true, true);
                                }
                                break;
                            }
                            case 7: {
                                // In phase 1, the end of animation 7 launches a projectile from
                                // the boss's mid height. Its damage comes from the boss's first
                                // skill, attacks[0], using damage type 0 physical, 1 magic or 2
                                // mixed, and 0 for any other type. In phase 0, animation 7 ends
                                // like a melee attack.
                                if (boss.phase != 0) {
                                    if (boss.phase == 1) {
                                        if (boss.sprite.isSequenceEnd()) {
                                            Projectile shot = new Projectile(boss.shotSprite, boss.facing, boss.worldX, boss.worldY - boss.frameRect[3] / 2, boss.shotSequence);
                                            Battle.rollHit(boss, Panel.gameState.gameScreen.scene.player);
                                            int skillDamage = 0;
                                            if (StaticTables.damageTypes[boss.attacks[0]] == 0) {
                                                skillDamage = Battle.calcPhysicalDamage(StaticTables.skillPower[boss.attacks[0]], boss, Panel.gameState.gameScreen.scene.player);
                                            }
                                            else if (StaticTables.damageTypes[boss.attacks[0]] == 1) {
                                                skillDamage = Battle.calcMagicDamage(StaticTables.skillPower[boss.attacks[0]], boss, Panel.gameState.gameScreen.scene.player);
                                            }
                                            else if (StaticTables.damageTypes[boss.attacks[0]] == 2) {
                                                skillDamage = Battle.calcMixedDamage(StaticTables.skillPower[boss.attacks[0]], boss, Panel.gameState.gameScreen.scene.player);
                                            }
                                            shot.damage = skillDamage;
                                            this.bullets.addElement(shot);
                                            boss.onTargetMoved(target);
                                            boss.cooldown = 1;
                                            boss.setAnimation((byte)0);
                                        }
                                    }
                                    break;
                                }
                                else if (boss.sprite.isSequenceEnd()) {
                                    boss.onTargetMoved(target);
                                    if (Math.abs(boss.sprite.getOffsetX() - target.getOffsetX()) > boss.frameRect[2] + 20) {
                                        boss.setAnimation((byte)1);
                                    }
                                    else {
                                        boss.cooldown = 1;
                                        boss.setAnimation((byte)0);
                                    }
                                }
                                boss.tryMeleeAttack();
                                break;
                            }
                        }
                    }
                    else {
                        boss.update(this);
                    }
                }
            }
        }
        if (this.platforms.size() > 0) {
            for (int i = 0; i < this.platforms.size(); ++i) {
                final Widget platform = (Widget)this.platforms.elementAt(i);
                // On-screen platforms update every tick with the player and this world.
                if (rectsOverlap(platform.left, platform.top, platform.width, platform.height, this.cameraX, this.cameraY, 240, 320)) {
                    platform.update(this.player, this);
                }
            }
        }
        // Projectile hits are skipped while the game screen's scene player is in state 7, 11 or
        // 12. Each projectile touching the player puts them in hit state 4, deals its damage and
        // is removed. The loop stops early if the player's state turns to 7.
        if (Panel.gameState.gameScreen.scene.player.state != 11 && Panel.gameState.gameScreen.scene.player.state != 12 && Panel.gameState.gameScreen.scene.player.state != 7 && this.bullets.size() > 0) {
            int i = 0;
            while (i < this.bullets.size() && this.player.state != 7) {
                final Projectile projectile = (Projectile)this.bullets.elementAt(i);
                if (this.player.state != 7) {
                    if (projectile.sprite.collidesWith(this.player.sprite, 0, 0)) {
                        if (this.player.state != 4) {
                            this.handleAction((byte)4, this.player);
                        }
                        this.player.takeDamage(projectile.damage, false);
                        this.bullets.removeElementAt(i);
                        continue;
                    }
                    ++i;
                }
            }
        }
        // Stamina refills by one per tick while the player stands in state 0, up to maxStamina.
        if (this.player.state == 0 && this.player.stamina < this.player.maxStamina) {
            this.player.stamina++;
            if (this.player.stamina > this.player.maxStamina) {
                this.player.stamina = this.player.maxStamina;
            }
        }
        // a door entered this tick has handed the screen to the loading screen, which has already dropped the tiles
        if (Panel.gameState.screen != Panel.gameState.gameScreen) {
            return;
        }
        this.render(this.bufferGraphics);
    }

    /**
     * Sends the player through door. A non-negative altLevel that the player's level reaches
     * selects altMap. Otherwise, a non-negative minLevel above the player's level shows the door's
     * first dialog line in mode 19 and stops; in every other case targetMap is used. For example,
     * with altLevel 10 and minLevel 5, level 12 goes to altMap, level 7 to targetMap, and level 3
     * sees the dialog.
     */
    public static void enterDoor(final Door door) {
        if (door.altLevel >= 0 && Panel.gameState.gameScreen.scene.player.level >= door.altLevel) {
            Panel.currentMapId = door.altMap;
            Panel.pendingX = door.targetX;
            Panel.pendingY = door.targetY;
            Panel.pendingFacing = door.arrivalFacing;
            Panel.pendingTrack = door.arrivalMusic;
            Panel.keyStateF = door.state;
            Panel.keyStateG = door.soundId;
            Panel.gameState.loadingScreen.switchScreen(Panel.gameState.gameScreen, (byte)3, (byte)0);
            return;
        }
        if (door.minLevel >= 0) {
            // Prints a trace line with the required and the current level.
            System.out.println(new StringBuffer("\u8fc7\u95e8\u70b9\u6709\u6761\u4ef6\u51fa\u5165\uff1a").append(door.minLevel).append("//").append(Panel.gameState.gameScreen.scene.player.level).toString());
            if (Panel.gameState.gameScreen.scene.player.level < door.minLevel) {
                Panel.gameState.gameScreen.initTextPages(2);
                Panel.gameState.gameScreen.setTextPage(door.dialog[0], 1, 240);
                Panel.gameState.gameScreen.init(Panel.gameState.gameScreen.index, (byte)19);
                return;
            }
            Panel.currentMapId = door.targetMap;
        }
        else {
            Panel.currentMapId = door.targetMap;
        }
        // Arrival position, facing, music and the door's state and soundId are handed to Panel
        // before the loading screen takes over.
        Panel.pendingX = door.targetX;
        Panel.pendingY = door.targetY;
        Panel.pendingFacing = door.arrivalFacing;
        Panel.pendingTrack = door.arrivalMusic;
        Panel.keyStateF = door.state;
        Panel.keyStateG = door.soundId;
        Panel.gameState.loadingScreen.switchScreen(Panel.gameState.gameScreen, (byte)3, (byte)0);
    }

    /**
     * Settles the player on whatever is under their feet. Returns true when something holds them
     * up or the level has ended, and false when they should keep falling. Checks run in order: map
     * 99, leaving the map, slope tiles, solid and platform tiles under the foot span, then moving
     * platforms.
     */
    private boolean resolveTileCollision() {
        final PlayerSprite player = this.player;
        // Map 99 has no ground test: the player shows sequence 15, the screen is put in mode 43,
        // and the answer is always true.
        if (Panel.currentMapId == 99) {
            if (player.sprite.getSequence() != 15) {
                player.sprite.setSequence(15);
            }
            if (Panel.gameState.gameScreen.mode != 43) {
                Panel.gameState.gameScreen.init(Panel.gameState.gameScreen.mode, (byte)43);
            }
            return true;
        }
        // column and row locate posX and posY; baseRow is the feet row and belowRow the row under
        // it. The foot span is 20 pixels centred on posX, capped at the last column but not at the
        // first.
        final int column = player.posX / this.tileWidth;
        final int row = player.posY / this.tileHeight;
        final int baseRow = player.posY / this.tileHeight;
        final int belowRow = baseRow + 1;
        final int left = player.posX - 10;
        final int firstCol = left / this.tileWidth;
        int lastCol = (left + 20) / this.tileWidth;
        if (lastCol > this.mapCols - 1) {
            lastCol = this.mapCols - 1;
        }
        // leaving the map ends the level
        if (column < 0 || column >= this.mapCols || row < 0 || row >= this.mapRows || row + 1 < 0 || row + 1 >= this.mapRows) {
            // row + 1 must also lie inside the map, so standing in the bottom row counts as
            // leaving it. The screen switches to mode 99, taken from the loading screen's mode,
            // only if it is not already there.
            if (Panel.gameState.gameScreen.mode != 99) {
                player.visible = false;
                Panel.gameState.gameScreen.init(Panel.gameState.loadingScreen.mode, (byte)99);
            }
            return true;
        }
        // slope rising to the left
        if (this.tileTypes[row][column] == 3 || this.tileTypes[row + 1][column] == 3) {
            // Touching a slope releases every platform.
            this.resetPlatforms();
            // In state 7 the player is only snapped to the slope and keeps the state.
            if (player.state == 7) {
                // The snap happens only when the player first reaches this slope kind; after that,
                // isBlocked moves posY along the slope. For example, with tileWidth and tileHeight
                // 24 and posX 106: tileX is 96, the rise is (24 - 10) / 2 = 7, plus 12 when the
                // tile to the left is not a slope, so posY becomes row * 24 - 2 + 19.
                if (this.slopeState != 3) {
                    this.slopeState = 3;
                    if (this.tileTypes[row][column] == 3) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column > 0) {
                            if (this.tileTypes[row][column - 1] == 3) {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = row * this.tileHeight - 2 + rise;
                    }
                    else if (this.tileTypes[row + 1][column] == 3) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column > 0) {
                            if (this.tileTypes[row + 1][column - 1] == 3) {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = (row + 1) * this.tileHeight - 2 + rise;
                    }
                }
                player.setPosition(player.posX, player.posY);
                return true;
            }
            // Airborne states land on the slope. A left arc with key 4 held turns into walking
            // left, a right arc with key 6 held into walking right, and anything else stands.
            if (player.state != 1 && player.state != 15 && player.state != 0 && player.state != 24) {
                if (this.slopeState != 3) {
                    this.slopeState = 3;
                    if (this.tileTypes[row][column] == 3) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column > 0) {
                            if (this.tileTypes[row][column - 1] == 3) {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (player.posX - tileX) / 2 + this.tileHeight / 2;
                        }
                        player.posY = row * this.tileHeight - 2 + rise;
                    }
                    else if (this.tileTypes[row + 1][column] == 3) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column > 0) {
                            if (this.tileTypes[row + 1][column - 1] == 3) {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = (row + 1) * this.tileHeight - 2 + rise;
                    }
                }
                player.setPosition(player.posX, player.posY);
                if (player.state == 13 || player.state == 21) {
                    if (player.inputKey == 4) {
                        player.landed = false;
                        player.anim = 1;
                        player.sprite.setSequence(player.anim);
                        player.lastStep = -1;
                        player.setFacing(Config2.DIR_LEFT);
                        player.state = 1;
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                }
                else if (player.state == 14 || player.state == 22) {
                    if (player.inputKey == 6) {
                        player.landed = false;
                        player.anim = 1;
                        player.sprite.setSequence(player.anim);
                        player.setFacing(Config2.DIR_RIGHT);
                        player.lastStep = -1;
                        player.state = 15;
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                }
                else {
                    this.handleAction((byte)0, player);
                }
                return true;
            }
            // Ground states snap the same way and stand only when no key is held (inputKey -1).
            if (this.slopeState != 3) {
                this.slopeState = 3;
                if (this.tileTypes[row][column] == 3) {
                    final int tileX = player.posX / this.tileWidth * this.tileWidth;
                    int rise;
                    if (column > 0) {
                        if (this.tileTypes[row][column - 1] == 3) {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2;
                        }
                        else {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                    }
                    else {
                        rise = (player.posX - tileX) / 2 + this.tileHeight / 2;
                    }
                    player.posY = row * this.tileHeight - 2 + rise;
                }
                else if (this.tileTypes[row + 1][column] == 3) {
                    final int tileX = player.posX / this.tileWidth * this.tileWidth;
                    int rise;
                    if (column > 0) {
                        if (this.tileTypes[row + 1][column - 1] == 3) {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2;
                        }
                        else {
                            rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                    }
                    else {
                        rise = (this.tileWidth - (player.posX - tileX)) / 2 + this.tileHeight / 2;
                    }
                    player.posY = (row + 1) * this.tileHeight - 2 + rise;
                }
            }
            if (player.inputKey == -1 && player.state != 0 && player.state != 24) {
                this.handleAction((byte)0, player);
            }
            player.setPosition(player.posX, player.posY);
            return true;
        }
        // slope rising to the right
        if (this.tileTypes[row][column] == 4 || this.tileTypes[row + 1][column] == 4) {
            this.resetPlatforms();
            if (player.state == 7) {
                // Kind 4 mirrors kind 3: the rise grows with the offset into the tile, the
                // neighbour checked is the one to the right, and the base is 8 pixels above the
                // row edge. For example, with 24-pixel tiles and posX 106: (24 + 10) / 2 = 17,
                // plus 12 when the right neighbour is not a slope, so posY is row * 24 - 8 + 29.
                if (this.slopeState != 4) {
                    this.slopeState = 4;
                    if (this.tileTypes[row][column] == 4) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column < this.mapCols - 1) {
                            if (this.tileTypes[row][column + 1] == 4) {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = row * this.tileHeight - 8 + rise;
                    }
                    else if (this.tileTypes[row + 1][column] == 4) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column < this.mapCols - 1) {
                            if (this.tileTypes[row + 1][column + 1] == 4) {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = (row + 1) * this.tileHeight - 8 + rise;
                    }
                }
                player.setPosition(player.posX, player.posY);
                return true;
            }
            if (player.state != 1 && player.state != 15 && player.state != 0 && player.state != 24) {
                if (this.slopeState != 4) {
                    this.slopeState = 4;
                    if (this.tileTypes[row][column] == 4) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column < this.mapCols - 1) {
                            if (this.tileTypes[row][column + 1] == 4) {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (player.posX - tileX) / 2 + this.tileHeight / 2;
                        }
                        player.posY = row * this.tileHeight - 8 + rise;
                    }
                    else if (this.tileTypes[row + 1][column] == 4) {
                        final int tileX = player.posX / this.tileWidth * this.tileWidth;
                        int rise;
                        if (column < this.mapCols - 1) {
                            if (this.tileTypes[row + 1][column + 1] == 4) {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2;
                            }
                            else {
                                rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                            }
                        }
                        else {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                        player.posY = (row + 1) * this.tileHeight - 8 + rise;
                    }
                }
                player.setPosition(player.posX, player.posY);
                if (player.state == 13 || player.state == 21) {
                    if (player.inputKey == 4) {
                        player.landed = false;
                        player.anim = 1;
                        player.sprite.setSequence(player.anim);
                        player.lastStep = -1;
                        player.setFacing(Config2.DIR_LEFT);
                        player.state = 1;
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                }
                else if (player.state == 14 || player.state == 22) {
                    if (player.inputKey == 6) {
                        player.landed = false;
                        player.anim = 1;
                        player.sprite.setSequence(player.anim);
                        player.setFacing(Config2.DIR_RIGHT);
                        player.lastStep = -1;
                        player.state = 15;
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                }
                else {
                    this.handleAction((byte)0, player);
                }
                return true;
            }
            if (this.slopeState != 4) {
                this.slopeState = 4;
                if (this.tileTypes[row][column] == 4) {
                    final int tileX = player.posX / this.tileWidth * this.tileWidth;
                    int rise;
                    if (column < this.mapCols - 1) {
                        if (this.tileTypes[row][column + 1] == 4) {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2;
                        }
                        else {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                    }
                    else {
                        rise = (player.posX - tileX) / 2 + this.tileHeight / 2;
                    }
                    player.posY = row * this.tileHeight - 8 + rise;
                }
                else if (this.tileTypes[row + 1][column] == 4) {
                    final int tileX = player.posX / this.tileWidth * this.tileWidth;
                    int rise;
                    if (column < this.mapCols - 1) {
                        if (this.tileTypes[row + 1][column + 1] == 4) {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2;
                        }
                        else {
                            rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                        }
                    }
                    else {
                        rise = (this.tileWidth + (player.posX - tileX)) / 2 + this.tileHeight / 2;
                    }
                    player.posY = (row + 1) * this.tileHeight - 8 + rise;
                }
            }
            if (player.inputKey == -1 && player.state != 0 && player.state != 24) {
                this.handleAction((byte)0, player);
            }
            player.setPosition(player.posX, player.posY);
            return true;
        }
        // solid (1) and platform (2) tiles under the player's feet
        for (int col = firstCol; col <= lastCol; ++col) {
            // A foot column or row outside the map ends the level in the same way as above.
            if (col < 0 || col >= this.mapCols || belowRow < 0 || belowRow >= this.mapRows || baseRow < 0 || baseRow >= this.mapRows) {
                if (Panel.gameState.gameScreen.mode != 99) {
                    player.visible = false;
                    Panel.gameState.gameScreen.init(Panel.gameState.loadingScreen.mode, (byte)99);
                }
                return true;
            }
            // A solid tile in the feet row or the row below, checked column by column from the
            // left, puts the feet one pixel above that row. For example, baseRow 10 with 16-pixel
            // tiles gives posY 159. The feet row takes priority over the row below.
            if (this.tileTypes[belowRow][col] == 1 || this.tileTypes[baseRow][col] == 1) {
                this.slopeState = 0;
                this.resetPlatforms();
                // The state handling after the snap matches the slope case: state 7 keeps its
                // state, airborne states land, and ground states stand only when no key is held.
                if (player.state == 7) {
                    if (this.tileTypes[baseRow][col] == 1) {
                        player.posY = baseRow * this.tileHeight - 1;
                    }
                    else if (this.tileTypes[belowRow][col] == 1) {
                        player.posY = belowRow * this.tileHeight - 1;
                    }
                    player.setPosition(player.posX, player.posY);
                    return true;
                }
                if (player.state != 1 && player.state != 15 && player.state != 0 && player.state != 24) {
                    if (this.tileTypes[baseRow][col] == 1) {
                        player.posY = baseRow * this.tileHeight - 1;
                    }
                    else if (this.tileTypes[belowRow][col] == 1) {
                        player.posY = belowRow * this.tileHeight - 1;
                    }
                    player.setPosition(player.posX, player.posY);
                    if (player.state == 13 || player.state == 21) {
                        if (player.inputKey == 4) {
                            player.landed = false;
                            player.anim = 1;
                            player.sprite.setSequence(player.anim);
                            player.lastStep = -1;
                            player.setFacing(Config2.DIR_LEFT);
                            player.state = 1;
                        }
                        else {
                            this.handleAction((byte)0, player);
                        }
                    }
                    else if (player.state == 14 || player.state == 22) {
                        if (player.inputKey == 6) {
                            player.landed = false;
                            player.anim = 1;
                            player.sprite.setSequence(player.anim);
                            player.setFacing(Config2.DIR_RIGHT);
                            player.lastStep = -1;
                            player.state = 15;
                        }
                        else {
                            this.handleAction((byte)0, player);
                        }
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                    return true;
                }
                if (this.tileTypes[baseRow][col] == 1) {
                    player.posY = baseRow * this.tileHeight - 1;
                }
                else if (this.tileTypes[belowRow][col] == 1) {
                    player.posY = belowRow * this.tileHeight - 1;
                }
                if (player.inputKey == -1 && player.state != 0 && player.state != 24) {
                    this.handleAction((byte)0, player);
                }
                player.setPosition(player.posX, player.posY);
                return true;
            }
            // Platform tiles (2) are handled exactly like solid ones here; only state 24's
            // drop-through and the sideways wall tests treat them differently.
            if (this.tileTypes[belowRow][col] == 2 || this.tileTypes[baseRow][col] == 2) {
                this.slopeState = 0;
                this.resetPlatforms();
                if (player.state == 7) {
                    if (this.tileTypes[baseRow][col] == 2) {
                        player.posY = baseRow * this.tileHeight - 1;
                    }
                    else if (this.tileTypes[belowRow][col] == 2) {
                        player.posY = belowRow * this.tileHeight - 1;
                    }
                    player.setPosition(player.posX, player.posY);
                    return true;
                }
                if (player.state != 1 && player.state != 15 && player.state != 0 && player.state != 24) {
                    if (this.tileTypes[baseRow][col] == 2) {
                        player.posY = baseRow * this.tileHeight - 1;
                    }
                    else if (this.tileTypes[belowRow][col] == 2) {
                        player.posY = belowRow * this.tileHeight - 1;
                    }
                    player.setPosition(player.posX, player.posY);
                    if (player.state == 13 || player.state == 21) {
                        if (player.inputKey == 4) {
                            player.landed = false;
                            player.anim = 1;
                            player.sprite.setSequence(player.anim);
                            player.lastStep = -1;
                            player.setFacing(Config2.DIR_LEFT);
                            player.state = 1;
                        }
                        else {
                            this.handleAction((byte)0, player);
                        }
                    }
                    else if (player.state == 14 || player.state == 22) {
                        if (player.inputKey == 6) {
                            player.landed = false;
                            player.anim = 1;
                            player.sprite.setSequence(player.anim);
                            player.setFacing(Config2.DIR_RIGHT);
                            player.lastStep = -1;
                            player.state = 15;
                        }
                        else {
                            this.handleAction((byte)0, player);
                        }
                    }
                    else {
                        this.handleAction((byte)0, player);
                    }
                    return true;
                }
                if (this.tileTypes[baseRow][col] == 2) {
                    player.posY = baseRow * this.tileHeight - 1;
                }
                else if (this.tileTypes[belowRow][col] == 2) {
                    player.posY = belowRow * this.tileHeight - 1;
                }
                if (player.inputKey == -1 && player.state != 0 && player.state != 24) {
                    this.handleAction((byte)0, player);
                }
                player.setPosition(player.posX, player.posY);
                return true;
            }
        }
        // moving platforms
        if (this.platforms.size() > 0) {
            for (int i = 0; i < this.platforms.size(); ++i) {
                final Widget platform = (Widget)this.platforms.elementAt(i);
                if (rectsOverlap(platform.left, platform.top, platform.width, platform.height, this.cameraX, this.cameraY, 240, 320)) {
                    // The sprite is moved to posX, posY first, so its hit box reflects this tick's
                    // position.
                    player.sprite.setOffset(player.posX - this.cameraX, player.posY - this.cameraY);
                    final int[] feet = player.sprite.getHitBox(0);
                    final int[] platformBox = platform.sprite.getHitBox(0);
                    boolean touching;
                    if (feet != null && platformBox != null) {
                        feet[1] += feet[3];
                        // The foot box is 16 pixels tall, starting at the sprite's offset (the
                        // foot line), and the platform box starts at its own sprite's offset. Both
                        // are in screen coordinates.
                        feet[3] = 16;
                        feet[1] = this.player.sprite.getOffsetY();
                        platformBox[1] = platform.sprite.getOffsetY();
                        final int feetCenterX = feet[0] + feet[2] / 2;
                        final int feetCenterY = feet[1] + feet[3] / 2;
                        final int platformCenterX = platformBox[0] + platformBox[2] / 2;
                        final int platformCenterY = platformBox[1] + platformBox[3] / 2;
                        touching = Math.abs(feetCenterX - platformCenterX) <= (feet[2] + platformBox[2]) / 2 && Math.abs(feetCenterY - platformCenterY) <= (feet[3] + platformBox[3]) / 2;
                    }
                    else {
                        touching = false;
                    }
                    boolean standing;
                    if (touching) {
                        // A landing ends any jump: 2, 16, 20 and 23 stand, while the arcs 13/21
                        // and 14/22 keep walking if their direction key is held.
                        switch (player.state) {
                            case 2:
                            case 16:
                            case 20:
                            case 23:
                                player.landed = false;
                                player.setState((byte)0);
                                break;
                            case 13:
                            case 21:
                                player.landed = false;
                                if (player.inputKey == 4) {
                                    player.anim = 1;
                                    player.sprite.setSequence(player.anim);
                                    player.lastStep = -1;
                                    player.setFacing(Config2.DIR_LEFT);
                                    player.state = 1;
                                    break;
                                }
                                player.setState((byte)0);
                                break;
                            case 14:
                            case 22:
                                player.landed = false;
                                if (player.inputKey == 6) {
                                    player.anim = 1;
                                    player.sprite.setSequence(player.anim);
                                    player.lastStep = -1;
                                    player.setFacing(Config2.DIR_RIGHT);
                                    player.state = 15;
                                    break;
                                }
                                player.setState((byte)0);
                                break;
                            default:
                                break;
                        }
                        // The player is then held by the platform and placed one pixel into its
                        // top at pivotY - hitBox[3] + 1; for example, 189 for pivotY 200 and a
                        // 12-pixel hit box. The first touched platform ends the search.
                        player.onGround = true;
                        platform.grabbed = true;
                        platform.triggered = true;
                        this.activePlatform = platform;
                        player.setPosition(player.posX, platform.pivotY - platform.hitBox[3] + 1);
                        standing = true;
                    }
                    else {
                        // Spent platforms of kinds 22 to 27 are re-armed by clearing triggered
                        // once the player is off them.
                        if (platform.kind > 21 && platform.kind < 28 && platform.spent) {
                            platform.triggered = false;
                        }
                        this.activePlatform = null;
                        player.onGround = false;
                        platform.grabbed = false;
                        platform.spent = false;
                        standing = false;
                    }
                    if (standing) {
                        return true;
                    }
                }
            }
            // Nothing under the feet was found.
            return false;
        }
        return false;
    }

    /**
     * Releases every platform and the player's hold on one. activePlatform itself keeps its value.
     */
    private void resetPlatforms() {
        if (this.platforms.size() > 0) {
            for (int i = 0; i < this.platforms.size(); ++i) {
                ((Widget)this.platforms.elementAt(i)).grabbed = false;
            }
        }
        this.player.onGround = false;
    }

    /**
     * For the ground states 0, 1, 15 and 24, checked again after resolveTileCollision, no support
     * moves the player down one tile and starts a fall. Walking left becomes a left arc (13),
     * walking right a right arc (14), and anything else a vertical fall (2). The state is set to 0
     * first so that handleAction's state 24 guard does not turn the fall into standing.
     */
    private void dropToGround() {
        if (!this.resolveTileCollision() && (this.player.state == 0 || this.player.state == 1 || this.player.state == 15 || this.player.state == 24)) {
            this.player.onGround = false;
            this.player.setPosition(this.player.posX, this.player.posY + this.tileHeight);
            if (this.player.state == 1) {
                this.player.state = 0;
                this.handleAction((byte)13, this.player);
            }
            else if (this.player.state == 15) {
                this.player.state = 0;
                this.handleAction((byte)14, this.player);
            }
            else {
                this.player.state = 0;
                this.handleAction((byte)2, this.player);
            }
            // The fall begins at its descending half, like the other fall set-ups.
            this.player.sprite.setStep(this.player.sprite.getLength() / 2 - 1);
            this.player.landed = false;
            this.player.stateTimer = this.player.frameDelay - 1;
            this.player.actionTimer = 1;
        }
    }

    /**
     * Tells whether the player's body, after a sideways step, overlaps a wall. On a slope it
     * instead moves posY by SLOPE_STEP along the slope and answers false, skipping the wall and
     * decoration tests.
     */
    public final boolean isBlocked() {
        // on a slope the walk also moves the player up or down
        if (this.slopeState == 3) {
            if (this.player.facing == Config2.DIR_RIGHT) {
                this.player.posY -= Config2.SLOPE_STEP;
            }
            else if (this.player.facing == Config2.DIR_LEFT) {
                this.player.posY += Config2.SLOPE_STEP;
            }
            return false;
        }
        if (this.slopeState == 4) {
            if (this.player.facing == Config2.DIR_RIGHT) {
                this.player.posY += Config2.SLOPE_STEP;
            }
            else if (this.player.facing == Config2.DIR_LEFT) {
                this.player.posY -= Config2.SLOPE_STEP;
            }
            return false;
        }
        // The body box is 20 wide and 54 tall, centred on posX with its bottom at posY. In state
        // 24 its top starts 36 pixels up instead, but the rows tested still span 54 pixels. For
        // example, posX 100, posY 160 and 16-pixel tiles give columns 5 to 6 and rows 6 to 10.
        int left = this.player.posX - 10;
        int top = this.player.posY - 54;
        if (this.player.state == 24) {
            left = this.player.posX - 10;
            top = this.player.posY - 36;
        }
        // A box past the left or top edge of the map is blocked.
        if (left < 0) {
            return true;
        }
        if (top < 0) {
            return true;
        }
        final int firstCol = left / this.tileWidth;
        final int firstRow = top / this.tileHeight;
        final int lastCol = (left + 20) / this.tileWidth;
        final int lastRow = (top + 54) / this.tileHeight;
        for (int row = firstRow; row <= lastRow; ++row) {
            for (int col = firstCol; col <= lastCol; ++col) {
                // Cells beyond the map also block. Only solid tiles (1) count, so platform and
                // slope tiles never stop sideways movement.
                if (col >= this.mapCols || col < 0 || row >= this.mapRows || row < 0) {
                    return true;
                }
                if (this.tileTypes[row][col] == 1) {
                    return true;
                }
            }
        }
        // Solid decorations on screen block too, tested with touchesDecoration.
        if (this.decorations.size() > 0) {
            for (int i = 0; i < this.decorations.size(); ++i) {
                final Decoration decoration = (Decoration)this.decorations.elementAt(i);
                if (decoration.solid && rectsOverlap(decoration.x, decoration.y, decoration.width, decoration.height, this.cameraX, this.cameraY, 240, 320) && this.touchesDecoration(this.player, decoration)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Tests the player's body box against a decoration's hit box, with both moved into screen
     * coordinates. The hit box is copied first so the camera subtraction does not change the
     * decoration's own array. For example, widths 20 and 30 overlap horizontally when their
     * centres are at most 25 pixels apart.
     */
    private boolean touchesDecoration(final PlayerSprite playerSprite, final Decoration decoration) {
        final int[] decorationBox = new int[4];
        System.arraycopy(decoration.hitBox, 0, decorationBox, 0, 4);
        decorationBox[0] -= this.cameraX;
        decorationBox[1] -= this.cameraY;
        final int[] playerBox = new int[4];
        playerBox[0] = playerSprite.posX - 10 - this.cameraX;
        playerBox[1] = playerSprite.posY - 54 - this.cameraY;
        playerBox[2] = 20;
        playerBox[3] = 54;
        final int decorationCenterX = decorationBox[0] + decorationBox[2] / 2;
        final int decorationCenterY = decorationBox[1] + decorationBox[3] / 2;
        final int playerCenterX = playerBox[0] + playerBox[2] / 2;
        final int playerCenterY = playerBox[1] + playerBox[3] / 2;
        if (Math.abs(decorationCenterX - playerCenterX) <= (decorationBox[2] + playerBox[2]) / 2 && Math.abs(decorationCenterY - playerCenterY) <= (decorationBox[3] + playerBox[3]) / 2) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same body box as isBlocked and is checked after a vertical jump step. A solid tile
     * inside it counts as a ceiling and also switches the jump to its falling half, with
     * stateTimer two below frameDelay.
     */
    private boolean isBlockedVertically() {
        final int left = this.player.posX - 10;
        final int top = this.player.posY - 54;
        if (left < 0) {
            return true;
        }
        if (top < 0) {
            return true;
        }
        final int firstCol = left / this.tileWidth;
        final int firstRow = top / this.tileHeight;
        final int lastCol = (left + 20) / this.tileWidth;
        final int lastRow = (top + 54) / this.tileHeight;
        for (int row = firstRow; row <= lastRow; ++row) {
            for (int col = firstCol; col <= lastCol; ++col) {
                // Cells past the right or bottom edge do not block, but end the level through mode
                // 99 unless the screen is already in that mode.
                if (col < 0 || row < 0) {
                    return true;
                }
                if (col < this.mapCols && row < this.mapRows) {
                    if (this.tileTypes[row][col] == 1) {
                        // hitting a ceiling starts the fall
                        this.player.sprite.setStep(this.player.sprite.getLength() / 2 - 1);
                        this.player.landed = false;
                        this.player.stateTimer = this.player.frameDelay - 2;
                        this.player.actionTimer = 1;
                        return true;
                    }
                }
                else {
                    System.out.println("\u8d85\u5c4f\u81ea\u52a8\u8fd4\u56detrue");
                    if (Panel.gameState.gameScreen.mode != 99) {
                        this.player.visible = false;
                        Panel.gameState.gameScreen.init(Panel.gameState.loadingScreen.mode, (byte)99);
                    }
                }
            }
        }
        // When nothing blocks, on-screen platforms are released.
        if (this.platforms.size() > 0) {
            for (int i = 0; i < this.platforms.size(); ++i) {
                final Widget platform = (Widget)this.platforms.elementAt(i);
                if (rectsOverlap(platform.left, platform.top, platform.width, platform.height, this.cameraX, this.cameraY, 240, 320)) {
                    platform.grabbed = false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Body-box wall test used after the sideways part of a jump step. It matches isBlocked without
     * the slope handling or the state 24 box.
     */
    private boolean isBlockedHorizontally() {
        final int left = this.player.posX - 10;
        final int top = this.player.posY - 54;
        if (left < 0) {
            return true;
        }
        if (top < 0) {
            return true;
        }
        final int firstCol = left / this.tileWidth;
        final int firstRow = top / this.tileHeight;
        final int lastCol = (left + 20) / this.tileWidth;
        final int lastRow = (top + 54) / this.tileHeight;
        for (int row = firstRow; row <= lastRow; ++row) {
            for (int col = firstCol; col <= lastCol; ++col) {
                if (col >= this.mapCols || col < 0 || row >= this.mapRows || row < 0) {
                    return true;
                }
                if (this.tileTypes[row][col] == 1) {
                    return true;
                }
            }
        }
        if (this.decorations.size() > 0) {
            for (int i = 0; i < this.decorations.size(); ++i) {
                final Decoration decoration = (Decoration)this.decorations.elementAt(i);
                if (decoration.solid && rectsOverlap(decoration.x, decoration.y, decoration.width, decoration.height, this.cameraX, this.cameraY, 240, 320) && this.touchesDecoration(this.player, decoration)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Places the camera so that (x, y) sits at the view's centre (120, 160), clamped to the map.
     * For example, a 960-pixel-wide map and x 900 give 780, which is cut back to 720. The lower
     * bound is checked first, so a map narrower than 240 pixels can give a negative camX.
     */
    private void centerCamera(final int x, final int y) {
        int camX = x - 120;
        int camY = y - 160;
        if (camX < 0) {
            camX = 0;
        }
        else if (camX > this.mapWidthPx - 240) {
            camX = this.mapWidthPx - 240;
        }
        if (camY < 0) {
            camY = 0;
        }
        else if (camY > this.mapHeightPx - 320) {
            camY = this.mapHeightPx - 320;
        }
        this.cameraX = camX;
        this.cameraY = camY;
    }

    /**
     * Turns every visible merchant and every NPC with canMove toward the player's x. A player
     * exactly at an NPC's centre counts as being to its right.
     */
    private void faceNpcsToward(final PlayerSprite playerSprite) {
        final int posX = playerSprite.posX;
        if (this.merchants.size() > 0) {
            for (int i = 0; i < this.merchants.size(); ++i) {
                final Npc merchant = (Npc)this.merchants.elementAt(i);
                if (merchant.visible) {
                    if (posX >= merchant.centerX) {
                        merchant.setFacing(Config2.DIR_RIGHT);
                    }
                    else {
                        merchant.setFacing(Config2.DIR_LEFT);
                    }
                }
            }
        }
        if (this.npcs.size() > 0) {
            for (int i = 0; i < this.npcs.size(); ++i) {
                final Npc2 npc = (Npc2)this.npcs.elementAt(i);
                if (npc.canMove) {
                    if (posX >= npc.centerX) {
                        npc.setFacing(Config2.DIR_RIGHT);
                    }
                    else {
                        npc.setFacing(Config2.DIR_LEFT);
                    }
                }
            }
        }
    }

    /**
     * Applies one tick of the player's attack to every live monster and boss in view whose sprite
     * the player's sprite collides with. skillSlot -1 uses normal damage; 0 to 2 index
     * player.skills, and the skill's damage type picks physical (0), magic (1) or mixed (2), with
     * 0 damage for any other type.
     */
    private void dealAttackDamage(final byte skillSlot) {
        final PlayerSprite player = this.player;
        if (this.monsters.size() > 0) {
            for (int i = 0; i < this.monsters.size(); ++i) {
                final Monster monster = (Monster)this.monsters.elementAt(i);
                // Action 6 is excluded so an enemy already dying cannot be killed and rewarded
                // again.
                if (!monster.dead && monster.action != 6 && rectsOverlap(monster.spawnX, monster.spawnY, monster.rangeWidth, monster.spawnOffsetY, this.cameraX, this.cameraY, 240, 320)) {
                    final int[] box = new int[4];
                    // The enemy frame box, in screen coordinates and centred on the sprite offset
                    // with its bottom there, must overlap the 240x320 screen before the sprite
                    // collision test runs.
                    box[0] = monster.sprite.getOffsetX() - monster.frameRect[2] / 2;
                    box[1] = monster.sprite.getOffsetY() - monster.frameRect[3];
                    box[2] = monster.frameRect[2];
                    box[3] = monster.frameRect[3];
                    final int[] screen = new int[4];
                    screen[0] = 0;
                    screen[1] = 0;
                    screen[2] = 240;
                    screen[3] = 320;
                    final int boxCenterX = box[0] + box[2] / 2;
                    final int boxCenterY = box[1] + box[3] / 2;
                    final int screenCenterX = screen[0] + screen[2] / 2;
                    final int screenCenterY = screen[1] + screen[3] / 2;
                    if (Math.abs(boxCenterX - screenCenterX) <= (box[2] + screen[2]) / 2 && Math.abs(boxCenterY - screenCenterY) <= (box[3] + screen[3]) / 2 && player.sprite.collidesWith(monster.sprite, 0, 1)) {
                        player.pending = true;
                        final boolean hit = Battle.rollHit(player, monster);
                        int damage = 0;
                        switch (skillSlot) {
                            case -1:
                                damage = Battle.calcNormalDamage(hit, player, monster);
                                break;
                            default:
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 0) {
                                    damage = Battle.calcPhysicalDamage(StaticTables.skillPower[player.skills[skillSlot]], player, monster);
                                    break;
                                }
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 1) {
                                    damage = Battle.calcMagicDamage(StaticTables.skillPower[player.skills[skillSlot]], player, monster);
                                    break;
                                }
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 2) {
                                    damage = Battle.calcMixedDamage(StaticTables.skillPower[player.skills[skillSlot]], player, monster);
                                }
                                break;
                        }
                        // Surviving monsters play animation 3 for normal hits and slot 1, and
                        // animation 4 for slots 0 and 2; slot 0 leaves an animation 4 already
                        // playing alone.
                        monster.takeDamage(damage, hit);
                        if (monster.isAlive()) {
                            switch (skillSlot) {
                                case -1:
                                    monster.setAnimation((byte)3);
                                    break;
                                case 0:
                                    if (monster.action != 4) {
                                        monster.setAnimation((byte)4);
                                    }
                                    break;
                                case 1:
                                    monster.setAnimation((byte)3);
                                    break;
                                case 2:
                                    monster.setAnimation((byte)4);
                                    break;
                                default:
                                    break;
                            }
                            // A hit replaces any effect with the CRIT_EFFECT sequence. Otherwise
                            // an effect with sequence randomUpTo(3) - 1 appears only when none is
                            // showing. Either effect is placed 20 pixels below the top of the
                            // monster's frame.
                            if (hit) {
                                monster.hitSprite = null;
                                monster.hitSprite = new Sprite(Panel.hitEffect);
                                monster.hitSprite.setSequence(Config2.CRIT_EFFECT);
                                monster.hitSprite.setLoopStart(-1);
                                monster.hitSprite.setOffset(monster.sprite.getOffsetX(), monster.sprite.getOffsetY() - monster.frameRect[3] + 20);
                            }
                            else if (monster.hitSprite == null) {
                                monster.hitSprite = new Sprite(Panel.hitEffect);
                                Config2.hitEffectIndex = (byte)(Battle.randomUpTo(3) - 1);
                                monster.hitSprite.setSequence(Config2.hitEffectIndex);
                                monster.hitSprite.setLoopStart(-1);
                                monster.hitSprite.setOffset(monster.sprite.getOffsetX(), monster.sprite.getOffsetY() - monster.frameRect[3] + 20);
                            }
                        }
                        else {
                            monster.hitSprite = null;
                            if (monster.deathSprite == null) {
                                monster.deathSprite = new Sprite(Panel.deathEffect);
                                monster.deathSprite.setSequence(0);
                                monster.deathSprite.setLoopStart(-1);
                                monster.deathSprite.setOffset(monster.sprite.getOffsetX(), monster.sprite.getOffsetY());
                            }
                            this.grantRewards(monster, monster.typeId);
                            monster.setAnimation((byte)6);
                        }
                    }
                }
            }
        }
        if (this.bosses.size() > 0) {
            for (int i = 0; i < this.bosses.size(); ++i) {
                final Boss boss = (Boss)this.bosses.elementAt(i);
                if (!boss.dead && boss.action != 6 && rectsOverlap(boss.left, boss.top, boss.width, boss.height, this.cameraX, this.cameraY, 240, 320)) {
                    final int[] box = new int[4];
                    box[0] = boss.sprite.getOffsetX() - boss.frameRect[2] / 2;
                    box[1] = boss.sprite.getOffsetY() - boss.frameRect[3];
                    box[2] = boss.frameRect[2];
                    box[3] = boss.frameRect[3];
                    final int[] screen = new int[4];
                    screen[0] = 0;
                    screen[1] = 0;
                    screen[2] = 240;
                    screen[3] = 320;
                    final int boxCenterX = box[0] + box[2] / 2;
                    final int boxCenterY = box[1] + box[3] / 2;
                    final int screenCenterX = screen[0] + screen[2] / 2;
                    final int screenCenterY = screen[1] + screen[3] / 2;
                    if (Math.abs(boxCenterX - screenCenterX) <= (box[2] + screen[2]) / 2 && Math.abs(boxCenterY - screenCenterY) <= (box[3] + screen[3]) / 2 && player.sprite.collidesWith(boss.sprite, 0, 1)) {
                        player.pending = true;
                        final boolean hit = Battle.rollHit(player, boss);
                        // Bosses also make a 50 percent stagger roll before damage is worked out.
                        final boolean staggers = Battle.rollPercent(50);
                        int damage = 0;
                        switch (skillSlot) {
                            case -1:
                                damage = Battle.calcNormalDamage(hit, player, boss);
                                break;
                            default:
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 0) {
                                    damage = Battle.calcPhysicalDamage(StaticTables.skillPower[player.skills[skillSlot]], player, boss);
                                    break;
                                }
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 1) {
                                    damage = Battle.calcMagicDamage(StaticTables.skillPower[player.skills[skillSlot]], player, boss);
                                    break;
                                }
                                if (StaticTables.damageTypes[player.skills[skillSlot]] == 2) {
                                    damage = Battle.calcMixedDamage(StaticTables.skillPower[player.skills[skillSlot]], player, boss);
                                }
                                break;
                        }
                        // The lethal test uses the damage before any halving. A surviving boss
                        // that is not in animation 7 and staggers then makes a 20 percent roll; on
                        // success the damage is halved with a floor of 1 (7 gives 3, 1 stays 1)
                        // and animation 3 plays, otherwise animation 4 plays.
                        if (boss.hp > damage) {
                            if (boss.action != 7 && staggers) {
                                if (Battle.rollPercent(20)) {
                                    // a block halves the damage
                                    if ((damage = damage * 50 / 100) <= 0) {
                                        damage = 1;
                                    }
                                    boss.setAnimation((byte)3);
                                }
                                else {
                                    boss.setAnimation((byte)4);
                                }
                            }
                            if (hit) {
                                boss.hitSprite = null;
                                boss.hitSprite = new Sprite(Panel.hitEffect);
                                boss.hitSprite.setSequence(Config2.CRIT_EFFECT);
                                boss.hitSprite.setLoopStart(-1);
                                // Boss effects sit at the top of the frame, without the 20-pixel
                                // drop used for monsters.
                                boss.hitSprite.setOffset(boss.sprite.getOffsetX(), boss.sprite.getOffsetY() - boss.frameRect[3]);
                            }
                            else if (boss.hitSprite == null) {
                                boss.hitSprite = new Sprite(Panel.hitEffect);
                                Config2.hitEffectIndex = (byte)(Battle.randomUpTo(3) - 1);
                                boss.hitSprite.setSequence(Config2.hitEffectIndex);
                                boss.hitSprite.setLoopStart(-1);
                                boss.hitSprite.setOffset(boss.sprite.getOffsetX(), boss.sprite.getOffsetY() - boss.frameRect[3]);
                            }
                        }
                        else {
                            boss.hitSprite = null;
                            if (boss.deathSprite == null) {
                                boss.deathSprite = new Sprite(Panel.deathEffect);
                                boss.deathSprite.setSequence(0);
                                boss.deathSprite.setLoopStart(-1);
                                boss.deathSprite.setOffset(boss.sprite.getOffsetX(), boss.sprite.getOffsetY());
                            }
                            // Rewards are granted before takeDamage below applies the killing
                            // blow.
                            this.grantRewards(boss, boss.typeId);
                            boss.setAnimation((byte)6);
                        }
                        // Damage is applied last, using the halved value when the 20 percent roll
                        // succeeded.
                        boss.takeDamage(damage, hit);
                    }
                }
            }
            return;
        }
    }

    /**
     * Adds experience, gold and item drops for defeating target of type id, and queues a message
     * for each: kind 0 for experience, 1 for gold and 2 with the item id. The base experience
     * always comes from Monster.exps[id], for bosses as well.
     */
    private void grantRewards(final Fighter target, final int id) {
        Panel.gameState.gameScreen.messageTimer = 1;
        final int exp = Battle.calcExpGain(this.player, target, Monster.exps[id]);
        this.player.exp += exp;
        Panel.gameState.gameScreen.addMessage(0, exp);
        // tryLevelUp runs after the experience is added and before the gold is worked out.
        Battle.tryLevelUp(this.player);
        final int money = Battle.calcGoldGain(this.player, target, id);
        this.player.gold += money;
        Panel.gameState.gameScreen.addMessage(1, money);
        // Drops are chained: slot 2 is considered only when slot 1 has an item, and slot 3 only
        // when slot 2 does. Each drops when randomUpTo(100) is at or below its rate; for example,
        // rate 25 takes rolls up to 25.
        if (Monster.dropItem1[id] >= 0) {
            if (Battle.randomUpTo(100) <= Monster.dropRate1[id]) {
                final Item item = new Item(Monster.dropItem1[id]);
                Panel.gameState.gameScreen.addItem(item);
                Panel.gameState.gameScreen.addMessage(2, item.itemId);
            }
            if (Monster.dropItem2[id] >= 0) {
                if (Battle.randomUpTo(100) <= Monster.dropRate2[id]) {
                    final Item item = new Item(Monster.dropItem2[id]);
                    Panel.gameState.gameScreen.addItem(item);
                    Panel.gameState.gameScreen.addMessage(2, item.itemId);
                }
                if (Monster.dropItem3[id] >= 0) {
                    if (Battle.randomUpTo(100) <= Monster.dropRate3[id]) {
                        final Item item = new Item(Monster.dropItem3[id]);
                        Panel.gameState.gameScreen.addItem(item);
                        Panel.gameState.gameScreen.addMessage(2, item.itemId);
                    }
                }
            }
        }
    }

    /**
     * Works out the camera that would centre on (x, y), with the same clamping as centerCamera,
     * and returns {x, y} without moving the camera.
     */
    public final int[] clampCamera(final int x, final int y) {
        final int[] camera = new int[2];
        int camX = x - 120;
        int camY = y - 160;
        if (camX < 0) {
            camX = 0;
        }
        else if (camX > this.mapWidthPx - 240) {
            camX = this.mapWidthPx - 240;
        }
        if (camY < 0) {
            camY = 0;
        }
        else if (camY > this.mapHeightPx - 320) {
            camY = this.mapHeightPx - 320;
        }
        camera[0] = camX;
        camera[1] = camY;
        return camera;
    }

    /**
     * Draws one frame back to front: background, mid layer, full-screen effect, front layer, type
     * 8 decorations, doors, chests, platforms, monsters, bosses, NPCs, merchants, plates, the
     * player, type 29 decorations, projectiles and the top layer. Doors, chests, platforms,
     * bosses, merchants, plates and projectiles advance their animation one frame only when drawn.
     * The four drawn layer arrays are read without null checks.
     */
    public final void render(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (this.backgroundTiles.length > 0) {
            // Anchor 3 is HCENTER | VCENTER, so the background image is centred on the screen and
            // does not scroll.
            graphics.drawImage(this.tileImages[this.backgroundTiles[0][2]], 120, 160, 3);
        }
        if (this.midTiles.length > 0) {
            for (int i = 0; i < this.midTiles.length; ++i) {
                int width = 0;
                int height = 0;
                // transforms 4 to 7 turn the image by a quarter, swapping its sides
                switch (this.midTiles[i][3]) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        width = this.tileImages[this.midTiles[i][2]].getWidth();
                        height = this.tileImages[this.midTiles[i][2]].getHeight();
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        width = this.tileImages[this.midTiles[i][2]].getHeight();
                        height = this.tileImages[this.midTiles[i][2]].getWidth();
                        break;
                    default:
                        break;
                }
                // Entries are culled against the view with their top at bottom y minus height,
                // then drawn with anchor 20 (TOP | LEFT), shifted sideways by shakeOffset.
                // Non-zero transforms go through Panel.drawRegionAt.
                if (rectsOverlap(this.midTiles[i][0], this.midTiles[i][1] - height, width, height, this.cameraX, this.cameraY, 240, 320)) {
                    if (this.midTiles[i][3] != 0) {
                        Panel.drawRegionAt(graphics, this.tileImages[this.midTiles[i][2]], 0, 0, width, height, this.midTiles[i][3], this.midTiles[i][0] - this.cameraX + this.shakeOffset, this.midTiles[i][1] - height - this.cameraY, 20);
                    }
                    else {
                        graphics.drawImage(this.tileImages[this.midTiles[i][2]], this.midTiles[i][0] - this.cameraX + this.shakeOffset, this.midTiles[i][1] - height - this.cameraY, 20);
                    }
                }
            }
        }
        // Effects draw after the mid layer, so 1 and 2 hide the background and mid tiles while the
        // front layer and every sprite still show on top. Effects 3 and 4 flash black whenever
        // screenEffectTicks is a multiple of 3. Effect 5 only sets shakeOffset, which moves the
        // layers drawn after it and the next frame's mid layer.
        switch (this.screenEffect) {
            case 1:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                break;
            case 2:
                graphics.setColor(16711680);
                graphics.fillRect(0, 0, 240, 320);
                break;
            case 3:
                if (this.screenEffectTicks % 3 == 0) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    break;
                }
                graphics.setColor(16711680);
                graphics.fillRect(0, 0, 240, 320);
                break;
            case 4:
                if (this.screenEffectTicks % 3 == 0) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    break;
                }
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, 240, 320);
                break;
            case 5:
                if (this.screenEffectTicks % 3 == 0) {
                    this.shakeOffset = 5;
                }
                else if (this.screenEffectTicks % 3 == 1) {
                    this.shakeOffset = 0;
                }
                if (this.screenEffectTicks % 3 == 2) {
                    this.shakeOffset = -5;
                }
                break;
            default:
                break;
        }
        // The front layer follows the same size, culling and transform rules as the mid layer.
        if (this.frontTiles.length > 0) {
            for (int i = 0; i < this.frontTiles.length; ++i) {
                int width = 0;
                int height = 0;
                switch (this.frontTiles[i][3]) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        width = this.tileImages[this.frontTiles[i][2]].getWidth();
                        height = this.tileImages[this.frontTiles[i][2]].getHeight();
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        width = this.tileImages[this.frontTiles[i][2]].getHeight();
                        height = this.tileImages[this.frontTiles[i][2]].getWidth();
                        break;
                    default:
                        break;
                }
                if (rectsOverlap(this.frontTiles[i][0], this.frontTiles[i][1] - height, width, height, this.cameraX, this.cameraY, 240, 320)) {
                    if (this.frontTiles[i][3] != 0) {
                        Panel.drawRegionAt(graphics, this.tileImages[this.frontTiles[i][2]], 0, 0, width, height, this.frontTiles[i][3], this.frontTiles[i][0] - this.cameraX + this.shakeOffset, this.frontTiles[i][1] - height - this.cameraY, 20);
                    }
                    else {
                        graphics.drawImage(this.tileImages[this.frontTiles[i][2]], this.frontTiles[i][0] - this.cameraX + this.shakeOffset, this.frontTiles[i][1] - height - this.cameraY, 20);
                    }
                }
            }
        }
        if (this.decorations.size() > 0) {
            for (int i = 0; i < this.decorations.size(); ++i) {
                final Decoration decoration = (Decoration)this.decorations.elementAt(i);
                // Only decorations of type 8 are drawn before the sprites; type 29 is drawn after
                // the player.
                if (decoration.type == 8 && decoration.spriteId == 10) {
                    // this kind follows the player and jumps to a random spot after each cycle
                    decoration.centerX = this.player.posX - 10;
                    decoration.centerY = this.player.posY;
                    if (decoration.sprite.isSequenceEnd()) {
                        // The new spot is randomUpTo(100) pixels to the right of the follow point,
                        // and a new sequence, randomUpTo(3) - 1, starts.
                        decoration.centerX = this.player.posX - 10 + Battle.randomUpTo(100);
                        decoration.centerY = this.player.posY;
                        decoration.sprite.setSequence(Battle.randomUpTo(3) - 1);
                    }
                    decoration.draw(graphics, this.cameraX, this.cameraY);
                }
                else if (decoration.type == 8 && rectsOverlap(decoration.x, decoration.y, decoration.width, decoration.height, this.cameraX, this.cameraY, 240, 320)) {
                    decoration.draw(graphics, this.cameraX, this.cameraY);
                }
            }
        }
        if (this.doors.size() > 0) {
            for (int i = 0; i < this.doors.size(); ++i) {
                final Door door = (Door)this.doors.elementAt(i);
                if (rectsOverlap(door.left, door.top, door.width, door.height, this.cameraX, this.cameraY, 240, 320)) {
                    // Doors animate only while on screen; the sprite is placed at drawX, drawY
                    // relative to the camera before painting.
                    door.anim.setOffset(door.drawX - this.cameraX, door.drawY - this.cameraY);
                    door.anim.paint(graphics);
                    door.anim.advance();
                }
            }
        }
        if (this.chests.size() > 0) {
            for (int i = 0; i < this.chests.size(); ++i) {
                final Teleporter chest = (Teleporter)this.chests.elementAt(i);
                if (chest.active && rectsOverlap(chest.x, chest.y, chest.width, chest.height, this.cameraX, this.cameraY, 240, 320)) {
                    chest.effectSprite.setOffset(chest.centerX - this.cameraX, chest.centerY - this.cameraY);
                    chest.effectSprite.paint(graphics);
                    chest.effectSprite.advance();
                    // A chest playing sequence kind + 1 stops being drawn once that sequence ends.
                    if (chest.effectSprite.getSequence() == chest.kind + 1 && chest.effectSprite.isSequenceEnd()) {
                        chest.active = false;
                    }
                }
            }
        }
        if (this.platforms.size() > 0) {
            for (int i = 0; i < this.platforms.size(); ++i) {
                final Widget platform = (Widget)this.platforms.elementAt(i);
                if (rectsOverlap(platform.left, platform.top, platform.width, platform.height, this.cameraX, this.cameraY, 240, 320)) {
                    platform.sprite.setOffset(platform.pivotX - this.cameraX, platform.pivotY - this.cameraY);
                    platform.sprite.paint(graphics);
                    platform.sprite.advance();
                }
            }
        }
        if (this.monsters.size() > 0) {
            for (int i = 0; i < this.monsters.size(); ++i) {
                final Monster monster = (Monster)this.monsters.elementAt(i);
                if (!monster.dead && rectsOverlap(monster.spawnX, monster.spawnY, monster.rangeWidth, monster.spawnOffsetY, this.cameraX, this.cameraY, 240, 320)) {
                    monster.render(graphics, this.cameraX, this.cameraY);
                }
            }
        }
        if (this.bosses.size() > 0) {
            for (int i = 0; i < this.bosses.size(); ++i) {
                final Boss boss = (Boss)this.bosses.elementAt(i);
                // Hit and death effects are dropped once their sequence ends. The hit effect keeps
                // the offset set when it was created, while the death effect follows the boss.
                if (!boss.dead && boss.visible && rectsOverlap(boss.left, boss.top, boss.width, boss.height, this.cameraX, this.cameraY, 240, 320)) {
                    boss.sprite.setOffset(boss.worldX - this.cameraX, boss.worldY - this.cameraY);
                    boss.sprite.paint(graphics);
                    boss.sprite.advance();
                    if (boss.hitSprite != null) {
                        boss.hitSprite.paint(graphics);
                        boss.hitSprite.advance();
                        if (boss.hitSprite.isSequenceEnd()) {
                            boss.hitSprite = null;
                        }
                    }
                    if (boss.deathSprite != null) {
                        boss.deathSprite.setOffset(boss.worldX - this.cameraX, boss.worldY - this.cameraY);
                        boss.deathSprite.paint(graphics);
                        boss.deathSprite.advance();
                        if (boss.deathSprite.isSequenceEnd()) {
                            boss.deathSprite = null;
                        }
                    }
                    boss.draw(graphics, this.cameraX, this.cameraY);
                }
            }
        }
        if (this.npcs.size() > 0) {
            for (int i = 0; i < this.npcs.size(); ++i) {
                final Npc2 npc = (Npc2)this.npcs.elementAt(i);
                if (npc.canMove) {
                    // NPCs and merchants are culled against a 480x640 area from the camera, twice
                    // the screen in each direction, so ones just past the right or bottom edge are
                    // still drawn. An NPC also counts when its body sprite's hit box overlaps that
                    // area.
                    if (rectsOverlap(npc.x, npc.y, npc.frameWidth, npc.frameHeight, this.cameraX, this.cameraY, 480, 640)) {
                        npc.draw(graphics, this.cameraX, this.cameraY);
                    }
                    else if (rectsOverlap(npc.bodySprite.getOffsetX() - npc.hitBox[2] / 2, npc.bodySprite.getOffsetY() - npc.hitBox[3], npc.hitBox[2], npc.hitBox[3], this.cameraX, this.cameraY, 480, 640)) {
                        npc.draw(graphics, this.cameraX, this.cameraY);
                    }
                }
            }
        }
        if (this.merchants.size() > 0) {
            for (int i = 0; i < this.merchants.size(); ++i) {
                final Npc merchant = (Npc)this.merchants.elementAt(i);
                if (merchant.visible && rectsOverlap(merchant.x, merchant.y, merchant.width, merchant.height, this.cameraX, this.cameraY, 480, 640)) {
                    merchant.bodySprite.setOffset(merchant.centerX - this.cameraX, merchant.centerY - this.cameraY);
                    merchant.bodySprite.paint(graphics);
                    // The bubble shows only when bubbleState is 0 or above, and sits one hit-box
                    // height above the merchant's centre point.
                    if (merchant.bubbleState >= 0) {
                        merchant.effectSprite.setOffset(merchant.centerX - this.cameraX, merchant.centerY - this.cameraY - merchant.hitBox[3]);
                        merchant.effectSprite.paint(graphics);
                        merchant.effectSprite.advance();
                    }
                    merchant.bodySprite.advance();
                }
            }
        }
        if (this.plates.size() > 0) {
            for (int i = 0; i < this.plates.size(); ++i) {
                final Plate plate = (Plate)this.plates.elementAt(i);
                if (rectsOverlap(plate.left, plate.top, plate.width, plate.height, this.cameraX, this.cameraY, 240, 320)) {
                    // Folding shakeOffset into the camera offset moves plates the opposite way to
                    // the tile layers.
                    final int offsetX = this.cameraX + this.shakeOffset;
                    plate.anim.setOffset(plate.drawX - offsetX, plate.drawY - this.cameraY);
                    plate.anim.paint(graphics);
                    plate.anim.advance();
                }
            }
        }
        // The player is drawn after every entity, so only type 29 decorations, projectiles and the
        // top layer cover it.
        this.player.paint(graphics, this.cameraX, this.cameraY);
        if (this.decorations.size() > 0) {
            for (int i = 0; i < this.decorations.size(); ++i) {
                final Decoration decoration = (Decoration)this.decorations.elementAt(i);
                if (decoration.type == 29 && rectsOverlap(decoration.x, decoration.y, decoration.width, decoration.height, this.cameraX, this.cameraY, 240, 320)) {
                    decoration.draw(graphics, this.cameraX, this.cameraY);
                }
            }
        }
        // Projectiles are not culled here, because update has already removed those outside the
        // view.
        if (this.bullets.size() > 0) {
            for (int i = 0; i < this.bullets.size(); ++i) {
                final Projectile projectile = (Projectile)this.bullets.elementAt(i);
                projectile.sprite.setOffset(projectile.startX - this.cameraX, projectile.startY - this.cameraY);
                projectile.sprite.paint(graphics);
                projectile.sprite.advance();
            }
        }
        // The top layer is drawn last, over every sprite, with the same rules as the mid layer.
        if (this.topTiles.length > 0) {
            for (int i = 0; i < this.topTiles.length; ++i) {
                int width = 0;
                int height = 0;
                switch (this.topTiles[i][3]) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        width = this.tileImages[this.topTiles[i][2]].getWidth();
                        height = this.tileImages[this.topTiles[i][2]].getHeight();
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        width = this.tileImages[this.topTiles[i][2]].getHeight();
                        height = this.tileImages[this.topTiles[i][2]].getWidth();
                        break;
                    default:
                        break;
                }
                if (rectsOverlap(this.topTiles[i][0], this.topTiles[i][1] - height, width, height, this.cameraX, this.cameraY, 240, 320)) {
                    if (this.topTiles[i][3] != 0) {
                        Panel.drawRegionAt(graphics, this.tileImages[this.topTiles[i][2]], 0, 0, width, height, this.topTiles[i][3], this.topTiles[i][0] - this.cameraX + this.shakeOffset, this.topTiles[i][1] - height - this.cameraY, 20);
                    }
                    else {
                        graphics.drawImage(this.tileImages[this.topTiles[i][2]], this.topTiles[i][0] - this.cameraX + this.shakeOffset, this.topTiles[i][1] - height - this.cameraY, 20);
                    }
                }
            }
            return;
        }
    }

    /**
     * Copies the last frame rendered by update to the display at the top-left corner (anchor 20).
     * It does nothing before the first loadMap.
     */
    public final void drawBuffer(final Graphics graphics) {
        if (this.mapBuffer != null) {
            graphics.drawImage(this.mapBuffer, 0, 0, 20);
        }
    }

    /**
     * Axis-aligned overlap test with strict inequalities, so rectangles that only share an edge do
     * not overlap. For example, (0, 0, 10, 10) and (10, 0, 5, 5) give false because 10 < 10 fails.
     */
    public static boolean rectsOverlap(final int x, final int y, final int width, final int height, final int otherX, final int otherY, final int otherWidth, final int otherHeight) {
        if (otherX < x + width && otherY < y + height && otherX + otherWidth > x && otherY + otherHeight > y) {
            return true;
        }
        return false;
    }
}
