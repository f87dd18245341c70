/*
 * Runs the game's front-end screens: a logo and sound-prompt sequence, the title, a nine-entry
 * main menu with its sub-screens, and the score upload screen. Each screen is a numeric state kept
 * in mode, which loadModeImages sets after loading that state's images. enterMode sets hitboxes,
 * counters and music for a state. tick, paint and keyPressed act on the current state and ask for
 * the next one through the inherited init. pointerPressed turns a tap into a key code in
 * pressedKey and reuses keyPressed. Starting a game builds the player from /bin/role.bin and
 * /bin/skilllep.bin and loads the main mission script.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Reuses inherited Panel fields as per-screen counters. width counts ticks, or holds the first
 * visible text line on the scrolling screen. frame is the main menu cursor, row remembers the last
 * confirmed menu entry, and selected counts up to 10 after the title or menu starts.
 */
public final class MenuScreen extends Panel {
/**
 * Main menu sprite whose sequence follows the cursor. It is created on the first entry to state 1
 * and dropped in leave.
 */
private Sprite menu;

    /**
     * pressedKey starts at -99, the value keyPressed treats as no pending key.
     */
    public MenuScreen() {
        new Random();
        this.pressedKey = -99;
        System.out.println(8);
        System.out.println(32);
        System.out.println(1);
        System.out.println(2);
        System.out.println(64);
    }

    /**
     * Replaces the shared gameState.hitboxes with the touch areas for a state, in a 240 by 320
     * space. State 0 and any unlisted state leave the previous boxes in place.
     */
    public final void initHitboxes(byte state) {
        switch(state) {
        case 0:
        default:
            break;
        case 1:
            // One 78 by 16 box per menu row, at x 101, with tops 23 pixels apart starting at y 71.
            // Box 7 is the last and starts at 71 + 7 * 23 = 232. Menu entry 8 has no box, so only
            // keys reach it.
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[8];
            gameState.hitboxes[0] = new Hitbox(101, 71, 78, 16);
            gameState.hitboxes[1] = new Hitbox(101, 94, 78, 16);
            gameState.hitboxes[2] = new Hitbox(101, 117, 78, 16);
            gameState.hitboxes[3] = new Hitbox(101, 140, 78, 16);
            gameState.hitboxes[4] = new Hitbox(101, 163, 78, 16);
            gameState.hitboxes[5] = new Hitbox(101, 186, 78, 16);
            gameState.hitboxes[6] = new Hitbox(101, 209, 78, 16);
            gameState.hitboxes[7] = new Hitbox(101, 232, 78, 16);
            break;
        case 3:
        case 7:
        case 9:
        case 10:
        case 98:
            // Two 40 by 30 corner boxes along the bottom edge. pointerPressed maps box 0 on the
            // left to key -6 and box 1 on the right to key -7.
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[2];
            gameState.hitboxes[0] = new Hitbox(0, 290, 40, 30);
            gameState.hitboxes[1] = new Hitbox(200, 290, 40, 30);
            break;
        // Only the right corner box exists here; pointerPressed treats any other tap on these
        // screens as key 53.
        case 4:
        case 5:
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[1];
            gameState.hitboxes[0] = new Hitbox(200, 290, 40, 30);
            break;
        case 6:
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[2];
            gameState.hitboxes[0] = new Hitbox(0, 290, 40, 30);
            gameState.hitboxes[1] = new Hitbox(200, 290, 40, 30);
            break;
        case 51:
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[2];
            gameState.hitboxes[0] = new Hitbox(0, 290, 40, 30);
            gameState.hitboxes[1] = new Hitbox(200, 290, 40, 30);
            break;
        case 56:
            gameState.hitboxes = null;
            gameState.hitboxes = new Hitbox[2];
            gameState.hitboxes[0] = new Hitbox(0, 290, 40, 30);
            gameState.hitboxes[1] = new Hitbox(200, 290, 40, 30);
        }

    }

    /**
     * Prepares a state just entered: hitboxes first, then counters, music and shared windows. Each
     * case returns, so nothing runs after the switch.
     */
    public final void enterMode(byte state) {
        this.initHitboxes(state);
        switch(state) {
        // The title resets the score and builds a fresh scene and player through loadMission. It
        // also zeroes row so the menu cursor later starts on entry 0.
        case 0:
            gameState.multiplayer = false;
            Panel.score = 0;
            gameState.gameScreen.scene = new GameWorld();
            this.loadMission();
            System.gc();
            gameState.track = 1;
            // With sound on, track 1 is set to loop (count -1) and started. With sound off, track
            // is still set, but neither the loop count nor playback is touched.
            if(gameState.soundEnabled) {
                gameState.setLoopCount(-1);
            }

            if(gameState.soundEnabled) {
                gameState.playMusic();
            }

            this.width = 0;
            this.selected = 0;
            this.row = 0;
            return;
        case 1:
            this.width = 0;
            this.selected = 0;
            if(gameState.soundEnabled) {
                gameState.playMusic();
            }

            // Restores the cursor to the last confirmed entry. A return from a sub-screen
            // therefore highlights the entry that opened it.
            this.frame = this.row;
            return;
        case 2:
            this.width = 0;
            return;
        case 3:
            if(gameState.gameScreen.menuWindow == null) {
                gameState.gameScreen.menuWindow = Panel.loadSprite("/menu", (byte)5);
                gameState.gameScreen.menuWindow.setOffset(120, 160);
                gameState.gameScreen.menuWindow.setSequence(7);
            }

            // The sound window uses gameScreen.width as its choice, not this screen's width. Sound
            // off gives sequence 7 and choice 1; sound on gives sequence 6 and choice 0.
            gameState.gameScreen.width = 0;
            if(!gameState.soundEnabled) {
                gameState.gameScreen.menuWindow.setSequence(7);
                gameState.gameScreen.width = 1;
            } else {
                gameState.gameScreen.menuWindow.setSequence(6);
                gameState.gameScreen.width = 0;
            }

            return;
        case 4:
            if(gameState.gameScreen.menuWindow == null) {
                gameState.gameScreen.menuWindow = Panel.loadSprite("/menu", (byte)5);
                gameState.gameScreen.menuWindow.setOffset(120, 160);
            }

            gameState.gameScreen.menuWindow.setSequence(8);
            gameState.gameScreen.width = 0;
            gameState.gameScreen.initTextPages(1);
            // Help text goes into gameScreen's pages, wrapped at 150. State 5 below fills this
            // screen's own textPages, which paint and keyPressed scroll through width.
            gameState.gameScreen.textPages[0] = ResourceLoader.getInstance().wrapText(texts[44], 150);
            return;
        case 5:
            if(gameState.gameScreen.menuWindow == null) {
                gameState.gameScreen.menuWindow = Panel.loadSprite("/menu", (byte)5);
                gameState.gameScreen.menuWindow.setOffset(120, 160);
            }

            gameState.gameScreen.menuWindow.setSequence(9);
            this.width = 0;
            initTextPages(1);
            this.textPages[0] = ResourceLoader.getInstance().wrapText(texts[42], 150);
            return;
        case 8:
            this.width = 0;
            return;
        case 50:
            // The logo sequence sets track 0 with a loop count of 1, whether or not sound is
            // enabled.
            this.width = 0;
            gameState.track = 0;
            gameState.setLoopCount(1);
            return;
        case 51:
            return;
        case 52:
            this.width = 0;
            return;
        case 53:
            this.width = 0;
            return;
        case 54:
            this.width = 0;
            return;
        case 55:
            this.width = 0;
            return;
        case 98:
            // Entering state 98 calls confirm on the upload screen singleton. paint then polls it
            // until it reports done.
            ScoreUploadScreen.getInstance().confirm();
            return;
        case 99:
            gameState.track = 1;
            if(gameState.soundEnabled) {
                gameState.setLoopCount(-1);
            }

            if(gameState.soundEnabled) {
                gameState.playMusic();
            }

            return;
        default:
            return;
        }
    }

    /**
     * Loads the image ids a state needs into gameState.images or gameState.logoImages, and sets
     * mode last. When index is -1 the old list is dropped. Otherwise the old list is kept in
     * previousImageIds for releaseModeImages to compare. An unlisted state keeps the current list,
     * so both fields then point to the same array.
     */
    public final void loadModeImages(byte state) {
        if(index == -1) {
            this.modeImageIds = null;
        } else {
            this.previousImageIds = null;
            this.previousImageIds = this.modeImageIds;
        }

        switch(state) {
        case 0:
            this.modeImageIds = new int[]{13, 30, 31};
            loadImages(gameState.images, this.modeImageIds, "menu");
            break;
        case 1:
            this.modeImageIds = new int[]{26, 30};
            loadImages(gameState.images, this.modeImageIds, "menu");
            if(this.menu == null) {
                this.menu = Panel.loadSprite("/menu", (byte)3);
                // The offset set here is overwritten each frame in paint, which draws the menu at
                // (120, 298).
                this.menu.setSequence(0);
                this.menu.setOffset(120, 160);
            }
            break;
        case 7:
            this.modeImageIds = new int[]{32};
            loadImages(gameState.images, this.modeImageIds, "menu");
            break;
        case 50:
            // A fresh one-element array holds 0, so this loads logo image 0.
            this.modeImageIds = new int[1];
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 51:
            this.modeImageIds = new int[]{1};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 52:
            this.modeImageIds = new int[]{2, 3, 6, 7};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 53:
            this.modeImageIds = new int[]{8, 9, 10, 4, 5};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 54:
            this.modeImageIds = new int[]{4, 5};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 55:
            this.modeImageIds = new int[]{10};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        case 56:
            this.modeImageIds = new int[]{0, 1};
            loadImages(gameState.logoImages, this.modeImageIds, "logomenu");
            break;
        default:
            break;
        }

        this.mode = state;
    }

    /**
     * Frees images after a state change; it switches on index using the same numbers as the
     * states. For example, going from 53 to 54 marks the shared ids 4 and 5 as -1, leaving {8, 9,
     * 10, -1, -1}. The case for 53 then drops 8, 9 and 10 by its own fixed list. Releases go
     * through fixed id lists per case, not through the marked array.
     */
    public final void releaseModeImages() {
        if(index == -1) {
            this.previousImageIds = null;
        } else if(this.previousImageIds != null) {
            // entries still needed by the new state are kept loaded
            for(int i = 0; i < this.previousImageIds.length; ++i) {
                // modeImageIds must be non-null here; it has been set by loadModeImages before
                // this pass runs.
                for(int j = 0; j < this.modeImageIds.length; ++j) {
                    if(this.previousImageIds[i] == this.modeImageIds[j]) {
                        this.previousImageIds[i] = -1;
                        break;
                    }
                }
            }
        }

        switch(index) {
        case 0:
            return;
        case 1:
            // Leaving the state that loaded image 32 frees it. The menu background images are not
            // released here.
            gameState.images[32] = null;
            return;
        case 3:
            // States 3, 4 and 5 share the lazily built menu window, so leaving any of them drops
            // it and the next entry rebuilds it.
            gameState.gameScreen.menuWindow = null;
            return;
        case 4:
            gameState.gameScreen.menuWindow = null;
            return;
        case 5:
            gameState.gameScreen.menuWindow = null;
            return;
        case 50:
            return;
        case 51:
            releaseImages(gameState.logoImages, new int[]{0, 1});
            return;
        case 52:
            releaseImages(gameState.logoImages, new int[]{6, 7});
            return;
        case 53:
            releaseImages(gameState.logoImages, new int[]{8, 9, 10});
            return;
        case 54:
            releaseImages(gameState.logoImages, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            break;
        default:
        }
    }

    /**
     * Handles the single key held in pressedKey for the current mode. Screen changes go through
     * init with the current mode and a target state.
     */
    public final void keyPressed() {
        // -99 means no key is pending. Because pressedKey is reset at the end, each press is
        // handled only once.
        if(this.pressedKey != -99) {
            switch(this.mode) {
            case 0:
                // Any key on the title opens the menu with the cursor on entry 0.
                this.frame = 0;
                this.init(this.mode, (byte) 1);
                break;
            case 1:
                switch(this.pressedKey) {
                case 52:
                    // Adding 8 mod 9 moves up one entry with wrap-around. From 0 this gives (0 +
                    // 8) % 9 = 8, and from 3 it gives 2. selected is reset, so the menu's count-up
                    // restarts.
                    this.frame = (this.frame + 8) % 9;
                    this.selected = 0;
                    if(this.menu != null) {
                        this.menu.setSequence(this.frame);
                    }
                    break;
                case 53:
                    // The confirmed entry is stored so that entering state 1 again puts the cursor
                    // back on it.
                    this.row = this.frame;
                    if(this.frame == 0) {
                        SaveData.checkVersion();
                        // A new game clears the dialog position before loadMission, because
                        // loadMission reads the first dialog from steps[dialogIndex].
                        Panel.dialogScript.dialogIndex = 0;
                        gameState.gameScreen.phase = 0;
                        Panel.score = 0;
                        Panel.currentMapId = 0;
                        Panel.pendingTrack = 1;
                        gameState.gameScreen.scene.player.armorId = -1;
                        gameState.gameScreen.scene.player.shoesId = -1;
                        gameState.gameScreen.scene.player.helmetId = -1;
                        gameState.gameScreen.scene.player.weaponId = -1;
                        gameState.gameScreen.scene.player.accessoryId = -1;
                        gameState.gameScreen.scene.player.visible = false;
                        this.loadMission();
                        // Hands control to the loading screen with -1 for a new game. Loading a
                        // save passes 101 instead.
                        gameState.loadingScreen.switchScreen(this, (byte) 3, (byte)-1);
                    } else if(this.frame == 1) {
                        // Without a save, state 2 shows texts[39] for 20 ticks and then returns to
                        // the menu on its own.
                        if(SaveData.hasSave()) {
                            gameState.gameScreen.phase = 0;
                            SaveData.loadGame();
                            gameState.loadingScreen.width = 0;
                            gameState.loadingScreen.switchScreen(this, (byte) 3, (byte)101);
                        } else {
                            this.init(this.mode, (byte) 2);
                        }
                    } else if(this.frame == 2) {
                        gameState.openMoreGames();
                    } else if(this.frame == 3) {
                        // Entries 3 and 4 start an online action first, then move to states 9 and
                        // 10. Those states pass keys to the upload screen and return to the menu
                        // once it reports done.
                        ScoreUploadScreen.getInstance().goOnline();
                        this.init(this.mode, (byte) 9);
                    } else if(this.frame == 4) {
                        ScoreUploadScreen.getInstance().submitScore();
                        this.init(this.mode, (byte) 10);
                    } else if(this.frame == 5) {
                        // Entries 5 to 8 open states 3 to 6 in order, so the state number is the
                        // entry number minus 2.
                        this.init(this.mode, (byte) 3);
                    } else if(this.frame == 6) {
                        this.init(this.mode, (byte) 4);
                    } else if(this.frame == 7) {
                        this.init(this.mode, (byte) 5);
                    } else if(this.frame == 8) {
                        this.init(this.mode, (byte) 6);
                    }
                    break;
                case 54:
                    // Adding 10 mod 9 moves down one entry with wrap-around: from 8 it gives 18 %
                    // 9 = 0.
                    this.frame = (this.frame + 10) % 9;
                    this.selected = 0;
                    if(this.menu != null) {
                        this.menu.setSequence(this.frame);
                    }
                    break;
                default:
                    break;
                }
                break;
            case 2:
                switch(this.pressedKey) {
                case -7:
                    this.init(this.mode, (byte) 1);
                    break;
                default:
                }

                break;
            case 3:
                // -7 backs out to the menu. Any other key goes to the game screen's sound toggle
                // through its own pressedKey.
                if(this.pressedKey == -7) {
                    this.init(this.mode, (byte) 1);
                    break;
                }

                gameState.gameScreen.pressedKey = this.pressedKey;
                gameState.gameScreen.toggleSound();
                break;
            case 4:
                if(this.pressedKey != -7) {
                    gameState.gameScreen.pressedKey = this.pressedKey;
                    gameState.gameScreen.scrollHelp();
                } else {
                    this.init(this.mode, (byte) 1);
                }
                break;
            case 5:
                switch(this.pressedKey) {
                case -7:
                    this.init(this.mode, (byte) 1);
                    break;
                default:
                    break;
                case -5:
                case 53:
                    // width is the first visible line, and at most 10 lines show. With 25 lines it
                    // runs 0 to 15. Confirming at 15 wraps to 0, while scrolling down at 15 stays
                    // put. If the text has 10 lines or fewer, the limit is zero or negative, so
                    // width never grows.
                    if(this.width < this.textPages[0].length - 10) {
                        ++this.width;
                    } else {
                        this.width = 0;
                    }
                    break;
                case -2:
                case 56:
                    if(this.width < this.textPages[0].length - 10) {
                        ++this.width;
                    }
                    break;
                case -1:
                case 50:
                    if(this.width > 0) {
                        --this.width;
                    }
                }

                break;
            case 6:
                switch(this.pressedKey) {
                // -7 returns to the menu and -6 exits the game; other keys do nothing.
                case -7:
                    this.init(this.mode, (byte) 1);
                    break;
                case -6:
                    gameState.exitGame();
                    break;
                default:
                }

                break;
            case 7:
                // This state offers no way back to the menu: -7 exits and -6 opens more games.
                switch(this.pressedKey) {
                case -7:
                    gameState.exitGame();
                    break;
                case -6:
                    gameState.openMoreGames();
                    break;
                default:
                }

                break;
            case 8:
                switch(this.pressedKey) {
                case -7:
                    this.init(this.mode, (byte) 1);
                    break;
                default:
                }

                break;
            case 9:
            case 10:
                ScoreUploadScreen.getInstance().handleInput(this.pressedKey);
                break;
            default:
                break;
            case 51:
                // States 51 and 56 share the sound prompt. -7 turns sound off and -6 turns it on
                // and starts the music; either choice continues the logo sequence at 52.
                switch(this.pressedKey) {
                case -7:
                    gameState.soundEnabled = false;
                    this.init(this.mode, (byte) 52);
                    break;
                case -6:
                    gameState.soundEnabled = true;
                    gameState.playMusic();
                    this.init(this.mode, (byte) 52);
                }

                break;
            case 56:
                switch(this.pressedKey) {
                case -7:
                    gameState.soundEnabled = false;
                    this.init(this.mode, (byte) 52);
                    break;
                case -6:
                    gameState.soundEnabled = true;
                    gameState.playMusic();
                    this.init(this.mode, (byte) 52);
                }

                break;
            case 98:
                // The multiplayer flag is set on every key in state 98, before the key is passed
                // to the upload screen.
                gameState.multiplayer = true;
                ScoreUploadScreen.getInstance().handleInput(this.pressedKey);
                break;
            case 99:
                switch(this.pressedKey) {
                // This prompt only sets the sound flag. Music starts when state 0 is entered, and
                // only if sound was enabled.
                case -7:
                    gameState.soundEnabled = false;
                    this.init(this.mode, (byte) 0);
                    break;
                case -6:
                    gameState.soundEnabled = true;
                    this.init(this.mode, (byte) 0);
                }
            }
        }

        this.pressedKey = -99;
    }

    /**
     * Builds a new scene and player from record 0 of /bin/role.bin, then loads the starting skills
     * and the main mission dialog. The caller must set Panel.dialogScript.dialogIndex first, since
     * the first dialog id is read at that index.
     */
    public final void loadMission() {
        Panel.score = 0;
        gameState.gameScreen.scene = new GameWorld();
        int[][] layouts = null;
        byte[] types = null;
        int[] levels = null;
        byte[] expFlags = null;
        int[] defenses = null;
        int[] magicDefenses = null;
        int[] magics = null;
        int[] attacks = null;
        int[] speeds = null;
        int[] accuracies = null;
        int[] evasions = null;
        int[] hps = null;
        int[] mps = null;
        int[] hpGrowths = null;
        int[] mpGrowths = null;
        int[] attackGrowths = null;
        int[] defenseGrowths = null;
        int[] magicGrowths = null;
        int[] magicDefenseGrowths = null;
        int[] speedGrowths = null;
        int[] accuracyGrowths = null;
        int[] evasionGrowths = null;
        InputStream in = this.getClass().getResourceAsStream("/bin/role.bin");
        DataInputStream data = new DataInputStream(in);

        try {
            // The file starts with a record count and needs at least one record, because only
            // record 0's stats are used.
            int count = data.readInt();
            layouts = new int[count][];
            types = new byte[count];
            levels = new int[count];
            expFlags = new byte[count];
            defenses = new int[count];
            magicDefenses = new int[count];
            magics = new int[count];
            attacks = new int[count];
            speeds = new int[count];
            accuracies = new int[count];
            evasions = new int[count];
            hps = new int[count];
            mps = new int[count];
            hpGrowths = new int[count];
            mpGrowths = new int[count];
            attackGrowths = new int[count];
            defenseGrowths = new int[count];
            magicGrowths = new int[count];
            magicDefenseGrowths = new int[count];
            speedGrowths = new int[count];
            accuracyGrowths = new int[count];
            evasionGrowths = new int[count];

            // each role record: a length-prefixed int table, then its fixed stat fields
            for(int i = 0; i < count; ++i) {
                // Each record is: an int count, that many ints, a byte type, an int level, a byte
                // exp flag, then 18 ints. The 18 are nine base stats from defense to mp, then nine
                // growth values.
                int length = data.readInt();
                layouts[i] = new int[length];

                for(int j = 0; j < length; ++j) {
                    layouts[i][j] = data.readInt();
                }

                types[i] = data.readByte();
                levels[i] = data.readInt();
                expFlags[i] = data.readByte();
                defenses[i] = data.readInt();
                magicDefenses[i] = data.readInt();
                magics[i] = data.readInt();
                attacks[i] = data.readInt();
                speeds[i] = data.readInt();
                accuracies[i] = data.readInt();
                evasions[i] = data.readInt();
                hps[i] = data.readInt();
                mps[i] = data.readInt();
                hpGrowths[i] = data.readInt();
                mpGrowths[i] = data.readInt();
                attackGrowths[i] = data.readInt();
                defenseGrowths[i] = data.readInt();
                magicGrowths[i] = data.readInt();
                magicDefenseGrowths[i] = data.readInt();
                speedGrowths[i] = data.readInt();
                accuracyGrowths[i] = data.readInt();
                evasionGrowths[i] = data.readInt();
            }

            data.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every record's int table goes to player.matrix, but the type, base stats and growths
        // come from record 0 alone.
        gameState.gameScreen.scene.player = new PlayerSprite(types[0]);
        gameState.gameScreen.scene.player.matrix = layouts;
        gameState.gameScreen.scene.player.maxHp = hps[0];
        gameState.gameScreen.scene.player.hp = hps[0];
        gameState.gameScreen.scene.player.maxMp = mps[0];
        gameState.gameScreen.scene.player.mp = mps[0];
        gameState.gameScreen.scene.player.maxMp = mps[0];
        gameState.gameScreen.scene.player.mp = mps[0];
        gameState.gameScreen.scene.player.level = levels[0];
        gameState.gameScreen.scene.player.expFlag = expFlags[0];
        gameState.gameScreen.scene.player.defense = defenses[0];
        gameState.gameScreen.scene.player.magicDefense = magicDefenses[0];
        gameState.gameScreen.scene.player.magic = magics[0];
        gameState.gameScreen.scene.player.attack = attacks[0];
        gameState.gameScreen.scene.player.speed = speeds[0];
        gameState.gameScreen.scene.player.accuracy = accuracies[0];
        gameState.gameScreen.scene.player.evasion = evasions[0];
        gameState.gameScreen.scene.player.exp = 0;
        gameState.gameScreen.scene.player.expGained = 0;
        gameState.gameScreen.scene.player.hpGrowth = hpGrowths[0];
        gameState.gameScreen.scene.player.mpGrowth = mpGrowths[0];
        gameState.gameScreen.scene.player.attackGrowth = attackGrowths[0];
        gameState.gameScreen.scene.player.defenseGrowth = defenseGrowths[0];
        gameState.gameScreen.scene.player.magicGrowth = magicGrowths[0];
        gameState.gameScreen.scene.player.magicDefenseGrowth = magicDefenseGrowths[0];
        gameState.gameScreen.scene.player.speedGrowth = speedGrowths[0];
        gameState.gameScreen.scene.player.accuracyGrowth = accuracyGrowths[0];
        gameState.gameScreen.scene.player.evasionGrowth = evasionGrowths[0];
        // The experience target comes from Battle.expForLevel at the starting level; exp and
        // expGained start at zero.
        gameState.gameScreen.scene.player.nextExp = Battle.expForLevel(gameState.gameScreen.scene.player.level);
        this.loadSkills();
        Panel.dialogScript.loadScript("/bin/mainMission.bin");
        // The current dialog id is taken from the freshly loaded script at the current
        // dialogIndex, before loadDialog runs.
        Panel.dialogId = Panel.dialogScript.steps[Panel.dialogScript.dialogIndex].dialogId;
        Panel.loadDialog();
    }

    /**
     * Reads /bin/skilllep.bin and gives the player the skill list of one record. Each record is a
     * byte type, an int level, an int count, and that many ints.
     */
    private void loadSkills() {
        int count = 0;
        byte[] types = null;
        int[] levels = null;
        int[][] skills = null;
        InputStream in = this.getClass().getResourceAsStream("/bin/skilllep.bin");
        DataInputStream data = new DataInputStream(in);

        try {
            count = data.readInt();
            types = new byte[count];
            levels = new int[count];
            int[] sizes = new int[count];
            skills = new int[count][];

            for(int i = 0; i < count; ++i) {
                types[i] = data.readByte();
                levels[i] = data.readInt();
                sizes[i] = data.readInt();
                skills[i] = new int[sizes[i]];

                for(int j = 0; j < sizes[i]; ++j) {
                    skills[i][j] = data.readInt();
                }
            }

            data.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // the last entry with type 0 and level 0 holds the starting skills
        int chosen = 0;

        // Later matches overwrite earlier ones. With types {0, 0, 1} and levels {0, 0, 0}, chosen
        // ends at 1. If nothing matches, record 0 is used.
        for(int i = 0; i < count; ++i) {
            if(types[i] == 0 && levels[i] == 0) {
                chosen = i;
            }
        }

        gameState.gameScreen.scene.player.skills = skills[chosen];
    }

    /**
     * Only clears releasedKey back to -99; taps are acted on in pointerPressed.
     */
    public final void pointerReleased() {
        this.releasedKey = -99;
    }

    // back on the first main menu entry
    public final void reset() {
        this.row = 0;
    }

    /**
     * Draws the current state. States 9, 10 and 98 also poll the upload screen here and change
     * state once it reports done.
     */
    public final void paint() {
        switch(this.mode) {
        case 0:
            drawRegionAt(graphics, gameState.images[30], 0, 0, gameState.images[30].getWidth(), gameState.images[30].getHeight(), 0, 0, 0, 20);
            // width cycles from 0 to 100 in tick, so image 31 is drawn for 4 ticks and hidden for
            // 4: shown at width 0 to 3, hidden at 4 to 7.
            if(this.width % 8 < 4) {
                graphics.drawImage(gameState.images[31], 120, 290, 17);
            }
            break;
        case 1:
            graphics.drawImage(gameState.images[30], 0, 0, 20);
            if(this.menu != null) {
                this.menu.setOffset(120, 298);
                this.menu.paint(graphics);
                this.menu.advance();
            }
            break;
        case 2:
            // The message shows only while width is below 20. tick returns to the menu once width
            // reaches 20.
            if(this.width < 20) {
                this.drawDialogBox(240, 22, 0, 8615160, 0, 16770088, gameState.borders[0]);
                ResourceLoader.getInstance().drawText(graphics, texts[39], 120, this.originY + 5, 16645881, 10119237, 17, 0);
            }
            break;
        case 3:
            gameState.gameScreen.drawSoundSetting();
            break;
        case 4:
            gameState.gameScreen.drawHelp();
            break;
        case 5:
            this.centerAt(176, 208);
            if(gameState.gameScreen.menuWindow != null) {
                gameState.gameScreen.menuWindow.paint(graphics);
                gameState.gameScreen.menuWindow.advance();

                for(int line = this.width; line < this.width + 10; ++line) {
                    if(line < this.textPages[0].length) {
                        ResourceLoader.getInstance().drawText(graphics, this.textPages[0][line], 120, this.originY + 38 + (line - this.width) * Config2.charHeight, 16777215, 10119237, 17, 0);
                    }
                }
            }
            break;
        case 6:
            ResourceLoader.getInstance().drawText(graphics, texts[40], 120, 160, 16645881, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, texts[8], 0, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
            // The two texts sit in the bottom corners. The right one is placed 240 -
            // Layout.textWidth from the left, so its left edge depends on that width.
            ResourceLoader.getInstance().drawText(graphics, texts[9], 240 - Layout.textWidth, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
            break;
        case 7:
            graphics.drawImage(gameState.images[32], 120, 0, 17);
            break;
        case 8:
            if(this.width < 20) {
                this.drawDialogBox(240, 22, 0, 8615160, 0, 16770088, gameState.borders[0]);
                ResourceLoader.getInstance().drawText(graphics, texts[43], 120, this.originY + 5, 16645881, 10119237, 17, 1);
            }
            break;
        case 9:
        case 10:
            ScoreUploadScreen.getInstance().paint(graphics);
            if(ScoreUploadScreen.getInstance().isDone()) {
                this.init(this.mode, (byte) 1);
            }
            break;
        case 50:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            // Each logo is centred on a black 240 by 320 screen with (240 - w) / 2 and (320 - h) /
            // 2; for example, a 100 pixel wide image starts at x 70.
            graphics.drawImage(gameState.logoImages[0], (240 - gameState.logoImages[0].getWidth()) / 2, (320 - gameState.logoImages[0].getHeight()) / 2, 20);
            break;
        case 51:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(gameState.logoImages[0], (240 - gameState.logoImages[0].getWidth()) / 2, (320 - gameState.logoImages[0].getHeight()) / 2, 20);
            graphics.drawImage(gameState.logoImages[1], 0, 320 - gameState.logoImages[1].getHeight(), 20);
            break;
        case 52:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(gameState.logoImages[2], (240 - gameState.logoImages[2].getWidth()) / 2, (320 - gameState.logoImages[2].getHeight()) / 2, 20);
            // Opens a 153 by 51 window across three 51 pixel slots, starting at the left slot.
            // Images 3, 6 and 7 are drawn in the slots at -51, 0 and +51 from centre, each lowered
            // by width * 3. Over the 15 ticks they slide down up to 45 pixels.
            graphics.setClip((240 - gameState.logoImages[3].getWidth()) / 2 - 51, (320 - gameState.logoImages[3].getHeight()) / 2, 153, 51);
            graphics.drawImage(gameState.logoImages[3], (240 - gameState.logoImages[3].getWidth()) / 2 - 51, (320 - gameState.logoImages[3].getHeight()) / 2 + this.width * 3, 20);
            graphics.drawImage(gameState.logoImages[6], (240 - gameState.logoImages[6].getWidth()) / 2, (320 - gameState.logoImages[6].getHeight()) / 2 + this.width * 3, 20);
            graphics.drawImage(gameState.logoImages[7], (240 - gameState.logoImages[7].getWidth()) / 2 + 51, (320 - gameState.logoImages[7].getHeight()) / 2 + this.width * 3, 20);
            break;
        case 53:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(gameState.logoImages[2], (240 - gameState.logoImages[2].getWidth()) / 2, (320 - gameState.logoImages[2].getHeight()) / 2, 20);
            // The three slots settle at different ticks. The centre shows image 3 from width 6,
            // the left shows image 4 from width 11, and the right shows image 5 from width 16.
            // Before that each slot flickers between images 8, 9 and 10 based on width.
            if(this.width > 10) {
                graphics.drawImage(gameState.logoImages[4], (240 - gameState.logoImages[4].getWidth()) / 2 - 51, (320 - gameState.logoImages[4].getHeight()) / 2, 20);
            } else if(this.width % 2 == 0) {
                graphics.drawImage(gameState.logoImages[9], (240 - gameState.logoImages[9].getWidth()) / 2 - gameState.logoImages[9].getWidth() - 1, (320 - gameState.logoImages[9].getHeight()) / 2, 20);
            } else {
                graphics.drawImage(gameState.logoImages[10], (240 - gameState.logoImages[10].getWidth()) / 2 - gameState.logoImages[10].getWidth() - 1, (320 - gameState.logoImages[10].getHeight()) / 2, 20);
            }

            if(this.width > 5) {
                graphics.drawImage(gameState.logoImages[3], (240 - gameState.logoImages[3].getWidth()) / 2, (320 - gameState.logoImages[3].getHeight()) / 2, 20);
            } else if(this.width % 3 == 0) {
                graphics.drawImage(gameState.logoImages[8], (240 - gameState.logoImages[8].getWidth()) / 2, (320 - gameState.logoImages[8].getHeight()) / 2, 20);
            } else if(this.width % 3 == 1) {
                graphics.drawImage(gameState.logoImages[9], (240 - gameState.logoImages[9].getWidth()) / 2, (320 - gameState.logoImages[9].getHeight()) / 2, 20);
            } else {
                graphics.drawImage(gameState.logoImages[10], (240 - gameState.logoImages[10].getWidth()) / 2, (320 - gameState.logoImages[10].getHeight()) / 2, 20);
            }

            if(this.width > 15) {
                graphics.drawImage(gameState.logoImages[5], (240 - gameState.logoImages[5].getWidth()) / 2 + 51, (320 - gameState.logoImages[5].getHeight()) / 2, 20);
            } else if(this.width % 2 == 0) {
                graphics.drawImage(gameState.logoImages[10], (240 - gameState.logoImages[10].getWidth()) / 2 + gameState.logoImages[10].getWidth() + 1, (320 - gameState.logoImages[10].getHeight()) / 2, 20);
            } else {
                graphics.drawImage(gameState.logoImages[9], (240 - gameState.logoImages[9].getWidth()) / 2 + gameState.logoImages[9].getWidth() + 1, (320 - gameState.logoImages[9].getHeight()) / 2, 20);
            }
            break;
        case 54:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(gameState.logoImages[2], (240 - gameState.logoImages[2].getWidth()) / 2, (320 - gameState.logoImages[2].getHeight()) / 2, 20);
            graphics.drawImage(gameState.logoImages[4], (240 - gameState.logoImages[4].getWidth()) / 2 - 51, (320 - gameState.logoImages[4].getHeight()) / 2, 20);
            graphics.drawImage(gameState.logoImages[3], (240 - gameState.logoImages[3].getWidth()) / 2, (320 - gameState.logoImages[3].getHeight()) / 2, 20);
            graphics.drawImage(gameState.logoImages[5], (240 - gameState.logoImages[5].getWidth()) / 2 + 51, (320 - gameState.logoImages[5].getHeight()) / 2, 20);
            break;
        case 55:
            // Draws image 10 at the screen centre. tick moves from this state to 56 after 30
            // ticks.
            graphics.drawImage(gameState.logoImages[10], 120, 160, 3);
            break;
        case 56:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(gameState.logoImages[0], (240 - gameState.logoImages[0].getWidth()) / 2, (320 - gameState.logoImages[0].getHeight()) / 2, 20);
            graphics.drawImage(gameState.logoImages[1], 0, 320 - gameState.logoImages[1].getHeight(), 20);
            break;
        case 98:
            ScoreUploadScreen.getInstance().paint(graphics);
            if(ScoreUploadScreen.getInstance().isDone()) {
                this.init(this.mode, (byte)0);
            }
            break;
        case 99:
            ResourceLoader.getInstance().drawText(graphics, texts[7], 120, 160, 16645881, 10119237, 17, 0);
            ResourceLoader.getInstance().drawText(graphics, texts[8], 0, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
            ResourceLoader.getInstance().drawText(graphics, texts[9], 240 - Layout.textWidth, 320 - Config2.charHeight, 16645881, 10119237, 20, 0);
        }

    }

    /**
     * Advances the per-state counter in width and starts timed changes. The logo chain runs 50 for
     * 15 ticks, then 51, which waits for a key. After that come 52 for 15 ticks, 53 for 22 and 54
     * for 20, and finally the upload screen in state 98.
     */
    public final void tick() {
        switch(this.mode) {
        case 0:
            // On the title and menu, width loops 0 to 100 for the blinking and animation. selected
            // stops at 10 and is reset by keyPressed when the cursor moves.
            if(this.width < 100) {
                ++this.width;
            } else {
                this.width = 0;
            }

            if(this.selected < 10) {
                ++this.selected;
                return;
            }
            break;
        case 1:
            if(this.width < 100) {
                ++this.width;
            } else {
                this.width = 0;
            }

            if(this.selected < 10) {
                ++this.selected;
                return;
            }
            break;
        case 2:
            // Timed messages last until width reaches 20, then return to the menu.
            if(this.width < 20) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 1);
            }
            return;
        case 8:
            if(this.width < 20) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 1);
            }
            return;
        case 50:
            if(this.width < 15) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 51);
            }
            return;
        case 51:
            return;
        case 52:
            if(this.width < 15) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 53);
            }
            return;
        case 53:
            // The 22 ticks here cover the three slot settle points in paint, at 6, 11 and 16, with
            // a few ticks to spare.
            if(this.width < 22) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 54);
            }
            return;
        case 54:
            if(this.width < 20) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 98);
            }
            break;
        default:
            break;
        case 55:
            // State 55 is left only after 30 ticks, into the sound prompt at 56.
            if(this.width < 30) {
                ++this.width;
            } else {
                this.init(this.mode, (byte) 56);
            }
            break;
        case 99:
            return;
        }

    }

    /**
     * Frees every image this screen may have loaded. The menu sprite and shared window are
     * dropped, and each slot of the four shared image arrays is nulled, even those loaded by other
     * screens.
     */
    public final void leave() {
        this.menu = null;
        gameState.gameScreen.menuWindow = null;

        for(int i = 0; i < gameState.images.length; ++i) {
            gameState.images[i] = null;
        }

        for(int i = 0; i < gameState.tileImages.length; ++i) {
            gameState.tileImages[i] = null;
        }

        for(int i = 0; i < gameState.logoImages.length; ++i) {
            gameState.logoImages[i] = null;
        }

        for(int i = 0; i < gameState.borders.length; ++i) {
            gameState.borders[i] = null;
        }

        System.gc();
    }

    /**
     * Turns a tap at (offsetX, offsetY) into a key code for the current mode, then runs
     * keyPressed. A tap on the main menu first sets frame to the touched row, so the confirm acts
     * on that row.
     */
    public final void pointerPressed() {
        // Negative offsets mean no tap is pending. Taps outside 0 to 240 by 0 to 320 are ignored
        // and left as they are.
        if(this.offsetX >= 0 && this.offsetY >= 0) {
            if(this.offsetX <= 240 && this.offsetY <= 320) {
                switch(this.mode) {
                case 0:
                case 2:
                    this.pressedKey = 53;
                    this.keyPressed();
                    break;
                case 1:
                    // Rows are tested top to bottom, and a tap between rows matches none of them,
                    // so nothing happens.
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 0;
                        this.keyPressed();
                    } else if(gameState.hitboxes[1].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 1;
                        this.keyPressed();
                    } else if(gameState.hitboxes[2].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 2;
                        this.keyPressed();
                    } else if(gameState.hitboxes[3].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 3;
                        this.keyPressed();
                    } else if(gameState.hitboxes[4].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 4;
                        this.keyPressed();
                    } else if(gameState.hitboxes[5].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 5;
                        this.keyPressed();
                    } else if(gameState.hitboxes[6].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 6;
                        this.keyPressed();
                    } else if(gameState.hitboxes[7].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = 53;
                        this.frame = 7;
                        this.keyPressed();
                    }
                    break;
                case 3:
                case 7:
                case 9:
                case 10:
                case 98:
                    // These states use the two corner boxes from initHitboxes: left sends -6 and
                    // right sends -7. A tap elsewhere sends nothing.
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -6;
                        this.keyPressed();
                    } else if(gameState.hitboxes[1].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -7;
                        this.keyPressed();
                    }
                    break;
                case 4:
                    // On help, the corner box backs out. Any other tap acts as key 53, which
                    // keyPressed passes to scrollHelp.
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -7;
                        this.keyPressed();
                    } else {
                        this.pressedKey = 53;
                        this.keyPressed();
                    }
                    break;
                case 5:
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -7;
                        this.keyPressed();
                    } else {
                        this.pressedKey = 53;
                        this.keyPressed();
                    }
                    break;
                case 6:
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -6;
                        this.keyPressed();
                    } else if(gameState.hitboxes[1].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -7;
                        this.keyPressed();
                    }
                    break;
                case 51:
                case 56:
                    if(gameState.hitboxes[0].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -6;
                        this.keyPressed();
                    } else if(gameState.hitboxes[1].contains(this.offsetX, this.offsetY)) {
                        this.pressedKey = -7;
                        this.keyPressed();
                    }
                    break;
                default:
                    break;
                }

                // Offsets are reset to -1 after handling, so the same tap is not processed twice.
                this.offsetX = -1;
                this.offsetY = -1;
            }
        }
    }

    /**
     * Like pointerReleased, this only clears releasedKey; key actions happen in keyPressed.
     */
    public final void keyReleased() {
        this.releasedKey = -99;
    }
}
