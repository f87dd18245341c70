package unnamed;

import java.util.Vector;

// Scenes that run together, as CleanupThread tears them down: active holds the running ones,
// current the one in front, pending the one about to replace it.
final class Scene {
	final Vector active = new Vector();
	Scene current;
	Scene pending;
	boolean done;

	// ends every scene running under this one
	static void clear(Scene scene) {
		for (int i = 0; i < scene.active.size(); ++i) {
			((Scene) scene.active.elementAt(i)).done = true;
		}
	}

	void close() {
		this.done = true;
	}

	void detach(Scene scene) {
		this.active.removeElement(scene);
	}

	void finish() {
		this.active.removeAllElements();
		this.done = true;
	}
}
