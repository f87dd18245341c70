package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Plays the game the way a player does, frame by frame: the test stops the game loop's thread and
 * runs its frames itself (a tick, then a paint onto an off-screen 240x320 image), and hands keys
 * and touches to the canvas as MicroEmulator does.
 */
final class Play {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final Image screen = Image.createImage(240, 320);
    private static GameState game;

    static GameState game() throws InterruptedException {
        if (game == null) {
            while (GameMain.game == null) {
                Thread.sleep(20);
            }
            game = GameMain.game;
            game.stop();
            Thread.sleep(200);
        }
        return game;
    }

    /** One frame: the game loop's tick, then the canvas paint. */
    static void tick(int frames) throws InterruptedException {
        GameState g = game();
        for (int i = 0; i < frames; i++) {
            Config2.tick++;
            g.screen.tick();
            Panel.graphics = screen.getGraphics();
            g.screen.paint();
        }
    }

    static void press(int key) throws InterruptedException {
        game().keyPressed(key);
        game().keyReleased(key);
        tick(1);
    }

    static void hold(int key) throws InterruptedException {
        game().keyPressed(key);
    }

    static void release(int key) throws InterruptedException {
        game().keyReleased(key);
    }

    static void touch(int x, int y) throws InterruptedException {
        game().pointerPressed(x, y);
        game().pointerReleased(x, y);
        tick(1);
    }

    /** Runs frames until the current screen is in the given state, at most limit frames. */
    static void until(Panel panel, int mode, int limit) throws InterruptedException {
        for (int i = 0; i < limit && !(game().screen == panel && panel.mode == mode); i++) {
            tick(1);
        }
        if (game().screen != panel || panel.mode != mode) {
            throw new AssertionError("screen " + game().screen + " state " + game().screen.mode + ", not " + mode);
        }
    }

    /** Back to the logo, as the MIDlet's start leaves it. */
    static MenuScreen logo() throws InterruptedException {
        game().screen = game().mainScreen;
        game().mainScreen.init((byte) -1, (byte) 50);
        return game().mainScreen;
    }

    /** From wherever the menus stand (the logo, a prompt, the title, a menu page) to the main menu. */
    static MenuScreen mainMenu() throws InterruptedException {
        MenuScreen menu = game().mainScreen;
        for (int i = 0; i < 500 && !(game().screen == menu && menu.mode == 1); i++) {
            int mode = game().screen == menu ? menu.mode : -1;
            if (mode == 0) {
                press(FIRE);
            } else if (mode == 51 || mode == 56 || mode == 98 || (mode >= 2 && mode <= 10)) {
                press(SOFT_RIGHT);
            } else {
                tick(1);
            }
        }
        until(menu, 1, 1);
        return menu;
    }

    /** New game from the main menu, through the loading screen, to the hero on map 0. */
    static GameKeyHandler newGame() throws InterruptedException {
        MenuScreen menu = mainMenu();
        while (menu.frame != 0) {
            press(LEFT);
        }
        press(FIRE);
        until(game().gameScreen, 0, 400);
        return game().gameScreen;
    }

    /** The game in play: a new game if none runs, then the opening script until the hero is the player's. */
    static GameKeyHandler play() throws InterruptedException {
        GameKeyHandler shop = game().gameScreen;
        if (game().screen == game().mainScreen) {
            newGame();
        }
        for (int i = 0; i < 300 && !(game().screen == shop && shop.mode == 0 && shop.scene.player.state == 0); i++) {
            tick(1);
        }
        until(shop, 0, 1);
        return shop;
    }

    /** Sends the hero to (x, y) on a map the way a script does (command 3): through the loading screen. */
    static GameKeyHandler goTo(int map, int x, int y) throws InterruptedException {
        GameKeyHandler shop = play();
        Panel.currentMapId = map;
        Panel.pendingX = x;
        Panel.pendingY = y;
        game().loadingScreen.switchScreen(shop, (byte) 3, (byte) 0);
        until(shop, 0, 400);
        return shop;
    }

    /** Holds LEFT or RIGHT until the hero's feet reach x (at most limit frames), then lets go. */
    static void walkTo(int x, int limit) throws InterruptedException {
        PlayerSprite hero = game().gameScreen.scene.player;
        for (int i = 0; i < 50 && hero.state != 0; i++) {
            tick(1);
        }
        int key = hero.posX < x ? RIGHT : LEFT;
        hold(key);
        for (int i = 0; i < limit && (key == RIGHT ? hero.posX < x : hero.posX > x); i++) {
            tick(1);
        }
        release(key);
        tick(1);
    }

    /** From play back to the main menu as the system menu's "back to the title" does (state 102), which resets the game. */
    static MenuScreen backToTitle() throws InterruptedException {
        if (game().screen == game().gameScreen) {
            game().gameScreen.init(game().gameScreen.mode, (byte) 102);
        }
        for (int i = 0; i < 400 && game().screen != game().mainScreen; i++) {
            tick(1);
        }
        return mainMenu();
    }
}
