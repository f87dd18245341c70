/*
 * Runs the in-game screen as a state machine keyed on the inherited mode field. Touch and key
 * input enter through pointerPressed, keyPressed and keyReleased. tick advances timers, the world
 * and the running script once per frame, and paint draws the HUD, the status messages, any screen
 * cover and the overlay for the current mode. Script Cursors are stepped by executeCommand:
 * instant commands bump dialogIndex and return to mode 1, while others switch to a waiting mode
 * that tick finishes later. The inherited frame, selected, scroll and width fields are reused as
 * per-mode cursors and countdowns, so their meaning depends on mode. The bag, the listed-item view
 * and the message list are shared by the shop, equipment, crafting and reward code.
 */
package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
    /**
     * Screen cover drawn by paint after the HUD: 1 is full black, 2 is top and bottom bars, 3 is
     * two halves covering the screen, and 4 is a width-driven fill. tick's mode 11 sets it when a
     * fade-in ends, and command 24 and resetGame put it back to 0. handleWorldKey ignores every
     * key unless it is 0.
     */
    public byte phase = 0;
    /**
     * 当前场景数据容器。
     */
    public GameWorld scene;
    /**
     * Loaded once, from "/other" sequence 98, by loadModeImages for modes 0 and 101. It is kept
     * across later mode changes because the load only happens while the field is null.
     */
    public Sprite heroHitEffect;
    /**
     * 界面组件。
     */
    public Sprite systemMenu;
    /**
     * Shared window sprite for the status, equipment, bag, task, crafting, shop, sound and help
     * screens. It is loaded lazily from "/menu" 5, centred at 120,160, and the sequence set before
     * each init picks which window art is shown. enterMode 0 drops it, so every path that reopens
     * a window checks for null first.
     */
    public Sprite menuWindow;
    private boolean paused = false;
    /**
     * Set by key 48 in the world and cleared on either exit key of mode 45. drawMap draws nothing
     * while it is false, so mode 0 and mode 45 share drawMap and only mode 45 shows the overlay.
     */
    private boolean mapShown = false;
    /**
     * Full-screen animation started by script command 1. paint draws and advances it whenever it
     * is non-null, and tick's mode 2 waits for its sequence end. It is cleared by command 6, by
     * entering mode 0, by resetGame and by the skip key in mode 3.
     */
    private Sprite scriptAnimation;
    private Sprite tempImage;
    /**
     * Status lines as int[2] records {kind, value}: kinds 0 and 1 are a number followed by one of
     * two suffix images, kind 2 is one row of the item-name strip, and kind 3 is a fixed image.
     * addMessage keeps at most five. tick removes the oldest one every 20 ticks.
     */
    public Vector messages = new Vector();
    /**
     * Filtered view rebuilt by filterItems from the bag or from shopItems. The shop, sell and
     * equip screens index it with scroll * pageSize + selected, so the cursor pair must always
     * address an element while the list is non-empty.
     */
    public Vector listedItems = new Vector();
    /**
     * The inventory. addItem keeps at most one Item per itemId and merges duplicates into that
     * stack's count. The bag screen and the quick-use keys 35 and 42 read it directly.
     */
    public Vector bagItems = new Vector();
    /**
     * Fresh Item objects built by loadShopItems from the merchant's stock table. They are only
     * ever used as the source list for filterItems when a buy screen opens.
     */
    private Vector shopItems = new Vector();
    /**
     * Slide step of the top HUD, from 0 to 10. Each step moves the panel 6 pixels up, so at 10 it
     * is 60 pixels off its rest position and paint switches to two thin bars.
     */
    private byte hudSlide = 0;
    /**
     * The Cursor whose current step the waiting modes 2 to 13 read. It is set from the main
     * dialogScript or an accepted mission when a step fires, and cleared when a mission ends with
     * command 99.
     */
    private Cursor currentScript;
    /**
     * Holds at most the one actor found for the current script step. executeCommand clears it and
     * adds a single lookup result, and tick's modes 6, 9 and 10 only ever read element 0.
     */
    private Vector scriptTargets = new Vector();
    //播放效果
    public Vector effects = new Vector();
    //脚本集合
    public Vector scripts = new Vector();
    /**
     * Missions loaded by command 27 that have not been accepted yet. Talking to an NPC moves the
     * first one whose prerequisite holds into scripts and starts it.
     */
    public Vector offeredMissions = new Vector();
    public Counter levelCounter = new Counter(Config.getInstance());
    public Counter skillSlot = new Counter(Config.getInstance());
    /**
     * Number of glyphs revealed so far in mode 3's typed text. tick raises it by one per frame,
     * and command 2 starts it at 1.
     */
    private int rowIndex = 0;

    /**
     * pressedKey starts at -99, so keyPressed does nothing until a real key arrives. messageTimer
     * starts counting from 0.
     */
    public GameKeyHandler() {
        this.pressedKey = -99;
        this.messageTimer = 0;
    }

    // Sets up the touch hitboxes for the given screen.
    public final void initHitboxes(byte newMode) {
        // Each listed mode replaces the whole hitbox array. The element order matches the key
        // mapping in pointerPressed, which reads index 0, 1 and so on for the same mode. A mode
        // not listed here keeps the previous array.
        switch (newMode) {
            case 0:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[7];
                // World screen: index 0 and 1 are the bottom-left and bottom-right soft buttons
                // (keys -6 and -7). Indexes 2 to 5 are four 22-pixel buttons along the bottom row
                // (keys 35, 55, 57 and 42). Index 6 is the top-right corner that opens the map
                // (key 48).
                Panel.gameState.hitboxes[0] = new Hitbox(0, 290, 40, 20);
                Panel.gameState.hitboxes[1] = new Hitbox(200, 290, 40, 20);
                Panel.gameState.hitboxes[2] = new Hitbox(66, 290, 22, 22);
                Panel.gameState.hitboxes[3] = new Hitbox(95, 290, 22, 22);
                Panel.gameState.hitboxes[4] = new Hitbox(124, 290, 22, 22);
                Panel.gameState.hitboxes[5] = new Hitbox(153, 290, 22, 22);
                Panel.gameState.hitboxes[6] = new Hitbox(210, 0, 30, 30);
                break;
            case 3:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[1];
                Panel.gameState.hitboxes[0] = new Hitbox(200, 290, 40, 20);
                break;
            case 5:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[1];
                // Dialogue mode 5 takes taps on a 240x60 strip across the bottom, the area where
                // the text box is drawn. pointerPressed turns such a tap into key 53, which pages
                // the dialogue.
                Panel.gameState.hitboxes[0] = new Hitbox(0, 260, 240, 60);
                break;
            case 27:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[6];
                // Mode 27 also defines four stacked 78x16 zones and a 60x22 zone on the left.
                // pointerPressed only tests index 0 for this mode.
                Panel.gameState.hitboxes[0] = new Hitbox(200, 290, 40, 30);
                Panel.gameState.hitboxes[1] = new Hitbox(0, 78, 60, 22);
                Panel.gameState.hitboxes[2] = new Hitbox(0, 117, 78, 16);
                Panel.gameState.hitboxes[3] = new Hitbox(0, 140, 78, 16);
                Panel.gameState.hitboxes[4] = new Hitbox(0, 163, 78, 16);
                Panel.gameState.hitboxes[5] = new Hitbox(0, 186, 78, 16);
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 44:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[2];
                // Every menu tab and system-menu mode shares two zones. Index 0, bottom right,
                // becomes key -7 in pointerPressed, and index 1, bottom left, becomes key -6.
                Panel.gameState.hitboxes[0] = new Hitbox(200, 290, 40, 30);
                Panel.gameState.hitboxes[1] = new Hitbox(0, 290, 40, 30);
                break;
            case 40:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[1];
                Panel.gameState.hitboxes[0] = new Hitbox(200, 290, 40, 30);
                break;
            case 41:
            case 42:
            case 100:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[2];
                Panel.gameState.hitboxes[0] = new Hitbox(0, 290, 40, 20);
                Panel.gameState.hitboxes[1] = new Hitbox(200, 290, 40, 20);
                break;
            case 45:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[2];
                // Map overlay: a 20x20 corner zone at the top right becomes key 48, the same key
                // that opened the map, and the bottom-right zone becomes key -7. Both close the
                // overlay.
                Panel.gameState.hitboxes[0] = new Hitbox(220, 0, 20, 20);
                Panel.gameState.hitboxes[1] = new Hitbox(200, 290, 40, 20);
                break;
        }
    }

    public final void enterMode(byte newMode) {
        // The hitboxes are set first, so touch input matches the new mode before any counter reset
        // below. The resets then put the shared cursor fields into the state that mode's
        // keyPressed and tick branches expect.
        initHitboxes(newMode);

        switch (newMode) {
            case -1:
                // Mode -1 runs the main script from tick, and music restarts here if sound is on.
                if (Panel.gameState.soundEnabled) {
                    Panel.gameState.playMusic();
                }
                break;
            case 0:
                // Returning to the world drops the script animation and both window sprites. Menus
                // therefore reload their sprites lazily when they are next opened.
                this.scriptAnimation = null;
                this.systemMenu = null;
                this.menuWindow = null;
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                if (Panel.gameState.soundEnabled) {
                    Panel.gameState.playMusic();
                }
                break;
            case 3:
                // Mode 3 starts its typed text from scratch: rowIndex is the reveal count and
                // width is the upward scroll used by exitId 2.
                this.frame = 1;
                this.selected = 0;
                this.scroll = 0;
                this.rowIndex = 0;
                this.width = 0;
                break;
            case 4:
            case 21:
            case 22:
            case 23:
                // Talk and dialogue modes start on page 1 rather than page 0, because page 0 holds
                // only the speaker name drawn on the name plate.
                this.frame = 1;
                this.selected = 0;
                this.scroll = 0;
                break;
            case 5:
            case 19:
                this.frame = 1;
                this.selected = 0;
                this.scroll = 0;
                break;
            case 11:
                break;
            case 20:
                // selected becomes the line count and scroll the widest line's pixel width.
                // paint's mode 20 sizes its box from these as (scroll + 10) by (selected *
                // charHeight + 10).
                this.selected = this.textPages[0].length;
                this.scroll = 0;

                for (int i = 0; i < this.textPages[0].length; i++) {
                    if (ResourceLoader.getInstance().getWidth(this.textPages[0][i]) > this.scroll) {
                        this.scroll = ResourceLoader.getInstance().getWidth(this.textPages[0][i]);
                    }
                }

                // frame is a 25-tick countdown. tick's mode 20 decrements it and returns to the
                // world when it reaches 0, so the box closes by itself even if no key is pressed.
                this.frame = 25;
                break;
            case 24:
                this.frame = 0;
                break;
            case 25:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                // The shop grid has four rows per page, so the index is scroll * 4 + selected.
                // Both are 0 here, so the description shows the first listed item. It is left
                // unchanged if the list is empty.
                this.setItemDescription(this.listedItems, (this.scroll << 2) + this.selected);
                break;
            case 26:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                // The sell grid uses three rows per page, matching the scroll * 3 arithmetic in
                // keyPressed's mode 26.
                this.setItemDescription(this.listedItems, this.scroll * 3 + this.selected);
                break;
            case 27:
                // The menu reopens on the entry stored in row. keyPressed's mode 27 sets row on
                // confirm, and the world's -7 key resets it to 0.
                this.frame = this.row;
                break;
            case 29:
                this.frame = 0;
                break;
            case 30:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.setItemDescription(this.bagItems, (this.scroll << 2) + this.selected);
                break;
            case 31:
                this.frame = 0;
                // Only a main-script step of type 11 provides a text that can be shown as the
                // first task's description.
                if (Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].type == 11) {
                    this.setDescription(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                }
                break;
            case 32:
                // The system menu reopens on the last entry confirmed, because keyPressed's mode
                // 32 stores frame in savedFrame before acting.
                this.frame = this.savedFrame;
                break;
            case 33:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.setItemDescription(this.listedItems, this.scroll * 5 + this.selected);
                break;
            case 34:
                this.width = 0;
                break;
            case 35:
                this.width = 0;
                // width mirrors the sound setting, 0 for on and 1 for off, and picks window
                // sequence 6 or 7 to match. toggleSound and drawSoundSetting read the same
                // encoding.
                if (!Panel.gameState.soundEnabled) {
                    this.menuWindow.setSequence(7);
                    this.width = 1;
                } else {
                    this.menuWindow.setSequence(6);
                    this.width = 0;
                }
                break;
            case 36:
                this.width = 0;
                this.initTextPages(1);
                // The help text is wrapped to 150 pixels into page 0. width is the index of the
                // first of the ten lines drawHelp shows.
                this.textPages[0] = ResourceLoader.getInstance().wrapText(Panel.texts[44], 150);
                break;
            case 39:
                // A countdown from 17. tick's mode 39 calls SaveData.loadGame when it reaches 11
                // and switches screens at 0, which takes 17 ticks in all.
                this.width = 17;
                break;
            case 40:
                this.width = 0;
                break;
            case 41:
                // The score is handed over before the upload screen is drawn or receives its first
                // key.
                ScoreUploadScreen.getInstance().setScore(Panel.score);
                break;
            case 44:
                this.width = 0;
                break;
            case 99:
            case 100:
                // Restarting from the game-over path drops the player to level 1 and strips every
                // equipped slot. Each slot's stats are removed before its reference is cleared, so
                // removeStats still sees the item. width then counts up for the fade in tick.
                this.setLevel((byte) 1);
                this.scene.player.mode = 0;
                if (this.scene.player.helmetId != -1) {
                    Panel.removeStats(this.scene.player.helmet);
                    this.scene.player.helmetId = -1;
                    this.scene.player.helmet = null;
                }

                if (this.scene.player.armorId != -1) {
                    Panel.removeStats(this.scene.player.armor);
                    this.scene.player.armorId = -1;
                    this.scene.player.armor = null;
                }

                if (this.scene.player.shoesId != -1) {
                    Panel.removeStats(this.scene.player.shoes);
                    this.scene.player.shoesId = -1;
                    this.scene.player.shoes = null;
                }

                if (this.scene.player.weaponId != -1) {
                    Panel.removeStats(this.scene.player.weapon);
                    this.scene.player.weaponId = -1;
                    this.scene.player.weapon = null;
                }

                if (this.scene.player.accessoryId != -1) {
                    Panel.removeStats(this.scene.player.accessory);
                    this.scene.player.accessoryId = -1;
                    this.scene.player.accessory = null;
                }

                this.width = 0;
                break;
            case 102:
                // Same reset as modes 99 and 100, reached from the confirm in mode 34. tick's mode
                // 102 then fades and switches screens without calling resetGame.
                this.setLevel((byte) 1);
                this.scene.player.mode = 0;
                if (this.scene.player.helmetId != -1) {
                    Panel.removeStats(this.scene.player.helmet);
                    this.scene.player.helmetId = -1;
                    this.scene.player.helmet = null;
                }

                if (this.scene.player.armorId != -1) {
                    Panel.removeStats(this.scene.player.armor);
                    this.scene.player.armorId = -1;
                    this.scene.player.armor = null;
                }

                if (this.scene.player.shoesId != -1) {
                    Panel.removeStats(this.scene.player.shoes);
                    this.scene.player.shoesId = -1;
                    this.scene.player.shoes = null;
                }

                if (this.scene.player.weaponId != -1) {
                    Panel.removeStats(this.scene.player.weapon);
                    this.scene.player.weaponId = -1;
                    this.scene.player.weapon = null;
                }

                if (this.scene.player.accessoryId != -1) {
                    Panel.removeStats(this.scene.player.accessory);
                    this.scene.player.accessoryId = -1;
                    this.scene.player.accessory = null;
                }

                this.width = 0;
        }

    }

    /**
     * Shows the description of items[position] as scrolling text. scrollEnd is 240 - margin -
     * textWidth - 176, so a text of width 100 with a margin of 4 gives -40. scrollOffset restarts
     * at 0, and tick's menu modes raise it by one per tick. With an empty list nothing changes and
     * the previous text stays. A position at or past size() would throw.
     */
    private void setItemDescription(Vector items, int position) {
        if (items.size() > 0) {
            Item item = (Item) items.elementAt(position);
            this.scrollText = Item.descriptions[item.itemId];
            int textWidth = ResourceLoader.getInstance().getWidth(this.scrollText);
            this.scrollEnd = 240 - Config2.margin - textWidth - 176;
            this.scrollOffset = 0;
        }

    }

    /**
     * Same scroll setup as setItemDescription, but for any glyph text. The task screen uses it to
     * describe the selected script.
     */
    private void setDescription(int[] text) {
        this.scrollText = text;
        int textWidth = ResourceLoader.getInstance().getWidth(this.scrollText);
        this.scrollEnd = 240 - Config2.margin - textWidth - 176;
        this.scrollOffset = 0;
    }

    /**
     * Picks the image ids the new mode needs and loads them into the shared image tables, then
     * records the new mode. When index is -1 the old id list is dropped. Otherwise it is kept in
     * previousImageIds, so releaseModeImages can compare it with the new list.
     */
    public final void loadModeImages(byte newMode) {
        if (this.index == -1) {
            this.modeImageIds = null;
        } else {
            this.previousImageIds = null;
            this.previousImageIds = this.modeImageIds;
        }

        switch (newMode) {
            case 0:
            case 101:
                // The world HUD sprites are loaded only when missing, so they survive across
                // visits to mode 0.
                if (Panel.rightSprite == null) {
                    Panel.rightSprite = Panel.loadSprite("/other", (byte) 100);
                }

                if (Panel.cursorSprite == null) {
                    Panel.cursorSprite = Panel.loadSprite("/other", (byte) 95);
                }

                if (this.heroHitEffect == null) {
                    this.heroHitEffect = Panel.loadSprite("/other", (byte) 98);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 102:
            default:
                // Modes without their own images load nothing and leave modeImageIds as it was.
                break;
            case 5:
                // A dialogue step with head >= 0 loads that portrait into headImages first. The
                // menu frames 34 and 35 used by every talk box follow.
                if (this.currentScript.steps[this.currentScript.dialogIndex].head >= 0) {
                    this.modeImageIds = new int[]{this.currentScript.steps[this.currentScript.dialogIndex].head};
                    this.loadImages(Panel.gameState.headImages, this.modeImageIds, "head");
                }
                this.modeImageIds = null;
                this.modeImageIds = new int[]{34, 35};
                this.loadImages(Panel.gameState.images, this.modeImageIds, "menu");
                break;
            case 21:
                this.modeImageIds = null;
                this.modeImageIds = new int[]{34, 35};
                this.loadImages(Panel.gameState.images, this.modeImageIds, "menu");
                break;
            case 22:
                this.modeImageIds = null;
                this.modeImageIds = new int[]{34, 35};
                this.loadImages(Panel.gameState.images, this.modeImageIds, "menu");
                break;
            case 23:
                this.modeImageIds = null;
                this.modeImageIds = new int[]{34, 35};
                this.loadImages(Panel.gameState.images, this.modeImageIds, "menu");
                break;
            case 24:
                this.modeImageIds = null;
                this.modeImageIds = new int[]{36};
                this.loadImages(Panel.gameState.images, this.modeImageIds, "menu");
        }

        // mode changes only after the images are in place, so a paint that sees the new mode
        // already has its images.
        this.mode = newMode;
    }

    /**
     * Compares the old image id list with the new one. An id both lists use is overwritten with -1
     * in previousImageIds, so it is not treated as one to release. Leaving dialogue (index 5)
     * always clears every portrait slot.
     */
    public final void releaseModeImages() {
        if (this.index == -1) {
            this.previousImageIds = null;
        } else if (this.previousImageIds != null) {
            for (int i = 0; i < this.previousImageIds.length; ++i) {
                for (int j = 0; j < this.modeImageIds.length; ++j) {
                    if (this.previousImageIds[i] == this.modeImageIds[j]) {
                        this.previousImageIds[i] = -1;
                        break;
                    }
                }
            }
        }

        switch (this.index) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                for (int i = 0; i < Panel.gameState.headImages.length; ++i) {
                    Panel.gameState.headImages[i] = null;
                }
        }

    }


   // Handles the pending key for the current menu state; -99 means no key is pending.
   public final void keyPressed() {
      // The mode's handler runs only when a key is pending, and the key is cleared at the end
      // either way.
      if (pressedKey != -99) {
         switch (mode) {
            case 0:
               handleWorldKey();
               // the key just pressed is held from this tick on (the walk and the combo read it)
               scene.player.inputKey = Config.getInstance().currentKey();
               break;
            case 3: {
               // The skip key only works during the first six main-script steps. It jumps straight
               // to step 6 and resumes the script in the world.
               if (Panel.dialogScript.dialogIndex <= 5 && pressedKey == -7) {
                  scriptAnimation = null;
                  Panel.dialogScript.dialogIndex = 6;
                  init(mode, (byte) 0);
               }
               break;
            }
            case 5: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     // Each confirm reveals the next two lines, since a page is drawn two lines at
                     // a time. selected is the first line shown and scroll is the line-pair index.
                     // On a five-line page selected goes 0, 2, 4, and at 4 the test 4 < 3 fails,
                     // so the next page starts.
                     if (selected < textPages[frame].length - 2) {
                        selected += 2;
                        scroll = selected / 2;
                        break;
                     }
                     if (frame < textPages.length - 1) {
                        frame++;
                        selected = 0;
                        scroll = 0;
                        break;
                     }
                     // After the last page the dialogue step is done. The script moves past it and
                     // mode 1 runs the next command on the following tick.
                     currentScript.dialogIndex++;
                     scene.player.moving = false;
                     init(mode, (byte) 1);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 7: {
               // Only the key the script is waiting for counts here. Clearing awaitedKey lets
               // tick's mode 7 branch advance once the player is back in state 0 or 24.
               if (pressedKey == Panel.awaitedKey) {
                  handleWorldKey();
                  Panel.awaitedKey = -99;
               }
               break;
            }
            case 19: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     // On map 99 a confirm opens the door-control mode 43 instead of paging the
                     // text.
                     if (Panel.currentMapId == 99) {
                        init(mode, (byte) 43);
                        break;
                     }
                     if (selected < textPages[frame].length - 2) {
                        selected += 2;
                        scroll = selected / 2;
                        break;
                     }
                     if (frame < textPages.length - 1) {
                        frame++;
                        selected = 0;
                        scroll = 0;
                        break;
                     }
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 20: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 21: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (selected < textPages[frame].length - 2) {
                        selected += 2;
                        scroll = selected / 2;
                        break;
                     }
                     if (frame < textPages.length - 1) {
                        frame++;
                        selected = 0;
                        scroll = 0;
                        break;
                     }
                     // End of a plain NPC talk. The speech bubble set to -2 when the talk began is
                     // only reset if it was 0. talkable, which handleWorldKey turned off, is
                     // restored only for NPCs of type above 1.
                     if (scene.activeNpc.bubbleState == 0) {
                        scene.activeNpc.bubbleState = -1;
                     }
                     if (scene.activeNpc.type > 1) {
                        scene.activeNpc.talkable = true;
                     }
                     scene.activeNpc = null;
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 22: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (selected < textPages[frame].length - 2) {
                        selected += 2;
                        scroll = selected / 2;
                        break;
                     }
                     if (frame < textPages.length - 1) {
                        frame++;
                        selected = 0;
                        scroll = 0;
                        break;
                     }
                     // The merchant's greeting pages end in the buy/sell choice menu of mode 24.
                     init(mode, (byte) 24);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 23: {
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (selected < textPages[frame].length - 2) {
                        selected += 2;
                        scroll = selected / 2;
                        break;
                     }
                     if (frame < textPages.length - 1) {
                        frame++;
                        selected = 0;
                        scroll = 0;
                        break;
                     }
                     // After the farewell pages the merchant's bubble is reset and the focus
                     // released, so the next confirm in the world will not reopen this merchant.
                     scene.activeMerchant.bubbleState = -1;
                     scene.activeMerchant = null;
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 24:
               // The merchant kind decides how many options the menu has: kind 0 has two, kind 2
               // three and kind 3 four. The last option is always selling from the bag. Key 50
               // moves up with wrap as (frame + n - 1) % n and key 56 moves down as (frame + n +
               // 1) % n, so with four options key 50 on frame 0 gives 3.
               if (Npc.kinds[scene.activeMerchant.index] == 0) {
                  switch (pressedKey) {
                     case -7:
                        init(mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (frame == 0) {
                           // Buying rebuilds shopItems from this merchant's stock and lists
                           // everything except category 35 in it. The window sequence is set
                           // before init so the buy screen shows the right art.
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           filterItems((byte) 5, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 1) {
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           // Selling lists the player's own bag with the same filter 5 and uses
                           // the three-row sell screen of mode 26.
                           filterItems((byte) 5, bagItems);
                           init(mode, (byte) 26);
                        }
                        break;
                     case 50:
                        frame = (frame + 1) % 2;
                        break;
                     case 56:
                        frame = (frame + 3) % 2;
                        break;
                     default:
                        break;
                  }
                  break;
               }
               if (Npc.kinds[scene.activeMerchant.index] == 2) {
                  switch (pressedKey) {
                     case -7:
                        init(mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (frame == 0) {
                           System.out.println("药品");
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           // The second merchant kind splits its stock into two lists, filter 6
                           // for categories 0 to 19 and filter 7 for category 36 plus the
                           // stance-dependent gear.
                           filterItems((byte) 6, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 1) {
                           System.out.println("材料");
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           filterItems((byte) 7, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 2) {
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           filterItems((byte) 5, bagItems);
                           init(mode, (byte) 26);
                        }
                        break;
                     case 50:
                        frame = (frame + 2) % 3;
                        break;
                     case 56:
                        frame = (frame + 4) % 3;
                        break;
                     default:
                        break;
                  }
                  break;
               }
               if (Npc.kinds[scene.activeMerchant.index] == 3) {
                  switch (pressedKey) {
                     case -7:
                        init(mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (frame == 0) {
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           // The third merchant kind splits its stock into three lists: filter 0
                           // for categories 20 to 27, filter 8 for stance-dependent gear and
                           // filter 1 for category 28.
                           filterItems((byte) 0, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 1) {
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           filterItems((byte) 8, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 2) {
                           loadShopItems(Npc.itemIds[scene.activeMerchant.index]);
                           filterItems((byte) 1, shopItems);
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           init(mode, (byte) 25);
                           break;
                        }
                        if (frame == 3) {
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(10);
                           filterItems((byte) 5, bagItems);
                           init(mode, (byte) 26);
                        }
                        break;
                     case 50:
                        frame = (frame + 3) % 4;
                        break;
                     case 56:
                        frame = (frame + 5) % 4;
                        break;
                     default:
                        break;
                  }
               }
               break;
            case 25: {
               switch (pressedKey) {
                  case -7:
                     if (frame == 0) {
                        // Leaving the buy screen builds farewell pages: page 0 is the name and the
                        // rest come from the alternate frame range. The count is altEnd - altStart
                        // + 2. offset skips the greeting frames when the merchant has them, so
                        // frameStart 0, frameEnd 1, altStart 2 and altEnd 3 give three pages, with
                        // lines from frames[2] and frames[3].
                        initTextPages(Npc.altFrameEnd[scene.activeMerchant.index] - Npc.altFrameStart[scene.activeMerchant.index] + 2);
                        int offset;
                        if (Npc.frameStart[scene.activeMerchant.index] >= 0) {
                           offset = Npc.frameEnd[scene.activeMerchant.index] - Npc.frameStart[scene.activeMerchant.index] + 1;
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < textPages.length; row++) {
                           if (row == 0) {
                              setTextPage(Npc.names[scene.activeMerchant.index], row, 240);
                           } else {
                              setTextPage(scene.activeMerchant.frames[row - 1 + offset], row, 240);
                           }
                        }
                        init(mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // Buying at index scroll * 4 + selected takes the price if the player can
                     // afford it. Either way frame becomes 10, a notice countdown that tick lowers
                     // and drawNotice shows while frame is above 0. A confirm while the notice is
                     // up just clears it.
                     if (frame == 0 && listedItems.size() > 0) {
                        Item item = (Item) listedItems.elementAt((scroll << 2) + selected);
                        if (scene.player.gold >= Item.prices[item.itemId]) {
                           scene.player.gold -= Item.prices[item.itemId];
                           addItem(item);
                           titleText = Panel.texts[15];
                           frame = 10;
                           break;
                        }
                        titleText = Panel.texts[16];
                        frame = 10;
                        break;
                     }
                     frame = 0;
                     break;
                  case 50:
                     if (frame == 0) {
                        // Moving up inside a four-row page. From the top row it steps back a page:
                        // scroll 1, selected 0 becomes scroll 0, selected 3, which is index 3. At
                        // index 0 nothing moves, but the description is refreshed.
                        if (selected > 0 || selected == 0 && scroll > 0) {
                           if (selected == 0) {
                              scroll--;
                           }
                           selected = (selected + 3) % 4;
                        }
                        setItemDescription(listedItems, (scroll << 2) + selected);
                     }
                     break;
                  case 56:
                     if (frame == 0) {
                        // Moving down is allowed only before the last item. Leaving row 3 moves to
                        // the next page, and (selected + 5) % 4 wraps it to row 0.
                        if ((scroll << 2) + selected < listedItems.size() - 1) {
                           if (selected == 3) {
                              scroll++;
                           }
                           selected = (selected + 5) % 4;
                        }
                        setItemDescription(listedItems, (scroll << 2) + selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 26: {
               switch (pressedKey) {
                  case -7:
                     if (frame == 0) {
                        initTextPages(Npc.altFrameEnd[scene.activeMerchant.index] - Npc.altFrameStart[scene.activeMerchant.index] + 2);
                        int offset;
                        if (Npc.frameStart[scene.activeMerchant.index] >= 0) {
                           offset = Npc.frameEnd[scene.activeMerchant.index] - Npc.frameStart[scene.activeMerchant.index] + 1;
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < textPages.length; row++) {
                           if (row == 0) {
                              setTextPage(Npc.names[scene.activeMerchant.index], row, 240);
                           } else {
                              setTextPage(scene.activeMerchant.frames[row - 1 + offset], row, 240);
                           }
                        }
                        init(mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (frame == 0) {
                        if (listedItems.size() > 0) {
                           // Selling pays a fifth of the price with integer division, so a price
                           // of 99 pays 19. After removal, if the sold entry was a single item and
                           // the cursor now sits one past the end of the list, it steps back a row
                           // (or a page), so the description and the drawn price never index past
                           // the end.
                           Item item = (Item) listedItems.elementAt(scroll * 3 + selected);
                           scene.player.gold += Item.prices[item.itemId] / 5;
                           Panel.removeInventoryItem(scroll * 3 + selected);
                           if (listedItems.size() > 0 && item.count == 1) {
                              if (scroll * 3 + selected == listedItems.size()
                                      && (selected > 0 || selected == 0 && scroll > 0)) {
                                 if (selected == 0) {
                                    scroll--;
                                 }
                                 selected = (selected + 2) % 3;
                              }
                              setItemDescription(listedItems, scroll * 3 + selected);
                           }
                           titleText = Panel.texts[17];
                           frame = 10;
                           break;
                        }
                        // With nothing to sell the confirm only shows the empty-list notice
                        // through the same frame countdown.
                        titleText = Panel.texts[18];
                        frame = 10;
                        break;
                     }
                     frame = 0;
                     break;
                  case 50:
                     if (frame == 0) {
                        if (selected > 0 || selected == 0 && scroll > 0) {
                           if (selected == 0) {
                              scroll--;
                           }
                           selected = (selected + 2) % 3;
                        }
                        setItemDescription(listedItems, scroll * 3 + selected);
                     }
                     break;
                  case 56:
                     if (frame == 0) {
                        if (scroll * 3 + selected < listedItems.size() - 1) {
                           if (selected == 2) {
                              scroll++;
                           }
                           selected = (selected + 4) % 3;
                        }
                        setItemDescription(listedItems, scroll * 3 + selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 27: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  case -5:
                  case 53:
                     // Confirming stores the highlighted entry in row, which enterMode's mode 27
                     // reads as the entry to reopen on.
                     row = frame;
                     break;
                  default:
                     break;
               }
               break;
            }
            case 28: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  case 52:
                     // The five menu tabs form a ring under keys 52 and 54: status 28, equipment
                     // 29, bag 30, tasks 31, crafting 44, then back to 28. Each tab sets its own
                     // window sequence, 0 to 4, before init.
                     menuWindow.setSequence(4);
                     init(mode, (byte) 44);
                     break;
                  case 54:
                     menuWindow.setSequence(1);
                     init(mode, (byte) 29);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 29: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // frame picks the equipment slot: 0 lists filter 0, 1 lists filter 2, 2 lists
                     // filter 4 and 3 lists filter 1. width keeps the slot number for mode 33,
                     // which reads it to know which slot to change.
                     if (frame == 0) {
                        System.out.println(" 武器");
                        filterItems((byte) 0, bagItems);
                     } else if (frame == 1) {
                        System.out.println("  衣服");
                        filterItems((byte) 2, bagItems);
                     } else if (frame == 2) {
                        System.out.println(" 鞋子");
                        filterItems((byte) 4, bagItems);
                     } else if (frame == 3) {
                        System.out.println("  饰品");
                        filterItems((byte) 1, bagItems);
                     }
                     width = frame;
                     menuWindow.setSequence(5);
                     init(mode, (byte) 33);
                     break;
                  case 50:
                     frame = (frame + 3) % 4;
                     break;
                  case 52:
                     menuWindow.setSequence(0);
                     init(mode, (byte) 28);
                     break;
                  case 54:
                     menuWindow.setSequence(2);
                     init(mode, (byte) 30);
                     break;
                  case 56:
                     frame = (frame + 5) % 4;
                     break;
                  default:
                     break;
               }
               break;
            }
            case 30: {
               switch (pressedKey) {
                  case -7:
                     if (frame == 0) {
                        init(mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (frame == 0 && bagItems.size() > 0) {
                        Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt((scroll << 2) + selected);
                        // Categories 0 to 2 restore HP and MP, each capped at its maximum.
                        // Categories 11 to 19 go through Panel.addStats. Before a single last item
                        // is removed the cursor steps back one, so setItemDescription does not
                        // index the shortened bag past its end.
                        if (Item.categories[item.itemId] >= 0 && Item.categories[item.itemId] <= 2) {
                           if ((scroll << 2) + selected == bagItems.size() - 1 && item.count == 1
                                   && (selected > 0 || selected == 0 && scroll > 0)) {
                              if (selected == 0) {
                                 scroll--;
                              }
                              selected = (selected + 3) % 4;
                           }
                           scene.player.hp += Item.hpRestore[item.itemId];
                           scene.player.mp += Item.mpRestore[item.itemId];
                           if (scene.player.hp > scene.player.maxHp) {
                              scene.player.hp = scene.player.maxHp;
                           }
                           if (scene.player.mp > scene.player.maxMp) {
                              scene.player.mp = scene.player.maxMp;
                           }
                           Panel.removeFromBag(item);
                           // The description is refreshed only when a one-count stack was used,
                           // because only then does the entry under the cursor change.
                           if (item.count == 1) {
                              setItemDescription(bagItems, (scroll << 2) + selected);
                           }
                           frame = 10;
                           titleText = Panel.texts[31];
                        } else if (Item.categories[item.itemId] >= 11 && Item.categories[item.itemId] <= 19) {
                           if ((scroll << 2) + selected == bagItems.size() - 1 && item.count == 1
                                   && (selected > 0 || selected == 0 && scroll > 0)) {
                              if (selected == 0) {
                                 scroll--;
                              }
                              selected = (selected + 3) % 4;
                           }
                           Panel.addStats(item);
                           Panel.removeFromBag(item);
                           if (item.count == 1) {
                              setItemDescription(bagItems, (scroll << 2) + selected);
                           }
                           frame = 10;
                           titleText = Panel.texts[32];
                        }
                     }
                     break;
                  case 50:
                     // Moving up and down in the four-row bag grid follows the same page
                     // arithmetic as the buy screen, but it only happens while no notice is
                     // showing.
                     if (frame == 0 && (selected > 0 || selected == 0 && scroll > 0)) {
                        if (selected == 0) {
                           scroll--;
                        }
                        selected = (selected + 3) % 4;
                        setItemDescription(bagItems, (scroll << 2) + selected);
                     }
                     break;
                  case 52:
                     menuWindow.setSequence(1);
                     init(mode, (byte) 29);
                     break;
                  case 54:
                     menuWindow.setSequence(3);
                     init(mode, (byte) 31);
                     break;
                  case 56:
                     if (frame == 0 && (scroll << 2) + selected < bagItems.size() - 1) {
                        if (selected == 3) {
                           scroll++;
                        }
                        selected = (selected + 5) % 4;
                        setItemDescription(bagItems, (scroll << 2) + selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 31: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  case 50:
                     // frame 0 is the main script's current task and frame k is scripts[k - 1].
                     // Moving is clamped to 0 through scripts.size(), and the description shows
                     // that script's current step text.
                     if (scripts.size() > 0) {
                        if (frame > 0) {
                           frame--;
                        }
                        if (frame == 0) {
                           setDescription(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                        } else {
                           Cursor script = (Cursor) scripts.elementAt(frame - 1);
                           setDescription(script.texts[script.steps[script.dialogIndex].textIndex]);
                        }
                     }
                     break;
                  case 52:
                     menuWindow.setSequence(2);
                     init(mode, (byte) 30);
                     break;
                  case 54:
                     menuWindow.setSequence(4);
                     init(mode, (byte) 44);
                     break;
                  case 56:
                     if (scripts.size() > 0) {
                        if (frame < scripts.size()) {
                           frame++;
                        }
                        if (frame == 0) {
                           setDescription(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                        } else {
                           Cursor script = (Cursor) scripts.elementAt(frame - 1);
                           setDescription(script.texts[script.steps[script.dialogIndex].textIndex]);
                        }
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 32: {
               switch (pressedKey) {
                  case -7:
                     // In the system menu width above 0 means a notice is up. tick counts it down,
                     // and every key is ignored until it reaches 0.
                     if (width == 0) {
                        init(mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (width == 0) {
                        savedFrame = (byte) frame;
                        if (frame == 0) {
                           // Saving is refused with a notice while the player's lockState is
                           // non-zero or locked is set.
                           if (scene.player.lockState == 0 && !scene.player.locked) {
                              init(mode, (byte) 37);
                           } else {
                              titleText = Panel.texts[29];
                              width = 10;
                           }
                        } else if (frame == 1) {
                           // Loading is offered only when a save exists. Otherwise a notice shows
                           // for ten ticks.
                           if (SaveData.hasSave()) {
                              init(mode, (byte) 38);
                           } else {
                              titleText = Panel.texts[39];
                              width = 10;
                           }
                        } else if (frame == 2) {
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(6);
                           init(mode, (byte) 35);
                        } else if (frame == 3) {
                           if (menuWindow == null) {
                              menuWindow = Panel.loadSprite("/menu", (byte) 5);
                              menuWindow.setOffset(120, 160);
                           }
                           menuWindow.setSequence(8);
                           init(mode, (byte) 36);
                        } else if (frame == 4) {
                           init(mode, (byte) 41);
                        }
                     }
                     break;
                  case 50:
                     if (width == 0) {
                        // Five entries wrap in both directions: (frame + 4) % 5 moves up and
                        // (frame + 6) % 5 moves down. The system menu sprite's sequence follows
                        // frame, so the highlight is part of the sprite.
                        frame = (frame + 4) % 5;
                        systemMenu.setSequence(frame);
                     }
                     break;
                  case 56:
                     if (width == 0) {
                        frame = (frame + 6) % 5;
                        systemMenu.setSequence(frame);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 33: {
               switch (pressedKey) {
                  case -7:
                     menuWindow.setSequence(1);
                     init(mode, (byte) 29);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (listedItems.size() > 0) {
                        // Unequip what the chosen slot currently holds
                        if (width == 0) {
                           // Equipping first takes off what the slot held: its stats are removed,
                           // it goes back into the bag, and it joins listedItems only if no item
                           // with that id is already listed.
                           if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                              Panel.removeStats(scene.player.weapon);
                              addItem(scene.player.weapon);
                              addUniqueItem(scene.player.weapon);
                           }
                        } else if (width == 1) {
                           if (scene.player.armor != null && scene.player.armorId >= 0) {
                              Panel.removeStats(scene.player.armor);
                              addItem(scene.player.armor);
                              addUniqueItem(scene.player.armor);
                           }
                        } else if (width == 2) {
                           if (scene.player.shoes != null && scene.player.shoesId >= 0) {
                              Panel.removeStats(scene.player.shoes);
                              addItem(scene.player.shoes);
                              addUniqueItem(scene.player.shoes);
                           }
                        } else if (width == 3 && scene.player.accessory != null && scene.player.accessoryId >= 0) {
                           Panel.removeStats(scene.player.accessory);
                           addItem(scene.player.accessory);
                           addUniqueItem(scene.player.accessory);
                        }
                        Item item;
                        // The new item's stats are added and the slot's reference and id are set.
                        // The entry at scroll * 3 + selected is then removed through
                        // Panel.removeInventoryItem.
                        Panel.addStats(item = (Item) Panel.gameState.gameScreen.listedItems.elementAt(scroll * 3 + selected));
                        if (width == 0) {
                           scene.player.weapon = item;
                           scene.player.weaponId = item.itemId;
                        } else if (width == 1) {
                           scene.player.armor = item;
                           scene.player.armorId = item.itemId;
                        } else if (width == 2) {
                           scene.player.shoes = item;
                           scene.player.shoesId = item.itemId;
                        } else if (width == 3) {
                           scene.player.accessory = item;
                           scene.player.accessoryId = item.itemId;
                        }
                        Panel.removeInventoryItem(scroll * 3 + selected);
                     }
                     break;
                  case 50:
                     // Up and down keep the cursor inside listedItems, with three rows per page
                     // and the same page-step rule as the sell grid.
                     if (selected <= 0 && (selected != 0 || scroll <= 0)) {
                        break;
                     }
                     if (selected == 0) {
                        scroll--;
                     }
                     selected = (selected + 2) % 3;
                     break;
                  case 56:
                     if (scroll * 3 + selected < listedItems.size() - 1) {
                        if (selected == 2) {
                           scroll++;
                        }
                        selected = (selected + 4) % 3;
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 34: {
               switch (pressedKey) {
                  case -7:
                     width = 0;
                     init(mode, (byte) 0);
                     break;
                  case -6:
                     // Confirming the prompt takes the reset path of mode 102, which strips gear
                     // and returns to level 1 before the screen switch.
                     init(mode, (byte) 102);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 35:
               toggleSound();
               break;
            case 36:
               scrollHelp();
               break;
            case 37: {
               switch (pressedKey) {
                  case -7:
                     width = 0;
                     init(mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // The game is saved and the system menu reopens with a notice held for ten
                     // ticks.
                     SaveData.saveGame();
                     titleText = Panel.texts[38];
                     width = 10;
                     init(mode, (byte) 32);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 38: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // The confirmed load runs through mode 39, whose tick countdown calls
                     // SaveData.loadGame partway through.
                     init(mode, (byte) 39);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 40: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 41: {
               // All input goes to the upload screen until it reports done, then the closing
               // prompt of mode 34 opens.
               ScoreUploadScreen.getInstance().handleInput(pressedKey);
               if (ScoreUploadScreen.getInstance().isDone()) {
                  init(mode, (byte) 34);
               }
               break;
            }
            case 43: {
               switch (pressedKey) {
                  case -6:
                  case -5:
                  case 53:
                     // In the door-control mode confirm enters the focused door, and the four
                     // direction keys send actions 25 to 28 to the world.
                     if (scene.activeDoor != null) {
                        GameWorld.enterDoor(scene.activeDoor);
                     }
                     break;
                  case -4:
                  case 54:
                     dispatchAction((byte) 28);
                     break;
                  case -3:
                  case 52:
                     dispatchAction((byte) 27);
                     break;
                  case -2:
                  case 56:
                     dispatchAction((byte) 26);
                     break;
                  case -1:
                  case 50:
                     dispatchAction((byte) 25);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 44: {
               switch (pressedKey) {
                  case -7:
                     init(mode, (byte) 0);
                     break;
                  case -6:
                  case -5:
                  case 53: {
                     // Recipe frame needs firstCounts[frame] of firstMaterials[frame] and
                     // secondCounts[frame] of secondMaterials[frame]. The equipped weapon is put
                     // into the bag before the check so it can take part. On success both
                     // materials are removed count times and half the time the product is added.
                     // width 15 is a notice countdown that tick's mode 44 lowers.
                     Item weapon = scene.player.weapon;
                     if (scene.player.weapon != null) {
                        addItem(weapon);
                     }
                     if (Initializer.canCraft(frame)) {
                        System.out.println("符合打造物品条件");
                        for (int index = 0; index < bagItems.size(); index++) {
                           Item material;
                           if ((material = (Item) bagItems.elementAt(index)).itemId == BinDataLoader.firstMaterials[frame]) {
                              for (int count = 0; count < BinDataLoader.firstCounts[frame]; count++) {
                                 Panel.removeFromBag(material);
                              }
                           }
                        }
                        for (int index = 0; index < bagItems.size(); index++) {
                           Item material;
                           if ((material = (Item) bagItems.elementAt(index)).itemId == BinDataLoader.secondMaterials[frame]) {
                              for (int count = 0; count < BinDataLoader.secondCounts[frame]; count++) {
                                 // Where the weapon that was put into the bag is itself the second
                                 // material, it is unequipped and its stats removed. Otherwise the
                                 // weapon that was put into the bag is taken back out.
                                 if (scene.player.weapon != null) {
                                    if (weapon.itemId == material.itemId) {
                                       scene.player.weapon = null;
                                       Panel.removeStats(weapon);
                                    } else {
                                       Panel.removeFromBag(weapon);
                                    }
                                 }
                                 Panel.removeFromBag(material);
                              }
                           }
                        }
                        // Crafting succeeds half of the time
                        if (Battle.randomUpTo(100) < 50) {
                           addItem(new Item(BinDataLoader.products[frame]));
                           System.out.println("打造成功");
                           width = 15;
                           titleText = Panel.texts[58];
                           break;
                        }
                        System.out.println("打造失败，材料消失");
                        width = 15;
                        titleText = Panel.texts[60];
                        break;
                     }
                     System.out.println("打造材料不符合");
                     width = 15;
                     titleText = Panel.texts[59];
                     // When the check fails the weapon that was put into the bag is removed again,
                     // leaving the bag as it was.
                     if (scene.player.weapon != null) {
                        Panel.removeFromBag(weapon);
                     }
                     break;
                  }
                  case 50:
                     // Eight recipes, 0 to 7, are shown three per page in paint, and the cursor
                     // does not wrap.
                     if (frame > 0) {
                        frame--;
                     }
                     break;
                  case 52:
                     menuWindow.setSequence(3);
                     init(mode, (byte) 31);
                     break;
                  case 54:
                     menuWindow.setSequence(0);
                     init(mode, (byte) 28);
                     break;
                  case 56:
                     if (frame < 7) {
                        frame++;
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 45: {
               switch (pressedKey) {
                  case -7:
                     mapShown = false;
                     init(mode, (byte) 0);
                     break;
                  case 48:
                     mapShown = false;
                     init(mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            default:
               break;
         }
      }
      // The key is cleared even when the mode had no handler, so a key is never handled twice.
      // pointerPressed relies on this too, since it sets pressedKey and calls this method
      // directly.
      pressedKey = -99;
   }

    /**
     * width is the first of the ten help lines drawn. Confirm pages down one line and wraps to the
     * top at the end, while 56 and 50 move without wrapping. With 25 lines, width runs from 0 to
     * 15.
     */
    public final void scrollHelp() {
        switch (pressedKey) {
            case -7: {
                width = 0;
                // The window sequence is set back before returning to the system menu, whose frame
                // is restored from savedFrame.
                menuWindow.setSequence(9);
                init(mode, (byte) 32);
                break;
            }
            case -5: case 53: {
                if (width < textPages[0].length - 10) {
                    width++;
                } else {
                    width = 0;
                }
                break;
            }
            case -2: case 56: {
                if (width < textPages[0].length - 10) {
                    width++;
                }
                break;
            }
            case -1: case 50: {
                if (width > 0) {
                    width--;
                }
            }
        }
    }

    /**
     * width holds the sound choice: 0 is on and 1 is off. (width + 3) % 2 flips it, so 0 becomes 1
     * and 1 becomes 0. Turning sound on starts music with loop count -1, turning it off stops the
     * music object, and the window sequence 6 or 7 follows the choice.
     */
    public final void toggleSound() {
        switch (pressedKey) {
            case -7: {
                width = 0;
                menuWindow.setSequence(2);
                init(mode, (byte) 32);
                break;
            }
            case -6: {
                width = (width + 3) % 2;
                if (width == 0) {
                    if (!gameState.soundEnabled) {
                        gameState.soundEnabled = true;
                        if (gameState.soundEnabled) {
                            gameState.setLoopCount(-1);
                            gameState.playMusic();
                        }
                    }
                    menuWindow.setSequence(6);
                } else {
                    gameState.soundEnabled = false;
                    gameState.music.stop();
                    menuWindow.setSequence(7);
                }
                break;
            }
            case -5: case 53: {
                width = (width + 3) % 2;
                if (width == 0) {
                    if (!gameState.soundEnabled) {
                        gameState.soundEnabled = true;
                        if (gameState.soundEnabled) {
                            gameState.setLoopCount(-1);
                            gameState.playMusic();
                        }
                    }
                    menuWindow.setSequence(6);
                } else {
                    gameState.soundEnabled = false;
                    gameState.music.stop();
                    menuWindow.setSequence(7);
                }
            }
        }
    }

    /**
     * Puts the whole session back to a new game. The main script goes to step 0 and dialog 0 is
     * reloaded, the map and spawn values return to map 0, and the score, the cover phase, every
     * inventory and world-record list, the missions and the opened-chest flags are cleared.
     */
    public final void resetGame() {
        dialogId = 0;
        dialogScript.dialogIndex = 0;
        Panel.loadDialog();
        gameState.mainScreen.reset();
        currentMapId = 0;
        pendingX = 0;
        pendingY = 0;
        pendingFacing = 1;
        pendingTrack = 1;
        keyStateF = 0;
        keyStateG = 0;
        score = 0;
        phase = 0;
        messages.removeAllElements();
        listedItems.removeAllElements();
        bagItems.removeAllElements();
        Panel.decorationEntries.removeAllElements();
        Panel.bossEntries.removeAllElements();
        Panel.npcEntries.removeAllElements();
        Panel.npcVisibleEntries.removeAllElements();
        scripts.removeAllElements();
        offeredMissions.removeAllElements();
        for (int index = 0; index < Panel.openedChests.length; ++index) {
            Panel.openedChests[index] = 0;
        }
        scriptAnimation = null;
        tempImage = null;
        systemMenu = null;
    }

    /**
     * Rebuilds listedItems from items by category. Filters 2, 3 and 4 pick one category of a pair
     * depending on stance: 31 or 32, 29 or 30, 33 or 34. Filter 5 keeps everything except category
     * 35 and filter 6 keeps categories 0 to 19. Filter 7 is category 36 plus everything filter 8
     * keeps. The previous contents are always dropped, even when items is empty.
     */
    private void filterItems(byte filter, Vector items) {
        listedItems.removeAllElements();
        for (int index = 0; index < items.size(); ++index) {
            Item item = (Item) items.elementAt(index);
            switch (filter) {
                case 0: {
                    if (Item.categories[item.itemId] >= 20 && Item.categories[item.itemId] <= 27) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 1: {
                    if (Item.categories[item.itemId] == 28) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 2: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 3: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 29) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 30) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 4: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 5: {
                    if (Item.categories[item.itemId] != 35) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 6: {
                    if (Item.categories[item.itemId] >= 0 && Item.categories[item.itemId] <= 19) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 7: {
                    if (Item.categories[item.itemId] == 36) {
                        listedItems.addElement(item);
                    }

                    // filter 7 also takes everything filter 8 takes
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        listedItems.addElement(item);
                    }

                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        listedItems.addElement(item);
                    }
                    break;
                }
                case 8: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        listedItems.addElement(item);
                    }

                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            listedItems.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        listedItems.addElement(item);
                    }
                }
            }
        }
    }

    /**
     * Stacks by itemId: when the bag already holds that id its count goes up and the argument is
     * not stored. Otherwise the given instance becomes the new stack. A caller that adds the same
     * new Item several times therefore stores it once and raises its own count afterwards.
     */
    public final void addItem(Item item) {
        if (bagItems.size() > 0) {
            for (int count = 0; count < bagItems.size(); ++count) {
                Item other;
                if ((other = (Item) bagItems.elementAt(count)).itemId == item.itemId) {
                    other.increaseCount();
                    return;
                }
            }
        }
        bagItems.addElement(item);
    }

    /**
     * Adds item to listedItems unless an entry with the same itemId is already listed. No count
     * changes, so it only affects what the equip list shows.
     */
    private void addUniqueItem(Item item) {
        if (listedItems.size() > 0) {
            for (int count = 0; count < listedItems.size(); ++count) {
                Item other;
                if ((other = (Item) listedItems.elementAt(count)).itemId == item.itemId) {
                    return;
                }
            }
        }
        listedItems.addElement(item);
    }

    /**
     * Consumes count from the first bag stack with this itemId and removes the stack when consume
     * returns false. If the id is not in the bag, nothing changes.
     */
    private void removeItem(int itemId, byte count) {
        if (bagItems.size() > 0) {
            int i = 0;
            while (i < bagItems.size()) {
                Item current;
                if ((current = (Item) bagItems.elementAt(i)).itemId == itemId) {
                    if (!current.consume(count)) {
                        bagItems.removeElementAt(i);
                    }
                    return;
                }
                ++i;
            }
            return;
        }
    }

    /**
     * Moves the player to newLevel and applies every per-level growth times the difference, so
     * going from level 5 to 1 gives a difference of -4 and lowers maxHp by 4 * hpGrowth.
     * Experience restarts at 0 with the threshold for the new level, and HP and MP are refilled to
     * the new maximums.
     */
    private void setLevel(byte newLevel) {
        byte levelDiff = (byte) (newLevel - scene.player.level);
        System.out.println(new StringBuffer("等级差别：").append(levelDiff).toString());
        scene.player.exp = 0;
        scene.player.nextExp = Battle.expForLevel(newLevel);
        scene.player.level = newLevel;
        scene.player.maxHp += scene.player.hpGrowth * levelDiff;
        scene.player.hp = scene.player.maxHp;
        scene.player.maxMp += scene.player.mpGrowth * levelDiff;
        scene.player.mp = scene.player.maxMp;
        scene.player.attack += scene.player.attackGrowth * levelDiff;
        scene.player.defense += scene.player.defenseGrowth * levelDiff;
        scene.player.magic += scene.player.magicGrowth * levelDiff;
        scene.player.magicDefense += scene.player.magicDefenseGrowth * levelDiff;
        scene.player.speed += scene.player.speedGrowth * levelDiff;
        scene.player.accuracy += scene.player.accuracyGrowth * levelDiff;
        scene.player.evasion += scene.player.evasionGrowth * levelDiff;
    }

    /**
     * With five records already stored, the oldest (element 0) is dropped before the new one is
     * appended. The list then stays at five.
     */
    public final void addMessage(int kind, int value) {
        int[] entry = new int[2];
        entry[0] = kind;
        entry[1] = value;
        // keeps at most five records, dropping the oldest
        if (messages.size() < 5) {
            messages.addElement(entry);
        } else {
            messages.removeElementAt(0);
            messages.addElement(entry);
        }
    }

    /**
     * Replaces shopItems with one new Item per id in this shop's stock table, in table order.
     */
    private void loadShopItems(byte shopIndex) {
        int length = TileGrid.shopStocks[shopIndex].length;
        System.out.println(new StringBuffer("本商店出售物品数量为：").append(length).toString());
        shopItems.removeAllElements();
        for (int index = 0; index < length; ++index) {
            Item item = new Item(TileGrid.shopStocks[shopIndex][index]);
            shopItems.addElement(item);
        }
    }

    private void handleWorldKey() {
        // World keys only act while no cover phase is drawn, so input is ignored during fades.
        if (phase == 0) {
            switch (pressedKey) {
                case -7: {
                    // The first menu tab always opens on entry 0, with the window centred once
                    // when first loaded.
                    row = 0;
                    if (menuWindow == null) {
                        menuWindow = Panel.loadSprite("/menu", (byte) 5);
                        menuWindow.setOffset(120, 160);
                    }
                    menuWindow.setSequence(0);
                    init(mode, (byte) 28);
                    break;
                }
                case -6: {
                    if (systemMenu == null) {
                        systemMenu = Panel.loadSprite("/menu", (byte) 1);
                        systemMenu.setOffset(120, 160);
                    }
                    // The system menu always opens on its first entry with no notice showing.
                    savedFrame = 0;
                    systemMenu.setSequence(0);
                    width = 0;
                    init(mode, (byte) 32);
                    break;
                }
                case -5: case 53: {
                    // Confirm looks for something to interact with, in this order: a focused NPC,
                    // a focused merchant, an unopened chest while the player state is 0, then a
                    // plain action.
                    if (scene.activeNpc != null) {
                        checkPrerequisite:
                        {
                            // For an NPC the main script runs first if its prerequisite holds.
                            // Otherwise the first offered mission whose prerequisite holds is
                            // accepted and run. Failing both, the first accepted mission that
                            // qualifies runs. Breaking out of the labelled block skips the plain
                            // talk below.
                            Cursor script = Panel.dialogScript;
                            if (checkPrerequisite(script)) {
                                currentScript = script;
                                init(mode, (byte) 1);
                            } else {
                                if (offeredMissions.size() > 0) {
                                    for (int index = 0; index < offeredMissions.size(); ++index) {
                                        Cursor mission = (Cursor) offeredMissions.elementAt(index);
                                        if (checkPrerequisite(mission)) {
                                            scripts.addElement(mission);
                                            // The mission moves from offered to accepted before it
                                            // starts, so it is not offered again. The break
                                            // happens right after removeElementAt, so the shifted
                                            // indexes are never read.
                                            offeredMissions.removeElementAt(index);
                                            currentScript = mission;
                                            init(mode, (byte) 1);
                                            break checkPrerequisite;
                                        }
                                    }
                                }
                                if (scripts.size() > 0) {
                                    for (int index = 0; index < scripts.size(); ++index) {
                                        Cursor candidate = (Cursor) scripts.elementAt(index);
                                        if (checkPrerequisite(candidate)) {
                                            currentScript = candidate;
                                            init(mode, (byte) 1);
                                            break checkPrerequisite;
                                        }
                                    }
                                }
                                // Plain talk: page 0 is the name and the pages after it are frames
                                // talkStart through talkEnd. offset turns the absolute frame
                                // number into an index into this NPC's frames array, so frameStart
                                // 10, talkStart 12 and talkEnd 13 give three pages with lines from
                                // frames[2] and frames[3].
                                initTextPages(scene.activeNpc.talkEnd - scene.activeNpc.talkStart + 2);
                                for (int line = 0; line < textPages.length; ++line) {
                                    if (line == 0) {
                                        setTextPage(Npc2.names[scene.activeNpc.npcId], line, 240);
                                    } else {
                                        int offset = scene.activeNpc.talkStart - Npc2.frameStart[scene.activeNpc.npcId];
                                        setTextPage(scene.activeNpc.frames[offset + line - 1], line, 240);
                                    }
                                }
                                // The bubble state is set to -2 and talkable cleared for the
                                // length of the talk. keyPressed's mode 21 restores both when the
                                // talk ends.
                                if (scene.activeNpc.bubbleState == 0) {
                                    scene.activeNpc.bubbleState = -2;
                                }
                                scene.activeNpc.talkable = false;
                                init(mode, (byte) 21);
                            }
                        }
                    } else {
                        if (scene.activeMerchant != null) {
                            if (systemMenu == null) {
                                systemMenu = Panel.loadSprite("/menu", (byte) 1);
                                systemMenu.setOffset(120, 160);
                            }
                            // A merchant with a greeting range (frameStart >= 0) gets name and
                            // greeting pages first through mode 22. Without one, the choice menu
                            // of mode 24 opens directly.
                            scene.activeMerchant.bubbleState = -2;

                            if (Npc.frameStart[scene.activeMerchant.index] >= 0) {
                                initTextPages(Npc.frameEnd[scene.activeMerchant.index]
                                        - Npc.frameStart[scene.activeMerchant.index] + 2);
                                for (int line = 0; line < textPages.length; ++line) {
                                    if (line == 0) {
                                        int[] name = Npc.names[scene.activeMerchant.index];
                                        setTextPage(name, line, 240);
                                    } else {
                                        int offset = Npc.frameStart[scene.activeMerchant.index]
                                                - Npc.frameStart[scene.activeMerchant.index];
                                        int[] text = scene.activeMerchant.frames[offset + line - 1];
                                        setTextPage(text, line, 240);
                                    }
                                }

                                init(mode, (byte) 22);
                            } else {
                                init(mode, (byte) 24);
                            }
                        } else {
                            if (scene.activeChest != null && !scene.activeChest.opened && scene.player.state == 0) {
                                // The chest is marked opened on the object and in
                                // Panel.openedChests, so it stays open after a map reload. Its
                                // sprite switches to sequence kind + 1.
                                scene.activeChest.opened = true;
                                scene.activeChest.effectSprite.setSequence(scene.activeChest.kind + 1);
                                scene.activeChest.effectSprite.setLoopStart(-1);
                                Panel.openedChests[scene.activeChest.id] = 1;
                                Teleporter teleporter = scene.activeChest;
                                initTextPages(1);
                                // Up to four reward slots count as present when their id is not
                                // negative. The loop below visits only the first rewardCount slots
                                // in order.
                                int rewardCount = 0;
                                if (Teleporter.rewardId1[teleporter.id] >= 0) {
                                    ++rewardCount;
                                }

                                if (Teleporter.rewardId2[teleporter.id] >= 0) {
                                    ++rewardCount;
                                }

                                if (Teleporter.rewardId3[teleporter.id] >= 0) {
                                    ++rewardCount;
                                }

                                if (Teleporter.rewardId4[teleporter.id] >= 0) {
                                    ++rewardCount;
                                }

                                textPages[0] = new int[rewardCount][];

                                // a reward id of 9999 means gold instead of an item
                                for (int slot = 0; slot < rewardCount; ++slot) {
                                    if (slot == 0) {
                                        if (Teleporter.rewardId1[teleporter.id] != 9999) {
                                            addMessage(2, Teleporter.rewardId1[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount1[teleporter.id]; ++n) {
                                                addItem(new Item(Teleporter.rewardId1[teleporter.id]));
                                            }
                                        } else {
                                            // A gold reward pays amount * 100, so an amount of 3
                                            // gives 300 gold, and it is reported as message kind
                                            // 1. Item rewards add amount copies and report kind 2
                                            // with the item id.
                                            toGlyphs(Teleporter.rewardAmount1[teleporter.id] * 100);
                                            scene.player.gold += Teleporter.rewardAmount1[teleporter.id] * 100;
                                            addMessage(1, Teleporter.rewardAmount1[teleporter.id] * 100);
                                        }
                                    } else if (slot == 1) {
                                        if (Teleporter.rewardId2[teleporter.id] != 9999) {
                                            addMessage(2, Teleporter.rewardId2[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount2[teleporter.id]; ++n) {
                                                addItem(new Item(Teleporter.rewardId2[teleporter.id]));
                                            }
                                        } else {
                                            toGlyphs(Teleporter.rewardAmount2[teleporter.id] * 100);
                                            scene.player.gold += Teleporter.rewardAmount2[teleporter.id] * 100;
                                            addMessage(1, Teleporter.rewardAmount2[teleporter.id] * 100);
                                        }
                                    } else if (slot == 2) {
                                        if (Teleporter.rewardId3[teleporter.id] != 9999) {
                                            addMessage(2, Teleporter.rewardId3[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount3[teleporter.id]; ++n) {
                                                addItem(new Item(Teleporter.rewardId3[teleporter.id]));
                                            }
                                        } else {
                                            toGlyphs(Teleporter.rewardAmount3[teleporter.id] * 100);
                                            scene.player.gold += Teleporter.rewardAmount3[teleporter.id] * 100;
                                            addMessage(1, Teleporter.rewardAmount3[teleporter.id] * 100);
                                        }
                                    } else if (slot == 3) {
                                        if (Teleporter.rewardId4[teleporter.id] != 9999) {
                                            addMessage(2, Teleporter.rewardId4[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount4[teleporter.id]; ++n) {
                                                addItem(new Item(Teleporter.rewardId4[teleporter.id]));
                                            }
                                        } else {
                                            toGlyphs(Teleporter.rewardAmount4[teleporter.id] * 100);
                                            scene.player.gold += Teleporter.rewardAmount4[teleporter.id] * 100;
                                            addMessage(1, Teleporter.rewardAmount4[teleporter.id] * 100);
                                        }
                                    }
                                }
                                // The return skips the fallback attack and the break, so opening a
                                // chest costs only this key press.
                                return;
                            }
                            // With nothing to interact with, confirm sends action 9 and records
                            // key 5 as held in Config.
                            dispatchAction((byte) 9);
                            Config.getInstance().pressKey(5);
                        }
                    }
                    break;
                }
                case -4: case 54: {
                    // The direction keys record the held key (6 or 4) in Config before
                    // dispatching. keyPressed copies Config's current key into inputKey right
                    // afterwards, so the walk continues while the key stays down.
                    Config.getInstance().pressKey(6);
                    dispatchAction((byte) 15);
                    break;
                }
                case -3: case 52: {
                    Config.getInstance().pressKey(4);
                    dispatchAction((byte) 1);
                    break;
                }
                case -2: case 56: dispatchAction((byte) 24);
                    break;
                case -1: case 50: {
                    dispatchAction((byte) 2);
                    break;
                }
                case 35: {
                    // Quick heal uses the first category-0 item in the bag. restored is the HP
                    // actually gained: at 90 of 100 HP a 30-point potion takes HP to 120, trims 20
                    // and reports 10. Nothing happens at full HP or with an empty bag.
                    if (scene.player.hp < scene.player.maxHp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(index);
                            if (Item.categories[item.itemId] == 0) {
                                int restored = Item.hpRestore[item.itemId];
                                scene.player.hp += Item.hpRestore[item.itemId];
                                if (scene.player.hp > scene.player.maxHp) {
                                    restored -= scene.player.hp - scene.player.maxHp;
                                    scene.player.hp = scene.player.maxHp;
                                }
                                scene.player.startEffect(restored, (byte) 0);
                                Panel.removeFromBag(item);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 42: {
                    // Quick mana works the same way with the first category-1 item and MP.
                    if (scene.player.mp < scene.player.maxMp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(index);
                            if (Item.categories[item.itemId] == 1) {
                                int restored = Item.mpRestore[item.itemId];
                                scene.player.mp += Item.mpRestore[item.itemId];
                                if (scene.player.mp > scene.player.maxMp) {
                                    restored -= scene.player.mp -= scene.player.maxMp;
                                    scene.player.mp = scene.player.maxMp;
                                }
                                scene.player.startEffect(restored, (byte) 1);
                                Panel.removeFromBag(item);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 48: {
                    mapShown = true;
                    init(mode, (byte) 45);
                    break;
                }
                case 49: dispatchAction((byte) 13);
                    break;
                case 51: dispatchAction((byte) 14);
                    break;
                case 55: {
                    // Skill keys fire only when canAfford accepts the skill. Otherwise the kind-3
                    // message is added and messageTimer restarts at 1.
                    if (scene.player.canAfford((byte) 11)) {
                        dispatchAction((byte) 11);
                    } else {
                        addMessage(3, 0);
                        messageTimer = 1;
                    }
                    break;
                }
                case 57: {
                    if (scene.player.canAfford((byte) 12)) {
                        dispatchAction((byte) 12);
                    } else {
                        addMessage(3, 0);
                        messageTimer = 1;
                    }
                }
            }

        }
    }

    /**
     * Every world action is sent to the scene with the player as its actor.
     */
    private void dispatchAction(byte action) {
        scene.handleAction(action, scene.player);
    }

    public final void keyReleased() {
        // -99 means no key is pending
        if (releasedKey != -99) {
            // Only releases of keys 52, 54 and 53 reach the switch, so only held keys 4, 6 and 5
            // are released in Config here.
            if (releasedKey == 52 || releasedKey == 54 || releasedKey == 53) {
                switch (releasedKey) {
                    case 49: Config.getInstance().releaseKey(1);
                        break;
                    case 50: Config.getInstance().releaseKey(2);
                        break;
                    case 51: Config.getInstance().releaseKey(3);
                        break;
                    case 52: Config.getInstance().releaseKey(4);
                        break;
                    case 53: Config.getInstance().releaseKey(5);
                        break;
                    case 54: Config.getInstance().releaseKey(6);
                        break;
                    case 56: Config.getInstance().releaseKey(8);
                }
            }

            switch (mode) {
                case 0: case 43: {
                    if (releasedKey == 50 || releasedKey == 52 || releasedKey == 54 || releasedKey == 56
                            || releasedKey == 53) {
                        // After a movement or confirm key is released in the world, inputKey is
                        // read again from Config. If nothing is held any more and the player is in
                        // state 1 or 15, the states tick's mode 6 treats as already moving, action
                        // 0 is sent to stop.
                        scene.player.inputKey = Config.getInstance().currentKey();
                        if (scene.player.inputKey == -1 && (scene.player.state == 1 || scene.player.state == 15)) {
                            dispatchAction((byte) 0);
                        }
                    }
                }
            }
        }
        // Cleared so a release is handled once.
        releasedKey = -99;
    }

    public final void paint() {
        if (scene != null)
            scene.drawBuffer(graphics);

        // HUD: slides out while the timer is high, collapses to two small bars otherwise
        if (scene.player.visible && currentMapId != 99) {
            // When the player sprite's Y offset minus 54 is above 80 the HUD slides back into
            // place. Otherwise it slides up one step per frame until hudSlide is 10, then
            // collapses to two thin bars at the top edge.
            if (scene.player.sprite.getOffsetY() - 1 * 54 > 80) {
                if (hudSlide > 0)
                    hudSlide--;
                graphics.drawImage(gameState.images[9], 0, 0 - hudSlide * 6, 20);
                // Bar width is hp * barImageWidth / maxHp, so 30 of 120 HP on an 80-pixel bar
                // draws 20 pixels. The level number is centred near x 43 by shifting it half of 7
                // pixels per digit.
                drawRegionAt(graphics, gameState.images[10], 0, 0, scene.player.hp * gameState.images[10].getWidth() / scene.player.maxHp, gameState.images[10].getHeight(), 0, 43, 18 - hudSlide * 6, 20);
                drawRegionAt(graphics, gameState.images[11], 0, 0, scene.player.mp * gameState.images[11].getWidth() / scene.player.maxMp, gameState.images[11].getHeight(), 0, 43, 30 - hudSlide * 6, 20);
                int[] level = splitDigits(scene.player.level);
                drawNumberLeft(graphics, gameState.images[7], scene.player.level, 43 - level.length * 7 / 2, 43 - hudSlide * 6, 20);
            } else if (hudSlide < 10) {
                hudSlide++;
                graphics.drawImage(gameState.images[9], 0, 0 - hudSlide * 6, 20);
                drawRegionAt(graphics, gameState.images[10], 0, 0, scene.player.hp * gameState.images[10].getWidth() / scene.player.maxHp, gameState.images[10].getHeight(), 0, 43, 18 - hudSlide * 6, 20);
                drawRegionAt(graphics, gameState.images[11], 0, 0, scene.player.mp * gameState.images[11].getWidth() / scene.player.maxMp, gameState.images[11].getHeight(), 0, 43, 30 - hudSlide * 6, 20);
                int[] level = splitDigits(scene.player.level);
                drawNumberLeft(graphics, gameState.images[7], scene.player.level, 43 - level.length * 7 / 2, 43 - hudSlide * 6, 20);
            } else {
                graphics.setColor(0);
                graphics.drawRect(0, 0, gameState.images[10].getWidth(), 5);
                drawRegionAt(graphics, gameState.images[10], 0, 0, scene.player.hp * gameState.images[10].getWidth() / scene.player.maxHp, gameState.images[10].getHeight(), 0, 1, 1, 20);
                graphics.setColor(0);
                graphics.drawRect(gameState.images[10].getWidth() + 1, 0, gameState.images[11].getWidth(), 5);
                drawRegionAt(graphics, gameState.images[11], 0, 0, scene.player.mp * gameState.images[11].getWidth() / scene.player.maxMp, gameState.images[11].getHeight(), 0, gameState.images[10].getWidth() + 2, 1, 20);
            }

            graphics.drawImage(gameState.images[8], 120, 320 - gameState.images[8].getHeight(), 17);
        }

        // status messages, one per line
        if (messages.size() > 0) {
            // Messages are stacked from y 55 with 15 pixels per line. For kinds 0 and 1 the suffix
            // image starts after the number: digits drawn times a tenth of the digit strip's
            // width.
            for (int i = 0; i < messages.size(); i++) {
                int[] message = (int[]) messages.elementAt(i);
                switch (message[0]) {
                case 0:
                    graphics.drawImage(gameState.images[3], 5, 55 + i * (20 - 5), 20);
                    int count = drawNumberLeft(graphics, gameState.images[7], message[1], 5 + gameState.images[3].getWidth(), (55 + i * (20 - 5)) + 3, 20);
                    graphics.drawImage(gameState.images[5], 5 + gameState.images[3].getWidth() + count * gameState.images[7].getWidth() / 10, 55 + i * (20 - 5), 20);
                    break;
                case 1:
                    graphics.drawImage(gameState.images[3], 5, 55 + i * (20 - 5), 20);
                    count = drawNumberLeft(graphics, gameState.images[7], message[1], 5 + gameState.images[3].getWidth(), (55 + i * (20 - 5)) + 3, 20);
                    graphics.drawImage(gameState.images[4], 5 + gameState.images[3].getWidth() + count * gameState.images[7].getWidth() / 10, 55 + i * (20 - 5), 20);
                    break;
                case 2:
                    graphics.drawImage(gameState.images[3], 5, 55 + i * (20 - 5), 20);
                    // A kind-2 message draws one 14-pixel row of the item-name strip, picked by
                    // the item id in message[1].
                    drawRegionAt(graphics, gameState.images[6], 0, 14 * message[1], 54, 14, 0, 5 + gameState.images[3].getWidth(), 55 + i * (20 - 5), 20);
                    break;
                case 3:
                    graphics.drawImage(gameState.images[12], 5, 55 + i * (20 - 5), 20);
                    break;
                default:
                    break;
                }
            }
        }

        // screen cover for the current phase
        switch (phase) {
        case 1:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            break;
        case 2:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 80);
            graphics.fillRect(0, 240, 240, 80);
            break;
        case 3:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 160);
            graphics.fillRect(0, 160, 240, 160);
            break;
        case 4:
            // The colour is 0xFF000000 minus width * 0x0F000000, so each width step lowers the top
            // byte by 15: width 0 gives 0xFF000000 and width 17 gives 0x00000000.
            fillRect(240, 320, -16777216 - 251658240 * width);
            break;
        default:
            break;
        }

        // The script animation is drawn over the world and cover and advanced once per paint.
        // tick's mode 2 checks its end.
        if (scriptAnimation != null) {
            scriptAnimation.paint(graphics);
            scriptAnimation.advance();
        }

        switch (mode) {
        case -1:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            return;
        case 0:
            drawMap();
            return;
        case 1:
            return;
        case 2:
            return;
        case 3:
            // exitId picks the caption layout. Layout 2 scrolls the text up from the bottom as
            // width grows, and tick's mode 3 raises width by one each tick.
            if (currentScript.steps[currentScript.dialogIndex].exitId == 0) {
                drawTextPageRight(graphics, textPages[0], 5, 165, scroll, 20, 5, 165, 230, Config2.charHeight * 8, 8);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 1) {
                drawTextPageRight(graphics, textPages[0], 5, 170, scroll, 20, 5, 165, 250, Config2.charHeight * 8, 8);
                ResourceLoader.getInstance().drawText(graphics, Panel.texts[51], 240 - Config2.charWidth * 2, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 2) {
                drawTextPageRight(graphics, textPages[0], 35, 320 - width, scroll, 20, 5, 170, 250, Config2.charHeight * 11, 11);
            }
            return;
        case 4:
            if (currentScript.steps[currentScript.dialogIndex].exitId == 1) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                drawTextPageRight(graphics, textPages[0], 5, 165, scroll, 20, 5, 165, 230, Config2.charHeight * 8, 8);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 0 && textPages[0].length == 1) {
                drawDialogBox(240, 26, 0, 16770088, 0, 6226463, gameState.borders[0]);
                drawTextPage(graphics, textPages[0], 120, 160, scroll, 3, originX + 5, originY + 7, 230, Config2.charHeight, 1);
            }
            return;
        case 5:
            // A dialogue step with exitId >= 0 also draws the name plate with page 0's first line
            // as the name, plus the portrait at the right edge when head >= 0.
            if (currentScript.steps[currentScript.dialogIndex].exitId >= 0) {
                alignTop(0, 320 - Config2.charHeight * 3 - 20);
                graphics.drawImage(gameState.images[34], 0, 320 - gameState.images[35].getHeight() - gameState.images[34].getHeight(), 20);
                ResourceLoader.getInstance().drawText(graphics, textPages[0][0], gameState.images[34].getWidth() / 2, 320 - gameState.images[35].getHeight() - gameState.images[34].getHeight() / 2, 16777215, 12790000, 3, 0);
                if (currentScript.steps[currentScript.dialogIndex].head >= 0) {
                    graphics.drawImage(gameState.headImages[currentScript.steps[currentScript.dialogIndex].head], 240 - gameState.headImages[currentScript.steps[currentScript.dialogIndex].head].getWidth(), 320 - gameState.images[35].getHeight() - gameState.headImages[currentScript.steps[currentScript.dialogIndex].head].getHeight(), 20);
                }
            }
            alignTop(0, 320 - (Config2.charHeight << 1) - 10);
            graphics.drawImage(gameState.images[35], 0, 320 - gameState.images[35].getHeight(), 20);
            // The body shows the current page from line scroll, two lines high, matching the
            // two-line paging in keyPressed's mode 5.
            drawTextPage(graphics, textPages[frame], originX + 13, originY - 10, scroll, 20, originX + 13, originY - 10, 230, Config2.charHeight << 1, 2);
            return;
        case 10:
            if (effects.size() > 0) {
                Animation effect = (Sprite) effects.elementAt(0);
                effect.paint(graphics);
                effect.advance();
            }
            return;
        case 11:
        case 12:
            if (currentScript.steps[currentScript.dialogIndex].exitId == 0) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 1) {
                graphics.setColor(0);
                // Bars grow 8 pixels per width step for exitId 1 and 16 for exitId 2. At width 10
                // that is 80 pixels each, the size phase 2 draws, or 160 each, which fills the
                // screen like phase 3.
                graphics.fillRect(0, 0, 240, width << 3);
                graphics.fillRect(0, 320 - (width << 3), 240, width << 3);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 2) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, width << 4);
                graphics.fillRect(0, 320 - (width << 4), 240, width << 4);
            } else if (currentScript.steps[currentScript.dialogIndex].exitId == 3) {
                fillRect(240, 320, -16777216 - 251658240 * width);
            }
            return;
        case 19:
            drawWindow(0, 320 - (Config2.charHeight << 1) - 10, 240, (Config2.charHeight << 1) + 10, 0, 16770088, 0, 6226463, gameState.borders[0]);
            drawTextPage(graphics, textPages[frame], originX + 5, originY + 5, scroll, 20, originX + 5, originY + 5, 230, Config2.charHeight << 1, 2);
            return;
        case 20:
            drawDialogBox(scroll + 10, selected * Config2.charHeight + 10, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawLines(graphics, textPages[0], originX + 5, originY + 5, 16645881, 10119237, 20, 1);
            return;
        case 21:
            drawTalk();
            return;
        case 22:
            drawTalk();
            return;
        case 23:
            drawTalk();
            return;
        case 24:
            // choice menu; the selected line is drawn highlighted
            graphics.drawImage(gameState.images[36], 120, 160, 3);
            // The highlighted option is the one drawn with a final argument of 1, chosen by frame.
            // Layouts for merchant kinds 0, 2 and 3 list two, three and four options.
            if (Npc.kinds[scene.activeMerchant.index] == 0) {
                if (frame == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160, 16777215, 12790000, 3, 0);
                } else if (frame == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160, 16777215, 12790000, 3, 1);
                }
            } else if (Npc.kinds[scene.activeMerchant.index] == 2) {
                if (frame == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[56], 120, 160, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 0);
                } else if (frame == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[56], 120, 160, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 0);
                } else if (frame == 2) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[56], 120, 160, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 1);
                }
            } else if (Npc.kinds[scene.activeMerchant.index] == 3) {
                if (frame == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[52], 120, 160 - Config2.charHeight - 7, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frame == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[52], 120, 160 - Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[53], 120, 153, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frame == 2) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[52], 120, 160 - Config2.charHeight - 7, 16645881, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frame == 3) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[52], 120, 160 - Config2.charHeight - 7, 16645881, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 1);
                }
            }
            return;
        case 25:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                drawItemGrid(graphics, listedItems, originX + 22, originY + 35, selected, scroll, 20, originX + 22, originY + 35, 140, 100, 0, 4, 26, gameState.images[19]);
                if (listedItems.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawNotice();
            return;
        case 26:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                drawItemGrid(graphics, listedItems, originX + 22, originY + 35, selected, scroll, 20, originX + 22, originY + 35, 154, 75, 1, 3, 26, gameState.images[19]);
                // the price of the item picked; the list is empty once the last item is sold
                if (listedItems.size() > 0) {
                // The sell grid shows the price of the entry under the cursor. It reads the list
                // only while it is non-empty, because selling the last item empties it.
                Item item = (Item) listedItems.elementAt(scroll * 3 + selected);
                ResourceLoader.getInstance().drawText(graphics, Panel.texts[37], originX + 24 + 40, originY + 39 + 75, 16645881, 0, 20, 1);
                ResourceLoader.getInstance().drawText(graphics, toGlyphs(item.value), originX + 24 + 70, originY + 39 + 75, 16645881, 1662997, 20, 1);
                }
                if (listedItems.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawNotice();
            return;
        case 27:
            menuWindow.paint(graphics);
            menuWindow.advance();
            return;
        case 28:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                ResourceLoader.getInstance().drawText(graphics, scene.player.name, originX + 33, originY + 82, 16645881, 12790000, 17, 1);
                // Status bars are 70 pixels for HP and MP, so 45 of 90 HP draws 35. The experience
                // bar is 82 pixels and is drawn full once exp reaches nextExp, so the width never
                // exceeds 82.
                graphics.drawRegion(gameState.images[16], 0, 0, scene.player.hp * 70 / scene.player.maxHp, 3, 0, originX + 93, originY + 40, 20);
                graphics.drawRegion(gameState.images[16], 0, 3, scene.player.mp * 70 / scene.player.maxMp, 3, 0, originX + 93, originY + 60, 20);
                if (scene.player.exp < scene.player.nextExp)
                    graphics.drawRegion(gameState.images[16], 0, 6, scene.player.exp * 82 / scene.player.nextExp, 3, 0, originX + 87, originY + 80, 20);
                else
                    graphics.drawRegion(gameState.images[16], 0, 6, 82, 3, 0, originX + 87, originY + 80, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxHp, originX + 129, originY + 29, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.hp, originX + 121, originY + 29, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxMp, originX + 132, originY + 49, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.mp, originX + 120, originY + 49, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.nextExp, originX + 133, originY + 70, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.exp, originX + 120, originY + 70, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.attack, originX + 90, originY + 105, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.defense, originX + 90, originY + 133, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.speed, originX + 90, originY + 160, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 29:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                graphics.drawRegion(gameState.images[16], 0, 0, scene.player.hp * 70 / scene.player.maxHp, 3, 0, originX + 89, originY + 38, 20);
                graphics.drawRegion(gameState.images[16], 0, 3, scene.player.mp * 70 / scene.player.maxMp, 3, 0, originX + 89, originY + 57, 20);
                if (scene.player.exp < scene.player.nextExp)
                    graphics.drawRegion(gameState.images[16], 0, 6, scene.player.exp * 82 / scene.player.nextExp, 3, 0, originX + 85, originY + 75, 20);
                else
                    graphics.drawRegion(gameState.images[16], 0, 6, 82, 3, 0, originX + 85, originY + 75, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxHp, originX + 126, originY + 28, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.hp, originX + 118, originY + 28, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxMp, originX + 131, originY + 46, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.mp, originX + 118, originY + 46, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.nextExp, originX + 130, originY + 65, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.exp, originX + 118, originY + 65, 20);
                if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.weaponId], originX + 80, originY + 92, 16777215, 10119237, 20, 0);
                }
                if (scene.player.armor != null && scene.player.armorId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.armorId], originX + 80, originY + 116, 16777215, 10119237, 20, 0);
                }
                if (scene.player.shoes != null && scene.player.shoesId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.shoesId], originX + 80, originY + 140, 16777215, 10119237, 20, 0);
                }
                if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.accessoryId], originX + 80, originY + 165, 16777215, 10119237, 20, 0);
                }
                switch (frame) {
                case 0:
                    graphics.drawImage(gameState.images[19], originX + 146, originY + 97, 17);
                    break;
                case 1:
                    graphics.drawImage(gameState.images[19], originX + 146, originY + 122, 17);
                    break;
                case 2:
                    graphics.drawImage(gameState.images[19], originX + 146, originY + 147, 17);
                    break;
                case 3:
                    graphics.drawImage(gameState.images[19], originX + 146, originY + 172, 17);
                    break;
                default:
                    break;
                }
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 30:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                drawItemGrid(graphics, bagItems, originX + 22, originY + 32, selected, scroll, 20, originX + 22, originY + 32, 140, 108, 3, 4, 27, gameState.images[19]);
                if (bagItems.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawNotice();
            return;
        case 31:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                // Page 0 shows the main task plus up to four accepted scripts. Later pages show
                // five scripts each, starting at scripts[page * 5 - 1]: frame 7 is page 1, shows
                // scripts 4 to 8 and puts the arrow on row 7 % 5 = 2.
                if (frame < 5) {
                    // first page: the main entry followed by up to four scripts
                    ResourceLoader.getInstance().drawText(graphics, Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].nameId], originX + 13, originY + 34, 16777215, 48128, 20, 0);
                    if (scripts.size() > 0) {
                        for (int i = 0; i < scripts.size(); i++) {
                            if (i < 4) {
                                Cursor script = (Cursor) scripts.elementAt(i);
                                ResourceLoader.getInstance().drawText(graphics, script.texts[script.steps[script.dialogIndex].nameId], originX + 13, originY + 34 + 27 + i * 27, 16777215, 48128, 20, 0);
                            }
                        }
                    }
                } else if (scripts.size() > 0) {
                    int page = frame / 5;
                    for (int i = page * 5 - 1; i < scripts.size(); i++) {
                        if (i < page * 5 - 1 + 5) {
                            Cursor script = (Cursor) scripts.elementAt(i);
                            ResourceLoader.getInstance().drawText(graphics, script.texts[script.steps[script.dialogIndex].nameId], originX + 12, originY + 37 + (i - page * 5 + 1) * 22, 0, 48128, 20, 0);
                        }
                    }
                }
                switch (frame % 5) {
                case 0:
                    graphics.drawImage(gameState.images[19], originX + 140, originY + 43, 20);
                    break;
                case 1:
                    graphics.drawImage(gameState.images[19], originX + 140, originY + 70, 20);
                    break;
                case 2:
                    graphics.drawImage(gameState.images[19], originX + 140, originY + 97, 20);
                    break;
                case 3:
                    graphics.drawImage(gameState.images[19], originX + 140, originY + 124, 20);
                    break;
                case 4:
                    graphics.drawImage(gameState.images[19], originX + 140, originY + 151, 20);
                    break;
                default:
                    break;
                }
                drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 32:
            drawSystemMenu();
            return;
        case 33:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                graphics.drawRegion(gameState.images[16], 0, 0, scene.player.hp * 70 / scene.player.maxHp, 3, 0, originX + 29, originY + 42, 20);
                graphics.drawRegion(gameState.images[16], 0, 3, scene.player.mp * 70 / scene.player.maxMp, 3, 0, originX + 29, originY + 66, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxHp, originX + 66, originY + 30, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.hp, originX + 60, originY + 30, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxMp, originX + 70, originY + 56, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.mp, originX + 55, originY + 56, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.attack, originX + 140, originY + 36, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.defense, originX + 140, originY + 61, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.speed, originX + 140, originY + 87, 20);
                // width is the slot chosen in mode 29. The item currently in that slot is named at
                // the top, and the slot's label text fills the three rows above the list.
                switch (width) {
                case 0:
                    if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.weaponId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[57], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[57], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[57], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 1:
                    if (scene.player.armor != null && scene.player.armorId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.armorId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[25], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[25], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[25], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 2:
                    if (scene.player.shoes != null && scene.player.shoesId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.shoesId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[26], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[26], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[26], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 3:
                    if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.accessoryId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[27], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[27], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[27], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                default:
                    break;
                }
                if (listedItems.size() > 0) {
                    drawItemList(graphics, listedItems, originX + 85, originY + 112, selected, scroll, 20, originX + 85, originY + 112, 100, 75, 3, 25, gameState.images[19]);
                }
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 34:
            drawSystemMenu();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            // The closing prompt is drawn over the system menu with a title and two labels at the
            // left and right ends of the box.
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[30], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 35:
            drawSoundSetting();
            return;
        case 36:
            drawHelp();
            return;
        case 37:
            drawSystemMenu();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[35], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 38:
            drawSystemMenu();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[36], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 39:
            fillRect(240, 320, -16777216 - 251658240 * width);
            return;
        case 40:
            return;
        case 41:
            ScoreUploadScreen.getInstance().paint(graphics);
            break;
        case 44:
            centerAt(176, 208);
            if (menuWindow != null) {
                menuWindow.paint(graphics);
                menuWindow.advance();
                // three entries per page; details are shown for the selected one
                if (frame < 3) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.firstCounts[i]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.secondCounts[i]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frame < 6) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 3]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 3 == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 3]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i + 3]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.firstCounts[i + 3]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i + 3]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.secondCounts[i + 3]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frame < 8) {
                    for (int i = 0; i < 2; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 6]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 6 == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 6]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i + 6]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.firstCounts[i + 6]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i + 6]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs(BinDataLoader.secondCounts[i + 6]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                }
                switch (frame % 3) {
                case 0:
                    graphics.drawImage(gameState.images[19], originX + 135, originY + 110, 20);
                    break;
                case 1:
                    graphics.drawImage(gameState.images[19], originX + 135, originY + 137, 20);
                    break;
                case 2:
                    graphics.drawImage(gameState.images[19], originX + 135, originY + 164, 20);
                    break;
                default:
                    break;
                }
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
                // width above 0 while the crafting result notice counts down in tick.
                if (width > 0) {
                    drawDialogBox(240, 22, 0, 8615160, 0, 16770088, gameState.borders[0]);
                    ResourceLoader.getInstance().drawText(graphics, titleText, 120, originY + 5, 0, 10119237, 17, 0);
                }
            }
            return;
        case 45:
            drawMap();
            return;
        case 99:
            graphics.setColor(0);
            // The black fill grows by a tenth of the screen width per width step and covers the
            // screen at 10. tick keeps counting to 12 before switching screens.
            graphics.fillRect(0, 0, 240 * width / 10, 320);
            return;
        case 102:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240 * width / 10, 320);
            return;
        default:
            break;
        }
    }

/**
 * 绘制小地图及文本列表、提示、标题条等界面。
 */
    /**
     * 绘制小地图 overlay。
     */
    private void drawMap() {
        // Fits the tile grid into 230x240: each cell starts at the space divided by the map size,
        // one side is held to at most twice the other, and both are capped at 3 pixels. A 100x40
        // map gives 2 and 6, then tileH is held to 4 and capped to 3. Maps wider than 230 or
        // taller than 240 columns or rows are not drawn.
        if (mapShown) {
            Panel.graphics.setClip(0, 0, 240, 320);
            int tileW = 230 / scene.mapCols;
            int tileH = 240 / scene.mapRows;
            if (scene.mapRows > 240) {
                System.out.println(" 地图太高，无法绘制!~");
                return;
            } else if (scene.mapCols > 230) {
                System.out.println(" 地图太宽，无法绘制!~");
                return;
            } else {
                if (tileW > tileH << 1) {
                    tileW = tileH << 1;
                }
                if (tileH > tileW << 1) {
                    tileH = tileW << 1;
                }
                if (tileW > 3) {
                    tileW = 3;
                }
                if (tileH > 3) {
                    tileH = 3;
                }
                // The backdrop is the grid size plus a 4-pixel margin, and the origin then moves
                // one pixel inward before the cells are drawn.
                fillRect(tileW * scene.mapCols + 4, tileH * scene.mapRows + 4, 2138071695);
                originX++;
                originY++;
                for (int row = 0; row < scene.tileTypes.length; row++) {
                    for (int col = 0; col < scene.tileTypes[row].length; col++) {
                        // Tile types 1, 3 and 4 are drawn white and type 2 in a second colour.
                        // Other types stay as background.
                        if (scene.tileTypes[row][col] == 1
                                || scene.tileTypes[row][col] == 3
                                || scene.tileTypes[row][col] == 4) {
                            Panel.graphics.setColor(16777215);
                            Panel.graphics.fillRect(
                                    originX + col * tileW - tileW * 0,
                                    originY + row * tileH - tileH * 0,
                                    tileW,
                                    tileH);
                        }
                        if (scene.tileTypes[row][col] == 2) {
                            Panel.graphics.setColor(16777062);
                            Panel.graphics.fillRect(
                                    originX + col * tileW - tileW * 0,
                                    originY + row * tileH - tileH * 0,
                                    tileW,
                                    tileH);
                        }
                    }
                }

                // Every marker converts a world position to a cell by dividing by the scene's tile
                // size, then draws a small bar above that cell.
                int playerCol = scene.player.posX / scene.tileWidth;
                int playerRow = scene.player.posY / scene.tileHeight;
                // 玩家标记按 6 帧周期闪烁
                blinkCounter %= 6;
                // The counter runs 1 to 6, and the player marker is drawn only at 1 and 2, so it
                // shows for two frames out of six.
                blinkCounter++;
                Panel.graphics.setColor(11010048);
                if (blinkCounter < 3) {
                    Panel.graphics.fillRect(
                            originX + playerCol * tileW - tileW * 0,
                            originY + playerRow * tileH - tileH * 0 - 4,
                            2,
                            6);
                }

                Panel.graphics.setColor(16711680);
                scene.monsters.size();
                Panel.graphics.setColor(16711680);
                if (scene.bosses.size() > 0) {
                    for (int k = 0; k < scene.bosses.size(); k++) {
                        Boss boss;
                        // Only bosses not marked dead, NPCs that can move and visible merchants
                        // get markers. Platforms and doors are always marked.
                        if (!(boss = (Boss) scene.bosses.elementAt(k)).dead) {
                            int tx = boss.worldX / scene.tileWidth;
                            int ty = boss.worldY / scene.tileHeight;
                            Panel.graphics.fillRect(
                                    originX + tx * tileW - tileW * 0,
                                    originY + ty * tileH - tileH * 0 - 6,
                                    3,
                                    8);
                        }
                    }
                }

                Panel.graphics.setColor(255);
                if (scene.npcs.size() > 0) {
                    for (int k = 0; k < scene.npcs.size(); k++) {
                        Npc2 npc2;
                        if ((npc2 = (Npc2) scene.npcs.elementAt(k)).canMove) {
                            int tx = npc2.centerX / scene.tileWidth;
                            int ty = npc2.centerY / scene.tileHeight;
                            Panel.graphics.fillRect(
                                    originX + tx * tileW - tileW * 0,
                                    originY + ty * tileH - tileH * 0 - 5,
                                    3,
                                    6);
                        }
                    }
                }

                Panel.graphics.setColor(16711935);
                if (scene.merchants.size() > 0) {
                    for (int k = 0; k < scene.merchants.size(); k++) {
                        Npc npc;
                        if ((npc = (Npc) scene.merchants.elementAt(k)).visible) {
                            int tx = npc.centerX / scene.tileWidth;
                            int ty = npc.centerY / scene.tileHeight;
                            Panel.graphics.fillRect(
                                    originX + tx * tileW - tileW * 0,
                                    originY + ty * tileH - tileH * 0 - 5,
                                    3,
                                    6);
                        }
                    }
                }

                Panel.graphics.setColor(11173674);
                if (scene.platforms.size() > 0) {
                    for (int k = 0; k < scene.platforms.size(); k++) {
                        Widget widget;
                        int tx = (widget = (Widget) scene.platforms.elementAt(k)).pivotX / scene.tileWidth;
                        int ty = widget.pivotY / scene.tileHeight;
                        Panel.graphics.fillRect(
                                originX + tx * tileW - tileW * 0 - 5,
                                originY + ty * tileH - tileH * 0 - 1,
                                10,
                                3);
                    }
                }

                Panel.graphics.setColor(65280);
                if (scene.doors.size() > 0) {
                    for (int k = 0; k < scene.doors.size(); k++) {
                        Door door;
                        int tx = (door = (Door) scene.doors.elementAt(k)).left / scene.tileWidth;
                        int ty = door.top / scene.tileHeight;
                        Panel.graphics.fillRect(
                                originX + tx * tileW - tileW * 0,
                                originY + ty * tileH - tileH * 0 - 7,
                                3,
                                8);
                    }
                }

                Panel.graphics.setColor(4081246);
                Panel.graphics.setClip(0, 0, 240, 320);
            }
        }
    }

    /**
     * 绘制文本列表（每页 10 行）。
     */
    public final void drawHelp() {
        centerAt(176, 208);
        if (menuWindow != null) {
            menuWindow.paint(Panel.graphics);
            menuWindow.advance();
            // Draws ten help lines from index width, centred at x 120, one charHeight apart,
            // stopping early at the end of page 0.
            for (int i = this.width; i < this.width + 10; i++) {
                if (i < textPages[0].length) {
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics,
                            textPages[0][i],
                            120,
                            originY + 38 + (i - this.width) * Config2.charHeight,
                            16777215,
                            10119237,
                            17,
                            0);
                }
            }
        }
    }

    /**
     * 绘制当前选项的提示文字。
     */
    public final void drawSoundSetting() {
        centerAt(176, 208);
        if (menuWindow != null) {
            menuWindow.paint(Panel.graphics);
            menuWindow.advance();
            // width 0 (sound on) shows text 34 and width 1 (sound off) shows text 33.
            switch (width) {
                case 0:
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics, Panel.texts[34], 120, originY + 160, 16777215, 10119237, 3, 0);
                    return;
                case 1:
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics, Panel.texts[33], 120, originY + 160, 16777215, 10119237, 3, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制系统菜单及其提示框。
     */
    private void drawSystemMenu() {
        centerAt(176, 208);
        if (systemMenu != null) {
            systemMenu.paint(Panel.graphics);
            systemMenu.advance();
        }
        // The notice box covers the menu while width counts down after a refused save or load or a
        // completed save.
        if (width > 0) {
            drawDialogBox(240, 22, 0, 8615160, 0, 16770088, Panel.gameState.borders[0]);
            ResourceLoader.getInstance().drawText(Panel.graphics, titleText, 120, originY + 5, 0, 10119237, 17, 0);
        }
    }

    /**
     * 绘制操作结果的提示框。
     */
    private void drawNotice() {
        // frame above 0 is the shop and bag result notice countdown.
        if (frame > 0) {
            drawDialogBox(240, 22, 0, 8615160, 0, 16770088, Panel.gameState.borders[0]);
            ResourceLoader.getInstance().drawText(
                    Panel.graphics,
                    titleText,
                    120,
                    originY + 5,
                    0,
                    10119237,
                    17,
                    0);
        }
    }

    /**
     * 绘制人物对话框。
     */
    private void drawTalk() {
        // Draws the name plate from page 0's first line, then the current page two lines high. The
        // layout matches mode 5 without the portrait.
        alignTop(0, 320 - Config2.charHeight * 3 - 20);
        Panel.graphics.drawImage(
                Panel.gameState.images[34], 0, 320 - Panel.gameState.images[35].getHeight()
                        - Panel.gameState.images[34].getHeight(), 20);
        ResourceLoader.getInstance().drawText(
                Panel.graphics,
                textPages[0][0],
                Panel.gameState.images[34].getWidth() / 2,
                320 - Panel.gameState.images[35].getHeight()
                        - Panel.gameState.images[34].getHeight() / 2,
                16777215,
                12790000,
                3,
                0);
        alignTop(0, 320 - (Config2.charHeight << 1) - 10);
        Panel.graphics.drawImage(
                Panel.gameState.images[35], 0, 320 - Panel.gameState.images[35].getHeight(), 20);
        drawTextPage(
                Panel.graphics,
                textPages[frame],
                originX + 13,
                originY - 10,
                scroll,
                20,
                originX + 13,
                originY - 10,
                230,
                Config2.charHeight << 1,
                2);
    }

// Per-frame update: ages the message list and steps the current script's commands.
	public final void tick() {
		
		// Counts to 200 and removes the oldest message on every multiple of 20. At 200 it wraps to
		// 0 and keeps counting, so messages keep expiring one per 20 ticks. Callers set
		// messageTimer to 1 to restart the spacing after adding messages.
		if(messageTimer<200){//计算消息显示时间
			messageTimer++;
			if(messageTimer%20==0&&messages.size()>0){
				messages.removeElementAt(0);
			}
		}
		else{
			messageTimer=0;
		}
		switch (mode) {
		case -1:
			// Mode -1 runs the main script's current command without updating the world.
			currentScript=dialogScript;
			executeCommand(currentScript);
			break;
			
		case 0:
			scene.update();//场景更新
			// After the world update the main script gets the first chance to run a step.
			// Otherwise the first accepted mission whose step qualifies runs. If none does,
			// inputKey is refreshed from the held key so walking continues.
			if(checkStep(dialogScript)){
				currentScript=dialogScript;//推进脚本到当前脚本
				init(mode, (byte)1);
			}
			else{
				Cursor candidate;
				boolean found=false;
				if(scripts.size()>0){
					for(int i=0;i<scripts.size();i++){
						candidate=(Cursor) scripts.elementAt(i);
						if(checkStep(candidate)){
							currentScript=candidate;
							found=true;							
							break;
						}
					}
				}
				if(found){//成功
				init(mode, (byte)1);
				}
				else{
					scene.player.inputKey=Config.getInstance().currentKey();
				}
			}
			break;
		case 1:
			// A step runs when checkStep accepts it. For the main script a step with a different
			// dialogId first reloads the dialog text so the command reads the right strings. When
			// checkStep refuses, control returns to the world.
			if(checkStep(currentScript)){
				if(currentScript==dialogScript){
					if(currentScript.steps[currentScript.dialogIndex].dialogId!=dialogId){
						dialogId=currentScript.steps[currentScript.dialogIndex].dialogId;
						loadDialog();
					}				
				
				}
				executeCommand(currentScript);			
			}
			else{//执行到结尾
				if(currentScript==dialogScript){
					System.out.println("\u8fd0\u884c\u811a\u672c"+dialogScript.dialogIndex);
				}
				init(mode, (byte)0);
			}
			break;
		case 2:
			// Waits for the script animation to finish, then moves to the next step.
			if(scriptAnimation.isSequenceEnd()){//动画播放完成
				currentScript.dialogIndex++;
				init(mode, (byte)1);
				System.out.println("\u5f00\u573a");
			}
			break;
		case 3:
			// Typed text reveals one more glyph per tick until the reveal count is ten past the
			// text length. The extra ten ticks hold the finished text before the step ends, so a
			// 30-glyph text ends after 40 ticks.
			if(currentScript.steps[currentScript.dialogIndex].exitId<2){
				if(rowIndex<currentScript.texts[currentScript.steps[currentScript.dialogIndex].value].length+10){
					rowIndex++;
					setTypedText(currentScript.texts[currentScript.steps[currentScript.dialogIndex].value],rowIndex,240);
				}
				else{
					currentScript.dialogIndex++;
					init(mode, (byte)1);
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
				// Scrolling captions rise one pixel per tick until width passes the line count
				// plus 140.
				if(width<textPages[0].length+140){
					width++;
				}
				else{
					currentScript.dialogIndex++;
					init(mode, (byte)1);
				}
			}
			break;
		case 4:
			// A caption stays for 20 ticks.
			if(frame<20){
				frame++;
			}
			else{
				currentScript.dialogIndex++;
				init(mode, (byte)1);
			}
			break;
			
		case 6://移动效果
			// For the player, the first tick faces the target x, sets inputKey and starts walking
			// with action 15 or 1. Once the state is 1 or 15, the player is stopped with action 0
			// as soon as posX reaches or passes the target, checked according to the facing.
			if(currentScript.steps[currentScript.dialogIndex].exitId==0){//主角，移动专用
				if(scene.player.state!=1&&scene.player.state!=15){
					scene.player.state=0;	
					if(scene.player.posX<currentScript.steps[currentScript.dialogIndex].value){
						scene.player.setFacing(Config2.DIR_RIGHT);
						scene.player.inputKey=6;//走动状态只在按住方向键时前进
						dispatchAction((byte)15);
						return;
					}
					else{
						scene.player.setFacing(Config2.DIR_LEFT);
						scene.player.inputKey=4;
						dispatchAction((byte)1);
						return;
					}
					
				}
				else{
					if(scene.player.facing==Config2.DIR_LEFT){
						if(scene.player.posX<=currentScript.steps[currentScript.dialogIndex].value){
							scene.handleAction((byte)0, scene.player);
							currentScript.dialogIndex++;
							init(mode, (byte)1);				
						}
					}
					else if(scene.player.facing==Config2.DIR_RIGHT){
						if(scene.player.posX>=currentScript.steps[currentScript.dialogIndex].value){
							scene.handleAction((byte)0, scene.player);
							currentScript.dialogIndex++;
							init(mode, (byte)1);			
						}
					}
				}
				
				
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){//npc移动
				Npc2 npc;
				if(scriptTargets.size()>0){
					npc=(Npc2) scriptTargets.elementAt(0);
					if(npc.facing==Config2.DIR_LEFT){
						// Actors move Layout.STEP per tick and are clamped to the target so they
						// never overshoot. At centerX 100 with target 95 and a step of 8, the move
						// gives 92, the clamp sets 95, and the step ends on that same tick.
						npc.centerX-=Layout.STEP;
						if(npc.centerX<currentScript.steps[currentScript.dialogIndex].value){
							npc.centerX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(npc.centerX<=currentScript.steps[currentScript.dialogIndex].value){
							npc.bodySprite.setSequence(0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}	
					}
					else if(npc.facing==Config2.DIR_RIGHT){
						npc.centerX+=Layout.STEP;
						if(npc.centerX>currentScript.steps[currentScript.dialogIndex].value){
							npc.centerX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(npc.centerX>=currentScript.steps[currentScript.dialogIndex].value){
							npc.bodySprite.setSequence(0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}	
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
				
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==3){
				Boss boss;
				if(scriptTargets.size()>0){
					boss=(Boss) scriptTargets.elementAt(0);
					if(boss.facing==Config2.DIR_LEFT){//开始朝左移动
						boss.worldX-=Layout.STEP;
						if(boss.worldX<currentScript.steps[currentScript.dialogIndex].value){
							boss.worldX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(boss.worldX<=currentScript.steps[currentScript.dialogIndex].value){
							boss.cooldown=1;
							boss.setAnimation((byte)0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}
					}
					else if(boss.facing==Config2.DIR_RIGHT){
						boss.worldX+=Layout.STEP;
						if(boss.worldX>currentScript.steps[currentScript.dialogIndex].value){
							boss.worldX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(boss.worldX>=currentScript.steps[currentScript.dialogIndex].value){
							boss.cooldown=1;
							boss.setAnimation((byte)0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}	
					}	
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==4){
				Monster monster;
				if(scriptTargets.size()>0){
					monster=(Monster) 
					scriptTargets.elementAt(0);
					if(monster.facing==Config2.DIR_LEFT){
						monster.posX-=Layout.STEP;
						if(monster.posX<currentScript.steps[currentScript.dialogIndex].value){
							monster.posX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(monster.posX<=currentScript.steps[currentScript.dialogIndex].value){
							monster.cooldown=1;
							monster.setAnimation((byte)0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}	
					}
					else if(monster.facing==Config2.DIR_RIGHT){
						monster.posX+=Layout.STEP;
						if(monster.posX>currentScript.steps[currentScript.dialogIndex].value){
							monster.posX=(short) currentScript.steps[currentScript.dialogIndex].value;
						}
						if(monster.posX>=currentScript.steps[currentScript.dialogIndex].value){
							monster.cooldown=1;
							monster.setAnimation((byte)0);
							currentScript.dialogIndex++;
							init(mode, (byte)1);					
						}	
					}	
				}
			}
			// The world keeps updating during scripted moves so other actors and the camera stay
			// current.
			scene.update();
			break;
		case 7:
			scene.update();
			// The step ends once the awaited key has been handled and the player is idle (state 0)
			// or in state 24.
			if(awaitedKey==-99){
				if(scene.player.state==24){
					currentScript.dialogIndex++;
					init(mode, (byte)1);	
				}
				else{
					if(scene.player.state==0){
						currentScript.dialogIndex++;
						init(mode, (byte)1);	
					}
				}
			}		
			break;	
		case 8://脚本的移动镜头
			// The camera pans each axis by Layout.SPEED * 2 per tick toward the target, clamping
			// so it lands exactly on it. The step ends only when both axes match. The buffer is
			// rendered directly because the world is not updated in this mode.
			if(scene.cameraX<currentScript.steps[currentScript.dialogIndex].value){
				scene.cameraX+=Layout.SPEED<<1;
				if(scene.cameraX>currentScript.steps[currentScript.dialogIndex].value){
					scene.cameraX=currentScript.steps[currentScript.dialogIndex].value;
				}
			}
			else{
				scene.cameraX-=Layout.SPEED<<1;
				if(scene.cameraX<currentScript.steps[currentScript.dialogIndex].value){
					scene.cameraX=currentScript.steps[currentScript.dialogIndex].value;
				}
			}
			if(scene.cameraY<currentScript.steps[currentScript.dialogIndex].value2){
				scene.cameraY+=Layout.SPEED<<1;
				if(scene.cameraY>currentScript.steps[currentScript.dialogIndex].value2){
					scene.cameraY=currentScript.steps[currentScript.dialogIndex].value2;
				}
			}
			else{
				scene.cameraY-=Layout.SPEED<<1;
				if(scene.cameraY<currentScript.steps[currentScript.dialogIndex].value2){
					scene.cameraY=currentScript.steps[currentScript.dialogIndex].value2;
				}
			}
			if(scene.cameraX==currentScript.steps[currentScript.dialogIndex].value){
				if(scene.cameraY==currentScript.steps[currentScript.dialogIndex].value2){			
					currentScript.dialogIndex++;
					init(mode, (byte)1);				
				}
			}
			scene.render(scene.bufferGraphics);
			break;
		case 9:
			if(currentScript.steps[currentScript.dialogIndex].exitId==0){//主角
				// Waits for the chosen actor's animation to end. Bosses and monsters whose area
				// lies outside the 240x320 camera rectangle have their sprite advanced here, so
				// the wait can still finish off-screen.
				if(scene.player.sprite.isSequenceEnd()){
					currentScript.dialogIndex++;
					init(mode, (byte)1);				
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){//npc
				Npc2 npc;
				if(scriptTargets.size()>0){
					npc=(Npc2) 
					scriptTargets.elementAt(0);
					if(npc.bodySprite.isSequenceEnd()){
						npc.bodySprite.setSequence(0);
						currentScript.dialogIndex++;
						init(mode, (byte)1);					
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
				
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==3){
				Boss boss;
				if(scriptTargets.size()>0){
					boss=(Boss) 
					scriptTargets.elementAt(0);
					if(!GameWorld.rectsOverlap(boss.left, boss.top, boss.width, boss.height, 
									 scene.cameraX, scene.cameraY,240, 320)){
							boss.sprite.advance();
						
					}
					if(boss.sprite.isSequenceEnd()){
						currentScript.dialogIndex++;
						init(mode, (byte)1);										
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==4){
				Monster monster;
				if(scriptTargets.size()>0){
					monster=
							(Monster) scriptTargets.elementAt(0);
					if(!GameWorld.rectsOverlap(monster.spawnX, monster.spawnY, monster.rangeWidth, monster.spawnOffsetY, 
									 scene.cameraX, scene.cameraY,240, 320)){
							monster.sprite.advance();
						
					}
					if(monster.sprite.isSequenceEnd()){
						currentScript.dialogIndex++;
						init(mode, (byte)1);										
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==5){//装饰
				Decoration deco;
				if(scriptTargets.size()>0){
					deco=(Decoration) 
					scriptTargets.elementAt(0);
					if(deco.sprite.isSequenceEnd()){
						currentScript.dialogIndex++;
						init(mode, (byte)1);										
					}
				}
			}
			
			scene.update();
			break;
			
		case 10:
			// For the player with value 0, the step ends once the animation is over and no effect
			// is pending, or at once if the player is hidden. index -1 ends it immediately.
			if(currentScript.steps[currentScript.dialogIndex].exitId==0){//对主角
				if(currentScript.steps[currentScript.dialogIndex].value==0){
					if(currentScript.steps[currentScript.dialogIndex].index>=0){
						if(scene.player.visible){
							System.out.println("\u5bf9\u4e3b\u89d2\u8fdb\u884c\u64cd\u4f5c\uff01~");
				        	if(scene.player.sprite.isSequenceEnd()){
				        		scene.handleAction((byte)0, scene.player);
				        	if(effects.size()==0){
				        			System.out.println("\u8fd4\u56de\u811a\u672c");
				        			currentScript.dialogIndex++;
									init(mode, (byte)1);	
				        		}
				        	}	
						}
						else{
							System.out.println("\u8fd4\u56de\u811a\u672c");
			        		currentScript.dialogIndex++;
							init(mode, (byte)1);	
						}
						
					}
					else{
						if(currentScript.steps[currentScript.dialogIndex].index==-1){
							System.out.println("\u8fd4\u56de\u811a\u672c");
		        			currentScript.dialogIndex++;
							init(mode, (byte)1);	
						}
					}
				}
				
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){//对npc
				// The target is looked up again every tick from the step's value. An NPC that
				// cannot move ends the step at once. Otherwise its animation is advanced when it
				// is off-screen, reset at its end, and the step ends once no effect is pending.
				scriptTargets.removeAllElements();
				scriptTargets.addElement(findNpc
									   ((byte)currentScript.steps[currentScript.dialogIndex].value));
				Npc2 npc;
				if(scriptTargets.size()>0){
					npc=(Npc2) 
					scriptTargets.elementAt(0);
					if(npc.canMove){//可移动
						if(currentScript.steps[currentScript.dialogIndex].index>=0){
							if(!GameWorld.rectsOverlap(npc.x, npc.y, npc.frameWidth, npc.frameHeight,
							 scene.cameraX, scene.cameraY,240, 320)){
								npc.bodySprite.advance();							
							}
							if(npc.bodySprite.isSequenceEnd()){
								npc.bodySprite.setSequence(0);
								
								if(effects.size()==0){
					    			currentScript.dialogIndex++;
									init(mode, (byte)1);	
					    		}
							}
						}	
					}
					else{
						currentScript.dialogIndex++;
						init(mode, (byte)1);
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==3){
				scriptTargets.removeAllElements();
				scriptTargets.addElement(findBoss
									   ((byte) 
							currentScript.steps[currentScript.dialogIndex].value));
				Boss boss;
				if(scriptTargets.size()>0){
					boss=(Boss) 
					scriptTargets.elementAt(0);
					if(boss.visible){
						if(currentScript.steps[currentScript.dialogIndex].index>=0){
							if(!GameWorld.rectsOverlap(boss.left, boss.top, boss.width, boss.height,
							 scene.cameraX, scene.cameraY,240, 320)){
									boss.sprite.advance();							
							}
							if(boss.sprite.isSequenceEnd()){
								boss.cooldown=1;		
								boss.setAnimation((byte)0);
								if(effects.size()==0){
					    			currentScript.dialogIndex++;
									init(mode, (byte)1);	
					    		}
							}
						}
					}
					else{
						currentScript.dialogIndex++;
						init(mode, (byte)1);
					}
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==4){
				scriptTargets.removeAllElements();
				scriptTargets.addElement(
									   findMonster
									  ((byte)currentScript.steps[currentScript.dialogIndex].value));
				Monster monster;
				if(scriptTargets.size()>0){
					monster=(Monster) 
					scriptTargets.elementAt(0);
					if(currentScript.steps[currentScript.dialogIndex].index>=0){
						if(!GameWorld.rectsOverlap(monster.spawnX, monster.spawnY, monster.rangeWidth, monster.spawnOffsetY,
						 scene.cameraX, scene.cameraY,240, 320)){
							monster.sprite.advance();							
						}
						if(monster.sprite.isSequenceEnd()){
							monster.cooldown=1;		
							monster.setAnimation((byte)0);
							if(effects.size()==0){
				    			currentScript.dialogIndex++;
								init(mode, (byte)1);	
				    		}
						}
					}
				}
			}
			
			
			//检查播放效果是否结束，结束则减去特效向量
			Sprite effect;
			// A step with head >= 0 also ends when its single effect finishes. The effect list is
			// emptied so paint stops drawing it.
			if(currentScript.steps[currentScript.dialogIndex].head>=0){
				if(effects.size()>0){
					effect=
					(Sprite) effects.elementAt(0);
					if(effect.isSequenceEnd()){
						effects.removeAllElements();
						currentScript.dialogIndex++;
						init(mode, (byte)1);
					}
				}
			}
			scene.update();
			break;
			
		case 11:
			// Screen covers: exitId 0 blacks out at once. Exits 1 and 2 grow bars over ten ticks,
			// and exit 3 counts width down from 17. phase keeps the matching cover drawn after the
			// mode ends.
			if(currentScript.steps[currentScript.dialogIndex].exitId==0){
				currentScript.dialogIndex++;
				phase=1;
				init(mode, (byte)1);	
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){
				if(width<10){
					width++;
				}
				else{
					currentScript.dialogIndex++;
					phase=2;
					init(mode, (byte)1);
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
				if(width<10){
					width++;
				}
				else{
					currentScript.dialogIndex++;
					phase=3;
					init(mode, (byte)1);
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==3){
				if(width>0){
					width--;
				}
				else{
					currentScript.dialogIndex++;
					phase=4;
					init(mode, (byte)1);
				}
			}
			break;
		case 12:
			// Uncovering runs the reverse counts. Command 24 has already set phase back to 0 so
			// only these growing or shrinking bars show.
			if(currentScript.steps[currentScript.dialogIndex].exitId==0){
				currentScript.dialogIndex++;
				init(mode, (byte)1);	
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){
				if(width>0){
					width--;
				}
				else{
					currentScript.dialogIndex++;
					init(mode, (byte)1);
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==2){
				if(width>0){
					width--;
				}
				else{
					currentScript.dialogIndex++;
					init(mode, (byte)1);
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==3){
				if(width<17){
					width++;
				}
				else{
					currentScript.dialogIndex++;
					init(mode, (byte)1);
				}
			}
			break;	
		case 13:
			scene.update();
			// Holds the screen effect for screenEffectTicks updates (15 from command 0), then
			// clears the effect, the shake offset and the effect timer and moves on.
			if(scene.screenEffectTicks>0){
				scene.screenEffectTicks--;
			}
			else{
				scene.screenEffect=0;
				scene.shakeOffset=0;
				scene.effectTimer=0;
				currentScript.dialogIndex++;
				init(mode, (byte)1);
			}
			break;
		case 19:
			break;
		case 20:
			// Counts down the box timer set by enterMode's mode 20, then returns to the world.
			if(frame>0){
				frame--;
			}
			else{
				init(mode, (byte)0);
			}
			break;
			
		case 21:
			break;
		case 22:
			break;
		case 23:
			break;
		case 24:
			break;
		case 25:
		case 26:
		case 30:
			// Notice countdown and description scroll for the shop and bag screens. scrollOffset
			// grows without limit.
			if(frame>0){
				frame--;
			}
			scrollOffset++;
			break;
		case 31:
			scrollOffset++;
			break;
		case 32:
			if(width>0){
				width--;
			}
			break;
		case 39:
			// Loading countdown from 17: the save is read when width reaches 11, six ticks in, and
			// the screen switches when it reaches 0.
			if(width>0){
				width--;
				if(width==11){
					SaveData.loadGame();
				}					
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)3,(byte)0);
			}
			break;
		case 40:
			// Cycles width from 0 to 100 and back to 0.
			if(width<100){
				width++;
			}
			else{
				width=0;
			}
			break;
		case 43:
			scene.update();
			break;
		case 44:
			if(width>0){
				width--;
			}
			break;
		case 99:
			scene.update();
			// Fades for 12 ticks before switching screens. Mode 100 switches at once and then
			// resets the session with resetGame.
			if(width<12){
				width++;			
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			}
			break;
		case 100:
			gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			dialogScript.dialogIndex=0;
			resetGame();		
			break;
		case 101:
			// Mode 101 returns to the world on the next tick.
			init(mode, (byte)0);
			break;
		case 102:
			if(width<12){
				width++;			
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			}
			break;
		default:
			break;
		}	
	}

    // Runs the script command the given cursor currently points to.
    private void executeCommand(final Cursor cursor) {
        System.out.println(new StringBuffer("\u8fd0\u884c\u811a\u672c\u4e8b\u4ef6\uff01\u5f53\u524d\u4efb\u52a1\u6307\u5411").append(cursor.dialogIndex).append("\u811a\u672c\u6307\u4ee4").append(cursor.steps[cursor.dialogIndex].cmd).append("\u5f53\u524d\u72b6\u6001").append(this.mode).toString());
        // Instant commands (6, 7, 8, 12, 13, 14, 18 to 22, 26 to 28, 98) bump dialogIndex and
        // re-enter mode 1, so the next step runs on the following tick. The rest switch to a
        // waiting mode whose tick branch bumps dialogIndex when the action finishes.
        switch (cursor.steps[cursor.dialogIndex].cmd) {
            case 0: {
                // Screen effect: exitId is the effect kind and lasts 15 ticks in mode 13. Held
                // keys are released so the player does not keep walking through the effect.
                this.scene.screenEffect = cursor.steps[cursor.dialogIndex].exitId;
                this.scene.screenEffectTicks = 15;
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)13);
                break;
            }
            case 1: {
                this.scriptAnimation = null;
                this.scriptAnimation = Panel.loadSprite("/other", cursor.steps[cursor.dialogIndex].exitId);
                // Value and value2 both -1 centre the animation on the screen. Otherwise they are
                // its position. A positive head sets loop start -1 before the sequence is played.
                if (cursor.steps[cursor.dialogIndex].value == -1 && cursor.steps[cursor.dialogIndex].value2 == -1) {
                    this.scriptAnimation.setOffset(120, 160);
                }
                else {
                    this.scriptAnimation.setOffset(cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].value2);
                }
                this.scriptAnimation.setSequence(cursor.steps[cursor.dialogIndex].index);
                if (cursor.steps[cursor.dialogIndex].head > 0) {
                    this.scriptAnimation.setLoopStart(-1);
                }
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)2);
                break;
            }
            case 2: {
                this.initTextPages(1);
                // exitId 0 and 1 draw the text whole when index is 0, or type it out from one
                // glyph otherwise. exitId 2 is given the whole text at width 187 for the rising
                // caption.
                if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        this.setTextPage(cursor.texts[cursor.steps[cursor.dialogIndex].value], 0, 240);
                    }
                    else {
                        this.rowIndex = 1;
                        this.setTypedText(cursor.texts[cursor.steps[cursor.dialogIndex].value], this.rowIndex, 240);
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        this.setTextPage(cursor.texts[cursor.steps[cursor.dialogIndex].value], 0, 240);
                    }
                    else {
                        this.rowIndex = 1;
                        this.setTypedText(cursor.texts[cursor.steps[cursor.dialogIndex].value], this.rowIndex, 240);
                    }
                }
                else if (this.currentScript.steps[this.currentScript.dialogIndex].exitId == 2) {
                    this.setTypedText(this.currentScript.texts[this.currentScript.steps[this.currentScript.dialogIndex].value], this.currentScript.texts[this.currentScript.steps[this.currentScript.dialogIndex].value].length, 187);
                }
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)3);
                break;
            }
            case 3: {
                // Map change: target map, spawn position, facing and extra values are stored for
                // the loader. dialogIndex moves past this step before the screen switch, so the
                // script resumes at the next step on the new map.
                Panel.currentMapId = cursor.steps[cursor.dialogIndex].value;
                Panel.pendingX = cursor.steps[cursor.dialogIndex].value2;
                Panel.pendingY = cursor.steps[cursor.dialogIndex].value3;
                Panel.pendingFacing = cursor.steps[cursor.dialogIndex].exitId;
                Panel.pendingTrack = cursor.steps[cursor.dialogIndex].index;
                Panel.keyStateF = cursor.steps[cursor.dialogIndex].head;
                Panel.keyStateG = cursor.steps[cursor.dialogIndex].score;
                this.scene.update();
                ++cursor.dialogIndex;
                Panel.gameState.loadingScreen.switchScreen(this, (byte)3, (byte)0);
                break;
            }
            case 4: {
                this.initTextPages(1);
                this.setTextPage(cursor.texts[cursor.steps[cursor.dialogIndex].value], 0, 240);
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)4);
                break;
            }
            case 5: {
                System.out.println("\u663e\u793a\u5267\u60c5\u5bf9\u8bdd");
                System.out.println(new StringBuffer("\u5f53\u524d\u4efb\u52a1\u4efb\u52a1\u811a\u672c\u6307\u5411").append(Panel.dialogScript.dialogIndex).append("\u5bf9\u8bdd\u5185\u5bb9\u957f\u5ea6").append(Panel.dialogScript.texts.length).toString());
                // exitId picks whose name fills page 0: the player, an Npc2, an Npc or a Monster,
                // indexed by index. With a negative exitId only page 1 is filled and no name plate
                // is drawn. enterMode starts mode 5 on page 1 either way.
                if (cursor.steps[cursor.dialogIndex].exitId >= 0) {
                    this.initTextPages(2);
                    for (int i = 0; i < this.textPages.length; ++i) {
                        if (i == 0) {
                            if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                                this.setTextPage(this.scene.player.names[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                                this.setTextPage(Npc2.names[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 2) {
                                this.setTextPage(Npc.names[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                                this.setTextPage(Monster.names[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                                this.setTextPage(Monster.names[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                        }
                        else {
                            this.setTextPage(cursor.texts[cursor.steps[cursor.dialogIndex].value], i, 240);
                        }
                    }
                }
                else {
                    this.initTextPages(2);
                    this.setTextPage(cursor.texts[cursor.steps[cursor.dialogIndex].value], 1, 240);
                }
                this.scene.player.dialogShown = true;
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)5);
                break;
            }
            case 6: {
                this.scriptAnimation = null;
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 7: {
                // Show and hide set the player's visibility directly. For other actors the change
                // is recorded through Panel, and scene.update is run so the world reflects it
                // before the next step.
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = true;
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcFlag(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, true, -1);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcVisible(Panel.currentMapId, cursor.steps[cursor.dialogIndex].head, true);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                    Panel.recordBoss(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, true, false);
                }
                this.scene.update();
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 8: {
                System.out.println(new StringBuffer("\u9690\u85cf\u89d2\u8272").append(cursor.steps[cursor.dialogIndex].exitId).toString());
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = false;
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcFlag(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, false, -1);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcVisible(Panel.currentMapId, cursor.steps[cursor.dialogIndex].head, false);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                    Panel.recordBoss(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, false, false);
                }
                this.scene.update();
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 9: {
                // Starts a walk toward x = value. The player walks with actions 15 or 1, and the
                // others get facing, direction and walk sequence 1 set here. tick's mode 6 moves
                // them and ends the step.
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        if (this.scene.player.posX < cursor.steps[cursor.dialogIndex].value) {
                            this.scene.player.setFacing(Config2.DIR_RIGHT);
                            this.dispatchAction((byte)15);
                        }
                        else {
                            this.scene.player.setFacing(Config2.DIR_LEFT);
                            this.dispatchAction((byte)1);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.scriptTargets.removeAllElements();
                    this.scriptTargets.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.scriptTargets.size() > 0) {
                        final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                        if (npc.centerX < cursor.steps[cursor.dialogIndex].value) {
                            npc.bodySprite.setDirection((byte)1);
                            npc.facing = Config2.DIR_RIGHT;
                            npc.bodySprite.setSequence(1);
                            npc.bodySprite.setLoopStart(0);
                        }
                        else {
                            npc.bodySprite.setDirection((byte)0);
                            npc.facing = Config2.DIR_LEFT;
                            npc.bodySprite.setSequence(1);
                            npc.bodySprite.setLoopStart(0);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                            if (boss.worldX < cursor.steps[cursor.dialogIndex].value) {
                                boss.sprite.setDirection((byte)1);
                                boss.facing = Config2.DIR_RIGHT;
                                boss.sprite.setSequence(1);
                                boss.sprite.setLoopStart(0);
                            }
                            else {
                                boss.sprite.setDirection((byte)0);
                                boss.facing = Config2.DIR_LEFT;
                                boss.sprite.setSequence(1);
                                boss.sprite.setLoopStart(0);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Monster monster = (Monster)this.scriptTargets.elementAt(0);
                            if (monster.posX < cursor.steps[cursor.dialogIndex].value) {
                                monster.sprite.setDirection((byte)1);
                                monster.facing = Config2.DIR_RIGHT;
                                monster.sprite.setSequence(1);
                                monster.sprite.setLoopStart(0);
                            }
                            else {
                                monster.sprite.setDirection((byte)0);
                                monster.facing = Config2.DIR_LEFT;
                                monster.sprite.setSequence(1);
                                monster.sprite.setLoopStart(0);
                            }
                        }
                    }
                }
                this.init(this.mode, (byte)6);
                break;
            }
            case 10: {
                final byte exitId = cursor.steps[cursor.dialogIndex].exitId;
                // Maps the script's key index to a key code.
                int keyCode = -99;
                // Script key numbers 0 to 9 map to codes 48 to 57, 10 and 11 to the soft keys -6
                // and -7, 12 to 42 and 13 to 35. Any other number leaves -99 and is only logged.
                switch (exitId) {
                    case 0: {
                        keyCode = 48;
                        break;
                    }
                    case 1: {
                        keyCode = 49;
                        break;
                    }
                    case 2: {
                        keyCode = 50;
                        break;
                    }
                    case 3: {
                        keyCode = 51;
                        break;
                    }
                    case 4: {
                        keyCode = 52;
                        break;
                    }
                    case 5: {
                        keyCode = 53;
                        break;
                    }
                    case 6: {
                        keyCode = 54;
                        break;
                    }
                    case 7: {
                        keyCode = 55;
                        break;
                    }
                    case 8: {
                        keyCode = 56;
                        break;
                    }
                    case 9: {
                        keyCode = 57;
                        break;
                    }
                    case 10: {
                        keyCode = -6;
                        break;
                    }
                    case 11: {
                        keyCode = -7;
                        break;
                    }
                    case 12: {
                        keyCode = 42;
                        break;
                    }
                    case 13: {
                        keyCode = 35;
                        break;
                    }
                    default: {
                        System.out.println("\u6240\u7ed9\u952e\u503c\u8d85\u51fa\u8303\u56f4!~");
                        break;
                    }
                }
                Panel.awaitedKey = keyCode;
                // With index 0 the key is pressed on the script's behalf right away through
                // handleWorldKey, then every trace of it is cleared. Otherwise mode 7 waits for
                // the player to press it.
                if (cursor.steps[cursor.dialogIndex].index == 0) {
                    this.pressedKey = Panel.awaitedKey;
                    if (this.scene.player.state != 24) {
                        this.scene.player.state = 0;
                    }
                    this.handleWorldKey();
                    this.pressedKey = -99;
                    this.scene.player.inputKey = -1;
                    Config.getInstance().releaseAll();
                    Panel.awaitedKey = -99;
                    this.scene.update();
                }
                this.init(this.mode, (byte)7);
                break;
            }
            case 12: {
                Panel.recordDecoration(cursor.steps[cursor.dialogIndex].exitId, cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head);
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 13: {
                System.out.println("\u6539\u53d8NPC\u5bf9\u8bdd\u4fe1\u606f\uff01~");
                Panel.recordNpcMove(cursor.steps[cursor.dialogIndex].exitId, cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].value2);
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 14: {
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 15: {
                this.init(this.mode, (byte)8);
                break;
            }
            case 16: {
                System.out.println("\u79fb\u52a8\u955c\u593416");
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        // The camera target is computed from the chosen actor's position, clamped
                        // by the scene, and written into this step's value and value2. Mode 8 then
                        // pans to it.
                        final int[] camera = this.scene.clampCamera(this.scene.player.posX, this.scene.player.posY);
                        cursor.steps[cursor.dialogIndex].value = camera[0];
                        cursor.steps[cursor.dialogIndex].value2 = camera[1];
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.scriptTargets.removeAllElements();
                    this.scriptTargets.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.scriptTargets.size() > 0) {
                        final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                        final int[] camera = this.scene.clampCamera(npc.centerX, npc.centerY);
                        cursor.steps[cursor.dialogIndex].value = camera[0];
                        cursor.steps[cursor.dialogIndex].value2 = camera[1];
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                            final int[] camera = this.scene.clampCamera(boss.worldX, boss.worldY);
                            cursor.steps[cursor.dialogIndex].value = camera[0];
                            cursor.steps[cursor.dialogIndex].value2 = camera[1];
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Monster monster = (Monster)this.scriptTargets.elementAt(0);
                            final int[] camera = this.scene.clampCamera(monster.posX, monster.posY);
                            cursor.steps[cursor.dialogIndex].value = camera[0];
                            cursor.steps[cursor.dialogIndex].value2 = camera[1];
                        }
                    }
                }
                this.init(this.mode, (byte)8);
                break;
            }
            case 17: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        // head 0 returns the actor to its idle animation. Any other head plays
                        // that sequence with loop start -1, and mode 9 waits for its end. exitId 6
                        // and 7 apply the change and move on without waiting, and 6 also records
                        // the NPC's sequence.
                        if (cursor.steps[cursor.dialogIndex].head == 0) {
                            this.scene.handleAction((byte)0, this.scene.player);
                            this.scene.player.sprite.setLoopStart(0);
                        }
                        else {
                            this.scene.player.sprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                            this.scene.player.sprite.setLoopStart(-1);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.scriptTargets.removeAllElements();
                    this.scriptTargets.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.scriptTargets.size() > 0) {
                        final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].head == 0) {
                            npc.bodySprite.setSequence(0);
                            npc.bodySprite.setLoopStart(0);
                        }
                        else {
                            npc.bodySprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                            npc.bodySprite.setLoopStart(-1);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 0) {
                                boss.cooldown = 1;
                                boss.setAnimation((byte)0);
                                boss.sprite.setLoopStart(0);
                            }
                            else {
                                boss.sprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                                boss.sprite.setLoopStart(-1);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Monster monster = (Monster)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 0) {
                                monster.cooldown = 1;
                                monster.setAnimation((byte)0);
                                monster.sprite.setLoopStart(0);
                            }
                            else {
                                monster.sprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                                monster.sprite.setLoopStart(-1);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 5) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findDecoration(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Decoration decoration = (Decoration)this.scriptTargets.elementAt(0);
                            decoration.sprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                            decoration.sprite.setLoopStart(-1);
                        }
                    }
                    else {
                        if (cursor.steps[cursor.dialogIndex].exitId == 6) {
                            this.scriptTargets.removeAllElements();
                            this.scriptTargets.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                            Panel.recordNpcFlag(Panel.currentMapId, cursor.steps[cursor.dialogIndex].index, true, cursor.steps[cursor.dialogIndex].head);
                            if (this.scriptTargets.size() > 0) {
                                final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                                if (cursor.steps[cursor.dialogIndex].head == 0) {
                                    npc.bodySprite.setSequence(0);
                                    npc.bodySprite.setLoopStart(0);
                                }
                                else {
                                    npc.bodySprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                                    npc.bodySprite.setLoopStart(-1);
                                }
                            }
                            this.scene.update();
                            ++cursor.dialogIndex;
                            this.init(this.mode, (byte)1);
                            return;
                        }
                        if (cursor.steps[cursor.dialogIndex].exitId == 7) {
                            this.scriptTargets.removeAllElements();
                            this.scriptTargets.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                            if (this.scriptTargets.size() > 0) {
                                final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                                if (cursor.steps[cursor.dialogIndex].head == 0) {
                                    boss.cooldown = 1;
                                    boss.setAnimation((byte)0);
                                    boss.sprite.setLoopStart(0);
                                }
                                else {
                                    boss.sprite.setSequence(cursor.steps[cursor.dialogIndex].head);
                                    boss.sprite.setLoopStart(-1);
                                }
                            }
                            this.scene.update();
                            ++cursor.dialogIndex;
                            this.init(this.mode, (byte)1);
                            return;
                        }
                    }
                }
                this.init(this.mode, (byte)9);
                break;
            }
            case 18: {
                System.out.println("\u7ed9\u4e88\u7269\u54c1");
                if (cursor.steps[cursor.dialogIndex].value >= 0) {
                    // Up to four rewards are paired with a count: value with exitId, value2 with
                    // index, value3 with head and value4 with score. Id 9999 in the first slot
                    // pays exitId * 100 gold. messageTimer restarts so the new messages stay their
                    // full time.
                    if (cursor.steps[cursor.dialogIndex].value == 9999) {
                        this.addMessage(1, cursor.steps[cursor.dialogIndex].exitId * 100);
                        this.scene.player.gold += cursor.steps[cursor.dialogIndex].exitId * 100;
                    }
                    else {
                        final Item item = new Item(cursor.steps[cursor.dialogIndex].value);
                        for (int j = 0; j < cursor.steps[cursor.dialogIndex].exitId; ++j) {
                            this.addItem(item);
                        }
                        this.addMessage(2, item.itemId);
                    }
                }
                if (cursor.steps[cursor.dialogIndex].value2 >= 0) {
                    final Item item = new Item(cursor.steps[cursor.dialogIndex].value2);
                    for (int k = 0; k < cursor.steps[cursor.dialogIndex].index; ++k) {
                        this.addItem(item);
                    }
                    this.addMessage(2, item.itemId);
                }
                if (cursor.steps[cursor.dialogIndex].value3 >= 0) {
                    final Item item = new Item(cursor.steps[cursor.dialogIndex].value3);
                    for (int l = 0; l < cursor.steps[cursor.dialogIndex].head; ++l) {
                        this.addItem(item);
                    }
                    this.addMessage(2, item.itemId);
                }
                if (cursor.steps[cursor.dialogIndex].value4 >= 0) {
                    final Item item = new Item(cursor.steps[cursor.dialogIndex].value4);
                    for (int n = 0; n < cursor.steps[cursor.dialogIndex].score; ++n) {
                        this.addItem(item);
                    }
                    this.addMessage(2, item.itemId);
                }
                this.messageTimer = 1;
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 19: {
                System.out.println("\u7a7f\u4e0a\u88c5\u5907");
                // Each non-negative id in the four value slots goes through useItem with exitId,
                // and HP is then refilled to the maximum.
                if (cursor.steps[cursor.dialogIndex].value >= 0) {
                    this.useItem(cursor.steps[cursor.dialogIndex].exitId, new Item(cursor.steps[cursor.dialogIndex].value));
                }
                if (cursor.steps[cursor.dialogIndex].value2 >= 0) {
                    this.useItem(cursor.steps[cursor.dialogIndex].exitId, new Item(cursor.steps[cursor.dialogIndex].value2));
                }
                if (cursor.steps[cursor.dialogIndex].value3 >= 0) {
                    this.useItem(cursor.steps[cursor.dialogIndex].exitId, new Item(cursor.steps[cursor.dialogIndex].value3));
                }
                if (cursor.steps[cursor.dialogIndex].value4 >= 0) {
                    this.useItem(cursor.steps[cursor.dialogIndex].exitId, new Item(cursor.steps[cursor.dialogIndex].value4));
                }
                this.scene.player.hp = this.scene.player.maxHp;
                this.messageTimer = 1;
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 20: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        // head 2 turns the actor right and any other head turns it left. Bosses
                        // and monsters also go back to animation 0 with cooldown 1.
                        if (cursor.steps[cursor.dialogIndex].head == 2) {
                            this.scene.player.setFacing(Config2.DIR_RIGHT);
                            this.dispatchAction((byte)0);
                        }
                        else {
                            this.scene.player.setFacing(Config2.DIR_LEFT);
                            this.dispatchAction((byte)0);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.scriptTargets.removeAllElements();
                    this.scriptTargets.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.scriptTargets.size() > 0) {
                        final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].head == 2) {
                            npc.bodySprite.setDirection((byte)1);
                            npc.facing = Config2.DIR_RIGHT;
                        }
                        else {
                            npc.bodySprite.setDirection((byte)0);
                            npc.facing = Config2.DIR_LEFT;
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 2) {
                                boss.sprite.setDirection((byte)1);
                                boss.facing = Config2.DIR_RIGHT;
                                boss.cooldown = 1;
                                boss.setAnimation((byte)0);
                            }
                            else {
                                boss.sprite.setDirection((byte)0);
                                boss.facing = Config2.DIR_LEFT;
                                boss.cooldown = 1;
                                boss.setAnimation((byte)0);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.scriptTargets.size() > 0) {
                            final Monster monster = (Monster)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 2) {
                                monster.sprite.setDirection((byte)1);
                                monster.facing = Config2.DIR_RIGHT;
                                monster.cooldown = 1;
                                monster.setAnimation((byte)0);
                            }
                            else {
                                monster.sprite.setDirection((byte)0);
                                monster.facing = Config2.DIR_LEFT;
                                monster.cooldown = 1;
                                monster.setAnimation((byte)0);
                            }
                        }
                    }
                }
                this.scene.update();
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 21: {
                // Id 9999 takes exitId * 100 gold, never below 0. Any other id consumes exitId of
                // that item through removeItem.
                if (cursor.steps[cursor.dialogIndex].value == 9999) {
                    this.scene.player.gold -= cursor.steps[cursor.dialogIndex].exitId * 100;
                    if (this.scene.player.gold < 0) {
                        this.scene.player.gold = 0;
                    }
                }
                else {
                    this.removeItem(cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].exitId);
                }
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 22: {
                this.setLevel(cursor.steps[cursor.dialogIndex].exitId);
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 23: {
                this.width = 0;
                // Cover and uncover start width where tick's mode 11 or 12 counts from. The fill
                // style (exitId 3) counts the other way, so it starts at 17 to cover and at 0 to
                // uncover.
                if (this.currentScript.steps[this.currentScript.dialogIndex].exitId == 3) {
                    this.width = 17;
                }
                this.init(this.mode, (byte)11);
                break;
            }
            case 24: {
                this.width = 10;
                if (this.currentScript.steps[this.currentScript.dialogIndex].exitId == 3) {
                    this.width = 0;
                }
                this.phase = 0;
                this.init(this.mode, (byte)12);
                break;
            }
            case 25: {
                System.out.println(new StringBuffer("\u77ac\u79fb\u89d2\u8272").append(cursor.steps[cursor.dialogIndex].exitId).append("//").append(cursor.steps[cursor.dialogIndex].value).append("//").append(cursor.steps[cursor.dialogIndex].index).toString());
                // Teleport: the chosen actor optionally switches to sequence index and is placed
                // at value2,value3, with its sprite offset set relative to the camera at once. The
                // effect list is emptied, and a new effect from "/other" score is placed at the
                // same point when head >= 0. Mode 10 waits for it.
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].value == 0) {
                        if (cursor.steps[cursor.dialogIndex].index >= 0) {
                            this.scene.player.sprite.setSequence(cursor.steps[cursor.dialogIndex].index);
                        }
                        this.scene.player.setPosition(cursor.steps[cursor.dialogIndex].value2, cursor.steps[cursor.dialogIndex].value3);
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.scriptTargets.removeAllElements();
                    this.scriptTargets.addElement(Panel.findNpc((byte)cursor.steps[cursor.dialogIndex].value));
                    if (this.scriptTargets.size() > 0) {
                        final Npc2 npc = (Npc2)this.scriptTargets.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].index >= 0) {
                            npc.bodySprite.setSequence(cursor.steps[cursor.dialogIndex].index);
                        }
                        npc.centerX = (short)cursor.steps[cursor.dialogIndex].value2;
                        npc.centerY = (short)cursor.steps[cursor.dialogIndex].value3;
                        npc.bodySprite.setOffset(npc.centerX - this.scene.cameraX, npc.centerY - this.scene.cameraY);
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        System.out.println("\u77ac\u79fbBOSS");
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findBoss((byte)cursor.steps[cursor.dialogIndex].value));
                        if (this.scriptTargets.size() > 0) {
                            final Boss boss = (Boss)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].index >= 0) {
                                boss.sprite.setSequence(cursor.steps[cursor.dialogIndex].index);
                            }
                            boss.worldX = (short)cursor.steps[cursor.dialogIndex].value2;
                            boss.worldY = (short)cursor.steps[cursor.dialogIndex].value3;
                            boss.sprite.setOffset(boss.worldX - this.scene.cameraX, boss.worldY - this.scene.cameraY);
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.scriptTargets.removeAllElements();
                        this.scriptTargets.addElement(Panel.findMonster((byte)cursor.steps[cursor.dialogIndex].value));
                        if (this.scriptTargets.size() > 0) {
                            final Monster monster = (Monster)this.scriptTargets.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].index >= 0) {
                                monster.sprite.setSequence(cursor.steps[cursor.dialogIndex].index);
                            }
                            monster.posX = (short)cursor.steps[cursor.dialogIndex].value2;
                            monster.posY = (short)cursor.steps[cursor.dialogIndex].value3;
                            monster.sprite.setOffset(monster.posX - this.scene.cameraX, monster.posY - this.scene.cameraY);
                        }
                    }
                }
                this.effects.removeAllElements();
                if (cursor.steps[cursor.dialogIndex].head >= 0) {
                    final Sprite effect = Panel.loadSprite("/other", cursor.steps[cursor.dialogIndex].score);
                    effect.setOffset(cursor.steps[cursor.dialogIndex].value2, cursor.steps[cursor.dialogIndex].value3);
                    this.effects.addElement(effect);
                }
                this.scene.update();
                this.init(this.mode, (byte)10);
                break;
            }
            case 26: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    // For the player, a negative index sets HP (index -1) or MP (index -2) to
                    // value, capped at the maximum. Indexes 0 to 8 add value to one stat each.
                    if (cursor.steps[cursor.dialogIndex].index < 0) {
                        if (cursor.steps[cursor.dialogIndex].index == -1) {
                            this.scene.player.hp = cursor.steps[cursor.dialogIndex].value;
                            if (this.scene.player.hp > this.scene.player.maxHp) {
                                this.scene.player.hp = this.scene.player.maxHp;
                            }
                        }
                        else if (cursor.steps[cursor.dialogIndex].index == -2) {
                            this.scene.player.mp = cursor.steps[cursor.dialogIndex].value;
                            if (this.scene.player.mp > this.scene.player.maxMp) {
                                this.scene.player.mp = this.scene.player.maxMp;
                            }
                        }
                    }
                    else {
                        switch (cursor.steps[cursor.dialogIndex].index) {
                            case 0: {
                                this.scene.player.maxHp += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 1: {
                                this.scene.player.maxMp += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 2: {
                                this.scene.player.attack += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 3: {
                                this.scene.player.defense += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 4: {
                                this.scene.player.speed += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 5: {
                                this.scene.player.accuracy += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 6: {
                                this.scene.player.evasion += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 7: {
                                this.scene.player.critRate += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            case 8: {
                                this.scene.player.luck += cursor.steps[cursor.dialogIndex].value;
                                break;
                            }
                            default: {}
                        }
                    }
                }
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 27: {
                System.out.println("\u5f00\u542f\u652f\u7ebf\u4efb\u52a1\uff01~");
                // A side mission is loaded from its own script and text files named after exitId,
                // starts at step 0, and waits in offeredMissions until an NPC talk accepts it.
                final Cursor mission = new Cursor();
                mission.loadScript(new StringBuffer("/bin/otherMission").append(cursor.steps[cursor.dialogIndex].exitId).append(".bin").toString());
                mission.dialogIndex = 0;
                mission.missionId = cursor.steps[cursor.dialogIndex].exitId;
                mission.texts = ResourceLoader.getInstance().loadTables(new StringBuffer("bin/otherdialo").append(cursor.steps[cursor.dialogIndex].exitId).toString());
                this.offeredMissions.addElement(mission);
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 28: {
                System.out.println(new StringBuffer("\u6dfb\u52a0\u6216\u8005\u5220\u9664\u8868\u60c5\u7b26\u53f7").append(cursor.steps[cursor.dialogIndex].exitId).toString());
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = true;
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcMove(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, cursor.steps[cursor.dialogIndex].score, cursor.steps[cursor.dialogIndex].value);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcVisible(Panel.currentMapId, cursor.steps[cursor.dialogIndex].head, true);
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                    Panel.recordBoss(cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].head, true, false);
                }
                this.scene.update();
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 98: {
                // Adds value to the running score before moving on.
                Panel.score += cursor.steps[cursor.dialogIndex].value;
                ++cursor.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 99: {
                System.out.println("\u6e38\u620f\u7ed3\u675f\uff0c\u6e38\u620f\u5267\u60c5\u7ed3\u675f!~");
                // An accepted mission that ends is removed from scripts and play returns to the
                // world. The main script ending goes to mode 100, which resets the session.
                if (cursor != Panel.dialogScript) {
                    this.scripts.removeElement(cursor);
                    this.currentScript = null;
                    this.init(this.mode, (byte)0);
                    break;
                }
                this.init(this.mode, (byte)100);
                break;
            }
            default: {
                break;
            }
        }
        if (Panel.dialogScript.dialogIndex == 82) {
            System.out.println("\u5230\u8fbe\u8ba1\u8d39\u70b9!~");
            System.out.println("\u975e\u8bd5\u73a9\u8f6c\u6fc0\u6d3b\u7248\u672c!~");
        }
    }

    /**
     * Leaving the game screen frees every shared image and portrait, the window sprites and the
     * held keys, and clears the focused chest, NPC, merchant and door, so nothing stale is used on
     * return.
     */
    public final void leave() {
        mode = 0;
        for (int i = 0; i < Panel.gameState.images.length; i++) {
            Panel.gameState.images[i] = null;
        }
        for (int i = 0; i < Panel.gameState.headImages.length; i++) {
            Panel.gameState.headImages[i] = null;
        }
        tempImage = null;
        systemMenu = null;
        menuWindow = null;
        scene.player.inputKey = -1;
        Config.getInstance().releaseAll();

        scene.activeChest = null;
        scene.activeNpc = null;
        scene.activeMerchant = null;
        scene.activeDoor = null;

    }

    // Maps a touch on the 240x320 screen to the key of the button that was hit.
    public final void pointerPressed() {
        // Touches outside 0 to 240 by 0 to 320 are ignored. Otherwise the first hitbox that
        // contains the point, tested in array order, becomes a key passed to keyPressed.
        if (offsetX < 0 || offsetY < 0) {
            return;
        }
        if (offsetX > 240 || offsetY > 320) {
            return;
        }
        switch (mode) {
            case 0: {
                // In the world the soft buttons map to -6 and -7, the four bottom buttons to 35,
                // 55, 57 and 42, and the corner to 48, the same keys handleWorldKey reads.
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -6;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[2].contains(offsetX, offsetY)) {
                    pressedKey = 35;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[3].contains(offsetX, offsetY)) {
                    pressedKey = 55;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[4].contains(offsetX, offsetY)) {
                    pressedKey = 57;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[5].contains(offsetX, offsetY)) {
                    pressedKey = 42;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[6].contains(offsetX, offsetY)) {
                    pressedKey = 48;
                    keyPressed();
                }
                break;
            }
            case 3: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 27: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 5: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = 53;
                    keyPressed();
                }
                break;
            }
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 44: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -6;
                    keyPressed();
                }
                break;
            }
            case 40: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 41: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -6;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 42: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -6;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 45: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = 48;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }
            case 100: {
                if (Panel.gameState.hitboxes[0].contains(offsetX, offsetY)) {
                    pressedKey = -6;
                    keyPressed();
                } else if (Panel.gameState.hitboxes[1].contains(offsetX, offsetY)) {
                    pressedKey = -7;
                    keyPressed();
                }
                break;
            }

        }
        // The touch position is set to -1 after each press, so a later call without a new touch
        // fails the bounds check.
        offsetX = -1;
        offsetY = -1;
    }

    /**
     * Any touch release counts as a release of key 53. keyReleased therefore releases Config key 5
     * and re-checks whether the player should stop.
     */
    public final void pointerReleased() {
        System.out.println("松开按键");
        releasedKey = 53;
        keyReleased();
    }
}
