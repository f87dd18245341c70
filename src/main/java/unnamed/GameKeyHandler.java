package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
    public byte phase = 0;
    /**
     * 当前场景数据容器。
     */
    public GameWorld scene;
    public Sprite backdrop;
    /**
     * 界面组件。
     */
    public Sprite cursorImage;
    public Sprite footerImage;
    private boolean paused = false;
    private boolean active = false;
    private Sprite dialog;
    private Sprite tempImage;
    public Vector messages = new Vector();
    public Vector activeScripts = new Vector();
    public Vector bagItems = new Vector();
    private Vector queue = new Vector();
    private byte focusIndex = 0;
    private Cursor currentScript;
    private Vector pendingItems = new Vector();
    //播放效果
    public Vector effects = new Vector();
    //脚本集合
    public Vector scripts = new Vector();
    public Vector activeEffects = new Vector();
    public Counter levelCounter = new Counter(Config.getInstance());
    public Counter skillSlot = new Counter(Config.getInstance());
    private int rowIndex = 0;

    public GameKeyHandler() {
        this.pressedKey = -99;
        this.messageTimer = 0;
    }

    // Sets up the touch hitboxes for the given screen.
    public final void initHitboxes(byte keyCode) {
        switch (keyCode) {
            case 0:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[7];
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
                Panel.gameState.hitboxes[0] = new Hitbox(0, 260, 240, 60);
                break;
            case 27:
                Panel.gameState.hitboxes = null;
                Panel.gameState.hitboxes = new Hitbox[6];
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
                Panel.gameState.hitboxes[0] = new Hitbox(220, 0, 20, 20);
                Panel.gameState.hitboxes[1] = new Hitbox(200, 290, 40, 20);
                break;
        }
    }

    public final void enterMode(byte keyCode) {
        initHitboxes(keyCode);

        switch (keyCode) {
            case -1:
                if (Panel.gameState.soundEnabled) {
                    Panel.gameState.playMusic();
                }
                break;
            case 0:
                this.dialog = null;
                this.cursorImage = null;
                this.footerImage = null;
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                if (Panel.gameState.soundEnabled) {
                    Panel.gameState.playMusic();
                }
                break;
            case 3:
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
                this.selected = this.textPages[0].length;
                this.scroll = 0;

                for (int i = 0; i < this.textPages[0].length; i++) {
                    if (ResourceLoader.getInstance().getWidth(this.textPages[0][i]) > this.scroll) {
                        this.scroll = ResourceLoader.getInstance().getWidth(this.textPages[0][i]);
                    }
                }

                this.frame = 25;
                break;
            case 24:
                this.frame = 0;
                break;
            case 25:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.selectItem(this.activeScripts, (this.scroll << 2) + this.selected);
                break;
            case 26:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.selectItem(this.activeScripts, this.scroll * 3 + this.selected);
                break;
            case 27:
                this.frame = this.row;
                break;
            case 29:
                this.frame = 0;
                break;
            case 30:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.selectItem(this.bagItems, (this.scroll << 2) + this.selected);
                break;
            case 31:
                this.frame = 0;
                if (Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].type == 11) {
                    this.setIconList(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                }
                break;
            case 32:
                this.frame = this.savedFrame;
                break;
            case 33:
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                this.selectItem(this.activeScripts, this.scroll * 5 + this.selected);
                break;
            case 34:
                this.width = 0;
                break;
            case 35:
                this.width = 0;
                if (!Panel.gameState.soundEnabled) {
                    this.footerImage.setSequence(7);
                    this.width = 1;
                } else {
                    this.footerImage.setSequence(6);
                    this.width = 0;
                }
                break;
            case 36:
                this.width = 0;
                this.initTextPages(1);
                this.textPages[0] = ResourceLoader.getInstance().wrapText(Panel.texts[44], 150);
                break;
            case 39:
                this.width = 17;
                break;
            case 40:
                this.width = 0;
                break;
            case 41:
                ScoreUploadScreen.getInstance().setScore(Panel.score);
                break;
            case 44:
                this.width = 0;
                break;
            case 99:
            case 100:
                this.levelUp((byte) 1);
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
                this.levelUp((byte) 1);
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

    private void selectItem(Vector v, int key) {
        if (v.size() > 0) {
            Item iv = (Item) v.elementAt(key);
            this.scrollText = Item.descriptions[iv.itemId];
            int l = ResourceLoader.getInstance().getWidth(this.scrollText);
            this.scrollEnd = 240 - Config2.margin - l - 176;
            this.scrollOffset = 0;
        }

    }

    private void setIconList(int[] iconIds) {
        this.scrollText = iconIds;
        int l = ResourceLoader.getInstance().getWidth(this.scrollText);
        this.scrollEnd = 240 - Config2.margin - l - 176;
        this.scrollOffset = 0;
    }

    public final void loadModeImages(byte refreshType) {
        if (this.index == -1) {
            this.modeImageIds = null;
        } else {
            this.previousImageIds = null;
            this.previousImageIds = this.modeImageIds;
        }

        switch (refreshType) {
            case 0:
            case 101:
                if (Panel.rightSprite == null) {
                    Panel.rightSprite = Panel.loadSprite("/other", (byte) 100);
                }

                if (Panel.cursorSprite == null) {
                    Panel.cursorSprite = Panel.loadSprite("/other", (byte) 95);
                }

                if (this.backdrop == null) {
                    this.backdrop = Panel.loadSprite("/other", (byte) 98);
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
                break;
            case 5:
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

        this.mode = refreshType;
    }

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
      if (pressedKey != -99) {
         switch (mode) {
            case 0:
               handleSelect();
               // the key just pressed is held from this tick on (the walk and the combo read it)
               scene.player.inputKey = Config.getInstance().currentKey();
               break;
            case 3: {
               GameKeyHandler handler = this;
               if (Panel.dialogScript.dialogIndex <= 5 && handler.pressedKey == -7) {
                  handler.dialog = null;
                  Panel.dialogScript.dialogIndex = 6;
                  handler.init(handler.mode, (byte) 0);
               }
               break;
            }
            case 5: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.textPages[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.textPages.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     handler.currentScript.dialogIndex++;
                     handler.scene.player.moving = false;
                     handler.init(handler.mode, (byte) 1);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 7: {
               GameKeyHandler handler = this;
               if (pressedKey == Panel.awaitedKey) {
                  handler.handleSelect();
                  Panel.awaitedKey = -99;
               }
               break;
            }
            case 19: {
               Panel panel = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (Panel.currentMapId == 99) {
                        panel.init(panel.mode, (byte) 43);
                        break;
                     }
                     if (panel.selected < panel.textPages[panel.frame].length - 2) {
                        panel.selected += 2;
                        panel.scroll = panel.selected / 2;
                        break;
                     }
                     if (panel.frame < panel.textPages.length - 1) {
                        panel.frame++;
                        panel.selected = 0;
                        panel.scroll = 0;
                        break;
                     }
                     panel.init(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 20: {
               Panel panel = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     panel.init(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 21: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.textPages[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.textPages.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     if (handler.scene.activeGate.bubbleState == 0) {
                        handler.scene.activeGate.bubbleState = -1;
                     }
                     if (handler.scene.activeGate.type > 1) {
                        handler.scene.activeGate.talkable = true;
                     }
                     handler.scene.activeGate = null;
                     handler.init(handler.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 22: {
               Panel panel = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (panel.selected < panel.textPages[panel.frame].length - 2) {
                        panel.selected += 2;
                        panel.scroll = panel.selected / 2;
                        break;
                     }
                     if (panel.frame < panel.textPages.length - 1) {
                        panel.frame++;
                        panel.selected = 0;
                        panel.scroll = 0;
                        break;
                     }
                     panel.init(panel.mode, (byte) 24);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 23: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.textPages[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.textPages.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     handler.scene.activeSwitch.frameIndex = -1;
                     handler.scene.activeSwitch = null;
                     handler.init(handler.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 24:
               if (Npc.kinds[scene.activeSwitch.index] == 0) {
                  GameKeyHandler handler = this;
                  switch (pressedKey) {
                     case -7:
                        handler.init(handler.mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (handler.frame == 0) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 5, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 1) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.init(handler.mode, (byte) 26);
                        }
                        break;
                     case 50:
                        handler.frame = (handler.frame + 1) % 2;
                        break;
                     case 56:
                        handler.frame = (handler.frame + 3) % 2;
                        break;
                     default:
                        break;
                  }
                  break;
               }
               if (Npc.kinds[scene.activeSwitch.index] == 2) {
                  GameKeyHandler handler = this;
                  switch (pressedKey) {
                     case -7:
                        handler.init(handler.mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (handler.frame == 0) {
                           System.out.println("药品");
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 6, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 1) {
                           System.out.println("材料");
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 7, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 2) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.init(handler.mode, (byte) 26);
                        }
                        break;
                     case 50:
                        handler.frame = (handler.frame + 2) % 3;
                        break;
                     case 56:
                        handler.frame = (handler.frame + 4) % 3;
                        break;
                     default:
                        break;
                  }
                  break;
               }
               if (Npc.kinds[scene.activeSwitch.index] == 3) {
                  GameKeyHandler handler = this;
                  switch (pressedKey) {
                     case -7:
                        handler.init(handler.mode, (byte) 0);
                        break;
                     case -6:
                     case -5:
                     case 53:
                        if (handler.frame == 0) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 0, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 1) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 8, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 2) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 1, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.init(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 3) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.init(handler.mode, (byte) 26);
                        }
                        break;
                     case 50:
                        handler.frame = (handler.frame + 3) % 4;
                        break;
                     case 56:
                        handler.frame = (handler.frame + 5) % 4;
                        break;
                     default:
                        break;
                  }
               }
               break;
            case 25: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.initTextPages(Npc.altFrameEnd[handler.scene.activeSwitch.index] - Npc.altFrameStart[handler.scene.activeSwitch.index] + 2);
                        int offset;
                        if (Npc.frameStart[handler.scene.activeSwitch.index] >= 0) {
                           offset = Npc.frameEnd[handler.scene.activeSwitch.index] - Npc.frameStart[handler.scene.activeSwitch.index] + 1;
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < handler.textPages.length; row++) {
                           if (row == 0) {
                              handler.setTextPage(Npc.npcTable[handler.scene.activeSwitch.index], row, 240);
                           } else {
                              handler.setTextPage(handler.scene.activeSwitch.frames[row - 1 + offset], row, 240);
                           }
                        }
                        handler.init(handler.mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0 && handler.activeScripts.size() > 0) {
                        Item item = (Item) handler.activeScripts.elementAt((handler.scroll << 2) + handler.selected);
                        if (handler.scene.player.gold >= Item.prices[item.itemId]) {
                           handler.scene.player.gold -= Item.prices[item.itemId];
                           handler.addItem(item);
                           handler.titleText = Panel.texts[15];
                           handler.frame = 10;
                           break;
                        }
                        handler.titleText = Panel.texts[16];
                        handler.frame = 10;
                        break;
                     }
                     handler.frame = 0;
                     break;
                  case 50:
                     if (handler.frame == 0) {
                        if (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0) {
                           if (handler.selected == 0) {
                              handler.scroll--;
                           }
                           handler.selected = (handler.selected + 3) % 4;
                        }
                        handler.selectItem(handler.activeScripts, (handler.scroll << 2) + handler.selected);
                     }
                     break;
                  case 56:
                     if (handler.frame == 0) {
                        if ((handler.scroll << 2) + handler.selected < handler.activeScripts.size() - 1) {
                           if (handler.selected == 3) {
                              handler.scroll++;
                           }
                           handler.selected = (handler.selected + 5) % 4;
                        }
                        handler.selectItem(handler.activeScripts, (handler.scroll << 2) + handler.selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 26: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.initTextPages(Npc.altFrameEnd[handler.scene.activeSwitch.index] - Npc.altFrameStart[handler.scene.activeSwitch.index] + 2);
                        int offset;
                        if (Npc.frameStart[handler.scene.activeSwitch.index] >= 0) {
                           offset = Npc.frameEnd[handler.scene.activeSwitch.index] - Npc.frameStart[handler.scene.activeSwitch.index] + 1;
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < handler.textPages.length; row++) {
                           if (row == 0) {
                              handler.setTextPage(Npc.npcTable[handler.scene.activeSwitch.index], row, 240);
                           } else {
                              handler.setTextPage(handler.scene.activeSwitch.frames[row - 1 + offset], row, 240);
                           }
                        }
                        handler.init(handler.mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0) {
                        if (handler.activeScripts.size() > 0) {
                           Item item = (Item) handler.activeScripts.elementAt(handler.scroll * 3 + handler.selected);
                           handler.scene.player.gold += Item.prices[item.itemId] / 5;
                           Panel.removeInventoryItem(handler.scroll * 3 + handler.selected);
                           if (handler.activeScripts.size() > 0 && item.count == 1) {
                              if (handler.scroll * 3 + handler.selected == handler.activeScripts.size()
                                      && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                                 if (handler.selected == 0) {
                                    handler.scroll--;
                                 }
                                 handler.selected = (handler.selected + 2) % 3;
                              }
                              handler.selectItem(handler.activeScripts, handler.scroll * 3 + handler.selected);
                           }
                           handler.titleText = Panel.texts[17];
                           handler.frame = 10;
                           break;
                        }
                        handler.titleText = Panel.texts[18];
                        handler.frame = 10;
                        break;
                     }
                     handler.frame = 0;
                     break;
                  case 50:
                     if (handler.frame == 0) {
                        if (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0) {
                           if (handler.selected == 0) {
                              handler.scroll--;
                           }
                           handler.selected = (handler.selected + 2) % 3;
                        }
                        handler.selectItem(handler.activeScripts, handler.scroll * 3 + handler.selected);
                     }
                     break;
                  case 56:
                     if (handler.frame == 0) {
                        if (handler.scroll * 3 + handler.selected < handler.activeScripts.size() - 1) {
                           if (handler.selected == 2) {
                              handler.scroll++;
                           }
                           handler.selected = (handler.selected + 4) % 3;
                        }
                        handler.selectItem(handler.activeScripts, handler.scroll * 3 + handler.selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 27: {
               Panel panel = this;
               switch (pressedKey) {
                  case -7:
                     panel.init(panel.mode, (byte) 0);
                     break;
                  case -5:
                  case 53:
                     panel.row = panel.frame;
                     break;
                  default:
                     break;
               }
               break;
            }
            case 28: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.init(handler.mode, (byte) 0);
                     break;
                  case 52:
                     handler.footerImage.setSequence(4);
                     handler.init(handler.mode, (byte) 44);
                     break;
                  case 54:
                     handler.footerImage.setSequence(1);
                     handler.init(handler.mode, (byte) 29);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 29: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.init(handler.mode, (byte) 0);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0) {
                        System.out.println(" 武器");
                        handler.filterItems((byte) 0, handler.bagItems);
                     } else if (handler.frame == 1) {
                        System.out.println("  衣服");
                        handler.filterItems((byte) 2, handler.bagItems);
                     } else if (handler.frame == 2) {
                        System.out.println(" 鞋子");
                        handler.filterItems((byte) 4, handler.bagItems);
                     } else if (handler.frame == 3) {
                        System.out.println("  饰品");
                        handler.filterItems((byte) 1, handler.bagItems);
                     }
                     handler.width = handler.frame;
                     handler.footerImage.setSequence(5);
                     handler.init(handler.mode, (byte) 33);
                     break;
                  case 50:
                     handler.frame = (handler.frame + 3) % 4;
                     break;
                  case 52:
                     handler.footerImage.setSequence(0);
                     handler.init(handler.mode, (byte) 28);
                     break;
                  case 54:
                     handler.footerImage.setSequence(2);
                     handler.init(handler.mode, (byte) 30);
                     break;
                  case 56:
                     handler.frame = (handler.frame + 5) % 4;
                     break;
                  default:
                     break;
               }
               break;
            }
            case 30: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.init(handler.mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0 && handler.bagItems.size() > 0) {
                        Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt((handler.scroll << 2) + handler.selected);
                        if (Item.categories[item.itemId] >= 0 && Item.categories[item.itemId] <= 2) {
                           if ((handler.scroll << 2) + handler.selected == handler.bagItems.size() - 1 && item.count == 1
                                   && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                              if (handler.selected == 0) {
                                 handler.scroll--;
                              }
                              handler.selected = (handler.selected + 3) % 4;
                           }
                           handler.scene.player.hp += Item.hpRestore[item.itemId];
                           handler.scene.player.mp += Item.mpRestore[item.itemId];
                           if (handler.scene.player.hp > handler.scene.player.maxHp) {
                              handler.scene.player.hp = handler.scene.player.maxHp;
                           }
                           if (handler.scene.player.mp > handler.scene.player.maxMp) {
                              handler.scene.player.mp = handler.scene.player.maxMp;
                           }
                           Panel.removeFromBag(item);
                           if (item.count == 1) {
                              handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                           }
                           handler.frame = 10;
                           handler.titleText = Panel.texts[31];
                        } else if (Item.categories[item.itemId] >= 11 && Item.categories[item.itemId] <= 19) {
                           if ((handler.scroll << 2) + handler.selected == handler.bagItems.size() - 1 && item.count == 1
                                   && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                              if (handler.selected == 0) {
                                 handler.scroll--;
                              }
                              handler.selected = (handler.selected + 3) % 4;
                           }
                           Panel.addStats(item);
                           Panel.removeFromBag(item);
                           if (item.count == 1) {
                              handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                           }
                           handler.frame = 10;
                           handler.titleText = Panel.texts[32];
                        }
                     }
                     break;
                  case 50:
                     if (handler.frame == 0 && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                        if (handler.selected == 0) {
                           handler.scroll--;
                        }
                        handler.selected = (handler.selected + 3) % 4;
                        handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                     }
                     break;
                  case 52:
                     handler.footerImage.setSequence(1);
                     handler.init(handler.mode, (byte) 29);
                     break;
                  case 54:
                     handler.footerImage.setSequence(3);
                     handler.init(handler.mode, (byte) 31);
                     break;
                  case 56:
                     if (handler.frame == 0 && (handler.scroll << 2) + handler.selected < handler.bagItems.size() - 1) {
                        if (handler.selected == 3) {
                           handler.scroll++;
                        }
                        handler.selected = (handler.selected + 5) % 4;
                        handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 31: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.init(handler.mode, (byte) 0);
                     break;
                  case 50:
                     if (handler.scripts.size() > 0) {
                        if (handler.frame > 0) {
                           handler.frame--;
                        }
                        if (handler.frame == 0) {
                           handler.setIconList(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                        } else {
                           Cursor script = (Cursor) handler.scripts.elementAt(handler.frame - 1);
                           handler.setIconList(script.texts[script.steps[script.dialogIndex].textIndex]);
                        }
                     }
                     break;
                  case 52:
                     handler.footerImage.setSequence(2);
                     handler.init(handler.mode, (byte) 30);
                     break;
                  case 54:
                     handler.footerImage.setSequence(4);
                     handler.init(handler.mode, (byte) 44);
                     break;
                  case 56:
                     if (handler.scripts.size() > 0) {
                        if (handler.frame < handler.scripts.size()) {
                           handler.frame++;
                        }
                        if (handler.frame == 0) {
                           handler.setIconList(Panel.dialogScript.texts[Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].textIndex]);
                        } else {
                           Cursor script = (Cursor) handler.scripts.elementAt(handler.frame - 1);
                           handler.setIconList(script.texts[script.steps[script.dialogIndex].textIndex]);
                        }
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 32: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     if (handler.width == 0) {
                        handler.init(handler.mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.width == 0) {
                        handler.savedFrame = (byte) handler.frame;
                        if (handler.frame == 0) {
                           if (handler.scene.player.lockState == 0 && !handler.scene.player.locked) {
                              handler.init(handler.mode, (byte) 37);
                           } else {
                              handler.titleText = Panel.texts[29];
                              handler.width = 10;
                           }
                        } else if (handler.frame == 1) {
                           if (SaveData.hasSave()) {
                              handler.init(handler.mode, (byte) 38);
                           } else {
                              handler.titleText = Panel.texts[39];
                              handler.width = 10;
                           }
                        } else if (handler.frame == 2) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(6);
                           handler.init(handler.mode, (byte) 35);
                        } else if (handler.frame == 3) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setSequence(8);
                           handler.init(handler.mode, (byte) 36);
                        } else if (handler.frame == 4) {
                           handler.init(handler.mode, (byte) 41);
                        }
                     }
                     break;
                  case 50:
                     if (handler.width == 0) {
                        handler.frame = (handler.frame + 4) % 5;
                        handler.cursorImage.setSequence(handler.frame);
                     }
                     break;
                  case 56:
                     if (handler.width == 0) {
                        handler.frame = (handler.frame + 6) % 5;
                        handler.cursorImage.setSequence(handler.frame);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 33: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.footerImage.setSequence(1);
                     handler.init(handler.mode, (byte) 29);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.activeScripts.size() > 0) {
                        // Unequip what the chosen slot currently holds
                        if (handler.width == 0) {
                           if (handler.scene.player.weapon != null && handler.scene.player.weaponId >= 0) {
                              Panel.removeStats(handler.scene.player.weapon);
                              handler.addItem(handler.scene.player.weapon);
                              handler.addUniqueItem(handler.scene.player.weapon);
                           }
                        } else if (handler.width == 1) {
                           if (handler.scene.player.armor != null && handler.scene.player.armorId >= 0) {
                              Panel.removeStats(handler.scene.player.armor);
                              handler.addItem(handler.scene.player.armor);
                              handler.addUniqueItem(handler.scene.player.armor);
                           }
                        } else if (handler.width == 2) {
                           if (handler.scene.player.shoes != null && handler.scene.player.shoesId >= 0) {
                              Panel.removeStats(handler.scene.player.shoes);
                              handler.addItem(handler.scene.player.shoes);
                              handler.addUniqueItem(handler.scene.player.shoes);
                           }
                        } else if (handler.width == 3 && handler.scene.player.accessory != null && handler.scene.player.accessoryId >= 0) {
                           Panel.removeStats(handler.scene.player.accessory);
                           handler.addItem(handler.scene.player.accessory);
                           handler.addUniqueItem(handler.scene.player.accessory);
                        }
                        Item item;
                        Panel.addStats(item = (Item) Panel.gameState.gameScreen.activeScripts.elementAt(handler.scroll * 3 + handler.selected));
                        if (handler.width == 0) {
                           handler.scene.player.weapon = item;
                           handler.scene.player.weaponId = item.itemId;
                        } else if (handler.width == 1) {
                           handler.scene.player.armor = item;
                           handler.scene.player.armorId = item.itemId;
                        } else if (handler.width == 2) {
                           handler.scene.player.shoes = item;
                           handler.scene.player.shoesId = item.itemId;
                        } else if (handler.width == 3) {
                           handler.scene.player.accessory = item;
                           handler.scene.player.accessoryId = item.itemId;
                        }
                        Panel.removeInventoryItem(handler.scroll * 3 + handler.selected);
                     }
                     break;
                  case 50:
                     if (handler.selected <= 0 && (handler.selected != 0 || handler.scroll <= 0)) {
                        break;
                     }
                     if (handler.selected == 0) {
                        handler.scroll--;
                     }
                     handler.selected = (handler.selected + 2) % 3;
                     break;
                  case 56:
                     if (handler.scroll * 3 + handler.selected < handler.activeScripts.size() - 1) {
                        if (handler.selected == 2) {
                           handler.scroll++;
                        }
                        handler.selected = (handler.selected + 4) % 3;
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 34: {
               Panel panel = this;
               switch (pressedKey) {
                  case -7:
                     panel.width = 0;
                     panel.init(panel.mode, (byte) 0);
                     break;
                  case -6:
                     panel.init(panel.mode, (byte) 102);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 35:
               toggleTab();
               break;
            case 36:
               moveCursor();
               break;
            case 37: {
               Panel panel = this;
               switch (pressedKey) {
                  case -7:
                     panel.width = 0;
                     panel.init(panel.mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     SaveData.saveGame();
                     panel.titleText = Panel.texts[38];
                     panel.width = 10;
                     panel.init(panel.mode, (byte) 32);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 38: {
               Panel panel = this;
               switch (pressedKey) {
                  case -7:
                     panel.init(panel.mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     panel.init(panel.mode, (byte) 39);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 40: {
               Panel panel = this;
               switch (pressedKey) {
                  case -7:
                     panel.init(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 41: {
               Panel panel = this;
               ScoreUploadScreen.getInstance().handleInput(panel.pressedKey);
               if (ScoreUploadScreen.getInstance().isDone()) {
                  panel.init(panel.mode, (byte) 34);
               }
               break;
            }
            case 43: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -6:
                  case -5:
                  case 53:
                     if (handler.scene.activeDoor != null) {
                        GameWorld.enterDoor(handler.scene.activeDoor);
                     }
                     break;
                  case -4:
                  case 54:
                     handler.dispatchAction((byte) 28);
                     break;
                  case -3:
                  case 52:
                     handler.dispatchAction((byte) 27);
                     break;
                  case -2:
                  case 56:
                     handler.dispatchAction((byte) 26);
                     break;
                  case -1:
                  case 50:
                     handler.dispatchAction((byte) 25);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 44: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.init(handler.mode, (byte) 0);
                     break;
                  case -6:
                  case -5:
                  case 53: {
                     Item weapon = handler.scene.player.weapon;
                     if (handler.scene.player.weapon != null) {
                        handler.addItem(weapon);
                     }
                     if (Initializer.canCraft(handler.frame)) {
                        System.out.println("符合打造物品条件");
                        for (int index = 0; index < handler.bagItems.size(); index++) {
                           Item material;
                           if ((material = (Item) handler.bagItems.elementAt(index)).itemId == BinDataLoader.firstMaterials[handler.frame]) {
                              for (int count = 0; count < BinDataLoader.firstCounts[handler.frame]; count++) {
                                 Panel.removeFromBag(material);
                              }
                           }
                        }
                        for (int index = 0; index < handler.bagItems.size(); index++) {
                           Item material;
                           if ((material = (Item) handler.bagItems.elementAt(index)).itemId == BinDataLoader.secondMaterials[handler.frame]) {
                              for (int count = 0; count < BinDataLoader.secondCounts[handler.frame]; count++) {
                                 if (handler.scene.player.weapon != null) {
                                    if (weapon.itemId == material.itemId) {
                                       handler.scene.player.weapon = null;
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
                           handler.addItem(new Item(BinDataLoader.products[handler.frame]));
                           System.out.println("打造成功");
                           handler.width = 15;
                           handler.titleText = Panel.texts[58];
                           break;
                        }
                        System.out.println("打造失败，材料消失");
                        handler.width = 15;
                        handler.titleText = Panel.texts[60];
                        break;
                     }
                     System.out.println("打造材料不符合");
                     handler.width = 15;
                     handler.titleText = Panel.texts[59];
                     if (handler.scene.player.weapon != null) {
                        Panel.removeFromBag(weapon);
                     }
                     break;
                  }
                  case 50:
                     if (handler.frame > 0) {
                        handler.frame--;
                     }
                     break;
                  case 52:
                     handler.footerImage.setSequence(3);
                     handler.init(handler.mode, (byte) 31);
                     break;
                  case 54:
                     handler.footerImage.setSequence(0);
                     handler.init(handler.mode, (byte) 28);
                     break;
                  case 56:
                     if (handler.frame < 7) {
                        handler.frame++;
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 45: {
               GameKeyHandler handler = this;
               switch (pressedKey) {
                  case -7:
                     handler.active = false;
                     handler.init(handler.mode, (byte) 0);
                     break;
                  case 48:
                     handler.active = false;
                     handler.init(handler.mode, (byte) 0);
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
      pressedKey = -99;
   }

    public final void moveCursor() {
        switch (pressedKey) {
            case -7: {
                width = 0;
                footerImage.setSequence(9);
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

    public final void toggleTab() {
        switch (pressedKey) {
            case -7: {
                width = 0;
                footerImage.setSequence(2);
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
                    footerImage.setSequence(6);
                } else {
                    gameState.soundEnabled = false;
                    gameState.music.stop();
                    footerImage.setSequence(7);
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
                    footerImage.setSequence(6);
                } else {
                    gameState.soundEnabled = false;
                    gameState.music.stop();
                    footerImage.setSequence(7);
                }
            }
        }
    }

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
        activeScripts.removeAllElements();
        bagItems.removeAllElements();
        Panel.decorationEntries.removeAllElements();
        Panel.bossEntries.removeAllElements();
        Panel.npcEntries.removeAllElements();
        Panel.npcVisibleEntries.removeAllElements();
        scripts.removeAllElements();
        activeEffects.removeAllElements();
        for (int index = 0; index < Panel.openedChests.length; ++index) {
            Panel.openedChests[index] = 0;
        }
        dialog = null;
        tempImage = null;
        cursorImage = null;
    }

    private void filterItems(byte filter, Vector items) {
        activeScripts.removeAllElements();
        for (int index = 0; index < items.size(); ++index) {
            Item item = (Item) items.elementAt(index);
            switch (filter) {
                case 0: {
                    if (Item.categories[item.itemId] >= 20 && Item.categories[item.itemId] <= 27) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 1: {
                    if (Item.categories[item.itemId] == 28) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 2: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 3: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 29) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 30) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 4: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 5: {
                    if (Item.categories[item.itemId] != 35) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 6: {
                    if (Item.categories[item.itemId] >= 0 && Item.categories[item.itemId] <= 19) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 7: {
                    if (Item.categories[item.itemId] == 36) {
                        activeScripts.addElement(item);
                    }

                    // filter 7 also takes everything filter 8 takes
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        activeScripts.addElement(item);
                    }

                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        activeScripts.addElement(item);
                    }
                    break;
                }
                case 8: {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        activeScripts.addElement(item);
                    }

                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        activeScripts.addElement(item);
                    }
                }
            }
        }
    }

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

    private void addUniqueItem(Item item) {
        if (activeScripts.size() > 0) {
            for (int count = 0; count < activeScripts.size(); ++count) {
                Item other;
                if ((other = (Item) activeScripts.elementAt(count)).itemId == item.itemId) {
                    return;
                }
            }
        }
        activeScripts.addElement(item);
    }

    private void removeItem(int filter, byte state) {
        if (bagItems.size() > 0) {
            int count = 0;
            while (count < bagItems.size()) {
                Item current;
                if ((current = (Item) bagItems.elementAt(count)).itemId == filter) {
                    if (!current.consume(state)) {
                        bagItems.removeElementAt(count);
                    }
                    return;
                }
                ++count;
            }
            return;
        }
    }

    private void levelUp(byte levelDiff) {
        byte advance = (byte) (levelDiff - scene.player.level);
        System.out.println(new StringBuffer("等级差别：").append(advance).toString());
        scene.player.exp = 0;
        scene.player.nextExp = Battle.expForLevel(levelDiff);
        scene.player.level = levelDiff;
        scene.player.maxHp += scene.player.hpGrowth * advance;
        scene.player.hp = scene.player.maxHp;
        scene.player.maxMp += scene.player.mpGrowth * advance;
        scene.player.mp = scene.player.maxMp;
        scene.player.attack += scene.player.attackGrowth * advance;
        scene.player.defense += scene.player.defenseGrowth * advance;
        scene.player.magic += scene.player.magicGrowth * advance;
        scene.player.magicDefense += scene.player.magicDefenseGrowth * advance;
        scene.player.speed += scene.player.speedGrowth * advance;
        scene.player.accuracy += scene.player.accuracyGrowth * advance;
        scene.player.evasion += scene.player.evasionGrowth * advance;
    }

    public final void addRecord(int value, int count) {
        int[] entry = new int[2];
        entry[0] = value;
        entry[1] = count;
        // keeps at most five records, dropping the oldest
        if (messages.size() < 5) {
            messages.addElement(entry);
        } else {
            messages.removeElementAt(0);
            messages.addElement(entry);
        }
    }

    private void loadShopItems(byte shopIndex) {
        int length = TileGrid.mapData[shopIndex].length;
        System.out.println(new StringBuffer("本商店出售物品数量为：").append(length).toString());
        queue.removeAllElements();
        for (int index = 0; index < length; ++index) {
            Item item = new Item(TileGrid.mapData[shopIndex][index]);
            queue.addElement(item);
        }
    }

    private void handleSelect() {
        if (phase == 0) {
            switch (pressedKey) {
                case -7: {
                    row = 0;
                    if (footerImage == null) {
                        footerImage = Panel.loadSprite("/menu", (byte) 5);
                        footerImage.setOffset(120, 160);
                    }
                    footerImage.setSequence(0);
                    init(mode, (byte) 28);
                    break;
                }
                case -6: {
                    if (cursorImage == null) {
                        cursorImage = Panel.loadSprite("/menu", (byte) 1);
                        cursorImage.setOffset(120, 160);
                    }
                    savedFrame = 0;
                    cursorImage.setSequence(0);
                    width = 0;
                    init(mode, (byte) 32);
                    break;
                }
                case -5: case 53: {
                    if (scene.activeGate != null) {
                        checkPrerequisite:
                        {
                            Cursor script = Panel.dialogScript;
                            if (checkPrerequisite(script)) {
                                currentScript = script;
                                init(mode, (byte) 1);
                            } else {
                                if (activeEffects.size() > 0) {
                                    for (int index = 0; index < activeEffects.size(); ++index) {
                                        Cursor effect = (Cursor) activeEffects.elementAt(index);
                                        if (checkPrerequisite(effect)) {
                                            scripts.addElement(effect);
                                            activeEffects.removeElementAt(index);
                                            currentScript = effect;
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
                                initTextPages(scene.activeGate.height - scene.activeGate.width + 2);
                                for (int line = 0; line < textPages.length; ++line) {
                                    if (line == 0) {
                                        setTextPage(Npc2.frameTable[scene.activeGate.npcId], line, 240);
                                    } else {
                                        int offset = scene.activeGate.width - Npc2.frameStart[scene.activeGate.npcId];
                                        setTextPage(scene.activeGate.frames[offset + line - 1], line, 240);
                                    }
                                }
                                if (scene.activeGate.bubbleState == 0) {
                                    scene.activeGate.bubbleState = -2;
                                }
                                scene.activeGate.talkable = false;
                                init(mode, (byte) 21);
                            }
                        }
                    } else {
                        if (scene.activeSwitch != null) {
                            if (cursorImage == null) {
                                cursorImage = Panel.loadSprite("/menu", (byte) 1);
                                cursorImage.setOffset(120, 160);
                            }
                            scene.activeSwitch.frameIndex = -2;

                            if (Npc.frameStart[scene.activeSwitch.index] >= 0) {
                                initTextPages(Npc.frameEnd[scene.activeSwitch.index]
                                        - Npc.frameStart[scene.activeSwitch.index] + 2);
                                for (int line = 0; line < textPages.length; ++line) {
                                    if (line == 0) {
                                        int[] titleId = Npc.npcTable[scene.activeSwitch.index];
                                        setTextPage(titleId, line, 240);
                                    } else {
                                        int offset = Npc.frameStart[scene.activeSwitch.index]
                                                - Npc.frameStart[scene.activeSwitch.index];
                                        int[] lineId = scene.activeSwitch.frames[offset + line - 1];
                                        setTextPage(lineId, line, 240);
                                    }
                                }

                                init(mode, (byte) 22);
                            } else {
                                init(mode, (byte) 24);
                            }
                        } else {
                            if (scene.activeItem != null && !scene.activeItem.visited && scene.player.state == 0) {
                                scene.activeItem.visited = true;
                                scene.activeItem.effectSprite.setSequence(scene.activeItem.kind + 1);
                                scene.activeItem.effectSprite.setLoopStart(-1);
                                Panel.openedChests[scene.activeItem.id] = 1;
                                Teleporter teleporter = scene.activeItem;
                                GameKeyHandler self = this;
                                initTextPages(1);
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

                                self.textPages[0] = new int[rewardCount][];

                                // a reward id of 9999 means gold instead of an item
                                for (int slot = 0; slot < rewardCount; ++slot) {
                                    if (slot == 0) {
                                        if (Teleporter.rewardId1[teleporter.id] != 9999) {
                                            self.addRecord(2, Teleporter.rewardId1[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount1[teleporter.id]; ++n) {
                                                self.addItem(new Item(Teleporter.rewardId1[teleporter.id]));
                                            }
                                        } else {
                                            self.toGlyphs(Teleporter.rewardAmount1[teleporter.id] * 100);
                                            Object placeholder = null;
                                            self.scene.player.gold += Teleporter.rewardAmount1[teleporter.id] * 100;
                                            self.addRecord(1, Teleporter.rewardAmount1[teleporter.id] * 100);
                                        }
                                    } else if (slot == 1) {
                                        if (Teleporter.rewardId2[teleporter.id] != 9999) {
                                            self.addRecord(2, Teleporter.rewardId2[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount2[teleporter.id]; ++n) {
                                                self.addItem(new Item(Teleporter.rewardId2[teleporter.id]));
                                            }
                                        } else {
                                            self.toGlyphs(Teleporter.rewardAmount2[teleporter.id] * 100);
                                            Object placeholder = null;
                                            self.scene.player.gold += Teleporter.rewardAmount2[teleporter.id] * 100;
                                            self.addRecord(1, Teleporter.rewardAmount2[teleporter.id] * 100);
                                        }
                                    } else if (slot == 2) {
                                        if (Teleporter.rewardId3[teleporter.id] != 9999) {
                                            self.addRecord(2, Teleporter.rewardId3[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount3[teleporter.id]; ++n) {
                                                self.addItem(new Item(Teleporter.rewardId3[teleporter.id]));
                                            }
                                        } else {
                                            self.toGlyphs(Teleporter.rewardAmount3[teleporter.id] * 100);
                                            Object placeholder = null;
                                            self.scene.player.gold += Teleporter.rewardAmount3[teleporter.id] * 100;
                                            self.addRecord(1, Teleporter.rewardAmount3[teleporter.id] * 100);
                                        }
                                    } else if (slot == 3) {
                                        if (Teleporter.rewardId4[teleporter.id] != 9999) {
                                            self.addRecord(2, Teleporter.rewardId4[teleporter.id]);

                                            for (int n = 0; n < Teleporter.rewardAmount4[teleporter.id]; ++n) {
                                                self.addItem(new Item(Teleporter.rewardId4[teleporter.id]));
                                            }
                                        } else {
                                            self.toGlyphs(Teleporter.rewardAmount4[teleporter.id] * 100);
                                            Object placeholder = null;
                                            self.scene.player.gold += Teleporter.rewardAmount4[teleporter.id] * 100;
                                            self.addRecord(1, Teleporter.rewardAmount4[teleporter.id] * 100);
                                        }
                                    }
                                }
                                return;
                            }
                            dispatchAction((byte) 9);
                            Config.getInstance().pressKey(5);
                        }
                    }
                    break;
                }
                case -4: case 54: {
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
                    if (scene.player.hp < scene.player.maxHp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(index);
                            if (Item.categories[item.itemId] == 0) {
                                int remaining = Item.hpRestore[item.itemId];
                                scene.player.hp += Item.hpRestore[item.itemId];
                                if (scene.player.hp > scene.player.maxHp) {
                                    remaining -= scene.player.hp - scene.player.maxHp;
                                    scene.player.hp = scene.player.maxHp;
                                }
                                scene.player.startEffect(remaining, (byte) 0);
                                Panel.removeFromBag(item);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 42: {
                    if (scene.player.mp < scene.player.maxMp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(index);
                            if (Item.categories[item.itemId] == 1) {
                                int remaining = Item.mpRestore[item.itemId];
                                scene.player.mp += Item.mpRestore[item.itemId];
                                if (scene.player.mp > scene.player.maxMp) {
                                    remaining -= scene.player.mp -= scene.player.maxMp;
                                    scene.player.mp = scene.player.maxMp;
                                }
                                scene.player.startEffect(remaining, (byte) 1);
                                Panel.removeFromBag(item);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 48: {
                    active = true;
                    init(mode, (byte) 45);
                    break;
                }
                case 49: dispatchAction((byte) 13);
                    break;
                case 51: dispatchAction((byte) 14);
                    break;
                case 55: {
                    if (scene.player.canAfford((byte) 11)) {
                        dispatchAction((byte) 11);
                    } else {
                        addRecord(3, 0);
                        messageTimer = 1;
                    }
                    break;
                }
                case 57: {
                    if (scene.player.canAfford((byte) 12)) {
                        dispatchAction((byte) 12);
                    } else {
                        addRecord(3, 0);
                        messageTimer = 1;
                    }
                }
            }

        }
    }

    private void dispatchAction(byte action) {
        scene.handleAction(action, scene.player);
    }

    public final void keyReleased() {
        // -99 means no key is pending
        if (releasedKey != -99) {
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
                        scene.player.inputKey = Config.getInstance().currentKey();
                        if (scene.player.inputKey == -1 && (scene.player.state == 1 || scene.player.state == 15)) {
                            dispatchAction((byte) 0);
                        }
                    }
                }
            }
        }
        releasedKey = -99;
    }

    public final void paint() {
        if (scene != null)
            scene.drawBuffer(graphics);

        // HUD: slides out while the timer is high, collapses to two small bars otherwise
        if (scene.player.visible && currentMapId != 99) {
            if (scene.player.sprite.getOffsetY() - 1 * 54 > 80) {
                if (focusIndex > 0)
                    focusIndex--;
                graphics.drawImage(gameState.images[9], 0, 0 - focusIndex * 6, 20);
                drawRegionAt(graphics, gameState.images[10], 0, 0, scene.player.hp * gameState.images[10].getWidth() / scene.player.maxHp, gameState.images[10].getHeight(), 0, 43, 18 - focusIndex * 6, 20);
                drawRegionAt(graphics, gameState.images[11], 0, 0, scene.player.mp * gameState.images[11].getWidth() / scene.player.maxMp, gameState.images[11].getHeight(), 0, 43, 30 - focusIndex * 6, 20);
                int[] level = splitDigits(scene.player.level);
                drawNumberLeft(graphics, gameState.images[7], scene.player.level, 43 - level.length * 7 / 2, 43 - focusIndex * 6, 20);
            } else if (focusIndex < 10) {
                focusIndex++;
                graphics.drawImage(gameState.images[9], 0, 0 - focusIndex * 6, 20);
                drawRegionAt(graphics, gameState.images[10], 0, 0, scene.player.hp * gameState.images[10].getWidth() / scene.player.maxHp, gameState.images[10].getHeight(), 0, 43, 18 - focusIndex * 6, 20);
                drawRegionAt(graphics, gameState.images[11], 0, 0, scene.player.mp * gameState.images[11].getWidth() / scene.player.maxMp, gameState.images[11].getHeight(), 0, 43, 30 - focusIndex * 6, 20);
                int[] level = splitDigits(scene.player.level);
                drawNumberLeft(graphics, gameState.images[7], scene.player.level, 43 - level.length * 7 / 2, 43 - focusIndex * 6, 20);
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
            fillRect(240, 320, -16777216 - 251658240 * width);
            break;
        default:
            break;
        }

        if (dialog != null) {
            dialog.paint(graphics);
            dialog.advance();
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
            drawHint();
            return;
        case 22:
            drawHint();
            return;
        case 23:
            drawHint();
            return;
        case 24:
            // choice menu; the selected line is drawn highlighted
            graphics.drawImage(gameState.images[36], 120, 160, 3);
            if (Npc.kinds[scene.activeSwitch.index] == 0) {
                if (frame == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160, 16777215, 12790000, 3, 0);
                } else if (frame == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.texts[4], 120, 160, 16777215, 12790000, 3, 1);
                }
            } else if (Npc.kinds[scene.activeSwitch.index] == 2) {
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
            } else if (Npc.kinds[scene.activeSwitch.index] == 3) {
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
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                drawItemGrid(graphics, activeScripts, originX + 22, originY + 35, selected, scroll, 20, originX + 22, originY + 35, 140, 100, 0, 4, 26, gameState.images[19]);
                if (activeScripts.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawTitleBar();
            return;
        case 26:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                drawItemGrid(graphics, activeScripts, originX + 22, originY + 35, selected, scroll, 20, originX + 22, originY + 35, 154, 75, 1, 3, 26, gameState.images[19]);
                // the price of the item picked; the list is empty once the last item is sold
                if (activeScripts.size() > 0) {
                Item item = (Item) activeScripts.elementAt(scroll * 3 + selected);
                ResourceLoader.getInstance().drawText(graphics, Panel.texts[37], originX + 24 + 40, originY + 39 + 75, 16645881, 0, 20, 1);
                ResourceLoader.getInstance().drawText(graphics, toGlyphs(item.value), originX + 24 + 70, originY + 39 + 75, 16645881, 1662997, 20, 1);
                }
                if (activeScripts.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawTitleBar();
            return;
        case 27:
            footerImage.paint(graphics);
            footerImage.advance();
            return;
        case 28:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                ResourceLoader.getInstance().drawText(graphics, scene.player.name, originX + 33, originY + 82, 16645881, 12790000, 17, 1);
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
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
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
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                drawItemGrid(graphics, bagItems, originX + 22, originY + 32, selected, scroll, 20, originX + 22, originY + 32, 140, 108, 3, 4, 27, gameState.images[19]);
                if (bagItems.size() > 0)
                    drawScrollingText(graphics, scrollText, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawTitleBar();
            return;
        case 31:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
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
            drawTextList();
            return;
        case 33:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                graphics.drawRegion(gameState.images[16], 0, 0, scene.player.hp * 70 / scene.player.maxHp, 3, 0, originX + 29, originY + 42, 20);
                graphics.drawRegion(gameState.images[16], 0, 3, scene.player.mp * 70 / scene.player.maxMp, 3, 0, originX + 29, originY + 66, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxHp, originX + 66, originY + 30, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.hp, originX + 60, originY + 30, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.maxMp, originX + 70, originY + 56, 20);
                drawNumberRight(graphics, gameState.images[7], scene.player.mp, originX + 55, originY + 56, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.attack, originX + 140, originY + 36, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.defense, originX + 140, originY + 61, 20);
                drawNumberLeft(graphics, gameState.images[7], scene.player.speed, originX + 140, originY + 87, 20);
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
                if (activeScripts.size() > 0) {
                    drawItemList(graphics, activeScripts, originX + 85, originY + 112, selected, scroll, 20, originX + 85, originY + 112, 100, 75, 3, 25, gameState.images[19]);
                }
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 34:
            drawTextList();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[30], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 35:
            drawMenuScreen();
            return;
        case 36:
            drawListScreen();
            return;
        case 37:
            drawTextList();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[35], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.texts[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 38:
            drawTextList();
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
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                // three entries per page; details are shown for the selected one
                if (frame < 3) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.firstCounts[i]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.secondCounts[i]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frame < 6) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 3]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 3 == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 3]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i + 3]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.firstCounts[i + 3]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i + 3]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.secondCounts[i + 3]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frame < 8) {
                    for (int i = 0; i < 2; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 6]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 6 == frame) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.products[i + 6]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.firstMaterials[i + 6]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.firstCounts[i + 6]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[BinDataLoader.secondMaterials[i + 6]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) BinDataLoader.secondCounts[i + 6]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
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
        if (active) {
            int zero = 0;
            int clipWidth = 240;
            int mapAreaWidth = 230;
            GameKeyHandler self = this;
            Panel.graphics.setClip(0, 0, 240, 320);
            int tileW = 230 / self.scene.mapCols;
            int tileH = 240 / self.scene.mapRows;
            if (self.scene.mapRows > 240) {
                System.out.println(" 地图太高，无法绘制!~");
                return;
            } else if (self.scene.mapCols > 230) {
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
                self.fillRect(tileW * self.scene.mapCols + 4, tileH * self.scene.mapRows + 4, 2138071695);
                self.originX++;
                self.originY++;
                for (int row = 0; row < self.scene.tileTypes.length; row++) {
                    for (int col = 0; col < self.scene.tileTypes[row].length; col++) {
                        if (self.scene.tileTypes[row][col] == 1
                                || self.scene.tileTypes[row][col] == 3
                                || self.scene.tileTypes[row][col] == 4) {
                            Panel.graphics.setColor(16777215);
                            Panel.graphics.fillRect(
                                    self.originX + col * tileW - tileW * 0,
                                    self.originY + row * tileH - tileH * 0,
                                    tileW,
                                    tileH);
                        }
                        if (self.scene.tileTypes[row][col] == 2) {
                            Panel.graphics.setColor(16777062);
                            Panel.graphics.fillRect(
                                    self.originX + col * tileW - tileW * 0,
                                    self.originY + row * tileH - tileH * 0,
                                    tileW,
                                    tileH);
                        }
                    }
                }

                int playerCol = self.scene.player.posX / self.scene.tileWidth;
                int playerRow = self.scene.player.posY / self.scene.tileHeight;
                // 玩家标记按 6 帧周期闪烁
                self.blinkCounter %= 6;
                self.blinkCounter++;
                Panel.graphics.setColor(11010048);
                if (self.blinkCounter < 3) {
                    Panel.graphics.fillRect(
                            self.originX + playerCol * tileW - tileW * 0,
                            self.originY + playerRow * tileH - tileH * 0 - 4,
                            2,
                            6);
                }

                Panel.graphics.setColor(16711680);
                self.scene.monsters.size();
                Panel.graphics.setColor(16711680);
                if (self.scene.npcs.size() > 0) {
                    for (int k = 0; k < self.scene.npcs.size(); k++) {
                        Boss boss;
                        if (!(boss = (Boss) self.scene.npcs.elementAt(k)).dead) {
                            int tx = boss.worldX / self.scene.tileWidth;
                            int ty = boss.worldY / self.scene.tileHeight;
                            Panel.graphics.fillRect(
                                    self.originX + tx * tileW - tileW * 0,
                                    self.originY + ty * tileH - tileH * 0 - 6,
                                    3,
                                    8);
                        }
                    }
                }

                Panel.graphics.setColor(255);
                if (self.scene.gates.size() > 0) {
                    for (int k = 0; k < self.scene.gates.size(); k++) {
                        Npc2 npc2;
                        if ((npc2 = (Npc2) self.scene.gates.elementAt(k)).canMove) {
                            int tx = npc2.centerX / self.scene.tileWidth;
                            int ty = npc2.centerY / self.scene.tileHeight;
                            Panel.graphics.fillRect(
                                    self.originX + tx * tileW - tileW * 0,
                                    self.originY + ty * tileH - tileH * 0 - 5,
                                    3,
                                    6);
                        }
                    }
                }

                Panel.graphics.setColor(16711935);
                if (self.scene.switches.size() > 0) {
                    for (int k = 0; k < self.scene.switches.size(); k++) {
                        Npc npc;
                        if ((npc = (Npc) self.scene.switches.elementAt(k)).visible) {
                            int tx = npc.centerX / self.scene.tileWidth;
                            int ty = npc.centerY / self.scene.tileHeight;
                            Panel.graphics.fillRect(
                                    self.originX + tx * tileW - tileW * 0,
                                    self.originY + ty * tileH - tileH * 0 - 5,
                                    3,
                                    6);
                        }
                    }
                }

                Panel.graphics.setColor(11173674);
                if (self.scene.traps.size() > 0) {
                    for (int k = 0; k < self.scene.traps.size(); k++) {
                        Widget widget;
                        int tx = (widget = (Widget) self.scene.traps.elementAt(k)).pivotX / self.scene.tileWidth;
                        int ty = widget.pivotY / self.scene.tileHeight;
                        Panel.graphics.fillRect(
                                self.originX + tx * tileW - tileW * 0 - 5,
                                self.originY + ty * tileH - tileH * 0 - 1,
                                10,
                                3);
                    }
                }

                Panel.graphics.setColor(65280);
                if (self.scene.doors.size() > 0) {
                    for (int k = 0; k < self.scene.doors.size(); k++) {
                        Door door;
                        int tx = (door = (Door) self.scene.doors.elementAt(k)).left / self.scene.tileWidth;
                        int ty = door.top / self.scene.tileHeight;
                        Panel.graphics.fillRect(
                                self.originX + tx * tileW - tileW * 0,
                                self.originY + ty * tileH - tileH * 0 - 7,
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
    public final void drawListScreen() {
        centerAt(176, 208);
        if (footerImage != null) {
            footerImage.paint(Panel.graphics);
            footerImage.advance();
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
    public final void drawMenuScreen() {
        centerAt(176, 208);
        if (footerImage != null) {
            footerImage.paint(Panel.graphics);
            footerImage.advance();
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
     * 绘制顶部标题条。
     */
    private void drawTextList() {
        centerAt(176, 208);
        if (cursorImage != null) {
            cursorImage.paint(Panel.graphics);
            cursorImage.advance();
        }
        if (width > 0) {
            drawDialogBox(240, 22, 0, 8615160, 0, 16770088, Panel.gameState.borders[0]);
            ResourceLoader.getInstance().drawText(Panel.graphics, titleText, 120, originY + 5, 0, 10119237, 17, 0);
        }
    }

    /**
     * 绘制状态条数值。
     */
    private void drawTitleBar() {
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
     * 绘制底部帮助条。
     */
    private void drawHint() {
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
			currentScript=dialogScript;
			executeCommand(currentScript);
			break;
			
		case 0:
			scene.update();//场景更新
			if(checkStep(dialogScript)){
				currentScript=dialogScript;//推进脚本到当前脚本
				init(mode, (byte)1);
			}
			else{
				Cursor tempSrc;
				boolean fg=false;
				if(scripts.size()>0){
					for(int i=0;i<scripts.size();i++){
						tempSrc=(Cursor) scripts.elementAt(i);
						if(checkStep(tempSrc)){
							currentScript=tempSrc;
							fg=true;							
							break;
						}
					}
				}
				if(fg){//成功
				init(mode, (byte)1);
				}
				else{
					scene.player.inputKey=Config.getInstance().currentKey();
				}
			}
			break;
		case 1:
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
			if(dialog.isSequenceEnd()){//对话完成
				currentScript.dialogIndex++;
				init(mode, (byte)1);
				System.out.println("\u5f00\u573a");
			}
			break;
		case 3:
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
			if(frame<20){
				frame++;
			}
			else{
				currentScript.dialogIndex++;
				init(mode, (byte)1);
			}
			break;
			
		case 6://移动效果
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
				if(pendingItems.size()>0){
					npc=(Npc2) pendingItems.elementAt(0);
					if(npc.facing==Config2.DIR_LEFT){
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
				if(pendingItems.size()>0){
					boss=(Boss) pendingItems.elementAt(0);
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
				if(pendingItems.size()>0){
					monster=(Monster) 
					pendingItems.elementAt(0);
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
			scene.update();
			break;
		case 7:
			scene.update();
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
				if(scene.player.sprite.isSequenceEnd()){
					currentScript.dialogIndex++;
					init(mode, (byte)1);				
				}
			}
			else if(currentScript.steps[currentScript.dialogIndex].exitId==1){//npc
				Npc2 npc;
				if(pendingItems.size()>0){
					npc=(Npc2) 
					pendingItems.elementAt(0);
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
				if(pendingItems.size()>0){
					boss=(Boss) 
					pendingItems.elementAt(0);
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
				if(pendingItems.size()>0){
					monster=
							(Monster) pendingItems.elementAt(0);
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
				if(pendingItems.size()>0){
					deco=(Decoration) 
					pendingItems.elementAt(0);
					if(deco.sprite.isSequenceEnd()){
						currentScript.dialogIndex++;
						init(mode, (byte)1);										
					}
				}
			}
			
			scene.update();
			break;
			
		case 10:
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
				pendingItems.removeAllElements();
				pendingItems.addElement(findNpc
									   ((byte)currentScript.steps[currentScript.dialogIndex].value));
				Npc2 npc;
				if(pendingItems.size()>0){
					npc=(Npc2) 
					pendingItems.elementAt(0);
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
				pendingItems.removeAllElements();
				pendingItems.addElement(findBoss
									   ((byte) 
							currentScript.steps[currentScript.dialogIndex].value));
				Boss boss;
				if(pendingItems.size()>0){
					boss=(Boss) 
					pendingItems.elementAt(0);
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
				pendingItems.removeAllElements();
				pendingItems.addElement(
									   findMonster
									  ((byte)currentScript.steps[currentScript.dialogIndex].value));
				Monster monster;
				if(pendingItems.size()>0){
					monster=(Monster) 
					pendingItems.elementAt(0);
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
			Sprite m;
			if(currentScript.steps[currentScript.dialogIndex].head>=0){
				if(effects.size()>0){
					m=
					(Sprite) effects.elementAt(0);
					if(m.isSequenceEnd()){
						effects.removeAllElements();
						currentScript.dialogIndex++;
						init(mode, (byte)1);
					}
				}
			}
			scene.update();
			break;
			
		case 11:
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
			if(scene.frameCounter>0){
				scene.frameCounter--;
			}
			else{
				scene.shakeMode=0;
				scene.shakeOffset=0;
				scene.effectTimer=0;
				currentScript.dialogIndex++;
				init(mode, (byte)1);
			}
			break;
		case 19:
			break;
		case 20:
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
        switch (cursor.steps[cursor.dialogIndex].cmd) {
            case 0: {
                this.scene.shakeMode = cursor.steps[cursor.dialogIndex].exitId;
                this.scene.frameCounter = 15;
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)13);
                break;
            }
            case 1: {
                this.dialog = null;
                this.dialog = Panel.loadSprite("/other", cursor.steps[cursor.dialogIndex].exitId);
                if (cursor.steps[cursor.dialogIndex].value == -1 && cursor.steps[cursor.dialogIndex].value2 == -1) {
                    this.dialog.setOffset(120, 160);
                }
                else {
                    this.dialog.setOffset(cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].value2);
                }
                this.dialog.setSequence((int) cursor.steps[cursor.dialogIndex].index);
                if (cursor.steps[cursor.dialogIndex].head > 0) {
                    this.dialog.setLoopStart(-1);
                }
                Config.getInstance().releaseAll();
                this.init(this.mode, (byte)2);
                break;
            }
            case 2: {
                this.initTextPages(1);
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
                Panel.currentMapId = cursor.steps[cursor.dialogIndex].value;
                Panel.pendingX = cursor.steps[cursor.dialogIndex].value2;
                Panel.pendingY = cursor.steps[cursor.dialogIndex].value3;
                Panel.pendingFacing = cursor.steps[cursor.dialogIndex].exitId;
                Panel.pendingTrack = cursor.steps[cursor.dialogIndex].index;
                Panel.keyStateF = cursor.steps[cursor.dialogIndex].head;
                Panel.keyStateG = cursor.steps[cursor.dialogIndex].score;
                this.scene.update();
                final Cursor cursor2 = cursor;
                ++cursor2.dialogIndex;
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
                if (cursor.steps[cursor.dialogIndex].exitId >= 0) {
                    this.initTextPages(2);
                    for (int i = 0; i < this.textPages.length; ++i) {
                        if (i == 0) {
                            if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                                this.setTextPage(this.scene.player.faces[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                                this.setTextPage(Npc2.frameTable[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 2) {
                                this.setTextPage(Npc.npcTable[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                                this.setTextPage(Monster.attackTable[cursor.steps[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                                this.setTextPage(Monster.attackTable[cursor.steps[cursor.dialogIndex].index], i, 240);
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
                this.dialog = null;
                final Cursor cursor3 = cursor;
                ++cursor3.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 7: {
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
                final Cursor cursor4 = cursor;
                ++cursor4.dialogIndex;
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
                final Cursor cursor5 = cursor;
                ++cursor5.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 9: {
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
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc = (Npc2)this.pendingItems.elementAt(0);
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
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss = (Boss)this.pendingItems.elementAt(0);
                            final Fighter object2 = boss;
                            if (boss.worldX < cursor.steps[cursor.dialogIndex].value) {
                                object2.sprite.setDirection((byte)1);
                                object2.facing = Config2.DIR_RIGHT;
                                object2.sprite.setSequence(1);
                                object2.sprite.setLoopStart(0);
                            }
                            else {
                                object2.sprite.setDirection((byte)0);
                                object2.facing = Config2.DIR_LEFT;
                                object2.sprite.setSequence(1);
                                object2.sprite.setLoopStart(0);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster = (Monster)this.pendingItems.elementAt(0);
                            final Fighter object3 = monster;
                            if (monster.posX < cursor.steps[cursor.dialogIndex].value) {
                                object3.sprite.setDirection((byte)1);
                                object3.facing = Config2.DIR_RIGHT;
                                object3.sprite.setSequence(1);
                                object3.sprite.setLoopStart(0);
                            }
                            else {
                                object3.sprite.setDirection((byte)0);
                                object3.facing = Config2.DIR_LEFT;
                                object3.sprite.setSequence(1);
                                object3.sprite.setLoopStart(0);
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
                int stage = -99;
                switch (exitId) {
                    case 0: {
                        stage = 48;
                        break;
                    }
                    case 1: {
                        stage = 49;
                        break;
                    }
                    case 2: {
                        stage = 50;
                        break;
                    }
                    case 3: {
                        stage = 51;
                        break;
                    }
                    case 4: {
                        stage = 52;
                        break;
                    }
                    case 5: {
                        stage = 53;
                        break;
                    }
                    case 6: {
                        stage = 54;
                        break;
                    }
                    case 7: {
                        stage = 55;
                        break;
                    }
                    case 8: {
                        stage = 56;
                        break;
                    }
                    case 9: {
                        stage = 57;
                        break;
                    }
                    case 10: {
                        stage = -6;
                        break;
                    }
                    case 11: {
                        stage = -7;
                        break;
                    }
                    case 12: {
                        stage = 42;
                        break;
                    }
                    case 13: {
                        stage = 35;
                        break;
                    }
                    default: {
                        System.out.println("\u6240\u7ed9\u952e\u503c\u8d85\u51fa\u8303\u56f4!~");
                        break;
                    }
                }
                Panel.awaitedKey = stage;
                if (cursor.steps[cursor.dialogIndex].index == 0) {
                    this.pressedKey = Panel.awaitedKey;
                    if (this.scene.player.state != 24) {
                        this.scene.player.state = 0;
                    }
                    this.handleSelect();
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
                final Cursor cursor6 = cursor;
                ++cursor6.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 13: {
                System.out.println("\u6539\u53d8NPC\u5bf9\u8bdd\u4fe1\u606f\uff01~");
                Panel.recordNpcMove(cursor.steps[cursor.dialogIndex].exitId, cursor.steps[cursor.dialogIndex].index, cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].value2);
                final Cursor cursor7 = cursor;
                ++cursor7.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 14: {
                final Cursor cursor8 = cursor;
                ++cursor8.dialogIndex;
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
                        final int[] clampCamera = this.scene.clampCamera(this.scene.player.posX, this.scene.player.posY);
                        cursor.steps[cursor.dialogIndex].value = clampCamera[0];
                        cursor.steps[cursor.dialogIndex].value2 = clampCamera[1];
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc2 = (Npc2)this.pendingItems.elementAt(0);
                        final int[] clampCamera2 = this.scene.clampCamera(npc2.centerX, npc2.centerY);
                        cursor.steps[cursor.dialogIndex].value = clampCamera2[0];
                        cursor.steps[cursor.dialogIndex].value2 = clampCamera2[1];
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss2 = (Boss)this.pendingItems.elementAt(0);
                            final int[] clampCamera4 = this.scene.clampCamera(boss2.worldX, boss2.worldY);
                            cursor.steps[cursor.dialogIndex].value = clampCamera4[0];
                            cursor.steps[cursor.dialogIndex].value2 = clampCamera4[1];
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster2 = (Monster)this.pendingItems.elementAt(0);
                            final int[] clampCamera5 = this.scene.clampCamera(monster2.posX, monster2.posY);
                            cursor.steps[cursor.dialogIndex].value = clampCamera5[0];
                            cursor.steps[cursor.dialogIndex].value2 = clampCamera5[1];
                        }
                    }
                }
                this.init(this.mode, (byte)8);
                break;
            }
            case 17: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
                        if (cursor.steps[cursor.dialogIndex].head == 0) {
                            this.scene.handleAction((byte)0, this.scene.player);
                            this.scene.player.sprite.setLoopStart(0);
                        }
                        else {
                            this.scene.player.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                            this.scene.player.sprite.setLoopStart(-1);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc3 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].head == 0) {
                            npc3.bodySprite.setSequence(0);
                            npc3.bodySprite.setLoopStart(0);
                        }
                        else {
                            npc3.bodySprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                            npc3.bodySprite.setLoopStart(-1);
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss3 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 0) {
                                boss3.cooldown = 1;
                                boss3.setAnimation((byte)0);
                                boss3.sprite.setLoopStart(0);
                            }
                            else {
                                boss3.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                                boss3.sprite.setLoopStart(-1);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster3 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 0) {
                                monster3.cooldown = 1;
                                monster3.setAnimation((byte)0);
                                monster3.sprite.setLoopStart(0);
                            }
                            else {
                                monster3.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                                monster3.sprite.setLoopStart(-1);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 5) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findDecoration(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Decoration decoration4 = (Decoration)this.pendingItems.elementAt(0);
                            decoration4.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                            decoration4.sprite.setLoopStart(-1);
                        }
                    }
                    else {
                        if (cursor.steps[cursor.dialogIndex].exitId == 6) {
                            this.pendingItems.removeAllElements();
                            this.pendingItems.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                            Panel.recordNpcFlag(Panel.currentMapId, cursor.steps[cursor.dialogIndex].index, true, cursor.steps[cursor.dialogIndex].head);
                            if (this.pendingItems.size() > 0) {
                                final Npc2 npc4 = (Npc2)this.pendingItems.elementAt(0);
                                if (cursor.steps[cursor.dialogIndex].head == 0) {
                                    npc4.bodySprite.setSequence(0);
                                    npc4.bodySprite.setLoopStart(0);
                                }
                                else {
                                    npc4.bodySprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                                    npc4.bodySprite.setLoopStart(-1);
                                }
                            }
                            this.scene.update();
                            final Cursor cursor9 = cursor;
                            ++cursor9.dialogIndex;
                            this.init(this.mode, (byte)1);
                            return;
                        }
                        if (cursor.steps[cursor.dialogIndex].exitId == 7) {
                            this.pendingItems.removeAllElements();
                            this.pendingItems.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                            if (this.pendingItems.size() > 0) {
                                final Boss boss4 = (Boss)this.pendingItems.elementAt(0);
                                if (cursor.steps[cursor.dialogIndex].head == 0) {
                                    boss4.cooldown = 1;
                                    boss4.setAnimation((byte)0);
                                    boss4.sprite.setLoopStart(0);
                                }
                                else {
                                    boss4.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].head);
                                    boss4.sprite.setLoopStart(-1);
                                }
                            }
                            this.scene.update();
                            final Cursor cursor10 = cursor;
                            ++cursor10.dialogIndex;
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
                    if (cursor.steps[cursor.dialogIndex].value == 9999) {
                        this.addRecord(1, cursor.steps[cursor.dialogIndex].exitId * 100);
                        final GameWorld scene = this.scene;
                        scene.player.gold += cursor.steps[cursor.dialogIndex].exitId * 100;
                    }
                    else {
                        final Item item = new Item(cursor.steps[cursor.dialogIndex].value);
                        for (int j = 0; j < cursor.steps[cursor.dialogIndex].exitId; ++j) {
                            this.addItem(item);
                        }
                        this.addRecord(2, item.itemId);
                    }
                }
                if (cursor.steps[cursor.dialogIndex].value2 >= 0) {
                    final Item item2 = new Item(cursor.steps[cursor.dialogIndex].value2);
                    for (int k = 0; k < cursor.steps[cursor.dialogIndex].index; ++k) {
                        this.addItem(item2);
                    }
                    this.addRecord(2, item2.itemId);
                }
                if (cursor.steps[cursor.dialogIndex].value3 >= 0) {
                    final Item item3 = new Item(cursor.steps[cursor.dialogIndex].value3);
                    for (int l = 0; l < cursor.steps[cursor.dialogIndex].head; ++l) {
                        this.addItem(item3);
                    }
                    this.addRecord(2, item3.itemId);
                }
                if (cursor.steps[cursor.dialogIndex].value4 >= 0) {
                    final Item item4 = new Item(cursor.steps[cursor.dialogIndex].value4);
                    for (int n = 0; n < cursor.steps[cursor.dialogIndex].score; ++n) {
                        this.addItem(item4);
                    }
                    this.addRecord(2, item4.itemId);
                }
                this.messageTimer = 1;
                final Cursor cursor11 = cursor;
                ++cursor11.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 19: {
                System.out.println("\u7a7f\u4e0a\u88c5\u5907");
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
                final Cursor cursor12 = cursor;
                ++cursor12.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 20: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].index == 0) {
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
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findNpc(cursor.steps[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc5 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].head == 2) {
                            npc5.bodySprite.setDirection((byte)1);
                            npc5.facing = Config2.DIR_RIGHT;
                        }
                        else {
                            npc5.bodySprite.setDirection((byte)0);
                            npc5.facing = Config2.DIR_LEFT;
                        }
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBoss(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss5 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 2) {
                                boss5.sprite.setDirection((byte)1);
                                boss5.facing = Config2.DIR_RIGHT;
                                boss5.cooldown = 1;
                                boss5.setAnimation((byte)0);
                            }
                            else {
                                boss5.sprite.setDirection((byte)0);
                                boss5.facing = Config2.DIR_LEFT;
                                boss5.cooldown = 1;
                                boss5.setAnimation((byte)0);
                            }
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findMonster(cursor.steps[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster4 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].head == 2) {
                                monster4.sprite.setDirection((byte)1);
                                monster4.facing = Config2.DIR_RIGHT;
                                monster4.cooldown = 1;
                                monster4.setAnimation((byte)0);
                            }
                            else {
                                monster4.sprite.setDirection((byte)0);
                                monster4.facing = Config2.DIR_LEFT;
                                monster4.cooldown = 1;
                                monster4.setAnimation((byte)0);
                            }
                        }
                    }
                }
                this.scene.update();
                final Cursor cursor13 = cursor;
                ++cursor13.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 21: {
                if (cursor.steps[cursor.dialogIndex].value == 9999) {
                    final GameWorld scene2 = this.scene;
                    scene2.player.gold -= cursor.steps[cursor.dialogIndex].exitId * 100;
                    if (this.scene.player.gold < 0) {
                        this.scene.player.gold = 0;
                    }
                }
                else {
                    this.removeItem(cursor.steps[cursor.dialogIndex].value, cursor.steps[cursor.dialogIndex].exitId);
                }
                final Cursor cursor14 = cursor;
                ++cursor14.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 22: {
                this.levelUp(cursor.steps[cursor.dialogIndex].exitId);
                final Cursor cursor15 = cursor;
                ++cursor15.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 23: {
                this.width = 0;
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
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
                    if (cursor.steps[cursor.dialogIndex].value == 0) {
                        if (cursor.steps[cursor.dialogIndex].index >= 0) {
                            this.scene.player.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].index);
                        }
                        this.scene.player.setPosition(cursor.steps[cursor.dialogIndex].value2, cursor.steps[cursor.dialogIndex].value3);
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findNpc((byte)cursor.steps[cursor.dialogIndex].value));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc6 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.steps[cursor.dialogIndex].index >= 0) {
                            npc6.bodySprite.setSequence((int) cursor.steps[cursor.dialogIndex].index);
                        }
                        npc6.centerX = (short)cursor.steps[cursor.dialogIndex].value2;
                        npc6.centerY = (short)cursor.steps[cursor.dialogIndex].value3;
                        npc6.bodySprite.setOffset(npc6.centerX - this.scene.cameraX, npc6.centerY - this.scene.cameraY);
                    }
                }
                else if (cursor.steps[cursor.dialogIndex].exitId != 2) {
                    if (cursor.steps[cursor.dialogIndex].exitId == 3) {
                        System.out.println("\u77ac\u79fbBOSS");
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBoss((byte)cursor.steps[cursor.dialogIndex].value));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss6 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].index >= 0) {
                                boss6.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].index);
                            }
                            boss6.worldX = (short)cursor.steps[cursor.dialogIndex].value2;
                            boss6.worldY = (short)cursor.steps[cursor.dialogIndex].value3;
                            boss6.sprite.setOffset(boss6.worldX - this.scene.cameraX, boss6.worldY - this.scene.cameraY);
                        }
                    }
                    else if (cursor.steps[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findMonster((byte)cursor.steps[cursor.dialogIndex].value));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster5 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.steps[cursor.dialogIndex].index >= 0) {
                                monster5.sprite.setSequence((int) cursor.steps[cursor.dialogIndex].index);
                            }
                            monster5.posX = (short)cursor.steps[cursor.dialogIndex].value2;
                            monster5.posY = (short)cursor.steps[cursor.dialogIndex].value3;
                            monster5.sprite.setOffset(monster5.posX - this.scene.cameraX, monster5.posY - this.scene.cameraY);
                        }
                    }
                }
                this.effects.removeAllElements();
                if (cursor.steps[cursor.dialogIndex].head >= 0) {
                    final Sprite loadSprite = Panel.loadSprite("/other", cursor.steps[cursor.dialogIndex].score);
                    loadSprite.setOffset(cursor.steps[cursor.dialogIndex].value2, cursor.steps[cursor.dialogIndex].value3);
                    this.effects.addElement(loadSprite);
                }
                this.scene.update();
                this.init(this.mode, (byte)10);
                break;
            }
            case 26: {
                if (cursor.steps[cursor.dialogIndex].exitId == 0) {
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
                final Cursor cursor16 = cursor;
                ++cursor16.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 27: {
                System.out.println("\u5f00\u542f\u652f\u7ebf\u4efb\u52a1\uff01~");
                final Cursor cursor17 = new Cursor();
                cursor17.loadScript(new StringBuffer("/bin/otherMission").append(cursor.steps[cursor.dialogIndex].exitId).append(".bin").toString());
                cursor17.dialogIndex = 0;
                cursor17.missionId = cursor.steps[cursor.dialogIndex].exitId;
                cursor17.texts = ResourceLoader.getInstance().loadTables(new StringBuffer("bin/otherdialo").append(cursor.steps[cursor.dialogIndex].exitId).toString());
                this.activeEffects.addElement(cursor17);
                final Cursor cursor18 = cursor;
                ++cursor18.dialogIndex;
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
                final Cursor cursor19 = cursor;
                ++cursor19.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 98: {
                Panel.score += cursor.steps[cursor.dialogIndex].value;
                final Cursor cursor20 = cursor;
                ++cursor20.dialogIndex;
                this.init(this.mode, (byte)1);
                break;
            }
            case 99: {
                System.out.println("\u6e38\u620f\u7ed3\u675f\uff0c\u6e38\u620f\u5267\u60c5\u7ed3\u675f!~");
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

    public final void leave() {
        mode = 0;
        for (int i1 = 0; i1 < Panel.gameState.images.length; i1++) {
            Panel.gameState.images[i1] = null;
        }
        for (int i1 = 0; i1 < Panel.gameState.headImages.length; i1++) {
            Panel.gameState.headImages[i1] = null;
        }
        tempImage = null;
        cursorImage = null;
        footerImage = null;
        scene.player.inputKey = -1;
        Config.getInstance().releaseAll();

        scene.activeItem = null;
        scene.activeGate = null;
        scene.activeSwitch = null;
        scene.activeDoor = null;

    }

    // Maps a touch on the 240x320 screen to the key of the button that was hit.
    public final void pointerPressed() {
        if (offsetX < 0 || offsetY < 0) {
            return;
        }
        if (offsetX > 240 || offsetY > 320) {
            return;
        }
        switch (mode) {
            case 0: {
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
        offsetX = -1;
        offsetY = -1;
    }

    public final void pointerReleased() {
        System.out.println("松开按键");
        releasedKey = 53;
        keyReleased();
    }
}
