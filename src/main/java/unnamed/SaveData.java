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

public final class SaveData {
    public static boolean hasSave() {
        RecordStore store = null;

        try {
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

        return false;
    }

    /**
     * 将游戏数据序列化并写入存档记录。
     */
    public static void saveGame() {
        // 初始化记录存储对象，用于存取游戏数据
        RecordStore store = null;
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

        // 初始化输出流，第一个用于主要游戏数据，第二个用于标志位
        ByteArrayOutputStream mainBytes = new ByteArrayOutputStream();
        DataOutputStream mainOut = new DataOutputStream(mainBytes);
        ByteArrayOutputStream flagBytes = new ByteArrayOutputStream();
        DataOutputStream flagOut = new DataOutputStream(flagBytes);

        try {
            // 写入游戏状态数据到记录存储
            flagOut.writeBoolean(false); // 标志位

            mainOut.writeInt(GameBase.savedValue); // 保存的游戏进度（值）
            mainOut.writeInt(GameBase.dialogScript.currentIndex); // 当前对话脚本索引
            mainOut.writeInt(GameBase.currentMapId);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.sortMode);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.sortOrder);

            // 根据难度设置写入不同的字节数据
            if (GameBase.gameState.mode.data.hero.difficulty == Layout.modeFirst) {
                mainOut.writeByte(1);
            } else if (GameBase.gameState.mode.data.hero.difficulty == Layout.modeSecond) {
                mainOut.writeByte(2);
            }

            mainOut.writeByte(GameBase.keyStateE);
            mainOut.writeByte(GameBase.keyStateF);
            mainOut.writeByte(GameBase.keyStateG);

            // 写入字节缓冲区数据
            for(int i = 0; i < GameBase.byteBuffer.length; ++i) {
                mainOut.writeByte(GameBase.byteBuffer[i]);
            }

            mainOut.writeInt(GameBase.shopEntries.size());

            for(int i = 0; i < GameBase.shopEntries.size(); ++i) {
                int[] entry = (int[])GameBase.shopEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
            }

            mainOut.writeInt(GameBase.doorEntries.size());

            for(int i = 0; i < GameBase.doorEntries.size(); ++i) {
                int[] entry = (int[])GameBase.doorEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
            }

            mainOut.writeInt(GameBase.npcEntries.size());

            for(int i = 0; i < GameBase.npcEntries.size(); ++i) {
                int[] entry = (int[])GameBase.npcEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
                mainOut.writeInt(entry[4]);
                mainOut.writeInt(entry[5]);
                mainOut.writeInt(entry[6]);
            }

            mainOut.writeInt(GameBase.npcAnimEntries.size());

            for(int i = 0; i < GameBase.npcAnimEntries.size(); ++i) {
                int[] entry = (int[])GameBase.npcAnimEntries.elementAt(i);
                mainOut.writeInt(entry[0]);
                mainOut.writeInt(entry[1]);
                mainOut.writeInt(entry[2]);
                mainOut.writeInt(entry[3]);
                mainOut.writeInt(entry[4]);
            }

            // 写入英雄数据
            mainOut.writeInt(GameBase.gameState.mode.data.hero.hp);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.maxHp);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.mp);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.maxMp);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.attack);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.defense);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.agility);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.magic);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.luck);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.speed);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.spirit);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.level);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.exp);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.gold);

            // 写入英雄装备ID
            mainOut.writeInt(GameBase.gameState.mode.data.hero.weaponId);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.armorId);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.helmetId);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.shieldId);
            mainOut.writeInt(GameBase.gameState.mode.data.hero.accessoryId);

            mainOut.writeInt(GameBase.gameState.mode.items.size()); // 写入物品数量
            for(int i = 0; i < GameBase.gameState.mode.items.size(); ++i) {
                Item item = (Item)GameBase.gameState.mode.items.elementAt(i);
                mainOut.writeInt(item.id);
                mainOut.writeInt(item.quantity);
            }

            // 写入任务数据
            mainOut.writeInt(GameBase.gameState.mode.missions.size());

            if (GameBase.gameState.mode.missions.size() > 0) {
                for(int i = 0; i < GameBase.gameState.mode.missions.size(); ++i) {
                    Cursor mission = (Cursor)GameBase.gameState.mode.missions.elementAt(i);
                    mainOut.writeByte(mission.missionIndex);
                    mainOut.writeInt(mission.stepId);
                }
            }

            mainOut.writeInt(GameBase.gameState.mode.sideMissions.size());
            if (GameBase.gameState.mode.sideMissions.size() > 0) {
                for(int i = 0; i < GameBase.gameState.mode.sideMissions.size(); ++i) {
                    Cursor mission = (Cursor)GameBase.gameState.mode.sideMissions.elementAt(i);
                    mainOut.writeByte(mission.missionIndex);
                    mainOut.writeInt(mission.stepId);
                }
            }

            // 将序列化的数据转换为字节数组
            byte[] mainData = mainBytes.toByteArray();
            byte[] flagData = flagBytes.toByteArray();

            try {
                // 根据是否有现有存档决定是覆写还是添加新记录
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, mainData, 0, mainData.length);
                    store.setRecord(2, flagData, 0, flagData.length);
                } else {
                    store.addRecord(mainData, 0, mainData.length);
                    store.addRecord(flagData, 0, flagData.length);
                }

                // 关闭所有打开的流
                mainOut.close();
                mainBytes.close();
                flagOut.close();
                flagBytes.close();
                store.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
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
        // 重置保存的值
        GameBase.savedValue = 0;

        // 重置对话识别号
        GameBase.dialogId = 0;

        // 重置步骤
        GameBase.gameState.mode.step =  0;

        // 清空增益效果数组
        GameBase.gameState.mode.buffs.removeAllElements();
        GameBase.gameState.mode.debuffs.removeAllElements();
        GameBase.gameState.mode.items.removeAllElements();
        GameBase.shopEntries.removeAllElements();
        GameBase.doorEntries.removeAllElements();
        GameBase.npcEntries.removeAllElements();
        GameBase.npcAnimEntries.removeAllElements();

        // 清空主线剧情、小型剧情
        GameBase.gameState.mode.missions.removeAllElements(); //清空主线剧情
        GameBase.gameState.mode.sideMissions.removeAllElements(); //清空小型剧情

        // 清零字节缓冲区
        for(int i = 0; i < GameBase.byteBuffer.length; ++i) {
            GameBase.byteBuffer[i] = 0;
        }

        RecordStore store = null;

        try {
            // 打开存档存储，准备读取游戏数据
            store = RecordStore.openRecordStore(Layout.saveStore, true);
            if (store.getNumRecords() > 0) {
                // 第一个记录是主要游戏状态数据
                ByteArrayInputStream mainBytes = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream mainIn = new DataInputStream(mainBytes);
                // 第二个记录只含一个布尔标志
                ByteArrayInputStream flagBytes = new ByteArrayInputStream(store.getRecord(2));
                DataInputStream flagIn = new DataInputStream(flagBytes);

                try {
                    // 读取标志位
                    flagIn.readBoolean();
                    System.out.println("非激活版本!~");

                    GameBase.savedValue = mainIn.readInt();
                    GameBase.dialogScript.currentIndex = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.initialized = true;
                    GameBase.currentMapId = mainIn.readInt();
                    GameBase.pendingX = mainIn.readInt();
                    GameBase.pendingY = mainIn.readInt();
                    GameBase.keyStateD = mainIn.readByte();
                    GameBase.keyStateE = mainIn.readByte();
                    GameBase.keyStateF = mainIn.readByte();
                    GameBase.keyStateG = mainIn.readByte();

                    // 恢复字节缓冲区
                    for(int i = 0; i < GameBase.byteBuffer.length; ++i) {
                        GameBase.byteBuffer[i] = mainIn.readByte();
                    }

                    // 恢复商店记录
                    int shopCount = mainIn.readInt();

                    int[] shopEntry;
                    for(int i = 0; i < shopCount; ++i) {
                        shopEntry = new int[3];
                        shopEntry[0] = mainIn.readInt();
                        shopEntry[1] = mainIn.readInt();
                        shopEntry[2] = mainIn.readInt();
                        GameBase.shopEntries.addElement(shopEntry);
                    }

                    // 恢复门信息
                    int doorCount = mainIn.readInt();

                    int[] doorEntry;
                    for(int i = 0; i < doorCount; ++i) {
                        doorEntry = new int[4];
                        doorEntry[0] = mainIn.readInt();
                        doorEntry[1] = mainIn.readInt();
                        doorEntry[2] = mainIn.readInt();
                        doorEntry[3] = mainIn.readInt();
                        GameBase.doorEntries.addElement(doorEntry);
                    }

                    // 恢复NPC信息
                    int npcCount = mainIn.readInt();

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
                        GameBase.npcEntries.addElement(npcEntry);
                    }

                    // 恢复NPC动画信息
                    int npcAnimCount = mainIn.readInt();

                    int[] npcAnimEntry;
                    for(int i = 0; i < npcAnimCount; ++i) {
                        npcAnimEntry = new int[5];
                        npcAnimEntry[0] = mainIn.readInt();
                        npcAnimEntry[1] = mainIn.readInt();
                        npcAnimEntry[2] = mainIn.readInt();
                        npcAnimEntry[3] = mainIn.readInt();
                        npcAnimEntry[4] = mainIn.readInt();
                        GameBase.npcAnimEntries.addElement(npcAnimEntry);
                    }

                    // 恢复玩家数据
                    GameBase.gameState.mode.data.hero.hp = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.maxHp = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.mp = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.maxMp = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.attack = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.defense = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.agility = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.magic = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.luck = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.speed = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.spirit = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.level = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.exp = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.gold = mainIn.readInt();
                    GameBase.gameState.mode.data.hero.expTable = Util.expForLevel(GameBase.gameState.mode.data.hero.level);

                    // 读取装备ID，ID有效时创建对应的装备对象
                    GameBase.gameState.mode.data.hero.weaponId = mainIn.readInt();
                    if (GameBase.gameState.mode.data.hero.weaponId >= 0) {
                        // 有武器时创建武器对象
                        Item weapon = new Item(GameBase.gameState.mode.data.hero.weaponId);
                        GameBase.gameState.mode.data.hero.weapon = weapon;
                    }
                    GameBase.gameState.mode.data.hero.armorId = mainIn.readInt();
                    if (GameBase.gameState.mode.data.hero.armorId >= 0) {
                        // 有护甲时创建护甲对象
                        Item armor = new Item(GameBase.gameState.mode.data.hero.armorId);
                        GameBase.gameState.mode.data.hero.armor = armor;
                    }
                    GameBase.gameState.mode.data.hero.helmetId = mainIn.readInt();
                    if (GameBase.gameState.mode.data.hero.helmetId >= 0) {
                        // 有头盔时创建头盔对象
                        Item helmet = new Item(GameBase.gameState.mode.data.hero.helmetId);
                        GameBase.gameState.mode.data.hero.helmet = helmet;
                    }
                    GameBase.gameState.mode.data.hero.shieldId = mainIn.readInt();
                    if (GameBase.gameState.mode.data.hero.shieldId >= 0) {
                        // 有盾牌时创建盾牌对象
                        Item shield = new Item(GameBase.gameState.mode.data.hero.shieldId);
                        GameBase.gameState.mode.data.hero.shield = shield;
                    }
                    GameBase.gameState.mode.data.hero.accessoryId = mainIn.readInt();
                    if (GameBase.gameState.mode.data.hero.accessoryId >= 0) {
                        // 有饰品时创建饰品对象
                        Item accessory = new Item(GameBase.gameState.mode.data.hero.accessoryId);
                        GameBase.gameState.mode.data.hero.accessory = accessory;
                    }

                    int itemCount = mainIn.readInt();

                    Item item;
                    for(int i = 0; i < itemCount; ++i) {
                        int id = mainIn.readInt();
                        int quantity = mainIn.readInt();
                        item = new Item(id);
                        item.quantity = quantity;
                        GameBase.gameState.mode.items.addElement(item);
                    }

                    // 恢复主线任务数据
                    int missionCount = mainIn.readInt();

                    for(int i = 0; i < missionCount; ++i) {
                        byte missionIndex = mainIn.readByte();
                        int stepId = mainIn.readInt();
                        Cursor mission = new Cursor();
                        mission.stepId = stepId;
                        mission.missionIndex = missionIndex;
                        GameBase.gameState.mode.missions.addElement(mission);
                    }

                    int sideMissionCount = mainIn.readInt();

                    for(int i = 0; i < sideMissionCount; ++i) {
                        byte missionIndex = mainIn.readByte();
                        int stepId = mainIn.readInt();
                        Cursor mission = new Cursor();
                        mission.stepId = stepId;
                        mission.missionIndex = missionIndex;
                        GameBase.gameState.mode.sideMissions.addElement(mission);
                    }

                    mainIn.close();
                    mainBytes.close();
                    flagIn.close();
                    flagBytes.close();
                    store.closeRecordStore();
                } catch (IOException e) {
                    e.printStackTrace();
                }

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
        System.out.println("当前任务主线!~" + GameBase.dialogScript.steps[GameBase.dialogScript.currentIndex].stepId  + "//" + GameBase.dialogId);

        // 如果需要，重新读取主线剧情
        if (GameBase.dialogScript.steps[GameBase.dialogScript.currentIndex].stepId != GameBase.dialogId) {
            GameBase.dialogId = GameBase.dialogScript.steps[GameBase.dialogScript.currentIndex].stepId;
            GameBase.loadDialog();
        }

        // 加载所有Mission文件
        for(int i = 0; i < GameBase.gameState.mode.missions.size(); ++i) {
            Cursor mission = (Cursor)GameBase.gameState.mode.missions.elementAt(i);

            // 加载剧情文件
            mission.setFile("/bin/otherMission" + mission.missionIndex + ".bin");
            // 加载剧情对话
            mission.dialog = TextRenderer.instance().loadText("bin/otherdialo" + mission.missionIndex);
        }

        for(int i = 0; i < GameBase.gameState.mode.sideMissions.size(); ++i) {
            Cursor mission = (Cursor)GameBase.gameState.mode.sideMissions.elementAt(i);

            // 加载剧情文件
            mission.setFile("/bin/otherMission" + mission.missionIndex + ".bin");
            // 加载剧情对话
            mission.dialog = TextRenderer.instance().loadText("bin/otherdialo" + mission.missionIndex);
        }

    }


    public static void checkVersion() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(Layout.saveStore, true);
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
