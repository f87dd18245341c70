/*
 * Starts the game as a MIDlet: the first startApp builds the single GameState, later resumes reuse
 * it, pausing stops the music and destroying stops the game.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// the MIDlet: creates the global state once and shows it
public final class GameMain extends MIDlet {
    public static GameState game;

    protected final void startApp() {
        if (game == null) {
            game = new GameState(this);
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected final void pauseApp() {
        game.music.stop();
    }

    protected final void destroyApp(boolean unconditional) {
        game.stop();
    }
}
