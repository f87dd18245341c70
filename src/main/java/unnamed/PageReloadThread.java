package unnamed;

final class PageReloadThread extends Thread {
	private PageListScreen pageScreen;

	PageReloadThread(final PageListScreen pageScreen) {
		this.pageScreen = pageScreen;
	}

	public final void run() {
		PageListScreen.loadItemsOf(this.pageScreen);
		this.pageScreen.components.removeElement(this.pageScreen.screen);
		PageListScreen.buildItemsOf(this.pageScreen);
		this.pageScreen.addComponent(this.pageScreen.screen);
		this.pageScreen.screen.active = true;
		this.pageScreen.screen.refresh();
		AppController.hideLoading();
	}
}
