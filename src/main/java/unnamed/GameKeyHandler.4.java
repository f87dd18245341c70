package unnamed;

import java.util.Vector;

public final class GameKeyHandler extends Panel {

    public byte phase = 0;
    public GameWorld scene;
    private Sprite dialog;
    public Sprite cursorImage;
    public Sprite footerImage;
    public Vector messages = new Vector();
    public Vector activeScripts = new Vector();
    public Vector bagItems = new Vector();
    private byte focusIndex = 0;
    private Cursor currentScript;
    private Vector effects = new Vector();
    public Vector scripts = new Vector();
    public Vector activeEffects = new Vector();

    public final void onExit() {
        if (scene != null)
            scene.paintBuffer(graphics);

        // HUD: slides out while the timer is high, collapses to two small bars otherwise
        if (scene.player.hudVisible && currentMapId != 99) {
            if (scene.player.hudTimer - 1 * 54 > 80) {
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
            fillRect(240, 320, -16777216 - 251658240 * transition);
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
            if (currentScript.entries[currentScript.index].kind == 0) {
                drawItemPageRight(graphics, frameData[0], 5, 165, scroll, 20, 5, 165, 230, Config2.charHeight * 8, 8);
            } else if (currentScript.entries[currentScript.index].kind == 1) {
                drawItemPageRight(graphics, frameData[0], 5, 170, scroll, 20, 5, 165, 250, Config2.charHeight * 8, 8);
                ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[51], 240 - Config2.charWidth * 2, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
            } else if (currentScript.entries[currentScript.index].kind == 2) {
                drawItemPageRight(graphics, frameData[0], 35, 320 - transition, scroll, 20, 5, 170, 250, Config2.charHeight * 11, 11);
            }
            return;
        case 4:
            if (currentScript.entries[currentScript.index].kind == 1) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                drawItemPageRight(graphics, frameData[0], 5, 165, scroll, 20, 5, 165, 230, Config2.charHeight * 8, 8);
            } else if (currentScript.entries[currentScript.index].kind == 0 && frameData[0].length == 1) {
                drawDialogBox(240, 26, 0, 16770088, 0, 6226463, gameState.borders[0]);
                drawItemPage(graphics, frameData[0], 120, 160, scroll, 3, originX + 5, originY + 7, 230, Config2.charHeight, 1);
            }
            return;
        case 5:
            if (currentScript.entries[currentScript.index].kind >= 0) {
                drawBarAt(0, 320 - Config2.charHeight * 3 - 20);
                graphics.drawImage(gameState.images[34], 0, 320 - gameState.images[35].getHeight() - gameState.images[34].getHeight(), 20);
                ResourceLoader.getInstance().drawText(graphics, frameData[0][0], gameState.images[34].getWidth() / 2, 320 - gameState.images[35].getHeight() - gameState.images[34].getHeight() / 2, 16777215, 12790000, 3, 0);
                if (currentScript.entries[currentScript.index].image >= 0) {
                    graphics.drawImage(gameState.icons[currentScript.entries[currentScript.index].image], 240 - gameState.icons[currentScript.entries[currentScript.index].image].getWidth(), 320 - gameState.images[35].getHeight() - gameState.icons[currentScript.entries[currentScript.index].image].getHeight(), 20);
                }
            }
            drawBarAt(0, 320 - (Config2.charHeight << 1) - 10);
            graphics.drawImage(gameState.images[35], 0, 320 - gameState.images[35].getHeight(), 20);
            drawItemPage(graphics, frameData[frIndex], originX + 13, originY - 10, scroll, 20, originX + 13, originY - 10, 230, Config2.charHeight << 1, 2);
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
            if (currentScript.entries[currentScript.index].kind == 0) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
            } else if (currentScript.entries[currentScript.index].kind == 1) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, transition << 3);
                graphics.fillRect(0, 320 - (transition << 3), 240, transition << 3);
            } else if (currentScript.entries[currentScript.index].kind == 2) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, transition << 4);
                graphics.fillRect(0, 320 - (transition << 4), 240, transition << 4);
            } else if (currentScript.entries[currentScript.index].kind == 3) {
                fillRect(240, 320, -16777216 - 251658240 * transition);
            }
            return;
        case 19:
            drawBoxAt(0, 320 - (Config2.charHeight << 1) - 10, 240, (Config2.charHeight << 1) + 10, 0, 16770088, 0, 6226463, gameState.borders[0]);
            drawItemPage(graphics, frameData[frIndex], originX + 5, originY + 5, scroll, 20, originX + 5, originY + 5, 230, Config2.charHeight << 1, 2);
            return;
        case 20:
            drawDialogBox(scroll + 10, selected * Config2.charHeight + 10, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawLines(graphics, frameData[0], originX + 5, originY + 5, 16645881, 10119237, 20, 1);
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
            if (StageInfo.menuTypes[scene.stage.id] == 0) {
                if (frIndex == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160, 16777215, 12790000, 3, 0);
                } else if (frIndex == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[3], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160, 16777215, 12790000, 3, 1);
                }
            } else if (StageInfo.menuTypes[scene.stage.id] == 2) {
                if (frIndex == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[56], 120, 160, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 0);
                } else if (frIndex == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[56], 120, 160, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 0);
                } else if (frIndex == 2) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[55], 120, 160 - Config2.charHeight, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[56], 120, 160, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + Config2.charHeight, 16777215, 12790000, 3, 1);
                }
            } else if (StageInfo.menuTypes[scene.stage.id] == 3) {
                if (frIndex == 0) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[52], 120, 160 - Config2.charHeight - 7, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frIndex == 1) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[52], 120, 160 - Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[53], 120, 153, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frIndex == 2) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[52], 120, 160 - Config2.charHeight - 7, 16645881, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 0);
                } else if (frIndex == 3) {
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[52], 120, 160 - Config2.charHeight - 7, 16645881, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[53], 120, 153, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[54], 120, 160 + Config2.charHeight - 7, 16777215, 12790000, 3, 0);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[4], 120, 160 + (Config2.charHeight << 1) - 7, 16777215, 12790000, 3, 1);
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
                    drawIntList(graphics, slotIds, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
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
                Item item = (Item) activeScripts.elementAt(scroll * 3 + selected);
                ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[37], originX + 24 + 40, originY + 39 + 75, 16645881, 0, 20, 1);
                ResourceLoader.getInstance().drawText(graphics, toGlyphs(item.value), originX + 24 + 70, originY + 39 + 75, 16645881, 1662997, 20, 1);
                if (activeScripts.size() > 0)
                    drawIntList(graphics, slotIds, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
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
                drawNumberLeft(graphics, gameState.images[7], scene.player.agility, originX + 90, originY + 160, 20);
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
                    graphics.drawRegion(gameState.images[16], 0, 6, 82, 3, 0, originX + 73, originY + 89, 20);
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
                if (scene.player.helmet != null && scene.player.helmetId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.helmetId], originX + 80, originY + 140, 16777215, 10119237, 20, 0);
                }
                if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                    ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.accessoryId], originX + 80, originY + 165, 16777215, 10119237, 20, 0);
                }
                switch (frIndex) {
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
                    drawIntList(graphics, slotIds, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            drawTitleBar();
            return;
        case 31:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                if (frIndex < 5) {
                    // first page: the main entry followed by up to four scripts
                    ResourceLoader.getInstance().drawText(graphics, Panel.mainScript.names[Panel.mainScript.entries[Panel.mainScript.index].nameId], originX + 13, originY + 34, 16777215, 48128, 20, 0);
                    if (scripts.size() > 0) {
                        for (int i = 0; i < scripts.size(); i++) {
                            if (i < 4) {
                                Cursor script = (Cursor) scripts.elementAt(i);
                                ResourceLoader.getInstance().drawText(graphics, script.names[script.entries[script.index].nameId], originX + 13, originY + 34 + 27 + i * 27, 16777215, 48128, 20, 0);
                            }
                        }
                    }
                } else if (scripts.size() > 0) {
                    int page = frIndex / 5;
                    for (int i = page * 5 - 1; i < scripts.size(); i++) {
                        if (i < page * 5 - 1 + 5) {
                            Cursor script = (Cursor) scripts.elementAt(i);
                            ResourceLoader.getInstance().drawText(graphics, script.names[script.entries[script.index].nameId], originX + 12, originY + 37 + (i - page * 5 + 1) * 22, 0, 48128, 20, 0);
                        }
                    }
                }
                switch (frIndex % 5) {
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
                drawIntList(graphics, slotIds, originX + 168 - Config2.charWidth, originY + 152, 20, 154, Config2.charHeight + 2);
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
                drawNumberLeft(graphics, gameState.images[7], scene.player.agility, originX + 140, originY + 87, 20);
                switch (transition) {
                case 0:
                    if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.weaponId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[57], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[57], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[57], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 1:
                    if (scene.player.armor != null && scene.player.armorId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.armorId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[25], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[25], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[25], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 2:
                    if (scene.player.helmet != null && scene.player.helmetId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.helmetId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[26], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[26], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[26], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                case 3:
                    if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[scene.player.accessoryId], originX + 50, originY + 90, 16645881, 10119237, 3, 1);
                    }
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[27], originX + 35, originY + 119, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[27], originX + 35, originY + 144, 3602827, 0, 3, 1);
                    ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[27], originX + 35, originY + 169, 3602827, 0, 3, 1);
                    break;
                default:
                    break;
                }
                if (activeScripts.size() > 0) {
                    drawItemColumn(graphics, activeScripts, originX + 85, originY + 112, selected, scroll, 20, originX + 85, originY + 112, 100, 75, 3, 25, gameState.images[19]);
                }
                drawNumberLeft(graphics, gameState.images[7], scene.player.gold, originX + 100, originY + 188, 20);
            }
            return;
        case 34:
            drawTextList();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[30], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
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
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[35], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 38:
            drawTextList();
            drawDialogBox(240, 38, 0, 8615160, 0, 16770088, gameState.borders[0]);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[36], 120, originY + 5, 0, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[1], 5, originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, Panel.digitMap[2], 240 - (Config2.charHeight << 1), originY + 8 + Config2.charHeight, 0, 10119237, 20, 0);
            return;
        case 39:
            fillRect(240, 320, -16777216 - 251658240 * transition);
            return;
        case 40:
            return;
        case 41:
            OverlayScreen.getInstance().paint(graphics);
            break;
        case 44:
            centerAt(176, 208);
            if (footerImage != null) {
                footerImage.paint(graphics);
                footerImage.advance();
                // three entries per page; details are shown for the selected one
                if (frIndex < 3) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i == frIndex) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.firstIngredients[i]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.firstCounts[i]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.secondIngredients[i]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.secondCounts[i]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frIndex < 6) {
                    for (int i = 0; i < 3; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i + 3]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 3 == frIndex) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i + 3]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.firstIngredients[i + 3]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.firstCounts[i + 3]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.secondIngredients[i + 3]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.secondCounts[i + 3]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                } else if (frIndex < 8) {
                    for (int i = 0; i < 2; i++) {
                        ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i + 6]], originX + 32, originY + 105 + i * 27, 16777215, 10119237, 20, 0);
                        if (i + 6 == frIndex) {
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.results[i + 6]], originX + 140, originY + 60, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.firstIngredients[i + 6]], originX + 48, originY + 45, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.firstCounts[i + 6]), originX + 95, originY + 40, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, Item.names[Synthesis.secondIngredients[i + 6]], originX + 48, originY + 78, 16777215, 10119237, 3, 0);
                            ResourceLoader.getInstance().drawText(graphics, toGlyphs((int) Synthesis.secondCounts[i + 6]), originX + 95, originY + 79, 16777215, 10119237, 3, 0);
                        }
                    }
                }
                switch (frIndex % 3) {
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
                if (transition > 0) {
                    drawDialogBox(240, 22, 0, 8615160, 0, 16770088, gameState.borders[0]);
                    ResourceLoader.getInstance().drawText(graphics, noticeText, 120, originY + 5, 0, 10119237, 17, 0);
                }
            }
            return;
        case 45:
            drawMap();
            return;
        case 99:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240 * transition / 10, 320);
            return;
        case 102:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240 * transition / 10, 320);
            return;
        default:
            break;
        }
    }
}
