package unnamed;

public final class GameKeyHandler extends GameBase {
    public byte phase = 0;
    public GameWorld scene;
    public Sprite cursorImage;
    public Sprite footerImage;
    private Sprite tempImage;

    public final void onUpdate() {
        mode = 0;
        for (int i1 = 0; i1 < GameBase.gameState.primaryCache.length; i1++) {
            GameBase.gameState.primaryCache[i1] = null;
        }
        for (int i1 = 0; i1 < GameBase.gameState.secondaryCache.length; i1++) {
            GameBase.gameState.secondaryCache[i1] = null;
        }
        tempImage = null;
        cursorImage = null;
        footerImage = null;
        scene.player.selectedIndex = -1;
        Config.getInstance().clear();

        scene.activeItem = null;
        scene.activeGate = null;
        scene.activeSwitch = null;
        scene.activeDoor = null;

    }

    // Maps a touch on the 240x320 screen to the key of the button that was hit.
    public final void onHide() {
        if (offsetX < 0 || offsetY < 0) {
            return;
        }
        if (offsetX > 240 || offsetY > 320) {
            return;
        }
        switch (mode) {
            case 0: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -6;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                } else if (GameBase.gameState.buttons[2].contains(offsetX, offsetY)) {
                    menuState = 35;
                    onLoad();
                } else if (GameBase.gameState.buttons[3].contains(offsetX, offsetY)) {
                    menuState = 55;
                    onLoad();
                } else if (GameBase.gameState.buttons[4].contains(offsetX, offsetY)) {
                    menuState = 57;
                    onLoad();
                } else if (GameBase.gameState.buttons[5].contains(offsetX, offsetY)) {
                    menuState = 42;
                    onLoad();
                } else if (GameBase.gameState.buttons[6].contains(offsetX, offsetY)) {
                    menuState = 48;
                    onLoad();
                }
                break;
            }
            case 3: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 27: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 5: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = 53;
                    onLoad();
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
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -6;
                    onLoad();
                }
                break;
            }
            case 40: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 41: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -6;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 42: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -6;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 45: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = 48;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }
            case 100: {
                if (GameBase.gameState.buttons[0].contains(offsetX, offsetY)) {
                    menuState = -6;
                    onLoad();
                } else if (GameBase.gameState.buttons[1].contains(offsetX, offsetY)) {
                    menuState = -7;
                    onLoad();
                }
                break;
            }

        }
        offsetX = -1;
        offsetY = -1;
    }

    public final void onDispose() {
        System.out.println("松开按键");
        lastMenuState = 53;
        onShow();
    }
}
