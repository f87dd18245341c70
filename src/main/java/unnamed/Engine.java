package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The community's canvas and loop. Each frame it opens the screen AppController.navigator asks
// for, hands the frame's key and touch to the top screen (the box of slot 1 if there is one,
// else the screen of slot 0) and repaints.
public final class Engine extends Canvas implements Runnable {
	// the id of the screen asked for (0 home, 1 rankings ...; see open), -1 once it is opened
	public static final class ScreenState {
		public int nextScreen;
	}

	// the input of the current frame: a key as its game action (Canvas.UP ...), or as its key
	// code when it has none (the soft keys -6/-7); a touch at pointerX/pointerY, pendingY being
	// its y until a list has taken it (-1: none)
	public static final class Input {
		public int keyCode;
		public int altKeyCode;
		public int pointerX;
		public int pointerY;
		public int pendingY = -1;
		public Graphics graphics;
	}

	public static final Input input = new Input();
	// the community's canvas, once it has been shown
	public static Engine canvas;
	// the id of the screen shown (-1: one given to AppController.show)
	public int screenId = -1;
	// the loop's thread; null stops it
	Thread thread;
	private int pendingKey;
	private boolean released;

	Engine() {
		this.setFullScreenMode(true);
	}

	public final void run() {
		// The loop runs only while thread is this thread, so setting it to null or to a new thread
		// ends this one.
		while (this.thread == Thread.currentThread()) {
			this.step();
			this.repaint();
			this.serviceRepaints();
			try {
				// This gives about 20 frames a second, plus the time spent on step and paint.
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		}
	}

	final void step() {
		int next = AppController.navigator.nextScreen;
		// A pending screen is opened before the frame's input is handed out, so the input goes to
		// the new screen.
		if (next != -1) {
			BaseScreen screen = open(next);
			// An unknown id opens nothing and keeps slot 0, yet screenId still takes the id.
			if (screen != null) {
				AppController.slots[0] = screen;
			}
			this.screenId = next;
			AppController.navigator.nextScreen = -1;
		}
		// top is chosen before any action runs, so a box opened during this frame gets its input
		// next frame.
		BaseScreen top = AppController.slots[1] != null ? AppController.slots[1] : AppController.slots[0];
		// This uses the lock keyPressed takes. Only one key is kept per frame: a second press
		// before step replaces the first.
		synchronized (this) {
			input.keyCode = input.altKeyCode = this.pendingKey;
			this.pendingKey = 0;
		}
		if (input.pendingY != -1) {
			top.onPointerPressed();
			input.pendingY = -1;
		}
		if (this.released) {
			this.released = false;
			top.onPointerReleased();
		}
		top.onShow();
		// A key lasts a single step.
		input.keyCode = input.altKeyCode = 0;
	}

	// the screen of an id
	private static BaseScreen open(int id) {
		switch (id) {
		case 0:
			return new HomeScreen();
		case 1:
			return new RankScreen();
		case 2:
			return new SettingsScreen();
		case 3:
			return new ArenaScreen();
		case 4:
			return new ResultScreen();
		case 11:
			return new PageListScreen();
		case 12:
			return new PageManager();
		case 32:
			return new ChallengeScreen();
		case 53:
			// after a log-in
			return Layout.isOnline() ? (BaseScreen) new HomeScreen() : new LoginScreen();
		case 98:
			// leaving: its first frame gives the display back
			return new RankBackground();
		}
		return null;
	}

	protected final void paint(Graphics g) {
		input.graphics = g;
		BaseScreen screen = AppController.slots[0];
		BaseScreen box = AppController.slots[1];
		if (screen != null) {
			screen.paint(g);
		}
		if (box != null) {
			box.paint(g);
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		// A key with a game action is stored as that action; keys without one, like the soft keys,
		// keep their code.
		int action = this.getGameAction(keyCode);
		this.pendingKey = action != 0 ? action : keyCode;
	}

	protected final void pointerPressed(int x, int y) {
		input.pointerX = x;
		input.pointerY = y;
		// pendingY marks the touch as waiting until the next step hands it to the top screen.
		input.pendingY = y;
	}

	protected final void pointerReleased(int x, int y) {
		// Only the fact of a release is kept, not where it happened.
		this.released = true;
	}
}
