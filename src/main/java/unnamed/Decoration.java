package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Decoration {
	public byte type;
	public Sprite sprite;
	public short x;
	public short y;
	public short width;
	public short height;
	public int centerX;
	public int centerY;
	public byte layer;
	public byte flag;
	public int[] frames;
	public boolean flipped;

	public Decoration(final byte type, final short layerValue, final byte flag, final short x, final short y, final short width, final short height, final byte action, final byte flip) {
		this.type = type;
		this.layer = (byte) layerValue;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.centerX = (short) (x + width / 2);
		this.centerY = (short) (y + height);
		this.flag = flag;
		try {
			this.sprite = new Sprite(AnimationLoader.load("/other", false, this.layer), 0, 0);
			this.sprite.setSequence(action);
			this.sprite.setStep(0);
			this.sprite.setOffset(this.centerX - Panel.gameState.gameScreen.scene.cameraX, this.centerY - Panel.gameState.gameScreen.scene.cameraY);
		} catch (Exception ex) {
			System.out.println("\u88c5\u9970\u7269\u52a0\u8f7d\u8d44\u6e90\u51fa\u9519...");
		}
		if (flip == 0) {
			this.flipped = false;
		} else {
			this.flipped = true;
		}
		this.frames = this.sprite.getHitBox(0);
	}

	public Decoration(final Sprite menu, final byte type, final short layerValue, final byte flag, final short x, final short y, final short width, final short height, final byte action, final byte flip) {
		this.type = type;
		this.layer = (byte) layerValue;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.centerX = (short) (x + width / 2);
		this.centerY = (short) (y + height);
		this.flag = flag;
		(this.sprite = new Sprite(menu)).setStep(0);
		this.sprite.setSequence(action);
		this.sprite.setOffset(this.centerX - Panel.gameState.gameScreen.scene.cameraX, this.centerY - Panel.gameState.gameScreen.scene.cameraY);
		if (flip == 0) {
			this.flipped = false;
		} else {
			this.flipped = true;
		}
		this.frames = this.sprite.getHitBox(0);
	}

	public final void draw(final Graphics graphics, final int offsetX, final int offsetY) {
		this.sprite.setOffset(this.centerX - offsetX, this.centerY - offsetY);
		this.sprite.paint(graphics);
		this.sprite.advance();
	}
}
