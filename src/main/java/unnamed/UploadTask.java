package unnamed;

// Goes online: logs in as a guest (ScoreUploadScreen waits for Layout.isOnline()).
final class UploadTask implements Runnable {
	private ScoreUploadScreen screen;

	UploadTask(ScoreUploadScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Network.connect("", "");
	}
}
