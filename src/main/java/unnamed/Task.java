package unnamed;

// A step of the community that runs in phases: pause() does the step of the current phase.
abstract class Task {
	public int phase;

	public abstract void pause();
}
