/*
 * Clears PageManager's rows and reloads its data off the UI thread, then removes both lists before
 * rebuildLists replaces them. Only contentList is added back, both lists are left inactive, and
 * the loading indicator is hidden.
 */
package unnamed;

final class PageRemoveThread extends Thread {
	private PageManager pageManager;

	PageRemoveThread(final PageManager pageManager) {
		this.pageManager = pageManager;
	}

	public final void run() {
		this.pageManager.rows = null;
		PageManager.reloadData(this.pageManager);
		this.pageManager.components.removeElement(this.pageManager.tabList);
		this.pageManager.components.removeElement(this.pageManager.contentList);
		PageManager.rebuildLists(this.pageManager);
		this.pageManager.addComponent(this.pageManager.contentList);
		if (this.pageManager.tabList != null) {
			this.pageManager.tabList.active = false;
		}
		this.pageManager.contentList.active = false;
		AppController.hideLoading();
	}
}
