/*
 * Runs the game: the canvas owns the tick-and-paint loop, the current screen and the images, flags
 * and music shared across screens. The constructor sets Panel.gameState and loads the text and
 * item tables. It also sets up the score-upload singleton, builds the three screens and shows
 * mainScreen, and only then starts the loop thread. Each pass ticks the current screen under the
 * canvas lock and then repaints. Key and pointer handlers take the same lock, so input never runs
 * in the middle of a tick.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the global state: the canvas, its game loop, the three screens and what they share
public final class GameState extends Canvas implements Runnable {
    public MenuScreen mainScreen;
    public GameKeyHandler gameScreen;
    public LoadingScreen loadingScreen;
    /**
     * The screen that gets ticks, paints and input; it starts as mainScreen.
     */
    public Panel screen;
    public Image[] images = new Image[37];
    public Image[] logoImages = new Image[11];
    public Image[] headImages = new Image[16];
    public Image[] borders = new Image[1];
    public Image[] tileImages = new Image[150];
    public Hitbox[] hitboxes = new Hitbox[0];
    public boolean soundEnabled;
    public boolean multiplayer;
    public Music music = new Music();
    public int track;
    /**
     * -1 makes MMAPI loop the tune without end.
     */
    private int loopCount = -1;
    public BinDataLoader recipeLoader;
    private final GameMain midlet;
    private boolean running = true;

    public GameState(GameMain midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Set before the tables and screens are built, so anything reaching the canvas through
        // Panel.gameState finds it.
        Panel.gameState = this;
        Panel.texts = ResourceLoader.getInstance().loadTables("bin/text");
        GameWorld.loadTables();
        Item.loadTables();
        ScoreUploadScreen upload = ScoreUploadScreen.getInstance();
        upload.midlet = midlet;
        upload.font = Font.getDefaultFont();
        upload.lineHeight = upload.font.getHeight();
        upload.screenWidth = 240;
        upload.screenHeight = 320;
        ScoreUploadScreen.KEY_OK = -6;
        ScoreUploadScreen.KEY_CANCEL = -7;
        mainScreen = new MenuScreen();
        gameScreen = new GameKeyHandler();
        loadingScreen = new LoadingScreen();
        screen = mainScreen;
        mainScreen.init((byte) -1, (byte) 50);
        // Started last, once screen is set, so the first tick has a screen to call.
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                Config2.tick++;
                screen.tick();
            }
            repaint();
            serviceRepaints();
            // Frames aim at 60 ms: a pass taking 45 ms sleeps 15, and one taking 58 ms or more
            // still sleeps 5.
            long rest = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final void paint(Graphics g) {
        // Screens draw through Panel.graphics, so it is set before every paint.
        Panel.graphics = g;
        screen.paint();
    }

    protected final synchronized void keyPressed(int keyCode) {
        screen.setPressedKey(keyCode);
        screen.keyPressed();
    }

    protected final synchronized void keyReleased(int keyCode) {
        screen.setReleasedKey(keyCode);
        screen.keyReleased();
    }

    protected final synchronized void pointerPressed(int x, int y) {
        screen.setOffset(x, y);
        screen.pointerPressed();
    }

    protected final synchronized void pointerReleased(int x, int y) {
        screen.pointerReleased();
    }

    // the loop count of the next tune
    public final void setLoopCount(int loops) {
        loopCount = loops;
    }

    // plays the current track
    public final void playMusic() {
        music.play(track, loopCount);
    }

    public final void stop() {
        // The loop ends after its current pass.
        running = false;
        music.stop();
    }

    public final void exitGame() {
        stop();
        midlet.notifyDestroyed();
    }

    public final void openMoreGames() {
        try {
            midlet.platformRequest(midlet.getAppProperty("More-Games"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
