/*
 * Shows a loading screen with a progress bar and a random tip while it rebuilds either the main
 * menu or a game map, one step per tick. switchScreen makes this panel current and resets the
 * counter kept in width. Each tick then raises width by one, up to 50, and runs the stage tied to
 * the new value. The stages therefore run in rising order, and later ones depend on earlier ones:
 * the map load at 3 comes before the entity spawns at 29 to 38. Map entities are built from the
 * scene's zones. Each reuses the graphics of an earlier entity of a matching type and takes saved
 * per-map state from shared entry lists. Once width has reached 50, the next tick makes the target
 * screen current and inits it with the stored mode.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class LoadingScreen
  extends Panel
{
  /**
   * Screen to switch to when loading ends: 2 runs the main-screen stages and 3 the map stages.
   * With any other value the bar still fills but no stage runs, and at the end the current screen
   * (this one) is simply re-inited.
   */
  private byte targetScreen;
  /**
   * The bar images are loaded only while null. They are kept after a load, since releaseModeImages
   * and leave do nothing, so a later switch reuses them.
   */
  private Image barBackground;
  private Image barFill;
  private int tipIndex;
  /**
   * The first two doors built by the last map load. With exactly one door, both slots hold it.
   */
  public static Door[] firstDoors = new Door[2];
  
  /**
   * Starts a load: this panel becomes current before init runs, and only then is the previous
   * panel told to leave.
   */
  public final void switchScreen(Panel previous, byte screen, byte mode)
  {
    // Clears the tip so paint draws none until enterMode wraps a new one.
    this.textPages = null;
    java.lang.System.out.println("切换屏幕!~");
    gameState.music.stop();
    this.targetScreen = screen;
    gameState.screen = gameState.loadingScreen;
    // Resets the progress counter; tick counts it from 0 to 50.
    this.width = 0;
    gameState.screen.init((byte)-1, mode);
    if (previous != null) {
      previous.leave();
    }
  }
  
  public final void initHitboxes(byte mode) {}
  
  /**
   * Input is ignored while loading.
   */
  public final void keyPressed() {}
  
  public final void enterMode(byte mode)
  {
    // The tip is the text at index 44 plus this offset, wrapped to the 240-pixel screen width into
    // a single page.
    this.tipIndex = Util.random(6);
    initTextPages(1);
    this.textPages[0] = ResourceLoader.getInstance().wrapText(texts[(44 + this.tipIndex)], 240);
    this.width = 0;
  }
  
  public final void releaseModeImages() {}
  
  /**
   * Loads the two bar images on first use only. Both come from the "load" set, at indexes 0 and 1.
   */
  public final void loadModeImages(byte mode)
  {
    if (this.barBackground == null) {
      this.barBackground = loadImage(0, "load");
    }
    if (this.barFill == null) {
      this.barFill = loadImage(1, "load");
    }
    // Kept so that the finished load can init the target screen with the same mode.
    this.mode = mode;
  }
  
  /**
   * Draws the whole 240x320 screen each frame, starting with a black fill that wipes the previous
   * frame.
   */
  public final void paint()
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, 240, 320);
    if (this.barBackground != null)
    {
      // Anchor 20 is TOP|LEFT, so the bar background sits with its top-left corner at y 270.
      graphics.drawImage(this.barBackground, 0, 270, 20);
      if (this.barFill != null) {
        // The fill is drawn this.width fiftieths of its full width. For example, with width 25 on
        // a 180-pixel fill image, 180*25/50 = 90 pixels are shown at (58, 281). The fill is
        // skipped while the background image is missing.
        drawRegionAt(graphics, this.barFill, 0, 0, this.barFill.getWidth() * this.width / 50, this.barFill.getHeight(), 0, 58, 281, 20);
      }
    }
    // Restores the full-screen clip before the text is drawn, so no clip left by the bar drawing
    // can cut it.
    graphics.setClip(0, 0, 240, 320);
    if (this.textPages != null) {
      for (int i = 0; i < this.textPages[0].length; i++) {
        // Each wrapped tip line is centred at x 120 (anchor 17 is TOP|HCENTER), one character
        // height below the previous line, starting at y 70.
        ResourceLoader.getInstance().drawText(graphics, this.textPages[0][i], 120, 70 + i * Config2.charHeight, 16645881, 10119237, 17, 0);
      }
    }
    // The percentage is width doubled, so 0 to 50 ticks show as 0 to 100 in white. Width 25, for
    // example, shows 50.
    drawNumber(graphics, this.width << 1, 120, 265, 16777215, 3);
    // A single text code is drawn in white just to the right of the percentage.
    ResourceLoader.getInstance().drawText(graphics, new int[] { 70 }, 135, 265, 16777215, 0, 3, 0);
  }
  
  /**
   * Progress stops at 50. The tick that finds width already at 50 does no stage work and only
   * hands over to the target screen, so a full load takes 51 ticks.
   */
  public final void tick()
  {
    if (this.width < 50)
    {
      this.width += 1;
      if (this.targetScreen == 2)
      {
        switch (this.width)
        {
        // Main-screen load: the main screen is released first, and the game is reset, score
        // cleared and menu music set up at fixed points later in the bar.
        case 1: 
          gameState.mainScreen.leave();
          break;
        case 30: 
          gameState.gameScreen.resetGame();
          break;
        case 40: 
          Panel.score = 0;
          break;
        case 45: 
          gameState.track = 1;
          // A loop count of -1 is only set when sound is on; track 1 is chosen either way.
          if (gameState.soundEnabled) {
            gameState.setLoopCount(-1);
          }
          // The main menu opens with its first entry selected.
          gameState.mainScreen.selected = 0;
          break;
        default: 
          break;
        }
      }
      else if (this.targetScreen == 3)
      {
        switch (this.width)
        {
        // Map load, step one: it drops the previous map's bullets, effects, message timer, float
        // texts and four tile layers, so nothing from that map survives into the new one.
        case 1: 
          gameState.gameScreen.scene.bullets.removeAllElements();
          gameState.gameScreen.effects.removeAllElements();
          gameState.gameScreen.messageTimer = 0;
          gameState.gameScreen.scene.player.floatTexts.removeAllElements();
          gameState.gameScreen.scene.backgroundTiles = null;
          gameState.gameScreen.scene.frontTiles = null;
          gameState.gameScreen.scene.midTiles = null;
          gameState.gameScreen.scene.topTiles = null;
          break;
        case 2: 
          // the shared effect sprites: the NPCs' talk bubble, the hit spark and the death cloud
          if (talkBubble == null) {
            talkBubble = loadSprite("/other", (byte)90);
          }
          if (hitEffect == null) {
            hitEffect = loadSprite("/other", (byte)91);
          }
          if (deathEffect == null) {
            deathEffect = loadSprite("/other", (byte)92);
          }
          break;
        case 3: 
          // Loads the map given by currentMapId. The zones, tile layers and map size read by the
          // later stages must all be ready after this stage.
          gameState.gameScreen.scene.loadMap(currentMapId);
          break;
        case 29: 
        {
          // Facing 1 or 2 restores one of the two saved facings from Layout. Any other value
          // leaves the player's facing unchanged.
          if (pendingFacing == 1) {
            gameState.gameScreen.scene.player.setFacing(Layout.savedFacing1);
          } else if (pendingFacing == 2) {
            gameState.gameScreen.scene.player.setFacing(Layout.savedFacing2);
          }
          gameState.gameScreen.scene.handleAction((byte)0, gameState.gameScreen.scene.player);
          GameWorld gameWorld = gameState.gameScreen.scene;
          // Example of the camera clamp below: a player at (100, 500) on a 480x640 map gives camX
          // -20, raised to 0, and camY 340, cut to 640-320 = 320. The sprite offset is then (100,
          // 180).
          int targetX = pendingX;
          int targetY = pendingY;
          gameWorld.player.setPosition(targetX, targetY);
          // Center the camera on the player, clamped to the map bounds
          int camX = targetX - 240 / 2;
          int camY = targetY - 320 / 2;
          if (camX < 0) {
            camX = 0;
          } else if (camX > gameWorld.mapWidthPx - 240) {
            camX = gameWorld.mapWidthPx - 240;
          }
          if (camY < 0) {
            camY = 0;
          } else if (camY > gameWorld.mapHeightPx - 320) {
            camY = gameWorld.mapHeightPx - 320;
          }
          gameWorld.cameraX = camX;
          gameWorld.cameraY = camY;
          // The sprite is placed in screen coordinates, at the player's position minus the camera.
          gameWorld.player.sprite.setOffset(targetX - gameWorld.cameraX, targetY - gameWorld.cameraY);
          break;
        }
        case 30: 
        {
          // Monsters are rebuilt from scratch from the zones of kind 2. The zone supplies the type
          // id, facing, bounds, tag and flags.
          gameState.gameScreen.scene.monsters.removeAllElements();
          for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
            if (gameState.gameScreen.scene.zones[i].kind == 2)
            {
              short typeId = gameState.gameScreen.scene.zones[i].id;
              // Reuse the graphics of an already created monster of the same type
              Monster template = null;
              if (gameState.gameScreen.scene.monsters.size() > 0) {
                for (int j = 0; j < gameState.gameScreen.scene.monsters.size(); j++)
                {
                  Monster existing = (Monster)gameState.gameScreen.scene.monsters.elementAt(j);
                  // A template matches on the same type id or on a shared entry in
                  // Monster.spriteIds, and its sprite and shot sprite are passed to the new
                  // monster. Only monsters already added during this loop can act as templates.
                  if ((existing.typeId == typeId) || (Monster.spriteIds[existing.typeId] == Monster.spriteIds[typeId]))
                  {
                    template = existing;
                    break;
                  }
                }
              }
              Monster monster;
              if (template != null) {
                monster = new Monster(template.sprite, template.shotSprite, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
              } else {
                monster = new Monster(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
              }
              gameState.gameScreen.scene.monsters.addElement(monster);
            }
          }
          break;
        }
        case 31: 
        {
          // Bosses come from zones of kind 3. Template matching uses Monster.spriteIds, as for
          // monsters.
          gameState.gameScreen.scene.bosses.removeAllElements();
          for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
            if (gameState.gameScreen.scene.zones[i].kind == 3)
            {
              short typeId = gameState.gameScreen.scene.zones[i].id;
              Boss template = null;
              if (gameState.gameScreen.scene.bosses.size() > 0) {
                for (int j = 0; j < gameState.gameScreen.scene.bosses.size(); j++)
                {
                  Boss existing = (Boss)gameState.gameScreen.scene.bosses.elementAt(j);
                  if ((existing.typeId == typeId) || (Monster.spriteIds[existing.typeId] == Monster.spriteIds[typeId]))
                  {
                    template = existing;
                    break;
                  }
                }
              }
              Boss boss;
              if (template != null) {
                boss = new Boss(template.sprite, template.shotSprite, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
              } else {
                boss = new Boss(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
              }
              // Each entry in bossEntries is {map id, type id, visible flag, dead flag}. Non-zero
              // means true, and when several entries match, the last one wins. Bosses with no
              // entry keep the state their constructor gave them.
              for (int j = 0; j < Panel.bossEntries.size(); j++)
              {
                int[] entry = (int[])Panel.bossEntries.elementAt(j);
                if ((entry[0] == currentMapId) && ((byte)entry[1] == boss.typeId))
                {
                  if (entry[2] == 0) {
                    boss.visible = false;
                  } else {
                    boss.visible = true;
                  }
                  if (entry[3] == 0) {
                    boss.dead = false;
                  } else {
                    boss.dead = true;
                  }
                }
              }
              // Each boss also gets its attack list from skilllep.bin before it is added.
              loadSkillLevels(boss);
              gameState.gameScreen.scene.bosses.addElement(boss);
            }
          }
          break;
        }
        case 32: 
        {
          // Door records are read from portal.bin as an int count, then per record one byte, seven
          // ints and four bytes. The arrays are indexed by a door's zone id.
          byte[] linkIds = null;
          int[] targetMaps = null;
          int[] dialogIds = null;
          int[] targetXs = null;
          int[] targetYs = null;
          int[] exitXs = null;
          int[] exitYs = null;
          int[] exitFacings = null;
          byte[] lockTypes = null;
          byte[] keyIds = null;
          byte[] states = null;
          byte[] soundIds = null;
          InputStream in = getClass().getResourceAsStream("/bin/portal.bin");
          DataInputStream data = new DataInputStream(in);
          try
          {
            int count = data.readInt();
            linkIds = new byte[count];
            targetMaps = new int[count];
            dialogIds = new int[count];
            targetXs = new int[count];
            targetYs = new int[count];
            exitXs = new int[count];
            exitYs = new int[count];
            exitFacings = new int[count];
            lockTypes = new byte[count];
            keyIds = new byte[count];
            states = new byte[count];
            soundIds = new byte[count];
            for (int i = 0; i < count; i++)
            {
              linkIds[i] = data.readByte();
              targetMaps[i] = data.readInt();
              dialogIds[i] = data.readInt();
              targetXs[i] = data.readInt();
              targetYs[i] = data.readInt();
              exitXs[i] = data.readInt();
              exitYs[i] = data.readInt();
              exitFacings[i] = data.readInt();
              lockTypes[i] = data.readByte();
              keyIds[i] = data.readByte();
              states[i] = data.readByte();
              soundIds[i] = data.readByte();
            }
            data.close();
            in.close();
          }
          catch (IOException e)
          {
            // A read failure is only printed. The arrays then stay partly filled, or null if the
            // count was never read.
            e.printStackTrace();
          }
          gameState.gameScreen.scene.doors.removeAllElements();
          // Rows of the "bin/dialo" table are indexed by each door's dialog id.
          int[][] dialogTable = ResourceLoader.getInstance().loadTables("bin/dialo");
          int doorCount = 0;
          for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
            // Zones of kind 9 and 99 both become doors, and doorCount counts them in zone order to
            // fill firstDoors.
            if ((gameState.gameScreen.scene.zones[i].kind == 9) || (gameState.gameScreen.scene.zones[i].kind == 99))
            {
              doorCount++;
              Door linked;
              Door door;
              // If a door with the same link id is already in the list, its animation is shared.
              // Otherwise the new door is built with its own link id.
              if ((linked = findLinkedDoor(linkIds[gameState.gameScreen.scene.zones[i].id])) != null) {
                door = new Door(linked.anim, gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
              } else {
                door = new Door(gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, linkIds[gameState.gameScreen.scene.zones[i].id]);
              }
              // Every field comes from the portal record at the door's index, copied one to one in
              // file order into the door fields named here.
              door.linkId = linkIds[door.index];
              door.targetMap = targetMaps[door.index];
              door.dialogId = dialogIds[door.index];
              door.targetX = targetXs[door.index];
              door.targetY = targetYs[door.index];
              door.minLevel = exitXs[door.index];
              door.altLevel = exitYs[door.index];
              door.altMap = exitFacings[door.index];
              door.arrivalFacing = lockTypes[door.index];
              door.arrivalMusic = keyIds[door.index];
              door.state = states[door.index];
              door.soundId = soundIds[door.index];
              // The door gets its own one-row copy of its dialog row, so later changes to it do
              // not touch the shared table.
              door.dialog = new int[1][];
              door.dialog[0] = new int[dialogTable[door.dialogId].length];
              java.lang.System.arraycopy(dialogTable[door.dialogId], 0, door.dialog[0], 0, dialogTable[door.dialogId].length);
              gameState.gameScreen.scene.doors.addElement(door);
              // The first door fills both slots and the second replaces slot 1. With three or more
              // doors, the slots hold the first two.
              if (doorCount == 1)
              {
                firstDoors[(doorCount - 1)] = door;
                firstDoors[doorCount] = door;
              }
              if (doorCount == 2) {
                firstDoors[1] = door;
              }
            }
          }
          break;
        }
        case 33: 
          // Each of stages 33 to 38 rebuilds one entity list of the scene from the zones, one list
          // per tick.
          loadTeleporters();
          break;
        case 34: 
          loadEffects();
          break;
        case 35: 
          loadTraps();
          break;
        case 36: 
          loadGates();
          break;
        case 37: 
          loadNpcs();
          break;
        case 38: 
          loadPlates();
          break;
        case 39: 
          // All tile image slots are cleared a tick before the new set is loaded at stage 40.
          if (gameState.gameScreen.scene.tileImages != null) {
            for (int i = 0; i < gameState.gameScreen.scene.tileImages.length; i++) {
              gameState.gameScreen.scene.tileImages[i] = null;
            }
          }
          break;
        case 40: 
          loadTileImages();
          break;
        case 42: 
          // A new BinDataLoader is created and loaded on every map load.
          gameState.recipeLoader = new BinDataLoader();
          gameState.recipeLoader.loadData();
          break;
        case 45: 
          // A pending track of 0 keeps the current track.
          if (pendingTrack != 0) {
            gameState.track = pendingTrack;
          }
          if (gameState.soundEnabled) {
            gameState.setLoopCount(-1);
          }
          break;
        case 46: 
          // Stages 46 and 49 each request an extra collection on top of the one run at the end of
          // every tick.
          java.lang.System.gc();
          break;
        case 47: 
        {
          // The menu image ids are 0 to 12, then 14 to 23 (13 is skipped), then 33: 24 ids in all.
          // Slot 0 keeps the default 0.
          int[] menuIds = new int[24];menuIds[1] = 1;menuIds[2] = 2;menuIds[3] = 3;menuIds[4] = 4;menuIds[5] = 5;menuIds[6] = 6;menuIds[7] = 7;menuIds[8] = 8;menuIds[9] = 9;menuIds[10] = 10;menuIds[11] = 11;menuIds[12] = 12;menuIds[13] = 14;menuIds[14] = 15;menuIds[15] = 16;menuIds[16] = 17;menuIds[17] = 18;menuIds[18] = 19;menuIds[19] = 20;menuIds[20] = 21;menuIds[21] = 22;menuIds[22] = 23;menuIds[23] = 33;

          // The ids are kept in modeImageIds, and the images go into the shared gameState.images
          // array.
          this.modeImageIds = menuIds;
          loadImages(gameState.images, this.modeImageIds, "menu");
          break;
        }
        case 49: 
          java.lang.System.gc();
          break;
        default: 
          break;
        }
      }
    }
    else
    {
      // Only targets 2 and 3 change the current screen. For any other target, the screen set by
      // switchScreen stays current.
      if (this.targetScreen == 2) {
        gameState.screen = gameState.mainScreen;
      } else if (this.targetScreen == 3) {
        gameState.screen = gameState.gameScreen;
      }
      java.lang.System.out.println("所有载入完成！~");
      // The target screen is inited with the mode stored by loadModeImages. The leave call after
      // it does nothing in this class.
      gameState.screen.init((byte)-1, this.mode);
      leave();
    }
    java.lang.System.gc();
  }
  
  /**
   * Zones of kind 4 become plates. A template is matched only on the same type id, and its
   * animation is shared.
   */
  private void loadPlates()
  {
    gameState.gameScreen.scene.plates.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if (gameState.gameScreen.scene.zones[i].kind == 4)
      {
        short typeId = gameState.gameScreen.scene.zones[i].id;
        Plate template = null;
        if (gameState.gameScreen.scene.plates.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.plates.size(); j++)
          {
            Plate existing = (Plate)gameState.gameScreen.scene.plates.elementAt(j);
            if (existing.typeId == typeId)
            {
              template = existing;
              break;
            }
          }
        }
        Plate plate;
        if (template != null) {
          plate = new Plate(template.anim, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
        } else {
          plate = new Plate(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
        }
        gameState.gameScreen.scene.plates.addElement(plate);
      }
    }
  }
  
  /**
   * Zones of kind 1 become Npc objects in the merchants list. A template matches on the same index
   * or the same Npc.npcSheetIds entry, and its body sprite is shared.
   */
  private void loadNpcs()
  {
    gameState.gameScreen.scene.merchants.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if (gameState.gameScreen.scene.zones[i].kind == 1)
      {
        short npcId = gameState.gameScreen.scene.zones[i].id;
        Actor template = null;
        if (gameState.gameScreen.scene.merchants.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.merchants.size(); j++)
          {
            Npc existing = (Npc)gameState.gameScreen.scene.merchants.elementAt(j);
            if ((existing.index == npcId) || (Npc.npcSheetIds[existing.index] == Npc.npcSheetIds[npcId]))
            {
              template = existing;
              break;
            }
          }
        }
        Npc npc;
        if (template != null) {
          npc = new Npc(template.bodySprite, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        } else {
          npc = new Npc(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        }
        // Each entry in npcVisibleEntries is {map id, npc index, visible flag}. Only 1 makes the
        // NPC visible, and the last matching entry wins.
        for (int j = 0; j < npcVisibleEntries.size(); j++)
        {
          int[] entry = (int[])npcVisibleEntries.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == npc.index)) {
            if (entry[2] == 1) {
              npc.visible = true;
            } else {
              npc.visible = false;
            }
          }
        }
        // Copy the NPC's main and alternate frame ranges from the shared frame table
        int[][] frameTable = dialogScript.texts;
        int frameCount = 0;
        // A start of -1 marks a missing range. For example, main frames 10 to 12 and alternate
        // frames 20 to 21 give 3 + 2 = 5 rows. If both starts are -1, frames ends up empty.
        if ((Npc.frameStart[npc.index] >= 0) && (Npc.altFrameStart[npc.index] >= 0)) {
          frameCount = Npc.frameEnd[npc.index] - Npc.frameStart[npc.index] + 1 + Npc.altFrameEnd[npc.index] - Npc.altFrameStart[npc.index] + 1;
        } else if ((Npc.frameStart[npc.index] >= 0) && (Npc.altFrameStart[npc.index] == -1)) {
          frameCount = Npc.frameEnd[npc.index] - Npc.frameStart[npc.index] + 1;
        } else if ((Npc.frameStart[npc.index] == -1) && (Npc.altFrameStart[npc.index] >= 0)) {
          frameCount = Npc.altFrameEnd[npc.index] - Npc.altFrameStart[npc.index] + 1;
        }
        npc.frames = new int[frameCount][];
        int altOffset;
        if (Npc.frameStart[npc.index] >= 0)
        {
          // Alternate rows are stored after the main ones. In the example above, altOffset is 3,
          // so rows 20 and 21 land in frames[3] and frames[4].
          altOffset = Npc.frameEnd[npc.index] - Npc.frameStart[npc.index] + 1;
          for (int f = Npc.frameStart[npc.index]; f <= Npc.frameEnd[npc.index]; f++)
          {
            npc.frames[(f - Npc.frameStart[npc.index])] = new int[frameTable[f].length];
            java.lang.System.arraycopy(frameTable[f], 0, npc.frames[(f - Npc.frameStart[npc.index])], 0, frameTable[f].length);
          }
        }
        else
        {
          altOffset = 0;
        }
        if (Npc.altFrameStart[npc.index] >= 0) {
          for (int f = Npc.altFrameStart[npc.index]; f <= Npc.altFrameEnd[npc.index]; f++)
          {
            npc.frames[(f - Npc.altFrameStart[npc.index] + altOffset)] = new int[frameTable[f].length];
            java.lang.System.arraycopy(frameTable[f], 0, npc.frames[(f - Npc.altFrameStart[npc.index] + altOffset)], 0, frameTable[f].length);
          }
        }
        gameState.gameScreen.scene.merchants.addElement(npc);
      }
    }
  }
  
  /**
   * Zones of kind 0 become Npc2 objects in the npcs list. A template matches on the same npcId or
   * the same Npc2.spriteIds entry, and its body sprite is shared.
   */
  private void loadGates()
  {
    gameState.gameScreen.scene.npcs.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if (gameState.gameScreen.scene.zones[i].kind == 0)
      {
        short npcId = gameState.gameScreen.scene.zones[i].id;
        Actor template = null;
        if (gameState.gameScreen.scene.npcs.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.npcs.size(); j++)
          {
            Npc2 existing = (Npc2)gameState.gameScreen.scene.npcs.elementAt(j);
            if ((existing.npcId == npcId) || (Npc2.spriteIds[existing.npcId] == Npc2.spriteIds[npcId]))
            {
              template = existing;
              break;
            }
          }
        }
        Npc2 gate;
        if (template != null) {
          gate = new Npc2(template.bodySprite, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        } else {
          gate = new Npc2(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        }
        // Each entry in npcEntries is {map id, npc id, move flag (1 = can move), talk start, talk
        // end, sprite sequence, facing}. When several entries match, the last one applied wins.
        for (int j = 0; j < npcEntries.size(); j++)
        {
          int[] entry = (int[])npcEntries.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == gate.npcId))
          {
            if (entry[2] == 1) {
              gate.canMove = true;
            } else {
              gate.canMove = false;
            }
            gate.talkStart = entry[3];
            gate.talkEnd = entry[4];
            gate.bodySprite.setSequence(entry[5]);
            gate.facing = ((byte)entry[6]);
          }
        }
        int[][] frameTable = dialogScript.texts;
        // Copies one contiguous range of rows, frameStart to frameEnd, from the shared table into
        // the object's own frames.
        gate.frames = new int[Npc2.frameEnd[gate.npcId] - Npc2.frameStart[gate.npcId] + 1][];
        for (int f = Npc2.frameStart[gate.npcId]; f <= Npc2.frameEnd[gate.npcId]; f++)
        {
          gate.frames[(f - Npc2.frameStart[gate.npcId])] = new int[frameTable[f].length];
          java.lang.System.arraycopy(frameTable[f], 0, gate.frames[(f - Npc2.frameStart[gate.npcId])], 0, frameTable[f].length);
        }
        gameState.gameScreen.scene.npcs.addElement(gate);
      }
    }
  }
  
  /**
   * Re-reads skilllep.bin each time it is called. The file holds an int count, then per record a
   * kind byte, an int id, an int length and that many ints.
   */
  private void loadSkillLevels(Boss boss)
  {
    int count = 0;
    byte[] kinds = null;
    int[] ids = null;
    int[][] levels = null;
    InputStream in = getClass().getResourceAsStream("/bin/skilllep.bin");
    DataInputStream data = new DataInputStream(in);
    try
    {
      kinds = new byte[count = data.readInt()];
      ids = new int[count];
      int[] lengths = new int[count];
      levels = new int[count][];
      for (int i = 0; i < count; i++)
      {
        kinds[i] = data.readByte();
        ids[i] = data.readInt();
        lengths[i] = data.readInt();
        levels[i] = new int[lengths[i]];
        for (int j = 0; j < lengths[i]; j++) {
          levels[i][j] = data.readInt();
        }
      }
      data.close();
      in.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    short typeId = boss.typeId;
    int match = 0;
    // Picks the last record with kind 1 and an id equal to the boss's type id. If none matches,
    // match stays 0 and the boss gets record 0's list.
    for (int i = 0; i < count; i++) {
      if ((kinds[i] == 1) && (ids[i] == typeId)) {
        match = i;
      }
    }
    boss.attacks = levels[match];
  }
  
  /**
   * Zones of kind 8 and 29 become decorations. A template is matched only on its spriteId equal to
   * the zone id, and its sprite is shared.
   */
  private void loadEffects()
  {
    gameState.gameScreen.scene.decorations.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if ((gameState.gameScreen.scene.zones[i].kind == 8) || (gameState.gameScreen.scene.zones[i].kind == 29))
      {
        short layer = gameState.gameScreen.scene.zones[i].id;
        Decoration template = null;
        if (gameState.gameScreen.scene.decorations.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.decorations.size(); j++)
          {
            Decoration existing = (Decoration)gameState.gameScreen.scene.decorations.elementAt(j);
            if (existing.spriteId == layer)
            {
              template = existing;
              break;
            }
          }
        }
        Decoration decoration;
        if (template != null) {
          decoration = new Decoration(template.sprite, gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
        } else {
          decoration = new Decoration(gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height, gameState.gameScreen.scene.zones[i].tag, gameState.gameScreen.scene.zones[i].flags);
        }
        // Each entry in decorationEntries is {map id, decoration id, sprite sequence}. Every
        // matching entry sets the sequence in turn, so the last one stays.
        for (int j = 0; j < decorationEntries.size(); j++)
        {
          int[] entry = (int[])decorationEntries.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == decoration.id)) {
            decoration.sprite.setSequence(entry[2]);
          }
        }
        gameState.gameScreen.scene.decorations.addElement(decoration);
      }
    }
  }
  
  /**
   * Zones of kind 7 become Teleporter objects in the chests list. A template matches when both ids
   * share a Teleporter.spriteIndexes entry, and its effect sprite is shared.
   */
  private void loadTeleporters()
  {
    gameState.gameScreen.scene.chests.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if (gameState.gameScreen.scene.zones[i].kind == 7)
      {
        short id = gameState.gameScreen.scene.zones[i].id;
        Teleporter template = null;
        if (gameState.gameScreen.scene.chests.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.chests.size(); j++)
          {
            Teleporter existing = (Teleporter)gameState.gameScreen.scene.chests.elementAt(j);
            if (Teleporter.spriteIndexes[existing.id] == Teleporter.spriteIndexes[id])
            {
              template = existing;
              break;
            }
          }
        }
        Teleporter teleporter;
        if (template != null) {
          teleporter = new Teleporter(template.effectSprite, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        } else {
          teleporter = new Teleporter(gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        }
        // A flag of 1 in openedChests marks the object as opened and makes it inactive. Any other
        // value leaves the constructor's state.
        if (openedChests[teleporter.id] == 1)
        {
          teleporter.opened = true;
          teleporter.active = false;
        }
        gameState.gameScreen.scene.chests.addElement(teleporter);
      }
    }
  }
  
  /**
   * Returns the first door in the scene's list with the given link id, or null if the list is
   * empty or no door matches.
   */
  private static Door findLinkedDoor(short linkId)
  {
    if (gameState.gameScreen.scene.doors.size() > 0)
    {
      for (int i = 0; i < gameState.gameScreen.scene.doors.size(); i++)
      {
        Door door;
        if ((door = (Door)gameState.gameScreen.scene.doors.elementAt(i)).linkId == linkId) {
          return door;
        }
      }
      return null;
    }
    return null;
  }
  
  /**
   * Zones of kinds 10 to 27 inclusive become Widget objects in the platforms list. A template is
   * matched on animIndex, and its sprite is shared.
   */
  private void loadTraps()
  {
    gameState.gameScreen.scene.platforms.removeAllElements();
    for (int i = 0; i < gameState.gameScreen.scene.zones.length; i++) {
      if ((gameState.gameScreen.scene.zones[i].kind >= 10) && (gameState.gameScreen.scene.zones[i].kind <= 27))
      {
        short animIndex = gameState.gameScreen.scene.zones[i].id;
        Widget template = null;
        if (gameState.gameScreen.scene.platforms.size() > 0) {
          for (int j = 0; j < gameState.gameScreen.scene.platforms.size(); j++)
          {
            Widget existing = (Widget)gameState.gameScreen.scene.platforms.elementAt(j);
            if (existing.animIndex == animIndex)
            {
              template = existing;
              break;
            }
          }
        }
        Widget widget;
        if (template != null) {
          widget = new Widget(template.sprite, gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        } else {
          widget = new Widget(gameState.gameScreen.scene.zones[i].kind, gameState.gameScreen.scene.zones[i].id, gameState.gameScreen.scene.zones[i].facing, gameState.gameScreen.scene.zones[i].x, gameState.gameScreen.scene.zones[i].y, gameState.gameScreen.scene.zones[i].width, gameState.gameScreen.scene.zones[i].height);
        }
        gameState.gameScreen.scene.platforms.addElement(widget);
      }
    }
  }
  
  /**
   * Gives the scene a fresh 150-slot image array. Every tile layer must be non-null here,
   * decorTiles included.
   */
  private void loadTileImages()
  {
    gameState.gameScreen.scene.tileImages = new Image[150];
    // Collect the image ids of all tile layers into one list
    int[] imageIds = new int[gameState.gameScreen.scene.midTiles.length + gameState.gameScreen.scene.frontTiles.length + gameState.gameScreen.scene.topTiles.length + gameState.gameScreen.scene.backgroundTiles.length + gameState.gameScreen.scene.decorTiles.length];
    // The layers go in this order: mid, front, top, background, decor. Each id is column 2 of a
    // tile row. For example, with 3 mid rows, front row 0 lands at index 3.
    for (int j = 0; j < gameState.gameScreen.scene.midTiles.length; j++) {
      imageIds[j] = gameState.gameScreen.scene.midTiles[j][2];
    }
    for (int j = 0; j < gameState.gameScreen.scene.frontTiles.length; j++) {
      imageIds[(j + gameState.gameScreen.scene.midTiles.length)] = gameState.gameScreen.scene.frontTiles[j][2];
    }
    for (int j = 0; j < gameState.gameScreen.scene.topTiles.length; j++) {
      imageIds[(j + gameState.gameScreen.scene.midTiles.length + gameState.gameScreen.scene.frontTiles.length)] = gameState.gameScreen.scene.topTiles[j][2];
    }
    for (int j = 0; j < gameState.gameScreen.scene.backgroundTiles.length; j++) {
      imageIds[(j + gameState.gameScreen.scene.midTiles.length + gameState.gameScreen.scene.frontTiles.length + gameState.gameScreen.scene.topTiles.length)] = gameState.gameScreen.scene.backgroundTiles[j][2];
    }
    for (int j = 0; j < gameState.gameScreen.scene.decorTiles.length; j++) {
      imageIds[(j + gameState.gameScreen.scene.midTiles.length + gameState.gameScreen.scene.frontTiles.length + gameState.gameScreen.scene.topTiles.length + gameState.gameScreen.scene.backgroundTiles.length)] = gameState.gameScreen.scene.decorTiles[j][2];
    }
    // Fills the new tile image array from the "jianzhu" set, using the collected ids.
    loadImages(gameState.gameScreen.scene.tileImages, imageIds, "jianzhu");
  }
  
  /**
   * Does nothing, so the bar images stay loaded and the call at the end of a load has no effect.
   */
  public final void leave() {}
  
  public final void keyReleased() {}
  
  public final void pointerPressed() {}
  
  public final void pointerReleased() {}
}
