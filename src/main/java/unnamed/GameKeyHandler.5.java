package unnamed;

import java.util.Vector;

/**
 * 绘制小地图及文本列表、提示、标题条等界面。
 */
public final class GameKeyHandler extends Panel {
    public byte phase = 0;

    /**
     * 当前场景数据容器。
     */
    public GameWorld scene;

    /**
     * 界面组件。
     */
    public Menu cursorImage;
    public Menu footerImage;

    public Vector scripts = new Vector<>();
    public Vector activeEffects = new Vector<>();

    private boolean active = false;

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
                self.drawBox(tileW * self.scene.mapCols + 4, tileH * self.scene.mapRows + 4, 2138071695);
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
                            int tx = boss.x / self.scene.tileWidth;
                            int ty = boss.y / self.scene.tileHeight;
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
                        if ((npc = (Npc) self.scene.switches.elementAt(k)).facingRight) {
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
                        int tx = (door = (Door) self.scene.doors.elementAt(k)).x / self.scene.tileWidth;
                        int ty = door.y / self.scene.tileHeight;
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
    public final void drawTextList() {
        centerAt(176, 208);
        if (footerImage != null) {
            footerImage.paint(Panel.graphics);
            footerImage.update();
            for (int i = this.width; i < this.width + 10; i++) {
                if (i < frameData[0].length) {
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics,
                            frameData[0][i],
                            120,
                            originY + 38 + (i - this.width) * Config2.lineHeight,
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
    public final void drawHint() {
        centerAt(176, 208);
        if (footerImage != null) {
            footerImage.paint(Panel.graphics);
            footerImage.update();
            switch (width) {
                case 0:
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics, Panel.digitMap[34], 120, originY + 160, 16777215, 10119237, 3, 0);
                    return;
                case 1:
                    ResourceLoader.getInstance().drawText(
                            Panel.graphics, Panel.digitMap[33], 120, originY + 160, 16777215, 10119237, 3, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制顶部标题条。
     */
    private void drawTitleBar() {
        centerAt(176, 208);
        if (cursorImage != null) {
            cursorImage.paint(Panel.graphics);
            cursorImage.update();
        }
        if (width > 0) {
            drawTitleBox(240, 22, 0, 8615160, 0, 16770088, Panel.gameState.lastMenuState[0]);
            ResourceLoader.getInstance().drawText(Panel.graphics, slotCounts, 120, originY + 5, 0, 10119237, 17, 0);
        }
    }

    /**
     * 绘制状态条数值。
     */
    private void drawStatusBar() {
        if (frame > 0) {
            drawTitleBox(240, 22, 0, 8615160, 0, 16770088, Panel.gameState.lastMenuState[0]);
            ResourceLoader.getInstance().drawText(
                    Panel.graphics,
                    slotCounts,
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
    private void drawBottomBar() {
        alignTop(0, 320 - Config2.lineHeight * 3 - 20);
        Panel.graphics.drawImage(
                Panel.gameState.images[34], 0, 320 - Panel.gameState.images[35].getHeight()
                        - Panel.gameState.images[34].getHeight(), 20);
        ResourceLoader.getInstance().drawText(
                Panel.graphics,
                frameData[0][0],
                Panel.gameState.images[34].getWidth() / 2,
                320 - Panel.gameState.images[35].getHeight()
                        - Panel.gameState.images[34].getHeight() / 2,
                16777215,
                12790000,
                3,
                0);
        alignTop(0, 320 - (Config2.lineHeight << 1) - 10);
        Panel.graphics.drawImage(
                Panel.gameState.images[35], 0, 320 - Panel.gameState.images[35].getHeight(), 20);
        drawItemPage(
                Panel.graphics,
                frameData[frame],
                originX + 13,
                originY - 10,
                height,
                20,
                originX + 13,
                originY - 10,
                230,
                Config2.lineHeight << 1,
                2);
    }
}
