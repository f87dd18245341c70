package unnamed;

// Sends a score for the logged-in user: the screen's result becomes 1 (sent) or 2 (failed).
final class SubmitTask implements Runnable {
	private ScoreUploadScreen screen;
	private int score;

	SubmitTask(ScoreUploadScreen screen, int score) {
		this.screen = screen;
		this.score = score;
	}

	public final void run() {
		this.screen.result = (byte) (AppController.submitScore(this.score) ? 1 : 2);
	}
}
