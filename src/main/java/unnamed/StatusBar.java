/*
 * A white box with a black border, whose top 25 pixels are three coloured bands and whose content
 * area lies below them. Its methods clear AppController.slots[1]: always on back, and otherwise
 * only on certain screens.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatusBar extends BaseScreen {


	public StatusBar() {
		setLayer((byte) 1);
		this.contentX = this.x;
		// The 25-pixel offset matches the header bands drawn in drawFrame: 12 + 11 + 2.
		this.contentY = this.y + 25;
		this.contentWidth = this.width;
		this.contentHeight = this.height - 25;
	}

	public final void drawFrame(Graphics g) {
		g.setFont(Fonts.bold);
		g.setClip(this.x, this.y, this.width, this.height);

		g.setColor(0xFFFFFF);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setColor(0x000000);
		g.drawRect(this.x, this.y, this.width - 1, this.height - 1);

		int y = this.y;
		
		g.setColor(0x59A9DE);
		g.fillRect(this.x, y, this.width, 12);
		y += 12;
		
		g.setColor(0x3296D4);
		g.fillRect(this.x, y, this.width, 11);
		y += 11;

		g.setColor(0x3F770A);
		g.fillRect(this.x, y, this.width, 2);
	}

	public final void resetSlotOnState() {
		if (Engine.canvas.screenId == 0x08 || Engine.canvas.screenId == 0x63|| Engine.canvas.screenId == 0x62) {
			AppController.slots[1] = null;
		}
	}

	public final void resetSlot() {
		AppController.slots[1] = null;
	}

	// Back closes the box
	public final void onBack() {
		resetSlot();
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}
}
