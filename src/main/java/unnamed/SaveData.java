/*
 * Saves and restores the game in the record store named by Layout.saveStore, using two records:
 * record 1 holds the whole game state written with a DataOutputStream, and record 2 holds one
 * boolean. saveGame writes the Panel tables, player, bag and mission lists field by field.
 * loadGame first clears that state, then reads the fields back in exactly the same order and
 * types, then reloads the dialog and each mission's script and texts. hasSave reports whether any
 * record exists, and checkVersion only reads the boolean. Every RMS and I/O error is printed and
 * swallowed, so callers never learn of a failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Only static methods; all state read or written lives in Panel and its game screen.
 */
public final class SaveData {
    /**
     * True only when the store already holds at least one record.
     */
    public static boolean hasSave() {
        RecordStore store = null;

        try {
            // Passing true creates the store when it is missing, so even this check leaves an
            // empty store behind.
            store = RecordStore.openRecordStore(Layout.saveStore, true);
            if (store.getNumRecords() > 0) {
                store.closeRecordStore();
                return true;
            }

            store.closeRecordStore();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        // Reached for an empty store and for any exception, so a failure reads as no save.
        return false;
    }

    /**
     * 将游戏数据序列化并写入存档记录。
     */
    public static void saveGame() {
        // 初始化记录存储对象，用于存取游戏数据
        RecordStore store = null;
        // A store that cannot be opened leaves store null, and the save ends with nothing written.
        try {
            // 打开或创建游戏保存的记录存储
            store = RecordStore.openRecordStore(Layout.saveStore, true);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // 存储打不开（如已满）时无处可写
        if (store == null) {
            return;
        }

        // 初始化输出流，第一个用于主要游戏数据，第二个用于标志位
        ByteArrayOutputStream mainBytes = new ByteArrayOutputStream();
        DataOutputStream mainOut = new DataOutputStream(mainBytes);
        ByteArrayOutputStream flagBytes = new ByteArrayOutputStream();
        DataOutputStream flagOut = new DataOutputStream(flagBytes);

        try {
            // 写入游戏状态数据到记录存储
            flagOut.writeBoolean(false); // 标志位

            // Record 1 layout starts here; loadGame reads the same fields in the same order, so a
            // field added, removed or retyped must change in both methods, or old saves are
            // misread from that point on.
            mainOut.writeInt(Panel.score); // 得分
            mainOut.writeInt(Panel.dialogScript.dialogIndex); // 当前对话脚本索引
            mainOut.writeInt(Panel.currentMapId);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.posX);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.posY);

            // 根据难度设置写入不同的字节数据
            if (Panel.gameState.gameScreen.scene.player.facing == Layout.savedFacing1) {
                // Facing is stored as byte 1 or 2 by matching the player's facing to the two
                // Layout values; loadGame puts that byte into Panel.pendingFacing.
                mainOut.writeByte(1);
            } else if (Panel.gameState.gameScreen.scene.player.facing == Layout.savedFacing2) {
                mainOut.writeByte(2);
            }

            // writeByte keeps only the low 8 bits and readByte returns them signed, so these
            // values round-trip only within -128..127.
            mainOut.writeByte(Panel.pendingTrack);
            mainOut.writeByte(Panel.keyStateF);
            mainOut.writeByte(Panel.keyStateG);

            // 写入宝箱开启标志
            for(int i = 0; i < Panel.openedChests.length; ++i) {
                // No length goes before the chest flags, so the reader takes openedChests.length
                // bytes; changing that length breaks older saves.
                mainOut.writeByte(Panel.openedChests[i]);
            }

            // Each Panel table is an int count, then a fixed number of ints per entry (3 here,
            // then 4, 7 and 5): two decoration entries take 4 + 2 x 12 = 28 bytes. An entry array
            // shorter than its width throws ArrayIndexOutOfBoundsException, which no catch here
            // handles.
            mainOut.writeInt(Panel.decorationEntries.size());

            for(int i = 0; i < Panel.decorationEntries.size(); ++i) {
                int[] entry = (int[])Panel.decorationEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
            }

            mainOut.writeInt(Panel.bossEntries.size());

            for(int i = 0; i < Panel.bossEntries.size(); ++i) {
                int[] entry = (int[])Panel.bossEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
            }

            mainOut.writeInt(Panel.npcEntries.size());

            for(int i = 0; i < Panel.npcEntries.size(); ++i) {
                int[] entry = (int[])Panel.npcEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
                mainOut.writeInt(entry[4]);
                mainOut.writeInt(entry[5]);
                mainOut.writeInt(entry[6]);
            }

            mainOut.writeInt(Panel.npcVisibleEntries.size());

            for(int i = 0; i < Panel.npcVisibleEntries.size(); ++i) {
                int[] entry = (int[])Panel.npcVisibleEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
                mainOut.writeInt(entry[4]);
            }

            // 写入英雄数据
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.hp);
            // Fourteen stat ints, hp first, in this order; nextExp is not stored because loadGame
            // recomputes it from level.
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.maxHp);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.mp);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.maxMp);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.attack);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.defense);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.magicDefense);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.magic);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.accuracy);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.speed);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.evasion);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.level);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.exp);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.gold);

            // 写入英雄装备ID
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.weaponId);
            // Equipment is saved by id only; the reader rebuilds Item objects from ids of 0 or
            // more.
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.armorId);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.helmetId);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.shoesId);
            mainOut.writeInt(Panel.gameState.gameScreen.scene.player.accessoryId);

            mainOut.writeInt(Panel.gameState.gameScreen.bagItems.size()); // 写入物品数量
            // Each bag item is an id and count pair, 8 bytes.
            for(int i = 0; i < Panel.gameState.gameScreen.bagItems.size(); ++i) {
                Item item = (Item)Panel.gameState.gameScreen.bagItems.elementAt(i);
                mainOut.writeInt(item.itemId);
                mainOut.writeInt(item.count);
            }

            // 写入任务数据
            mainOut.writeInt(Panel.gameState.gameScreen.scripts.size());

            // Mission ids go out as single bytes and step indices as ints; an id outside a signed
            // byte comes back changed.
            if (Panel.gameState.gameScreen.scripts.size() > 0) {
                for(int i = 0; i < Panel.gameState.gameScreen.scripts.size(); ++i) {
                    Cursor mission = (Cursor)Panel.gameState.gameScreen.scripts.elementAt(i);
                    mainOut.writeByte(mission.missionId);
                    mainOut.writeInt(mission.dialogIndex);
                }
            }

            // Offered missions use the same byte plus int layout as the scripts list.
            mainOut.writeInt(Panel.gameState.gameScreen.offeredMissions.size());
            if (Panel.gameState.gameScreen.offeredMissions.size() > 0) {
                for(int i = 0; i < Panel.gameState.gameScreen.offeredMissions.size(); ++i) {
                    Cursor mission = (Cursor)Panel.gameState.gameScreen.offeredMissions.elementAt(i);
                    mainOut.writeByte(mission.missionId);
                    mainOut.writeInt(mission.dialogIndex);
                }
            }

            // 将序列化的数据转换为字节数组
            byte[] mainData = mainBytes.toByteArray();
            // Record 2 is only the boolean written at the start, false on every save.
            byte[] flagData = flagBytes.toByteArray();

            try {
                // 根据是否有现有存档决定是覆写还是添加新记录
                if (store.getNumRecords() > 0) {
                    // An existing save is overwritten in place at ids 1 and 2, which loadGame and
                    // checkVersion read directly.
                    store.setRecord(1, mainData, 0, mainData.length);
                    store.setRecord(2, flagData, 0, flagData.length);
                } else {
                    // A store with no records gets two new ones; in a new store these receive ids
                    // 1 and 2.
                    store.addRecord(mainData, 0, mainData.length);
                    store.addRecord(flagData, 0, flagData.length);
                }

                // 关闭所有打开的流
                mainOut.close();
                // Streams and store are closed only after both records were stored.
                mainBytes.close();
                flagOut.close();
                flagBytes.close();
                store.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                // Storage errors, such as a full store, are printed and the method returns
                // normally.
                e.printStackTrace();
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
            } catch (RecordStoreFullException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置游戏数据并从存档记录中读取。
     */
    public static void loadGame() {
        // 重置得分
        Panel.score = 0;

        // 重置对话识别号
        Panel.dialogId = 0;

        // 重置步骤
        Panel.gameState.gameScreen.phase =  0;

        // 清空增益效果数组
        Panel.gameState.gameScreen.messages.removeAllElements();
        Panel.gameState.gameScreen.listedItems.removeAllElements();
        Panel.gameState.gameScreen.bagItems.removeAllElements();
        // The reader only appends to these lists, so they are emptied first; otherwise a load
        // would add to whatever was there.
        Panel.decorationEntries.removeAllElements();
        Panel.bossEntries.removeAllElements();
        Panel.npcEntries.removeAllElements();
        Panel.npcVisibleEntries.removeAllElements();

        // 清空主线剧情、小型剧情
        Panel.gameState.gameScreen.scripts.removeAllElements(); //清空主线剧情
        Panel.gameState.gameScreen.offeredMissions.removeAllElements(); //清空小型剧情

        // 清零宝箱开启标志
        for(int i = 0; i < Panel.openedChests.length; ++i) {
            // Zeroed so the state is clean when there is no save; a save then overwrites every
            // slot.
            Panel.openedChests[i] = 0;
        }

        RecordStore store = null;

        try {
            // 打开存档存储，准备读取游戏数据
            store = RecordStore.openRecordStore(Layout.saveStore, true);
            // With no records the reset state stays, and the dialog and mission reload below still
            // run.
            if (store.getNumRecords() > 0) {
                // 第一个记录是主要游戏状态数据
                ByteArrayInputStream mainBytes = new ByteArrayInputStream(store.getRecord(1));
                // Record 2 is fetched next; if it is missing, InvalidRecordIDException, a
                // RecordStoreException caught below, ends the load before any field of record 1 is
                // read.
                DataInputStream mainIn = new DataInputStream(mainBytes);
                // 第二个记录只含一个布尔标志
                ByteArrayInputStream flagBytes = new ByteArrayInputStream(store.getRecord(2));
                DataInputStream flagIn = new DataInputStream(flagBytes);

                try {
                    // 读取标志位
                    flagIn.readBoolean();
                    // The flag is read and dropped; the same message is printed whatever it holds.
                    System.out.println("非激活版本!~");

                    // From here each read mirrors one write in saveGame, in the same order.
                    Panel.score = mainIn.readInt();
                    Panel.dialogScript.dialogIndex = mainIn.readInt();
                    // Visibility is not saved; a loaded player is made visible.
                    Panel.gameState.gameScreen.scene.player.visible = true;
                    Panel.currentMapId = mainIn.readInt();
                    // Position and facing go into Panel's pending fields rather than onto the
                    // player; pendingTrack, keyStateF and keyStateG return to the fields they were
                    // written from.
                    Panel.pendingX = mainIn.readInt();
                    Panel.pendingY = mainIn.readInt();
                    Panel.pendingFacing = mainIn.readByte();
                    Panel.pendingTrack = mainIn.readByte();
                    Panel.keyStateF = mainIn.readByte();
                    Panel.keyStateG = mainIn.readByte();

                    // 恢复宝箱开启标志
                    for(int i = 0; i < Panel.openedChests.length; ++i) {
                        // Reads exactly openedChests.length bytes, the count saveGame wrote.
                        Panel.openedChests[i] = mainIn.readByte();
                    }

                    // 恢复装饰记录
                    int decorationCount = mainIn.readInt();

                    // A fresh array per entry, so the Vector never holds the same array twice.
                    int[] decorationEntry;
                    // A count of 0 reads nothing further for this table.
                    for(int i = 0; i < decorationCount; ++i) {
                        decorationEntry = new int[3];
                        decorationEntry[0] = mainIn.readInt();
                        decorationEntry[1] = mainIn.readInt();
                        decorationEntry[2] = mainIn.readInt();
                        Panel.decorationEntries.addElement(decorationEntry);
                    }

                    // 恢复首领信息
                    int bossCount = mainIn.readInt();

                    // Same pattern with 4 ints per boss entry.
                    int[] bossEntry;
                    for(int i = 0; i < bossCount; ++i) {
                        bossEntry = new int[4];
                        bossEntry[0] = mainIn.readInt();
                        bossEntry[1] = mainIn.readInt();
                        bossEntry[2] = mainIn.readInt();
                        bossEntry[3] = mainIn.readInt();
                        Panel.bossEntries.addElement(bossEntry);
                    }

                    // 恢复NPC信息
                    int npcCount = mainIn.readInt();

                    // 7 ints per NPC entry.
                    int[] npcEntry;
                    for(int i = 0; i < npcCount; ++i) {
                        npcEntry = new int[7];
                        npcEntry[0] = mainIn.readInt();
                        npcEntry[1] = mainIn.readInt();
                        npcEntry[2] = mainIn.readInt();
                        npcEntry[3] = mainIn.readInt();
                        npcEntry[4] = mainIn.readInt();
                        npcEntry[5] = mainIn.readInt();
                        npcEntry[6] = mainIn.readInt();
                        Panel.npcEntries.addElement(npcEntry);
                    }

                    // 恢复NPC显隐信息
                    int npcVisibleCount = mainIn.readInt();

                    // 5 ints per visibility entry.
                    int[] npcVisibleEntry;
                    for(int i = 0; i < npcVisibleCount; ++i) {
                        npcVisibleEntry = new int[5];
                        npcVisibleEntry[0] = mainIn.readInt();
                        npcVisibleEntry[1] = mainIn.readInt();
                        npcVisibleEntry[2] = mainIn.readInt();
                        npcVisibleEntry[3] = mainIn.readInt();
                        npcVisibleEntry[4] = mainIn.readInt();
                        Panel.npcVisibleEntries.addElement(npcVisibleEntry);
                    }

                    // 恢复玩家数据
                    Panel.gameState.gameScreen.scene.player.hp = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.maxHp = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.mp = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.maxMp = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.attack = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.defense = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.magicDefense = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.magic = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.accuracy = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.speed = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.evasion = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.level = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.exp = mainIn.readInt();
                    Panel.gameState.gameScreen.scene.player.gold = mainIn.readInt();
                    // nextExp is derived from the restored level through Battle.expForLevel
                    // instead of being read.
                    Panel.gameState.gameScreen.scene.player.nextExp = Battle.expForLevel(Panel.gameState.gameScreen.scene.player.level);

                    // 读取装备ID，ID有效时创建对应的装备对象
                    Panel.gameState.gameScreen.scene.player.weaponId = mainIn.readInt();
                    // Only ids of 0 or more build an Item; for a negative id the equipment object
                    // field is not assigned here.
                    if (Panel.gameState.gameScreen.scene.player.weaponId >= 0) {
                        // 有武器时创建武器对象
                        Panel.gameState.gameScreen.scene.player.weapon = new Item(Panel.gameState.gameScreen.scene.player.weaponId);
                    }
                    Panel.gameState.gameScreen.scene.player.armorId = mainIn.readInt();
                    if (Panel.gameState.gameScreen.scene.player.armorId >= 0) {
                        // 有护甲时创建护甲对象
                        Panel.gameState.gameScreen.scene.player.armor = new Item(Panel.gameState.gameScreen.scene.player.armorId);
                    }
                    Panel.gameState.gameScreen.scene.player.helmetId = mainIn.readInt();
                    if (Panel.gameState.gameScreen.scene.player.helmetId >= 0) {
                        // 有头盔时创建头盔对象
                        Panel.gameState.gameScreen.scene.player.helmet = new Item(Panel.gameState.gameScreen.scene.player.helmetId);
                    }
                    Panel.gameState.gameScreen.scene.player.shoesId = mainIn.readInt();
                    if (Panel.gameState.gameScreen.scene.player.shoesId >= 0) {
                        // 有鞋子时创建鞋子对象
                        Panel.gameState.gameScreen.scene.player.shoes = new Item(Panel.gameState.gameScreen.scene.player.shoesId);
                    }
                    Panel.gameState.gameScreen.scene.player.accessoryId = mainIn.readInt();
                    if (Panel.gameState.gameScreen.scene.player.accessoryId >= 0) {
                        // 有饰品时创建饰品对象
                        Panel.gameState.gameScreen.scene.player.accessory = new Item(Panel.gameState.gameScreen.scene.player.accessoryId);
                    }

                    // Bag items are rebuilt from each id, then given the saved count.
                    int itemCount = mainIn.readInt();

                    Item item;
                    for(int i = 0; i < itemCount; ++i) {
                        int id = mainIn.readInt();
                        int quantity = mainIn.readInt();
                        item = new Item(id);
                        item.count = quantity;
                        Panel.gameState.gameScreen.bagItems.addElement(item);
                    }

                    // 恢复主线任务数据
                    int missionCount = mainIn.readInt();

                    // Missions come back with only their id and step index; scripts and texts are
                    // loaded after the store is done.
                    for(int i = 0; i < missionCount; ++i) {
                        byte missionIndex = mainIn.readByte();
                        int stepId = mainIn.readInt();
                        Cursor mission = new Cursor();
                        mission.dialogIndex = stepId;
                        mission.missionId = missionIndex;
                        Panel.gameState.gameScreen.scripts.addElement(mission);
                    }

                    // Offered missions use the same layout and go to offeredMissions.
                    int sideMissionCount = mainIn.readInt();

                    for(int i = 0; i < sideMissionCount; ++i) {
                        byte missionIndex = mainIn.readByte();
                        int stepId = mainIn.readInt();
                        Cursor mission = new Cursor();
                        mission.dialogIndex = stepId;
                        mission.missionId = missionIndex;
                        Panel.gameState.gameScreen.offeredMissions.addElement(mission);
                    }

                    mainIn.close();
                    mainBytes.close();
                    flagIn.close();
                    flagBytes.close();
                    store.closeRecordStore();
                } catch (IOException e) {
                    // A truncated record ends reading at the failing field, keeping what was
                    // restored so far.
                    e.printStackTrace();
                }

                // Printed even when reading failed above.
                System.out.println("读档数据完成！~");
            }
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        // 输出调试信息
        System.out.println("当前任务主线!~" + Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].dialogId  + "//" + Panel.dialogId);

        // 如果需要，重新读取主线剧情
        if (Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].dialogId != Panel.dialogId) {
            // Panel.dialogId was set to 0 at the start, so the dialog reloads whenever the saved
            // step's dialogId is non-zero: a step with dialogId 5 sets Panel.dialogId to 5 and
            // calls Panel.loadDialog. The saved dialogIndex must be a valid index into steps,
            // since nothing here catches an out-of-range index.
            Panel.dialogId = Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].dialogId;
            Panel.loadDialog();
        }

        // 加载所有Mission文件
        for(int i = 0; i < Panel.gameState.gameScreen.scripts.size(); ++i) {
            // Each mission loads by its id: id 3 gives /bin/otherMission3.bin for the script and
            // bin/otherdialo3 for the texts.
            Cursor mission = (Cursor)Panel.gameState.gameScreen.scripts.elementAt(i);

            // 加载剧情文件
            mission.loadScript("/bin/otherMission" + mission.missionId + ".bin");
            // 加载剧情对话
            mission.texts = ResourceLoader.getInstance().loadTables("bin/otherdialo" + mission.missionId);
        }

        // Offered missions load the same two resources by id.
        for(int i = 0; i < Panel.gameState.gameScreen.offeredMissions.size(); ++i) {
            Cursor mission = (Cursor)Panel.gameState.gameScreen.offeredMissions.elementAt(i);

            // 加载剧情文件
            mission.loadScript("/bin/otherMission" + mission.missionId + ".bin");
            // 加载剧情对话
            mission.texts = ResourceLoader.getInstance().loadTables("bin/otherdialo" + mission.missionId);
        }

    }


    /**
     * Reads record 2 only; the boolean is dropped and a fixed message printed.
     */
    public static void checkVersion() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(Layout.saveStore, true);
            // An empty store returns before record 2 is fetched.
            if (store.getNumRecords() <= 0) {
                return;
            }

            ByteArrayInputStream flagBytes = new ByteArrayInputStream(store.getRecord(2));
            DataInputStream flagIn = new DataInputStream(flagBytes);

            flagIn.readBoolean();
            System.out.println("非激活版本!~");

            flagIn.close();
            flagBytes.close();
            store.closeRecordStore();
        } catch (RecordStoreFullException e) {
            // A missing record 2 lands in the RecordStoreException branch and is only printed.
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
