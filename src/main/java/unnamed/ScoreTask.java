package unnamed;

// Goes online as a guest, then opens the community at its entry (the log-in if that failed).
final class ScoreTask implements Runnable {
	private ScoreUploadScreen screen;

	ScoreTask(ScoreUploadScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Network.connect("", "");
		AppController.start(this.screen.midlet);
	}
}
