package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class LoadingScreen
  extends GameBase
{
  private byte mode2;
  private Image barBackground;
  private Image barFill;
  private int tipIndex;
  public static Door[] entries = new Door[2];
  
  public final void switchScreen(GameBase paramGameBase, byte paramByte1, byte paramByte2)
  {
    this.textLines = null;
    java.lang.System.out.println("切换屏幕!~");
    GameState gameState;
    (gameState = game).music.stop();
    this.mode2 = paramByte1;
    game.screen = game.hero;
    this.width = 0;
    game.screen.init((byte)-1, paramByte2);
    if (paramGameBase != null) {
      paramGameBase.onUpdate();
    }
  }
  
  public final void onKey(byte paramByte) {}
  
  public final void onLoad() {}
  
  public final void onRelease(byte paramByte)
  {
    this.tipIndex = Util.random(6);
    initLayers(1);
    this.textLines[0] = ResourceLoader.getInstance().wrapText(digitMap[(44 + this.tipIndex)], 240);
    this.width = 0;
  }
  
  public final void onEnter() {}
  
  public final void onSelect(byte paramByte)
  {
    if (this.barBackground == null) {
      this.barBackground = loadImage(0, "load");
    }
    if (this.barFill == null) {
      this.barFill = loadImage(1, "load");
    }
    this.mode = paramByte;
  }
  
  public final void onExit()
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, 240, 320);
    if (this.barBackground != null)
    {
      graphics.drawImage(this.barBackground, 0, 270, 20);
      if (this.barFill != null) {
        drawRegionAt(graphics, this.barFill, 0, 0, this.barFill.getWidth() * this.width / 50, this.barFill.getHeight(), 0, 58, 281, 20);
      }
    }
    graphics.setClip(0, 0, 240, 320);
    if (this.textLines != null) {
      for (int i = 0; i < this.textLines[0].length; i++) {
        ResourceLoader.getInstance().drawText(graphics, this.textLines[0][i], 120, 70 + i * Layout.lineHeight, 16645881, 10119237, 17, 0);
      }
    }
    drawNumber(graphics, this.width << 1, 120, 265, 16777215, 3);
    ResourceLoader.getInstance().drawText(graphics, new int[] { 70 }, 135, 265, 16777215, 0, 3, 0);
  }
  
  public final void onPaint()
  {
    if (this.width < 50)
    {
      this.width += 1;
      if (this.mode2 == 2)
      {
        switch (this.width)
        {
        case 1: 
          game.mainScreen.onUpdate();
          break;
        case 30: 
          game.shop.reset();
          break;
        case 40: 
          GameBase.savedValue = 0;
          break;
        case 45: 
          game.state = 1;
          if (game.soundEnabled) {
            game.playMusic(-1);
          }
          game.mainScreen.selection = 0;
          break;
        default: 
          break;
        }
      }
      else if (this.mode2 == 3)
      {
        switch (this.width)
        {
        case 1: 
          game.shop.world.activeObjects.removeAllElements();
          game.shop.particles.removeAllElements();
          game.shop.elapsed = 0;
          game.shop.world.player.items.removeAllElements();
          game.shop.world.backLayer = null;
          game.shop.world.frontLayer = null;
          game.shop.world.midLayer = null;
          game.shop.world.topLayer = null;
          break;
        case 3: 
          game.shop.world.loadMap(currentMapId);
          break;
        case 29: 
        {
          if (keyStateD == 1) {
            game.shop.world.player.setPose(Layout.firstEntryPose);
          } else if (keyStateD == 2) {
            game.shop.world.player.setPose(Layout.secondEntryPose);
          }
          game.shop.world.addActor((byte)0, game.shop.world.player);
          GameWorld gameWorld = game.shop.world;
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
          gameWorld.player.sprite.moveTo(targetX - gameWorld.cameraX, targetY - gameWorld.cameraY);
          break;
        }
        case 30: 
        {
          game.shop.world.monsters.removeAllElements();
          for (int i = 0; i < game.shop.world.spawns.length; i++) {
            if (game.shop.world.spawns[i].kind == 2)
            {
              short typeId = game.shop.world.spawns[i].id;
              // Reuse the graphics of an already created monster of the same type
              Monster template = null;
              if (game.shop.world.monsters.size() > 0) {
                for (int j = 0; j < game.shop.world.monsters.size(); j++)
                {
                  Monster existing = (Monster)game.shop.world.monsters.elementAt(j);
                  if ((existing.typeId == typeId) || (Monster.monsterTypes[existing.typeId] == Monster.monsterTypes[typeId]))
                  {
                    template = existing;
                    break;
                  }
                }
              }
              Monster monster;
              if (template != null) {
                monster = new Monster(template.sprite, template.animation, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
              } else {
                monster = new Monster(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
              }
              game.shop.world.monsters.addElement(monster);
            }
          }
          break;
        }
        case 31: 
        {
          game.shop.world.bosses.removeAllElements();
          for (int i = 0; i < game.shop.world.spawns.length; i++) {
            if (game.shop.world.spawns[i].kind == 3)
            {
              short typeId = game.shop.world.spawns[i].id;
              Boss template = null;
              if (game.shop.world.bosses.size() > 0) {
                for (int j = 0; j < game.shop.world.bosses.size(); j++)
                {
                  Boss existing = (Boss)game.shop.world.bosses.elementAt(j);
                  if ((existing.typeId == typeId) || (Monster.monsterTypes[existing.typeId] == Monster.monsterTypes[typeId]))
                  {
                    template = existing;
                    break;
                  }
                }
              }
              Boss boss;
              if (template != null) {
                boss = new Boss(template.sprite, template.animation, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
              } else {
                boss = new Boss(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
              }
              for (int j = 0; j < GameBase.doorEntries.size(); j++)
              {
                int[] entry = (int[])GameBase.doorEntries.elementAt(j);
                if ((entry[0] == currentMapId) && ((byte)entry[1] == boss.typeId))
                {
                  if (entry[2] == 0) {
                    boss.active = false;
                  } else {
                    boss.active = true;
                  }
                  if (entry[3] == 0) {
                    boss.awake = false;
                  } else {
                    boss.awake = true;
                  }
                }
              }
              loadSkillLevels(boss);
              game.shop.world.bosses.addElement(boss);
            }
          }
          break;
        }
        case 32: 
        {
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
          InputStream localInputStream = getClass().getResourceAsStream("/bin/portal.bin");
          DataInputStream localDataInputStream = new DataInputStream(localInputStream);
          try
          {
            int count = localDataInputStream.readInt();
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
              linkIds[i] = localDataInputStream.readByte();
              targetMaps[i] = localDataInputStream.readInt();
              dialogIds[i] = localDataInputStream.readInt();
              targetXs[i] = localDataInputStream.readInt();
              targetYs[i] = localDataInputStream.readInt();
              exitXs[i] = localDataInputStream.readInt();
              exitYs[i] = localDataInputStream.readInt();
              exitFacings[i] = localDataInputStream.readInt();
              lockTypes[i] = localDataInputStream.readByte();
              keyIds[i] = localDataInputStream.readByte();
              states[i] = localDataInputStream.readByte();
              soundIds[i] = localDataInputStream.readByte();
            }
            localDataInputStream.close();
            localInputStream.close();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
          game.shop.world.doors.removeAllElements();
          int[][] dialogTable = ResourceLoader.getInstance().loadTable("bin/dialo");
          int doorCount = 0;
          for (int i = 0; i < game.shop.world.spawns.length; i++) {
            if ((game.shop.world.spawns[i].kind == 9) || (game.shop.world.spawns[i].kind == 99))
            {
              doorCount++;
              Door linked;
              Door door;
              if ((linked = findDialog((short)linkIds[game.shop.world.spawns[i].id])) != null) {
                door = new Door(linked.sprite, game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
              } else {
                door = new Door(game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, linkIds[game.shop.world.spawns[i].id]);
              }
              door.linkId = linkIds[door.index];
              door.targetMap = targetMaps[door.index];
              door.dialogId = dialogIds[door.index];
              door.targetX = targetXs[door.index];
              door.targetY = targetYs[door.index];
              door.exitX = exitXs[door.index];
              door.exitY = exitYs[door.index];
              door.exitFacing = exitFacings[door.index];
              door.lockType = lockTypes[door.index];
              door.keyId = keyIds[door.index];
              door.state = states[door.index];
              door.soundId = soundIds[door.index];
              door.dialog = new int[1][];
              door.dialog[0] = new int[dialogTable[door.dialogId].length];
              java.lang.System.arraycopy(dialogTable[door.dialogId], 0, door.dialog[0], 0, dialogTable[door.dialogId].length);
              game.shop.world.doors.addElement(door);
              if (doorCount == 1)
              {
                entries[(doorCount - 1)] = door;
                entries[doorCount] = door;
              }
              if (doorCount == 2) {
                entries[1] = door;
              }
            }
          }
          break;
        }
        case 33: 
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
          if (game.shop.world.tileImages != null) {
            for (int i = 0; i < game.shop.world.tileImages.length; i++) {
              game.shop.world.tileImages[i] = null;
            }
          }
          break;
        case 40: 
          loadTileImages();
          break;
        case 42: 
          game.session = new BinDataLoader();
          game.session.loadData();
          break;
        case 45: 
          if (pendingState != 0) {
            game.state = pendingState;
          }
          if (game.soundEnabled) {
            game.playMusic(-1);
          }
          break;
        case 46: 
          java.lang.System.gc();
          break;
        case 47: 
        {
          int[] menuIds = new int[24];menuIds[1] = 1;menuIds[2] = 2;menuIds[3] = 3;menuIds[4] = 4;menuIds[5] = 5;menuIds[6] = 6;menuIds[7] = 7;menuIds[8] = 8;menuIds[9] = 9;menuIds[10] = 10;menuIds[11] = 11;menuIds[12] = 12;menuIds[13] = 14;menuIds[14] = 15;menuIds[15] = 16;menuIds[16] = 17;menuIds[17] = 18;menuIds[18] = 19;menuIds[19] = 20;menuIds[20] = 21;menuIds[21] = 22;menuIds[22] = 23;menuIds[23] = 33;

          this.offsets = menuIds;
          loadImages(game.menuImages, this.offsets, "menu");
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
      if (this.mode2 == 2) {
        game.screen = game.mainScreen;
      } else if (this.mode2 == 3) {
        game.screen = game.shop;
      }
      java.lang.System.out.println("所有载入完成！~");
      game.screen.init((byte)-1, this.mode);
      onUpdate();
    }
    java.lang.System.gc();
  }
  
  private void loadPlates()
  {
    game.shop.world.obstacles.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if (game.shop.world.spawns[i].kind == 4)
      {
        short typeId = game.shop.world.spawns[i].id;
        Plate template = null;
        if (game.shop.world.obstacles.size() > 0) {
          for (int j = 0; j < game.shop.world.obstacles.size(); j++)
          {
            Plate existing = (Plate)game.shop.world.obstacles.elementAt(j);
            if (existing.typeId == typeId)
            {
              template = existing;
              break;
            }
          }
        }
        Plate plate;
        if (template != null) {
          plate = new Plate(template.sprite, template.animation, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
        } else {
          plate = new Plate(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
        }
        game.shop.world.obstacles.addElement(plate);
      }
    }
  }
  
  private void loadNpcs()
  {
    game.shop.world.switches.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if (game.shop.world.spawns[i].kind == 1)
      {
        short npcId = game.shop.world.spawns[i].id;
        Actor template = null;
        if (game.shop.world.switches.size() > 0) {
          for (int j = 0; j < game.shop.world.switches.size(); j++)
          {
            Npc existing = (Npc)game.shop.world.switches.elementAt(j);
            if ((existing.npcId == npcId) || (Npc.spriteTypes[existing.npcId] == Npc.spriteTypes[npcId]))
            {
              template = existing;
              break;
            }
          }
        }
        Npc npc;
        if (template != null) {
          npc = new Npc(template.bodySprite, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        } else {
          npc = new Npc(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        }
        for (int j = 0; j < npcStates.size(); j++)
        {
          int[] entry = (int[])npcStates.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == npc.npcId)) {
            if (entry[2] == 1) {
              npc.visible = true;
            } else {
              npc.visible = false;
            }
          }
        }
        // Copy the NPC's main and alternate frame ranges from the shared frame table
        int[][] frameTable = frameData;
        int frameCount = 0;
        if ((Npc.frameStart[npc.npcId] >= 0) && (Npc.altFrameStart[npc.npcId] >= 0)) {
          frameCount = Npc.frameEnd[npc.npcId] - Npc.frameStart[npc.npcId] + 1 + Npc.altFrameEnd[npc.npcId] - Npc.altFrameStart[npc.npcId] + 1;
        } else if ((Npc.frameStart[npc.npcId] >= 0) && (Npc.altFrameStart[npc.npcId] == -1)) {
          frameCount = Npc.frameEnd[npc.npcId] - Npc.frameStart[npc.npcId] + 1;
        } else if ((Npc.frameStart[npc.npcId] == -1) && (Npc.altFrameStart[npc.npcId] >= 0)) {
          frameCount = Npc.altFrameEnd[npc.npcId] - Npc.altFrameStart[npc.npcId] + 1;
        }
        npc.frames = new int[frameCount][];
        int altOffset;
        if (Npc.frameStart[npc.npcId] >= 0)
        {
          altOffset = Npc.frameEnd[npc.npcId] - Npc.frameStart[npc.npcId] + 1;
          for (int f = Npc.frameStart[npc.npcId]; f <= Npc.frameEnd[npc.npcId]; f++)
          {
            npc.frames[(f - Npc.frameStart[npc.npcId])] = new int[frameTable[f].length];
            java.lang.System.arraycopy(frameTable[f], 0, npc.frames[(f - Npc.frameStart[npc.npcId])], 0, frameTable[f].length);
          }
        }
        else
        {
          altOffset = 0;
        }
        if (Npc.altFrameStart[npc.npcId] >= 0) {
          for (int f = Npc.altFrameStart[npc.npcId]; f <= Npc.altFrameEnd[npc.npcId]; f++)
          {
            npc.frames[(f - Npc.altFrameStart[npc.npcId] + altOffset)] = new int[frameTable[f].length];
            java.lang.System.arraycopy(frameTable[f], 0, npc.frames[(f - Npc.altFrameStart[npc.npcId] + altOffset)], 0, frameTable[f].length);
          }
        }
        game.shop.world.switches.addElement(npc);
      }
    }
  }
  
  private void loadGates()
  {
    game.shop.world.gates.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if (game.shop.world.spawns[i].kind == 0)
      {
        short npcId = game.shop.world.spawns[i].id;
        Actor template = null;
        if (game.shop.world.gates.size() > 0) {
          for (int j = 0; j < game.shop.world.gates.size(); j++)
          {
            Npc2 existing = (Npc2)game.shop.world.gates.elementAt(j);
            if ((existing.npcId == npcId) || (Npc2.spriteIds[existing.npcId] == Npc2.spriteIds[npcId]))
            {
              template = existing;
              break;
            }
          }
        }
        Npc2 gate;
        if (template != null) {
          gate = new Npc2(template.bodySprite, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        } else {
          gate = new Npc2(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        }
        for (int j = 0; j < gateStates.size(); j++)
        {
          int[] entry = (int[])gateStates.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == gate.npcId))
          {
            if (entry[2] == 1) {
              gate.canMove = true;
            } else {
              gate.canMove = false;
            }
            gate.width = entry[3];
            gate.height = entry[4];
            gate.bodySprite.setFrame(entry[5]);
            gate.facing = ((byte)entry[6]);
          }
        }
        int[][] frameTable = frameData;
        gate.frames = new int[Npc2.frameEnd[gate.npcId] - Npc2.frameStart[gate.npcId] + 1][];
        for (int f = Npc2.frameStart[gate.npcId]; f <= Npc2.frameEnd[gate.npcId]; f++)
        {
          gate.frames[(f - Npc2.frameStart[gate.npcId])] = new int[frameTable[f].length];
          java.lang.System.arraycopy(frameTable[f], 0, gate.frames[(f - Npc2.frameStart[gate.npcId])], 0, frameTable[f].length);
        }
        game.shop.world.gates.addElement(gate);
      }
    }
  }
  
  private void loadSkillLevels(Boss boss)
  {
    int count = 0;
    byte[] kinds = null;
    int[] ids = null;
    int[][] levels = null;
    InputStream localInputStream = getClass().getResourceAsStream("/bin/skilllep.bin");
    DataInputStream localDataInputStream = new DataInputStream(localInputStream);
    try
    {
      kinds = new byte[count = localDataInputStream.readInt()];
      ids = new int[count];
      int[] lengths = new int[count];
      levels = new int[count][];
      for (int i = 0; i < count; i++)
      {
        kinds[i] = localDataInputStream.readByte();
        ids[i] = localDataInputStream.readInt();
        lengths[i] = localDataInputStream.readInt();
        levels[i] = new int[lengths[i]];
        for (int j = 0; j < lengths[i]; j++) {
          levels[i][j] = localDataInputStream.readInt();
        }
      }
      localDataInputStream.close();
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    short typeId = boss.typeId;
    int match = 0;
    for (int i = 0; i < count; i++) {
      if ((kinds[i] == 1) && (ids[i] == typeId)) {
        match = i;
      }
    }
    boss.skillLevels = levels[match];
  }
  
  private void loadEffects()
  {
    game.shop.world.effects.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if ((game.shop.world.spawns[i].kind == 8) || (game.shop.world.spawns[i].kind == 29))
      {
        short layer = game.shop.world.spawns[i].id;
        Decoration template = null;
        if (game.shop.world.effects.size() > 0) {
          for (int j = 0; j < game.shop.world.effects.size(); j++)
          {
            Decoration existing = (Decoration)game.shop.world.effects.elementAt(j);
            if (existing.layer == layer)
            {
              template = existing;
              break;
            }
          }
        }
        Decoration localDecoration;
        if (template != null) {
          localDecoration = new Decoration(template.sprite, game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
        } else {
          localDecoration = new Decoration(game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height, game.shop.world.spawns[i].tag, game.shop.world.spawns[i].flags);
        }
        for (int j = 0; j < decorationStates.size(); j++)
        {
          int[] entry = (int[])decorationStates.elementAt(j);
          if ((entry[0] == currentMapId) && ((byte)entry[1] == localDecoration.flag)) {
            localDecoration.sprite.setFrame(entry[2]);
          }
        }
        game.shop.world.effects.addElement(localDecoration);
      }
    }
  }
  
  private void loadTeleporters()
  {
    game.shop.world.texts.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if (game.shop.world.spawns[i].kind == 7)
      {
        short id = game.shop.world.spawns[i].id;
        Teleporter template = null;
        if (game.shop.world.texts.size() > 0) {
          for (int j = 0; j < game.shop.world.texts.size(); j++)
          {
            Teleporter existing = (Teleporter)game.shop.world.texts.elementAt(j);
            if (Teleporter.groupIds[existing.id] == Teleporter.groupIds[id])
            {
              template = existing;
              break;
            }
          }
        }
        Teleporter localTeleporter;
        if (template != null) {
          localTeleporter = new Teleporter(template.effectSprite, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        } else {
          localTeleporter = new Teleporter(game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        }
        if (byteBuffer[localTeleporter.id] == 1)
        {
          localTeleporter.visited = true;
          localTeleporter.active = false;
        }
        game.shop.world.texts.addElement(localTeleporter);
      }
    }
  }
  
  private static Door findDialog(short linkId)
  {
    if (game.shop.world.doors.size() > 0)
    {
      for (int i = 0; i < game.shop.world.doors.size(); i++)
      {
        Door door;
        if ((door = (Door)game.shop.world.doors.elementAt(i)).linkId == linkId) {
          return door;
        }
      }
      return null;
    }
    return null;
  }
  
  private void loadTraps()
  {
    game.shop.world.traps.removeAllElements();
    for (int i = 0; i < game.shop.world.spawns.length; i++) {
      if ((game.shop.world.spawns[i].kind >= 10) && (game.shop.world.spawns[i].kind <= 27))
      {
        short animIndex = game.shop.world.spawns[i].id;
        Widget template = null;
        if (game.shop.world.traps.size() > 0) {
          for (int j = 0; j < game.shop.world.traps.size(); j++)
          {
            Widget existing = (Widget)game.shop.world.traps.elementAt(j);
            if (existing.animIndex == animIndex)
            {
              template = existing;
              break;
            }
          }
        }
        Widget localWidget;
        if (template != null) {
          localWidget = new Widget(template.sprite, game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        } else {
          localWidget = new Widget(game.shop.world.spawns[i].kind, game.shop.world.spawns[i].id, game.shop.world.spawns[i].facing, game.shop.world.spawns[i].x, game.shop.world.spawns[i].y, game.shop.world.spawns[i].width, game.shop.world.spawns[i].height);
        }
        game.shop.world.traps.addElement(localWidget);
      }
    }
  }
  
  private void loadTileImages()
  {
    game.shop.world.tileImages = new Image[150];
    // Collect the image ids of all tile layers into one list
    int[] imageIds = new int[game.shop.world.midTiles.length + game.shop.world.frontTiles.length + game.shop.world.topTiles.length + game.shop.world.backgroundTiles.length + game.shop.world.decorTiles.length];
    for (int j = 0; j < game.shop.world.midTiles.length; j++) {
      imageIds[j] = game.shop.world.midTiles[j][2];
    }
    for (int j = 0; j < game.shop.world.frontTiles.length; j++) {
      imageIds[(j + game.shop.world.midTiles.length)] = game.shop.world.frontTiles[j][2];
    }
    for (int j = 0; j < game.shop.world.topTiles.length; j++) {
      imageIds[(j + game.shop.world.midTiles.length + game.shop.world.frontTiles.length)] = game.shop.world.topTiles[j][2];
    }
    for (int j = 0; j < game.shop.world.backgroundTiles.length; j++) {
      imageIds[(j + game.shop.world.midTiles.length + game.shop.world.frontTiles.length + game.shop.world.topTiles.length)] = game.shop.world.backgroundTiles[j][2];
    }
    for (int j = 0; j < game.shop.world.decorTiles.length; j++) {
      imageIds[(j + game.shop.world.midTiles.length + game.shop.world.frontTiles.length + game.shop.world.topTiles.length + game.shop.world.backgroundTiles.length)] = game.shop.world.decorTiles[j][2];
    }
    loadImages(game.shop.world.tileImages, imageIds, "jianzhu");
  }
  
  public final void onUpdate() {}
  
  public final void onShow() {}
  
  public final void onHide() {}
  
  public final void onDispose() {}
}
