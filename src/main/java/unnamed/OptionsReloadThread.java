/*
 * Background refresh for SettingsScreen that refetches the options and removes the old list before
 * rebuildOptions replaces the field. It then adds and activates the new list and hides the loading
 * indicator.
 */
package unnamed;

final class OptionsReloadThread extends Thread {
	private SettingsScreen screen;

	OptionsReloadThread(final SettingsScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		SettingsScreen.refreshOptions(this.screen);
		this.screen.components.removeElement(this.screen.list);
		SettingsScreen.rebuildOptions(this.screen);
		this.screen.addComponent(this.screen.list);
		this.screen.list.active = true;
		this.screen.list.refresh();
		AppController.hideLoading();
	}
}
