package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {
   private boolean active = false;
   private Sprite dialog;
   public Sprite cursorImage;
   public Sprite footerImage;
   public Vector activeScripts = new Vector();
   public Vector bagItems = new Vector();
   private Vector queue = new Vector();
   private Cursor currentScript;
   public Vector scripts = new Vector();
   public byte phase = 0;
   public GameWorld scene;

   // Handles the pending key for the current menu state; -99 means no key is pending.
   public final void onLoad() {
      if (menuState != -99) {
         switch (mode) {
            case 0:
               handleSelect();
               break;
            case 3: {
               GameKeyHandler handler = this;
               if (Panel.dialogScript.index <= 5 && handler.menuState == -7) {
                  handler.dialog = null;
                  Panel.dialogScript.index = 6;
                  handler.removeItem(handler.mode, (byte) 0);
               }
               break;
            }
            case 5: {
               GameKeyHandler handler = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.frameData[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.frameData.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     handler.currentScript.index++;
                     handler.scene.player.moving = false;
                     handler.removeItem(handler.mode, (byte) 1);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 7: {
               GameKeyHandler handler = this;
               if (menuState == Panel.stage) {
                  handler.handleSelect();
                  Panel.stage = -99;
               }
               break;
            }
            case 19: {
               Panel panel = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     if (Panel.currentMapId == 99) {
                        panel.removeItem(panel.mode, (byte) 43);
                        break;
                     }
                     if (panel.selected < panel.frameData[panel.frame].length - 2) {
                        panel.selected += 2;
                        panel.scroll = panel.selected / 2;
                        break;
                     }
                     if (panel.frame < panel.frameData.length - 1) {
                        panel.frame++;
                        panel.selected = 0;
                        panel.scroll = 0;
                        break;
                     }
                     panel.removeItem(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 20: {
               Panel panel = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     panel.removeItem(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 21: {
               GameKeyHandler handler = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.frameData[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.frameData.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     if (handler.scene.activeGate.lockState == 0) {
                        handler.scene.activeGate.lockState = -1;
                     }
                     if (handler.scene.activeGate.useCount > 1) {
                        handler.scene.activeGate.consumed = true;
                     }
                     handler.scene.activeGate = null;
                     handler.removeItem(handler.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 22: {
               Panel panel = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     if (panel.selected < panel.frameData[panel.frame].length - 2) {
                        panel.selected += 2;
                        panel.scroll = panel.selected / 2;
                        break;
                     }
                     if (panel.frame < panel.frameData.length - 1) {
                        panel.frame++;
                        panel.selected = 0;
                        panel.scroll = 0;
                        break;
                     }
                     panel.removeItem(panel.mode, (byte) 24);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 23: {
               GameKeyHandler handler = this;
               switch (menuState) {
                  case -5:
                  case 53:
                     if (handler.selected < handler.frameData[handler.frame].length - 2) {
                        handler.selected += 2;
                        handler.scroll = handler.selected / 2;
                        break;
                     }
                     if (handler.frame < handler.frameData.length - 1) {
                        handler.frame++;
                        handler.selected = 0;
                        handler.scroll = 0;
                        break;
                     }
                     handler.scene.activeSwitch.toggle = -1;
                     handler.scene.activeSwitch = null;
                     handler.removeItem(handler.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 24:
               if (Npc.kinds[scene.activeSwitch.index] == 0) {
                  GameKeyHandler handler = this;
                  switch (menuState) {
                     case -7:
                        handler.removeItem(handler.mode, (byte) 0);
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
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 1) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.removeItem(handler.mode, (byte) 26);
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
                  switch (menuState) {
                     case -7:
                        handler.removeItem(handler.mode, (byte) 0);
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
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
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
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 2) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.removeItem(handler.mode, (byte) 26);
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
                  switch (menuState) {
                     case -7:
                        handler.removeItem(handler.mode, (byte) 0);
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
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 1) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 8, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 2) {
                           handler.loadShopItems(Npc.itemIds[handler.scene.activeSwitch.index]);
                           handler.filterItems((byte) 1, handler.queue);
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(10);
                           handler.removeItem(handler.mode, (byte) 25);
                           break;
                        }
                        if (handler.frame == 3) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(10);
                           handler.filterItems((byte) 5, handler.bagItems);
                           handler.removeItem(handler.mode, (byte) 26);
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
               switch (menuState) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.initLayers(Npc.endCounts[handler.scene.activeSwitch.index] - Npc.startCounts[handler.scene.activeSwitch.index] + 2);
                        int offset;
                        if (Npc.minIndexes[handler.scene.activeSwitch.index] >= 0) {
                           offset = Npc.maxIndexes[handler.scene.activeSwitch.index] - Npc.minIndexes[handler.scene.activeSwitch.index];
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < handler.frameData.length; row++) {
                           if (row == 0) {
                              handler.recordShop(Npc.npcTable[handler.scene.activeSwitch.index], row, 240);
                           } else {
                              handler.recordShop(handler.scene.activeSwitch.values[row - 1 + offset], row, 240);
                           }
                        }
                        handler.removeItem(handler.mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0) {
                        Item item = (Item) handler.activeScripts.elementAt((handler.scroll << 2) + handler.selected);
                        if (handler.scene.player.gold >= Item.prices[item.typeId]) {
                           handler.scene.player.gold -= Item.prices[item.typeId];
                           handler.addItem(item);
                           handler.slotCounts = Panel.digitMap[15];
                           handler.frame = 10;
                           break;
                        }
                        handler.slotCounts = Panel.digitMap[16];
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
               switch (menuState) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.initLayers(Npc.endCounts[handler.scene.activeSwitch.index] - Npc.startCounts[handler.scene.activeSwitch.index] + 2);
                        int offset;
                        if (Npc.minIndexes[handler.scene.activeSwitch.index] >= 0) {
                           offset = Npc.maxIndexes[handler.scene.activeSwitch.index] - Npc.minIndexes[handler.scene.activeSwitch.index];
                        } else {
                           offset = 0;
                        }
                        for (int row = 0; row < handler.frameData.length; row++) {
                           if (row == 0) {
                              handler.recordShop(Npc.npcTable[handler.scene.activeSwitch.index], row, 240);
                           } else {
                              handler.recordShop(handler.scene.activeSwitch.values[row - 1 + offset], row, 240);
                           }
                        }
                        handler.removeItem(handler.mode, (byte) 23);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0) {
                        if (handler.activeScripts.size() > 0) {
                           Item item = (Item) handler.activeScripts.elementAt(handler.scroll * 3 + handler.selected);
                           handler.scene.player.gold += Item.prices[item.typeId] / 5;
                           Panel.removeInventoryItem(handler.scroll * 3 + handler.selected);
                           if (handler.activeScripts.size() > 0 && item.stock == 1) {
                              if (handler.scroll * 3 + handler.selected == handler.activeScripts.size()
                                      && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                                 if (handler.selected == 0) {
                                    handler.scroll--;
                                 }
                                 handler.selected = (handler.selected + 2) % 3;
                              }
                              handler.selectItem(handler.activeScripts, handler.scroll * 3 + handler.selected);
                           }
                           handler.slotCounts = Panel.digitMap[17];
                           handler.frame = 10;
                           break;
                        }
                        handler.slotCounts = Panel.digitMap[18];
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
               switch (menuState) {
                  case -7:
                     panel.removeItem(panel.mode, (byte) 0);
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
               switch (menuState) {
                  case -7:
                     handler.removeItem(handler.mode, (byte) 0);
                     break;
                  case 52:
                     handler.footerImage.setFrame(4);
                     handler.removeItem(handler.mode, (byte) 44);
                     break;
                  case 54:
                     handler.footerImage.setFrame(1);
                     handler.removeItem(handler.mode, (byte) 29);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 29: {
               GameKeyHandler handler = this;
               switch (menuState) {
                  case -7:
                     handler.removeItem(handler.mode, (byte) 0);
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
                     handler.footerImage.setFrame(5);
                     handler.removeItem(handler.mode, (byte) 33);
                     break;
                  case 50:
                     handler.frame = (handler.frame + 3) % 4;
                     break;
                  case 52:
                     handler.footerImage.setFrame(0);
                     handler.removeItem(handler.mode, (byte) 28);
                     break;
                  case 54:
                     handler.footerImage.setFrame(2);
                     handler.removeItem(handler.mode, (byte) 30);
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
               switch (menuState) {
                  case -7:
                     if (handler.frame == 0) {
                        handler.removeItem(handler.mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.frame == 0 && handler.bagItems.size() > 0) {
                        Item item = (Item) Panel.gameState.mode.bagItems.elementAt((handler.scroll << 2) + handler.selected);
                        if (Item.categories[item.typeId] >= 0 && Item.categories[item.typeId] <= 2) {
                           if ((handler.scroll << 2) + handler.selected == handler.bagItems.size() - 1 && item.stock == 1
                                   && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                              if (handler.selected == 0) {
                                 handler.scroll--;
                              }
                              handler.selected = (handler.selected + 3) % 4;
                           }
                           handler.scene.player.hp += Item.attackBonus[item.typeId];
                           handler.scene.player.mp += Item.defenseBonus[item.typeId];
                           if (handler.scene.player.hp > handler.scene.player.maxHp) {
                              handler.scene.player.hp = handler.scene.player.maxHp;
                           }
                           if (handler.scene.player.mp > handler.scene.player.maxMp) {
                              handler.scene.player.mp = handler.scene.player.maxMp;
                           }
                           Panel.removeFromBag(item);
                           if (item.stock == 1) {
                              handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                           }
                           handler.frame = 10;
                           handler.slotCounts = Panel.digitMap[31];
                        } else if (Item.categories[item.typeId] >= 11 && Item.categories[item.typeId] <= 19) {
                           if ((handler.scroll << 2) + handler.selected == handler.bagItems.size() - 1 && item.stock == 1
                                   && (handler.selected > 0 || handler.selected == 0 && handler.scroll > 0)) {
                              if (handler.selected == 0) {
                                 handler.scroll--;
                              }
                              handler.selected = (handler.selected + 3) % 4;
                           }
                           Panel.addStats(item);
                           Panel.removeFromBag(item);
                           if (item.stock == 1) {
                              handler.selectItem(handler.bagItems, (handler.scroll << 2) + handler.selected);
                           }
                           handler.frame = 10;
                           handler.slotCounts = Panel.digitMap[32];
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
                     handler.footerImage.setFrame(1);
                     handler.removeItem(handler.mode, (byte) 29);
                     break;
                  case 54:
                     handler.footerImage.setFrame(3);
                     handler.removeItem(handler.mode, (byte) 31);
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
               switch (menuState) {
                  case -7:
                     handler.removeItem(handler.mode, (byte) 0);
                     break;
                  case 50:
                     if (handler.scripts.size() > 0) {
                        if (handler.frame > 0) {
                           handler.frame--;
                        }
                        if (handler.frame == 0) {
                           handler.setIconList(Panel.dialogScript.texts[Panel.dialogScript.entries[Panel.dialogScript.index].textIndex]);
                        } else {
                           Cursor script = (Cursor) handler.scripts.elementAt(handler.frame - 1);
                           handler.setIconList(script.texts[script.entries[script.index].textIndex]);
                        }
                     }
                     break;
                  case 52:
                     handler.footerImage.setFrame(2);
                     handler.removeItem(handler.mode, (byte) 30);
                     break;
                  case 54:
                     handler.footerImage.setFrame(4);
                     handler.removeItem(handler.mode, (byte) 44);
                     break;
                  case 56:
                     if (handler.scripts.size() > 0) {
                        if (handler.frame < handler.scripts.size()) {
                           handler.frame++;
                        }
                        if (handler.frame == 0) {
                           handler.setIconList(Panel.dialogScript.texts[Panel.dialogScript.entries[Panel.dialogScript.index].textIndex]);
                        } else {
                           Cursor script = (Cursor) handler.scripts.elementAt(handler.frame - 1);
                           handler.setIconList(script.texts[script.entries[script.index].textIndex]);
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
               switch (menuState) {
                  case -7:
                     if (handler.width == 0) {
                        handler.removeItem(handler.mode, (byte) 0);
                     }
                     break;
                  case -6:
                  case -5:
                  case 53:
                     if (handler.width == 0) {
                        handler.flag = (byte) handler.frame;
                        if (handler.frame == 0) {
                           if (handler.scene.player.lockState == 0 && !handler.scene.player.locked) {
                              handler.removeItem(handler.mode, (byte) 37);
                           } else {
                              handler.slotCounts = Panel.digitMap[29];
                              handler.width = 10;
                           }
                        } else if (handler.frame == 1) {
                           if (SaveManager.hasSave()) {
                              handler.removeItem(handler.mode, (byte) 38);
                           } else {
                              handler.slotCounts = Panel.digitMap[39];
                              handler.width = 10;
                           }
                        } else if (handler.frame == 2) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(6);
                           handler.removeItem(handler.mode, (byte) 35);
                        } else if (handler.frame == 3) {
                           if (handler.footerImage == null) {
                              handler.footerImage = Panel.loadSprite("/menu", (byte) 5);
                              handler.footerImage.setOffset(120, 160);
                           }
                           handler.footerImage.setFrame(8);
                           handler.removeItem(handler.mode, (byte) 36);
                        } else if (handler.frame == 4) {
                           handler.removeItem(handler.mode, (byte) 41);
                        }
                     }
                     break;
                  case 50:
                     if (handler.width == 0) {
                        handler.frame = (handler.frame + 4) % 5;
                        handler.cursorImage.setFrame(handler.frame);
                     }
                     break;
                  case 56:
                     if (handler.width == 0) {
                        handler.frame = (handler.frame + 6) % 5;
                        handler.cursorImage.setFrame(handler.frame);
                     }
                     break;
                  default:
                     break;
               }
               break;
            }
            case 33: {
               GameKeyHandler handler = this;
               switch (menuState) {
                  case -7:
                     handler.footerImage.setFrame(1);
                     handler.removeItem(handler.mode, (byte) 29);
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
                        Panel.addStats(item = (Item) Panel.gameState.mode.activeScripts.elementAt(handler.scroll * 3 + handler.selected));
                        if (handler.width == 0) {
                           handler.scene.player.weapon = item;
                           handler.scene.player.weaponId = item.typeId;
                        } else if (handler.width == 1) {
                           handler.scene.player.armor = item;
                           handler.scene.player.armorId = item.typeId;
                        } else if (handler.width == 2) {
                           handler.scene.player.shoes = item;
                           handler.scene.player.shoesId = item.typeId;
                        } else if (handler.width == 3) {
                           handler.scene.player.accessory = item;
                           handler.scene.player.accessoryId = item.typeId;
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
               switch (menuState) {
                  case -7:
                     panel.width = 0;
                     panel.removeItem(panel.mode, (byte) 0);
                     break;
                  case -6:
                     panel.removeItem(panel.mode, (byte) 102);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 35:
               moveCursor();
               break;
            case 36:
               toggleTab();
               break;
            case 37: {
               Panel panel = this;
               switch (menuState) {
                  case -7:
                     panel.width = 0;
                     panel.removeItem(panel.mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     SaveManager.saveGame();
                     panel.slotCounts = Panel.digitMap[38];
                     panel.width = 10;
                     panel.removeItem(panel.mode, (byte) 32);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 38: {
               Panel panel = this;
               switch (menuState) {
                  case -7:
                     panel.removeItem(panel.mode, (byte) 32);
                     break;
                  case -6:
                  case -5:
                  case 53:
                     panel.removeItem(panel.mode, (byte) 39);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 40: {
               Panel panel = this;
               switch (menuState) {
                  case -7:
                     panel.removeItem(panel.mode, (byte) 0);
                     break;
                  default:
                     break;
               }
               break;
            }
            case 41: {
               Panel panel = this;
               SubMenu.getInstance().handleKey(panel.menuState);
               if (SubMenu.getInstance().isFinished()) {
                  panel.removeItem(panel.mode, (byte) 34);
               }
               break;
            }
            case 43: {
               GameKeyHandler handler = this;
               switch (menuState) {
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
               switch (menuState) {
                  case -7:
                     handler.removeItem(handler.mode, (byte) 0);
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
                           if ((material = (Item) handler.bagItems.elementAt(index)).typeId == BinDataLoader.dataB[handler.frame]) {
                              for (int count = 0; count < BinDataLoader.dataC[handler.frame]; count++) {
                                 Panel.removeFromBag(material);
                              }
                           }
                        }
                        for (int index = 0; index < handler.bagItems.size(); index++) {
                           Item material;
                           if ((material = (Item) handler.bagItems.elementAt(index)).typeId == BinDataLoader.dataD[handler.frame]) {
                              for (int count = 0; count < BinDataLoader.dataE[handler.frame]; count++) {
                                 if (handler.scene.player.weapon != null) {
                                    if (weapon.typeId == material.typeId) {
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
                           handler.addItem(new Item(BinDataLoader.dataA[handler.frame]));
                           System.out.println("打造成功");
                           handler.width = 15;
                           handler.slotCounts = Panel.digitMap[58];
                           break;
                        }
                        System.out.println("打造失败，材料消失");
                        handler.width = 15;
                        handler.slotCounts = Panel.digitMap[60];
                        break;
                     }
                     System.out.println("打造材料不符合");
                     handler.width = 15;
                     handler.slotCounts = Panel.digitMap[59];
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
                     handler.footerImage.setFrame(3);
                     handler.removeItem(handler.mode, (byte) 31);
                     break;
                  case 54:
                     handler.footerImage.setFrame(0);
                     handler.removeItem(handler.mode, (byte) 28);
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
               switch (menuState) {
                  case -7:
                     handler.active = false;
                     handler.removeItem(handler.mode, (byte) 0);
                     break;
                  case 48:
                     handler.active = false;
                     handler.removeItem(handler.mode, (byte) 0);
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
      menuState = -99;
   }
}
