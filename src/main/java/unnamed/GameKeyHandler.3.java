package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
    public byte phase = 0;
    private boolean active = false;
    public GameWorld scene;
    private Menu dialog;
    public Menu cursorImage;
    public Menu footerImage;
    private Menu tempImage;
    public Vector messages = new Vector<>();
    public Vector activeScripts = new Vector<>();
    public Vector bagItems = new Vector<>();
    private Vector queue = new Vector<>();
    private Cursor currentScript;
    public Vector scripts = new Vector<>();
    public Vector activeEffects = new Vector<>();

    public final void moveCursor() {
        switch (menuState) {
            case -7 -> {
                width = 0;
                footerImage.setFrame(9);
                removeItem(mode, (byte) 32);
            }
            case -5, 53 -> {
                if (width < frameData[0].length - 10) {
                    width++;
                } else {
                    width = 0;
                }
            }
            case -2, 56 -> {
                if (width < frameData[0].length - 10) {
                    width++;
                }
            }
            case -1, 50 -> {
                if (width > 0) {
                    width--;
                }
            }
        }
    }

    public final void toggleTab() {
        switch (menuState) {
            case -7 -> {
                width = 0;
                footerImage.setFrame(2);
                removeItem(mode, (byte) 32);
            }
            case -6 -> {
                width = (width + 3) % 2;
                if (width == 0) {
                    if (!gameState.gameStarted) {
                        gameState.gameStarted = true;
                        if (gameState.gameStarted) {
                            gameState.playMusic(-1);
                            gameState.startMusic();
                        }
                    }
                    footerImage.setFrame(6);
                } else {
                    gameState.gameStarted = false;
                    gameState.music.stop();
                    footerImage.setFrame(7);
                }
            }
            case -5, 53 -> {
                width = (width + 3) % 2;
                if (width == 0) {
                    if (!gameState.gameStarted) {
                        gameState.gameStarted = true;
                        if (gameState.gameStarted) {
                            gameState.playMusic(-1);
                            gameState.startMusic();
                        }
                    }
                    footerImage.setFrame(6);
                } else {
                    gameState.gameStarted = false;
                    gameState.music.stop();
                    footerImage.setFrame(7);
                }
            }
        }
    }

    public final void resetGame() {
        dialogId = 0;
        dialogScript.step = 0;
        Panel.loadDialog();
        gameState.titleScreen.reset();
        currentMapId = 0;
        pendingX = 0;
        pendingY = 0;
        keyStateD = 1;
        keyStateE = 1;
        keyStateF = 0;
        keyStateG = 0;
        savedValue = 0;
        phase = 0;
        messages.removeAllElements();
        activeScripts.removeAllElements();
        bagItems.removeAllElements();
        Panel.shopEntries.removeAllElements();
        Panel.doorEntries.removeAllElements();
        Panel.npcEntries.removeAllElements();
        Panel.npcAnimEntries.removeAllElements();
        scripts.removeAllElements();
        activeEffects.removeAllElements();
        for (int index = 0; index < Panel.byteBuffer.length; ++index) {
            Panel.byteBuffer[index] = 0;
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
                case 0 -> {
                    if (Item.categories[item.itemId] >= 20 && Item.categories[item.itemId] <= 27) {
                        activeScripts.addElement(item);
                    }
                }
                case 1 -> {
                    if (Item.categories[item.itemId] == 28) {
                        activeScripts.addElement(item);
                    }
                }
                case 2 -> {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 31) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 32) {
                        activeScripts.addElement(item);
                    }
                }
                case 3 -> {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 29) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 30) {
                        activeScripts.addElement(item);
                    }
                }
                case 4 -> {
                    if (scene.player.stance == 0) {
                        if (Item.categories[item.itemId] == 33) {
                            activeScripts.addElement(item);
                        }
                    } else if (Item.categories[item.itemId] == 34) {
                        activeScripts.addElement(item);
                    }
                }
                case 5 -> {
                    if (Item.categories[item.itemId] != 35) {
                        activeScripts.addElement(item);
                    }
                }
                case 6 -> {
                    if (Item.categories[item.itemId] >= 0 && Item.categories[item.itemId] <= 19) {
                        activeScripts.addElement(item);
                    }
                }
                case 7 -> {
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
                }
                case 8 -> {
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
        scene.player.expToNext = Util.expForLevel(levelDiff);
        scene.player.level = levelDiff;
        scene.player.maxHp += scene.player.hpPerLevel * advance;
        scene.player.hp = scene.player.maxHp;
        scene.player.maxMp += scene.player.mpPerLevel * advance;
        scene.player.mp = scene.player.maxMp;
        scene.player.attack += scene.player.attackPerLevel * advance;
        scene.player.defense += scene.player.defensePerLevel * advance;
        scene.player.magic += scene.player.magicPerLevel * advance;
        scene.player.magicDefense += scene.player.magicDefPerLevel * advance;
        scene.player.speed += scene.player.speedPerLevel * advance;
        scene.player.accuracy += scene.player.accuracyPerLevel * advance;
        scene.player.evasion += scene.player.evasionPerLevel * advance;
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
            switch (menuState) {
                case -7 -> {
                    row = 0;
                    if (footerImage == null) {
                        footerImage = Panel.loadSprite("/menu", (byte) 5);
                        footerImage.setPosition(120, 160);
                    }
                    footerImage.setFrame(0);
                    removeItem(mode, (byte) 28);
                }
                case -6 -> {
                    if (cursorImage == null) {
                        cursorImage = Panel.loadSprite("/menu", (byte) 1);
                        cursorImage.setPosition(120, 160);
                    }
                    flag = 0;
                    cursorImage.setFrame(0);
                    width = 0;
                    removeItem(mode, (byte) 32);
                }
                case -5, 53 -> {
                    if (scene.activeGate != null) {
                        checkPrerequisite:
                        {
                            Cursor script = Panel.dialogScript;
                            if (checkPrerequisite(script)) {
                                currentScript = script;
                                removeItem(mode, (byte) 1);
                            } else {
                                if (activeEffects.size() > 0) {
                                    for (int index = 0; index < activeEffects.size(); ++index) {
                                        Cursor effect = (Cursor) activeEffects.elementAt(index);
                                        if (checkPrerequisite(effect)) {
                                            scripts.addElement(effect);
                                            activeEffects.removeElementAt(index);
                                            currentScript = effect;
                                            removeItem(mode, (byte) 1);
                                            break checkPrerequisite;
                                        }
                                    }
                                }
                                if (scripts.size() > 0) {
                                    for (int index = 0; index < scripts.size(); ++index) {
                                        Cursor candidate = (Cursor) scripts.elementAt(index);
                                        if (checkPrerequisite(candidate)) {
                                            currentScript = candidate;
                                            removeItem(mode, (byte) 1);
                                            break checkPrerequisite;
                                        }
                                    }
                                }
                                initLayers(scene.activeGate.height - scene.activeGate.width + 2);
                                for (int line = 0; line < frameData.length; ++line) {
                                    if (line == 0) {
                                        recordShop(Npc2.frameTable[scene.activeGate.npcId], line, 240);
                                    } else {
                                        int offset = scene.activeGate.width - Npc2.lineStart[scene.activeGate.npcId];
                                        recordShop(scene.activeGate.lines[offset + line - 1], line, 240);
                                    }
                                }
                                if (scene.activeGate.state == 0) {
                                    scene.activeGate.state = -2;
                                }
                                scene.activeGate.talkable = false;
                                removeItem(mode, (byte) 21);
                            }
                        }
                    } else {
                        if (scene.activeSwitch != null) {
                            if (cursorImage == null) {
                                cursorImage = Panel.loadSprite("/menu", (byte) 1);
                                cursorImage.setPosition(120, 160);
                            }
                            scene.activeSwitch.state = -2;

                            if (Npc.dialogStart[scene.activeSwitch.npcIndex] >= 0) {
                                initLayers(Npc.dialogEnd[scene.activeSwitch.npcIndex]
                                        - Npc.dialogStart[scene.activeSwitch.npcIndex] + 2);
                                for (int line = 0; line < frameData.length; ++line) {
                                    if (line == 0) {
                                        int titleId = Npc.titleTable[scene.activeSwitch.npcIndex];
                                        recordShop(titleId, line, 240);
                                    } else {
                                        int offset = Npc.dialogStart[scene.activeSwitch.npcIndex]
                                                - Npc.lineStart[scene.activeSwitch.npcIndex];
                                        int lineId = scene.activeSwitch.items[offset + line - 1];
                                        recordShop(lineId, line, 240);
                                    }
                                }

                                removeItem(mode, (byte) 22);
                            } else {
                                removeItem(mode, (byte) 24);
                            }
                        } else {
                            if (scene.activeItem != null && !scene.activeItem.visited && scene.player.classId == 0) {
                                scene.activeItem.visited = true;
                                scene.activeItem.effectSprite.setFrame(scene.activeItem.kind + 1);
                                scene.activeItem.effectSprite.setLoop(-1);
                                Panel.byteBuffer[scene.activeItem.id] = 1;
                                Teleporter teleporter = scene.activeItem;
                                GameKeyHandler self = this;
                                initLayers(1);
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

                                self.frameData[0] = new int[rewardCount][];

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
                }
                case -4, 54 -> {
                    Config.getInstance().pressKey(6);
                    dispatchAction((byte) 15);
                }
                case -3, 52 -> {
                    Config.getInstance().pressKey(4);
                    dispatchAction((byte) 1);
                }
                case -2, 56 -> dispatchAction((byte) 24);
                case -1, 50 -> {
                    dispatchAction((byte) 2);
                }
                case 35 -> {
                    if (scene.player.hp < scene.player.maxHp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.shop.bagItems.elementAt(index);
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
                }
                case 42 -> {
                    if (scene.player.mp < scene.player.maxMp && bagItems.size() > 0) {
                        for (int index = 0; index < bagItems.size(); ++index) {
                            Item item = (Item) Panel.gameState.shop.bagItems.elementAt(index);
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
                }
                case 48 -> {
                    active = true;
                    removeItem(mode, (byte) 45);
                }
                case 49 -> dispatchAction((byte) 13);
                case 51 -> dispatchAction((byte) 14);
                case 55 -> {
                    if (scene.player.canAfford((byte) 11)) {
                        dispatchAction((byte) 11);
                    } else {
                        addRecord(3, 0);
                        totalMagic = 1;
                    }
                }
                case 57 -> {
                    if (scene.player.canAfford((byte) 12)) {
                        dispatchAction((byte) 12);
                    } else {
                        addRecord(3, 0);
                        totalMagic = 1;
                    }
                }
            }

        }
    }

    private void dispatchAction(byte action) {
        scene.handleAction(action, scene.player);
    }

    public final void onShow() {
        // -99 means no key is pending
        if (lastMenuState != -99) {
            if (lastMenuState == 52 || lastMenuState == 54 || lastMenuState == 53) {
                switch (lastMenuState) {
                    case 49 -> Config.getInstance().releaseKey(1);
                    case 50 -> Config.getInstance().releaseKey(2);
                    case 51 -> Config.getInstance().releaseKey(3);
                    case 52 -> Config.getInstance().releaseKey(4);
                    case 53 -> Config.getInstance().releaseKey(5);
                    case 54 -> Config.getInstance().releaseKey(6);
                    case 56 -> Config.getInstance().releaseKey(8);
                }
            }

            switch (mode) {
                case 0, 43 -> {
                    if (lastMenuState == 50 || lastMenuState == 52 || lastMenuState == 54 || lastMenuState == 56
                            || lastMenuState == 53) {
                        scene.player.lastKey = Config.getInstance().currentKey();
                        if (scene.player.lastKey == -1 && (scene.player.classId == 1 || scene.player.classId == 15)) {
                            dispatchAction((byte) 0);
                        }
                    }
                }
            }
        }
        lastMenuState = -99;
    }

}
