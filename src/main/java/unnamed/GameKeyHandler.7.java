package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
    public byte phase = 0;
    public GameWorld scene;
    private Sprite dialog;
    public Vector activeEffects = new Vector();
    private Cursor currentScript;
    private Vector pendingItems = new Vector();
    private Vector effects = new Vector();
    public Vector scripts = new Vector();
    public Vector activeScripts = new Vector();

    // Runs the script command the given cursor currently points to.
    private void executeCommand(final Cursor cursor) {
        System.out.println(new StringBuffer("\u8fd0\u884c\u811a\u672c\u4e8b\u4ef6\uff01\u5f53\u524d\u4efb\u52a1\u6307\u5411").append(cursor.dialogIndex).append("\u811a\u672c\u6307\u4ee4").append(cursor.data[cursor.dialogIndex].cmd).append("\u5f53\u524d\u72b6\u6001").append(this.mode).toString());
        switch (cursor.data[cursor.dialogIndex].cmd) {
            case 0: {
                this.scene.action = cursor.data[cursor.dialogIndex].exitId;
                this.scene.actionDelay = 15;
                Config.getInstance().save();
                this.removeItem(this.mode, (byte)13);
                break;
            }
            case 1: {
                this.dialog = null;
                this.dialog = Panel.loadSprite("/other", cursor.data[cursor.dialogIndex].exitId);
                if (cursor.data[cursor.dialogIndex].value == -1 && cursor.data[cursor.dialogIndex].value2 == -1) {
                    this.dialog.setOffset(120, 160);
                }
                else {
                    this.dialog.setOffset(cursor.data[cursor.dialogIndex].value, cursor.data[cursor.dialogIndex].value2);
                }
                this.dialog.setAnimation((int) cursor.data[cursor.dialogIndex].index);
                if (cursor.data[cursor.dialogIndex].head > 0) {
                    this.dialog.setLoop(-1);
                }
                Config.getInstance().save();
                this.removeItem(this.mode, (byte)2);
                break;
            }
            case 2: {
                this.initLayers(1);
                if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        this.setRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], 0, 240);
                    }
                    else {
                        this.rowIndex = 1;
                        this.setTileRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], this.rowIndex, 240);
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        this.setRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], 0, 240);
                    }
                    else {
                        this.rowIndex = 1;
                        this.setTileRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], this.rowIndex, 240);
                    }
                }
                else if (this.currentScript.data[this.currentScript.dialogIndex].exitId == 2) {
                    this.setTileRow(this.currentScript.aniTable[this.currentScript.data[this.currentScript.dialogIndex].value], this.currentScript.aniTable[this.currentScript.data[this.currentScript.dialogIndex].value].length, 187);
                }
                Config.getInstance().save();
                this.removeItem(this.mode, (byte)3);
                break;
            }
            case 3: {
                Panel.currentMapId = cursor.data[cursor.dialogIndex].value;
                Panel.pendingX = cursor.data[cursor.dialogIndex].value2;
                Panel.pendingY = cursor.data[cursor.dialogIndex].value3;
                Panel.keyStateD = cursor.data[cursor.dialogIndex].exitId;
                Panel.keyStateE = cursor.data[cursor.dialogIndex].index;
                Panel.keyStateF = cursor.data[cursor.dialogIndex].head;
                Panel.keyStateG = cursor.data[cursor.dialogIndex].score;
                this.scene.update();
                final Cursor cursor2 = cursor;
                ++cursor2.dialogIndex;
                Panel.active.stateController.setMode(Panel.active.mode, (byte)3, (byte)0);
                break;
            }
            case 4: {
                this.initLayers(1);
                this.setRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], 0, 240);
                Config.getInstance().save();
                this.removeItem(this.mode, (byte)4);
                break;
            }
            case 5: {
                System.out.println("\u663e\u793a\u5267\u60c5\u5bf9\u8bdd");
                System.out.println(new StringBuffer("\u5f53\u524d\u4efb\u52a1\u4efb\u52a1\u811a\u672c\u6307\u5411").append(Panel.dialogScript.dialogIndex).append("\u5bf9\u8bdd\u5185\u5bb9\u957f\u5ea6").append(Panel.dialogScript.aniTable.length).toString());
                if (cursor.data[cursor.dialogIndex].exitId >= 0) {
                    this.initLayers(2);
                    for (int i = 0; i < this.layers.length; ++i) {
                        if (i == 0) {
                            if (cursor.data[cursor.dialogIndex].exitId == 0) {
                                this.setRow(this.scene.player.faces[cursor.data[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                                this.setRow(Npc2.frameTable[cursor.data[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.data[cursor.dialogIndex].exitId == 2) {
                                this.setRow(Npc.npcTable[cursor.data[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.data[cursor.dialogIndex].exitId == 3) {
                                this.setRow(Monster.attackTable[cursor.data[cursor.dialogIndex].index], i, 240);
                            }
                            else if (cursor.data[cursor.dialogIndex].exitId == 0) {
                                this.setRow(Monster.attackTable[cursor.data[cursor.dialogIndex].index], i, 240);
                            }
                        }
                        else {
                            this.setRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], i, 240);
                        }
                    }
                }
                else {
                    this.initLayers(2);
                    this.setRow(cursor.aniTable[cursor.data[cursor.dialogIndex].value], 1, 240);
                }
                this.scene.player.dialogShown = true;
                Config.getInstance().save();
                this.removeItem(this.mode, (byte)5);
                break;
            }
            case 6: {
                this.dialog = null;
                final Cursor cursor3 = cursor;
                ++cursor3.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 7: {
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = true;
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcFlag(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, true, -1);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcAnim(Panel.currentMapId, cursor.data[cursor.dialogIndex].head, true);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 3) {
                    Panel.recordDoor(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, true, false);
                }
                this.scene.update();
                final Cursor cursor4 = cursor;
                ++cursor4.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 8: {
                System.out.println(new StringBuffer("\u9690\u85cf\u89d2\u8272").append(cursor.data[cursor.dialogIndex].exitId).toString());
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = false;
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcFlag(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, false, -1);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcAnim(Panel.currentMapId, cursor.data[cursor.dialogIndex].head, false);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 3) {
                    Panel.recordDoor(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, false, false);
                }
                this.scene.update();
                final Cursor cursor5 = cursor;
                ++cursor5.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 9: {
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        if (this.scene.player.x < cursor.data[cursor.dialogIndex].value) {
                            this.scene.player.setState(Config2.STATE_ON);
                            this.dispatchAction((byte)15);
                        }
                        else {
                            this.scene.player.setState(Config2.STATE_OFF);
                            this.dispatchAction((byte)1);
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findItem(cursor.data[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc = (Npc2)this.pendingItems.elementAt(0);
                        if (npc.posX < cursor.data[cursor.dialogIndex].value) {
                            npc.sprite.setFlip((byte)1);
                            npc.state = Config2.STATE_ON;
                            npc.sprite.setAnimation(1);
                            npc.sprite.setLoop(0);
                        }
                        else {
                            npc.sprite.setFlip((byte)0);
                            npc.state = Config2.STATE_OFF;
                            npc.sprite.setAnimation(1);
                            npc.sprite.setLoop(0);
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId != 2) {
                    if (cursor.data[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findQuest(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss = (Boss)this.pendingItems.elementAt(0);
                            final Actor object2 = boss;
                            if (boss.posX < cursor.data[cursor.dialogIndex].value) {
                                object2.sprite.setFlip((byte)1);
                                object2.state = Config2.STATE_ON;
                                object2.sprite.setAnimation(1);
                                object2.sprite.setLoop(0);
                            }
                            else {
                                object2.sprite.setFlip((byte)0);
                                object2.state = Config2.STATE_OFF;
                                object2.sprite.setAnimation(1);
                                object2.sprite.setLoop(0);
                            }
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findSkill(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster = (Monster)this.pendingItems.elementAt(0);
                            final Actor object3 = monster;
                            if (monster.posX < cursor.data[cursor.dialogIndex].value) {
                                object3.sprite.setFlip((byte)1);
                                object3.state = Config2.STATE_ON;
                                object3.sprite.setAnimation(1);
                                object3.sprite.setLoop(0);
                            }
                            else {
                                object3.sprite.setFlip((byte)0);
                                object3.state = Config2.STATE_OFF;
                                object3.sprite.setAnimation(1);
                                object3.sprite.setLoop(0);
                            }
                        }
                    }
                }
                this.removeItem(this.mode, (byte)6);
                break;
            }
            case 10: {
                final byte exitId = cursor.data[cursor.dialogIndex].exitId;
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
                Panel.stage = stage;
                if (cursor.data[cursor.dialogIndex].index == 0) {
                    this.currentKey = Panel.stage;
                    if (this.scene.player.pose != 24) {
                        this.scene.player.pose = 0;
                    }
                    this.handleSelect();
                    this.currentKey = -99;
                    this.scene.player.targetId = -1;
                    Config.getInstance().save();
                    Panel.stage = -99;
                    this.scene.update();
                }
                this.removeItem(this.mode, (byte)7);
                break;
            }
            case 12: {
                Panel.recordShop(cursor.data[cursor.dialogIndex].exitId, cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head);
                final Cursor cursor6 = cursor;
                ++cursor6.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 13: {
                System.out.println("\u6539\u53d8NPC\u5bf9\u8bdd\u4fe1\u606f\uff01~");
                Panel.recordNpcMove(cursor.data[cursor.dialogIndex].exitId, cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].value, cursor.data[cursor.dialogIndex].value2);
                final Cursor cursor7 = cursor;
                ++cursor7.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 14: {
                final Cursor cursor8 = cursor;
                ++cursor8.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 15: {
                this.removeItem(this.mode, (byte)8);
                break;
            }
            case 16: {
                System.out.println("\u79fb\u52a8\u955c\u593416");
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        final int[] clampCamera = this.scene.clampCamera(this.scene.player.x, this.scene.player.y);
                        cursor.data[cursor.dialogIndex].value = clampCamera[0];
                        cursor.data[cursor.dialogIndex].value2 = clampCamera[1];
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findItem(cursor.data[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc2 = (Npc2)this.pendingItems.elementAt(0);
                        final int[] clampCamera2 = this.scene.clampCamera(npc2.posX, npc2.posY);
                        cursor.data[cursor.dialogIndex].value = clampCamera2[0];
                        cursor.data[cursor.dialogIndex].value2 = clampCamera2[1];
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId != 2) {
                    if (cursor.data[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findQuest(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss2 = (Boss)this.pendingItems.elementAt(0);
                            final int[] clampCamera4 = this.scene.clampCamera(boss2.posX, boss2.posY);
                            cursor.data[cursor.dialogIndex].value = clampCamera4[0];
                            cursor.data[cursor.dialogIndex].value2 = clampCamera4[1];
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findSkill(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster2 = (Monster)this.pendingItems.elementAt(0);
                            final int[] clampCamera5 = this.scene.clampCamera(monster2.posX, monster2.posY);
                            cursor.data[cursor.dialogIndex].value = clampCamera5[0];
                            cursor.data[cursor.dialogIndex].value2 = clampCamera5[1];
                        }
                    }
                }
                this.removeItem(this.mode, (byte)8);
                break;
            }
            case 17: {
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        if (cursor.data[cursor.dialogIndex].head == 0) {
                            this.scene.handleAction((byte)0, this.scene.player);
                            this.scene.player.sprite.setLoop(0);
                        }
                        else {
                            this.scene.player.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                            this.scene.player.sprite.setLoop(-1);
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findItem(cursor.data[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final NpcBase npc3 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.data[cursor.dialogIndex].head == 0) {
                            npc3.sprite.setAnimation(0);
                            npc3.sprite.setLoop(0);
                        }
                        else {
                            npc3.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                            npc3.sprite.setLoop(-1);
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId != 2) {
                    if (cursor.data[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findQuest(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss3 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].head == 0) {
                                boss3.active = 1;
                                boss3.setAction((byte)0);
                                boss3.sprite.setLoop(0);
                            }
                            else {
                                boss3.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                                boss3.sprite.setLoop(-1);
                            }
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findSkill(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster3 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].head == 0) {
                                monster3.cooldown = 1;
                                monster3.setAction((byte)0);
                                monster3.sprite.setLoop(0);
                            }
                            else {
                                monster3.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                                monster3.sprite.setLoop(-1);
                            }
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 5) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findBuyer(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Decoration decoration4 = (Decoration)this.pendingItems.elementAt(0);
                            decoration4.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                            decoration4.sprite.setLoop(-1);
                        }
                    }
                    else {
                        if (cursor.data[cursor.dialogIndex].exitId == 6) {
                            this.pendingItems.removeAllElements();
                            this.pendingItems.addElement(Panel.findItem(cursor.data[cursor.dialogIndex].index));
                            Panel.recordNpcFlag(Panel.currentMapId, cursor.data[cursor.dialogIndex].index, true, cursor.data[cursor.dialogIndex].head);
                            if (this.pendingItems.size() > 0) {
                                final NpcBase npc4 = (Npc2)this.pendingItems.elementAt(0);
                                if (cursor.data[cursor.dialogIndex].head == 0) {
                                    npc4.sprite.setAnimation(0);
                                    npc4.sprite.setLoop(0);
                                }
                                else {
                                    npc4.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                                    npc4.sprite.setLoop(-1);
                                }
                            }
                            this.scene.update();
                            final Cursor cursor9 = cursor;
                            ++cursor9.dialogIndex;
                            this.removeItem(this.mode, (byte)1);
                            return;
                        }
                        if (cursor.data[cursor.dialogIndex].exitId == 7) {
                            this.pendingItems.removeAllElements();
                            this.pendingItems.addElement(Panel.findQuest(cursor.data[cursor.dialogIndex].index));
                            if (this.pendingItems.size() > 0) {
                                final Boss boss4 = (Boss)this.pendingItems.elementAt(0);
                                if (cursor.data[cursor.dialogIndex].head == 0) {
                                    boss4.active = 1;
                                    boss4.setAction((byte)0);
                                    boss4.sprite.setLoop(0);
                                }
                                else {
                                    boss4.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].head);
                                    boss4.sprite.setLoop(-1);
                                }
                            }
                            this.scene.update();
                            final Cursor cursor10 = cursor;
                            ++cursor10.dialogIndex;
                            this.removeItem(this.mode, (byte)1);
                            return;
                        }
                    }
                }
                this.removeItem(this.mode, (byte)9);
                break;
            }
            case 18: {
                System.out.println("\u7ed9\u4e88\u7269\u54c1");
                if (cursor.data[cursor.dialogIndex].value >= 0) {
                    if (cursor.data[cursor.dialogIndex].value == 9999) {
                        this.addRecord(1, cursor.data[cursor.dialogIndex].exitId * 100);
                        final GameWorld scene = this.scene;
                        scene.player.money += cursor.data[cursor.dialogIndex].exitId * 100;
                    }
                    else {
                        final Item item = new Item(cursor.data[cursor.dialogIndex].value);
                        for (int j = 0; j < cursor.data[cursor.dialogIndex].exitId; ++j) {
                            this.addItem(item);
                        }
                        this.addRecord(2, item.id);
                    }
                }
                if (cursor.data[cursor.dialogIndex].value2 >= 0) {
                    final Item item2 = new Item(cursor.data[cursor.dialogIndex].value2);
                    for (int k = 0; k < cursor.data[cursor.dialogIndex].index; ++k) {
                        this.addItem(item2);
                    }
                    this.addRecord(2, item2.id);
                }
                if (cursor.data[cursor.dialogIndex].value3 >= 0) {
                    final Item item3 = new Item(cursor.data[cursor.dialogIndex].value3);
                    for (int l = 0; l < cursor.data[cursor.dialogIndex].head; ++l) {
                        this.addItem(item3);
                    }
                    this.addRecord(2, item3.id);
                }
                if (cursor.data[cursor.dialogIndex].value4 >= 0) {
                    final Item item4 = new Item(cursor.data[cursor.dialogIndex].value4);
                    for (int n = 0; n < cursor.data[cursor.dialogIndex].score; ++n) {
                        this.addItem(item4);
                    }
                    this.addRecord(2, item4.id);
                }
                this.statusDirty = 1;
                final Cursor cursor11 = cursor;
                ++cursor11.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 19: {
                System.out.println("\u7a7f\u4e0a\u88c5\u5907");
                if (cursor.data[cursor.dialogIndex].value >= 0) {
                    this.useItem(cursor.data[cursor.dialogIndex].exitId, new Item(cursor.data[cursor.dialogIndex].value));
                }
                if (cursor.data[cursor.dialogIndex].value2 >= 0) {
                    this.useItem(cursor.data[cursor.dialogIndex].exitId, new Item(cursor.data[cursor.dialogIndex].value2));
                }
                if (cursor.data[cursor.dialogIndex].value3 >= 0) {
                    this.useItem(cursor.data[cursor.dialogIndex].exitId, new Item(cursor.data[cursor.dialogIndex].value3));
                }
                if (cursor.data[cursor.dialogIndex].value4 >= 0) {
                    this.useItem(cursor.data[cursor.dialogIndex].exitId, new Item(cursor.data[cursor.dialogIndex].value4));
                }
                this.scene.player.hp = this.scene.player.maxHp;
                this.statusDirty = 1;
                final Cursor cursor12 = cursor;
                ++cursor12.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 20: {
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index == 0) {
                        if (cursor.data[cursor.dialogIndex].head == 2) {
                            this.scene.player.setState(Config2.STATE_ON);
                            this.dispatchAction((byte)0);
                        }
                        else {
                            this.scene.player.setState(Config2.STATE_OFF);
                            this.dispatchAction((byte)0);
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findItem(cursor.data[cursor.dialogIndex].index));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc5 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.data[cursor.dialogIndex].head == 2) {
                            npc5.sprite.setFlip((byte)1);
                            npc5.state = Config2.STATE_ON;
                        }
                        else {
                            npc5.sprite.setFlip((byte)0);
                            npc5.state = Config2.STATE_OFF;
                        }
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId != 2) {
                    if (cursor.data[cursor.dialogIndex].exitId == 3) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findQuest(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss5 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].head == 2) {
                                boss5.sprite.setFlip((byte)1);
                                boss5.state = Config2.STATE_ON;
                                boss5.active = 1;
                                boss5.setAction((byte)0);
                            }
                            else {
                                boss5.sprite.setFlip((byte)0);
                                boss5.state = Config2.STATE_OFF;
                                boss5.active = 1;
                                boss5.setAction((byte)0);
                            }
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findSkill(cursor.data[cursor.dialogIndex].index));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster4 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].head == 2) {
                                monster4.sprite.setFlip((byte)1);
                                monster4.state = Config2.STATE_ON;
                                monster4.cooldown = 1;
                                monster4.setAction((byte)0);
                            }
                            else {
                                monster4.sprite.setFlip((byte)0);
                                monster4.state = Config2.STATE_OFF;
                                monster4.cooldown = 1;
                                monster4.setAction((byte)0);
                            }
                        }
                    }
                }
                this.scene.update();
                final Cursor cursor13 = cursor;
                ++cursor13.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 21: {
                if (cursor.data[cursor.dialogIndex].value == 9999) {
                    final GameWorld scene2 = this.scene;
                    scene2.player.money -= cursor.data[cursor.dialogIndex].exitId * 100;
                    if (this.scene.player.money < 0) {
                        this.scene.player.money = 0;
                    }
                }
                else {
                    this.removeItem(cursor.data[cursor.dialogIndex].value, cursor.data[cursor.dialogIndex].exitId);
                }
                final Cursor cursor14 = cursor;
                ++cursor14.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 22: {
                this.levelUp(cursor.data[cursor.dialogIndex].exitId);
                final Cursor cursor15 = cursor;
                ++cursor15.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 23: {
                this.width = 0;
                if (this.currentScript.data[this.currentScript.dialogIndex].exitId == 3) {
                    this.width = 17;
                }
                this.removeItem(this.mode, (byte)11);
                break;
            }
            case 24: {
                this.width = 10;
                if (this.currentScript.data[this.currentScript.dialogIndex].exitId == 3) {
                    this.width = 0;
                }
                this.phase = 0;
                this.removeItem(this.mode, (byte)12);
                break;
            }
            case 25: {
                System.out.println(new StringBuffer("\u77ac\u79fb\u89d2\u8272").append(cursor.data[cursor.dialogIndex].exitId).append("//").append(cursor.data[cursor.dialogIndex].value).append("//").append(cursor.data[cursor.dialogIndex].index).toString());
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].value == 0) {
                        if (cursor.data[cursor.dialogIndex].index >= 0) {
                            this.scene.player.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].index);
                        }
                        this.scene.player.setPosition(cursor.data[cursor.dialogIndex].value2, cursor.data[cursor.dialogIndex].value3);
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    this.pendingItems.removeAllElements();
                    this.pendingItems.addElement(Panel.findItem((byte)cursor.data[cursor.dialogIndex].value));
                    if (this.pendingItems.size() > 0) {
                        final Npc2 npc6 = (Npc2)this.pendingItems.elementAt(0);
                        if (cursor.data[cursor.dialogIndex].index >= 0) {
                            npc6.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].index);
                        }
                        npc6.posX = (short)cursor.data[cursor.dialogIndex].value2;
                        npc6.posY = (short)cursor.data[cursor.dialogIndex].value3;
                        npc6.sprite.setOffset(npc6.posX - this.scene.cameraX, npc6.posY - this.scene.cameraY);
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId != 2) {
                    if (cursor.data[cursor.dialogIndex].exitId == 3) {
                        System.out.println("\u77ac\u79fbBOSS");
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findQuest((byte)cursor.data[cursor.dialogIndex].value));
                        if (this.pendingItems.size() > 0) {
                            final Boss boss6 = (Boss)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].index >= 0) {
                                boss6.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].index);
                            }
                            boss6.posX = (short)cursor.data[cursor.dialogIndex].value2;
                            boss6.posY = (short)cursor.data[cursor.dialogIndex].value3;
                            boss6.sprite.setOffset(boss6.posX - this.scene.cameraX, boss6.posY - this.scene.cameraY);
                        }
                    }
                    else if (cursor.data[cursor.dialogIndex].exitId == 4) {
                        this.pendingItems.removeAllElements();
                        this.pendingItems.addElement(Panel.findSkill((byte)cursor.data[cursor.dialogIndex].value));
                        if (this.pendingItems.size() > 0) {
                            final Monster monster5 = (Monster)this.pendingItems.elementAt(0);
                            if (cursor.data[cursor.dialogIndex].index >= 0) {
                                monster5.sprite.setAnimation((int) cursor.data[cursor.dialogIndex].index);
                            }
                            monster5.posX = (short)cursor.data[cursor.dialogIndex].value2;
                            monster5.posY = (short)cursor.data[cursor.dialogIndex].value3;
                            monster5.sprite.setOffset(monster5.posX - this.scene.cameraX, monster5.posY - this.scene.cameraY);
                        }
                    }
                }
                this.effects.removeAllElements();
                if (cursor.data[cursor.dialogIndex].head >= 0) {
                    final Sprite loadSprite = Panel.loadSprite("/other", cursor.data[cursor.dialogIndex].score);
                    loadSprite.setOffset(cursor.data[cursor.dialogIndex].value2, cursor.data[cursor.dialogIndex].value3);
                    this.effects.addElement(loadSprite);
                }
                this.scene.update();
                this.removeItem(this.mode, (byte)10);
                break;
            }
            case 26: {
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].index < 0) {
                        if (cursor.data[cursor.dialogIndex].index == -1) {
                            this.scene.player.hp = cursor.data[cursor.dialogIndex].value;
                            if (this.scene.player.hp > this.scene.player.maxHp) {
                                this.scene.player.hp = this.scene.player.maxHp;
                            }
                        }
                        else if (cursor.data[cursor.dialogIndex].index == -2) {
                            this.scene.player.mp = cursor.data[cursor.dialogIndex].value;
                            if (this.scene.player.mp > this.scene.player.maxMp) {
                                this.scene.player.mp = this.scene.player.maxMp;
                            }
                        }
                    }
                    else {
                        switch (cursor.data[cursor.dialogIndex].index) {
                            case 0: {
                                this.scene.player.maxHp += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 1: {
                                this.scene.player.maxMp += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 2: {
                                this.scene.player.attack += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 3: {
                                this.scene.player.defense += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 4: {
                                this.scene.player.speed += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 5: {
                                this.scene.player.accuracy += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 6: {
                                this.scene.player.evasion += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 7: {
                                this.scene.player.critical += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            case 8: {
                                this.scene.player.luck += cursor.data[cursor.dialogIndex].value;
                                break;
                            }
                            default: {}
                        }
                    }
                }
                final Cursor cursor16 = cursor;
                ++cursor16.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 27: {
                System.out.println("\u5f00\u542f\u652f\u7ebf\u4efb\u52a1\uff01~");
                final Cursor cursor17 = new Cursor();
                cursor17.loadScript(new StringBuffer("/bin/otherMission").append(cursor.data[cursor.dialogIndex].exitId).append(".bin").toString());
                cursor17.dialogIndex = 0;
                cursor17.cmdId = cursor.data[cursor.dialogIndex].exitId;
                cursor17.aniTable = ResourceLoader.getInstance().loadTables(new StringBuffer("bin/otherdialo").append(cursor.data[cursor.dialogIndex].exitId).toString());
                this.activeScripts.addElement(cursor17);
                final Cursor cursor18 = cursor;
                ++cursor18.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 28: {
                System.out.println(new StringBuffer("\u6dfb\u52a0\u6216\u8005\u5220\u9664\u8868\u60c5\u7b26\u53f7").append(cursor.data[cursor.dialogIndex].exitId).toString());
                if (cursor.data[cursor.dialogIndex].exitId == 0) {
                    if (cursor.data[cursor.dialogIndex].head == 0) {
                        this.scene.player.visible = true;
                    }
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 1) {
                    Panel.recordNpcMove(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, cursor.data[cursor.dialogIndex].score, cursor.data[cursor.dialogIndex].value);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 2) {
                    Panel.recordNpcAnim(Panel.currentMapId, cursor.data[cursor.dialogIndex].head, true);
                }
                else if (cursor.data[cursor.dialogIndex].exitId == 3) {
                    Panel.recordDoor(cursor.data[cursor.dialogIndex].index, cursor.data[cursor.dialogIndex].head, true, false);
                }
                this.scene.update();
                final Cursor cursor19 = cursor;
                ++cursor19.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 98: {
                Panel.savedValue += cursor.data[cursor.dialogIndex].value;
                final Cursor cursor20 = cursor;
                ++cursor20.dialogIndex;
                this.removeItem(this.mode, (byte)1);
                break;
            }
            case 99: {
                System.out.println("\u6e38\u620f\u7ed3\u675f\uff0c\u6e38\u620f\u5267\u60c5\u7ed3\u675f!~");
                if (cursor != Panel.dialogScript) {
                    this.scripts.removeElement(cursor);
                    this.currentScript = null;
                    this.removeItem(this.mode, (byte)0);
                    break;
                }
                this.removeItem(this.mode, (byte)100);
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

}
