package unnamed;

import javax.microedition.midlet.MIDlet;

/** An empty MIDlet that gives the tests a MIDlet context to load the game's classes in. */
public final class TestMIDlet extends MIDlet {
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
