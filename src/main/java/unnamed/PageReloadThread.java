/*
 * Off-thread page change for PageListScreen that refetches the page and removes the old list
 * before buildItems replaces the field. It then adds and activates the new list and hides loading.
 */
package unnamed;

final class PageReloadThread extends Thread {
	private PageListScreen pageScreen;

	PageReloadThread(final PageListScreen pageScreen) {
		this.pageScreen = pageScreen;
	}

	public final void run() {
		PageListScreen.loadItemsOf(this.pageScreen);
		this.pageScreen.components.removeElement(this.pageScreen.list);
		PageListScreen.buildItemsOf(this.pageScreen);
		this.pageScreen.addComponent(this.pageScreen.list);
		this.pageScreen.list.active = true;
		this.pageScreen.list.refresh();
		AppController.hideLoading();
	}
}
