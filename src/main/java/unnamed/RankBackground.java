/*
 * Paints only background and frame; when shown with canvas screen id 98 it returns to the menu
 * instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RankBackground extends BaseScreen {
	@Override
	public final void paint(final Graphics graphics) {
		this.drawBackground(graphics);
		this.drawFrame(graphics);
	}

	@Override
	public final void onShow() {
		if (Engine.canvas.screenId == 98) {
			AppController.returnToMenu();
			return;
		}
		super.onShow();
	}
}
