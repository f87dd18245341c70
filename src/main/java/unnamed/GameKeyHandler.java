package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
    public byte phase = 0;
    public GameWorld scene;
    public Sprite backdrop;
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
    private Vector effects = new Vector();
    public Vector scripts = new Vector();
    public Vector activeEffects = new Vector();

    public GameKeyHandler() {
        this.menuState = -99;
        this.totalMagic = 0;
    }

    // Sets up the touch hitboxes for the given screen.
    public final void onKey(byte keyCode) {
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

    public final void onRelease(byte keyCode) {
        onKey(keyCode);

        switch (keyCode) {
            case -1:
                if (Panel.gameState.open) {
                    Panel.gameState.close();
                }
                break;
            case 0:
                this.dialog = null;
                this.cursorImage = null;
                this.footerImage = null;
                this.frame = 0;
                this.selected = 0;
                this.scroll = 0;
                if (Panel.gameState.open) {
                    Panel.gameState.close();
                }
                break;
            case 3:
                this.frame = 1;
                this.selected = 0;
                this.scroll = 0;
                this.pageIndex = 0;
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
                this.selected = this.frameData[0].length;
                this.scroll = 0;

                for (int i = 0; i < this.frameData[0].length; i++) {
                    if (ResourceLoader.getInstance().getWidth(this.frameData[0][i]) > this.scroll) {
                        this.scroll = ResourceLoader.getInstance().getWidth(this.frameData[0][i]);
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
                if (Panel.dialogScript.steps[Panel.dialogScript.current].type == 11) {
                    this.setIconList(Panel.dialogScript.values[Panel.dialogScript.steps[Panel.dialogScript.current].param]);
                }
                break;
            case 32:
                this.frame = this.flag;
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
                if (!Panel.gameState.open) {
                    this.footerImage.setFrame(7);
                    this.width = 1;
                } else {
                    this.footerImage.setFrame(6);
                    this.width = 0;
                }
                break;
            case 36:
                this.width = 0;
                this.initLayers(1);
                this.frameData[0] = ResourceLoader.getInstance().wrap(Panel.digitMap[44], 150);
                break;
            case 39:
                this.width = 17;
                break;
            case 40:
                this.width = 0;
                break;
            case 41:
                ScoreUploadScreen.getInstance().setScore(Panel.savedValue);
                break;
            case 44:
                this.width = 0;
                break;
            case 99:
            case 100:
                this.levelUp((byte) 1);
                this.scene.player.mode = 0;
                if (this.scene.player.headIndex != -1) {
                    Panel.release(this.scene.player.headSlot);
                    this.scene.player.headIndex = -1;
                    this.scene.player.headSlot = null;
                }

                if (this.scene.player.bodyIndex != -1) {
                    Panel.release(this.scene.player.bodySlot);
                    this.scene.player.bodyIndex = -1;
                    this.scene.player.bodySlot = null;
                }

                if (this.scene.player.legIndex != -1) {
                    Panel.release(this.scene.player.legSlot);
                    this.scene.player.legIndex = -1;
                    this.scene.player.legSlot = null;
                }

                if (this.scene.player.handIndex != -1) {
                    Panel.release(this.scene.player.handSlot);
                    this.scene.player.handIndex = -1;
                    this.scene.player.handSlot = null;
                }

                if (this.scene.player.extraIndex != -1) {
                    Panel.release(this.scene.player.extraSlot);
                    this.scene.player.extraIndex = -1;
                    this.scene.player.extraSlot = null;
                }

                this.width = 0;
                break;
            case 102:
                this.levelUp((byte) 1);
                this.scene.player.mode = 0;
                if (this.scene.player.headIndex != -1) {
                    Panel.release(this.scene.player.headSlot);
                    this.scene.player.headIndex = -1;
                    this.scene.player.headSlot = null;
                }

                if (this.scene.player.bodyIndex != -1) {
                    Panel.release(this.scene.player.bodySlot);
                    this.scene.player.bodyIndex = -1;
                    this.scene.player.bodySlot = null;
                }

                if (this.scene.player.legIndex != -1) {
                    Panel.release(this.scene.player.legSlot);
                    this.scene.player.legIndex = -1;
                    this.scene.player.legSlot = null;
                }

                if (this.scene.player.handIndex != -1) {
                    Panel.release(this.scene.player.handSlot);
                    this.scene.player.handIndex = -1;
                    this.scene.player.handSlot = null;
                }

                if (this.scene.player.extraIndex != -1) {
                    Panel.release(this.scene.player.extraSlot);
                    this.scene.player.extraIndex = -1;
                    this.scene.player.extraSlot = null;
                }

                this.width = 0;
        }

    }

    private void selectItem(Vector v, int key) {
        if (v.size() > 0) {
            Item iv = (Item) v.elementAt(key);
            this.slotIds = Item.slotTable[iv.kind];
            int l = ResourceLoader.getInstance().getWidth(this.slotIds);
            this.totalLuck = 240 - Config2.margin - l - 176;
            this.scrollOffset = 0;
        }

    }

    private void setIconList(int[] iconIds) {
        this.slotIds = iconIds;
        int l = ResourceLoader.getInstance().getWidth(this.slotIds);
        this.totalLuck = 240 - Config2.margin - l - 176;
        this.scrollOffset = 0;
    }

    public final void onSelect(byte refreshType) {
        if (this.index == -1) {
            this.offsets = null;
        } else {
            this.widths = null;
            this.widths = this.offsets;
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
                if (this.currentScript.steps[this.currentScript.current].param >= 0) {
                    this.offsets = new int[]{this.currentScript.steps[this.currentScript.current].param};
                    this.loadImages(Panel.gameState.headImages, this.offsets, "head");
                }
                this.offsets = null;
                this.offsets = new int[]{34, 35};
                this.loadImages(Panel.gameState.menuImages, this.offsets, "menu");
                break;
            case 21:
                this.offsets = null;
                this.offsets = new int[]{34, 35};
                this.loadImages(Panel.gameState.menuImages, this.offsets, "menu");
                break;
            case 22:
                this.offsets = null;
                this.offsets = new int[]{34, 35};
                this.loadImages(Panel.gameState.menuImages, this.offsets, "menu");
                break;
            case 23:
                this.offsets = null;
                this.offsets = new int[]{34, 35};
                this.loadImages(Panel.gameState.menuImages, this.offsets, "menu");
                break;
            case 24:
                this.offsets = null;
                this.offsets = new int[]{36};
                this.loadImages(Panel.gameState.menuImages, this.offsets, "menu");
        }

        this.mode = refreshType;
    }

    public final void onEnter() {
        if (this.index == -1) {
            this.widths = null;
        } else if (this.widths != null) {
            for (int i = 0; i < this.widths.length; ++i) {
                for (int j = 0; j < this.offsets.length; ++j) {
                    if (this.widths[i] == this.offsets[j]) {
                        this.widths[i] = -1;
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

}
