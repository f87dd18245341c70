package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatusBar extends BaseScreen {


	public StatusBar() {
		setLayer((byte) 1);
		this.contentX = this.x;
		this.contentY = this.y + 25;
		this.contentWidth = this.width;
		this.contentHeight = this.height - 25;
	}

	public final void drawFrame(Graphics pGraphics) {
		pGraphics.setFont(Fonts.bold);
		pGraphics.setClip(this.x, this.y, this.width, this.height);

		pGraphics.setColor(0xFFFFFF);
		pGraphics.fillRect(this.x, this.y, this.width, this.height);
		pGraphics.setColor(0x000000);
		pGraphics.drawRect(this.x, this.y, this.width - 1, this.height - 1);

		int y = this.y;
		
		pGraphics.setColor(0x59A9DE);
		pGraphics.fillRect(this.x, y, this.width, 12);
		y += 12;
		
		pGraphics.setColor(0x3296D4);
		pGraphics.fillRect(this.x, y, this.width, 11);
		y += 11;

		pGraphics.setColor(0x3F770A);
		pGraphics.fillRect(this.x, y, this.width, 2);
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

	public final void paint(Graphics pGraphics) {
		super.paint(pGraphics);
	}
}
