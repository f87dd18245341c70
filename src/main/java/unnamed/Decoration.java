/*
 * A placed scene object whose sprite is anchored at the bottom-centre of its rectangle and drawn
 * relative to a scroll offset. Either constructor derives the anchor and builds the sprite, which
 * is loaded from the "/other" animation set or copied from a template. The constructor then
 * positions the sprite against the current scene camera and records the solidity flag and the
 * frame-0 hit box. Each call to draw then moves, paints and advances the sprite.
 */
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
	public byte spriteId;
	public byte id;
	public int[] hitBox;
	public boolean solid;

	public Decoration(final byte type, final short spriteId, final byte id, final short x, final short y, final short width, final short height, final byte action, final byte solidFlag) {
		this.type = type;
		this.spriteId = (byte) spriteId;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The anchor is the bottom-centre: x=100, y=50, width=30, height=40 gives centerX 115 and
		// centerY 90, both truncated to short.
		this.centerX = (short) (x + width / 2);
		this.centerY = (short) (y + height);
		this.id = id;
		try {
			this.sprite = new Sprite(AnimationLoader.load("/other", false, this.spriteId), 0, 0);
			this.sprite.setSequence(action);
			this.sprite.setStep(0);
			this.sprite.setOffset(this.centerX - Panel.gameState.gameScreen.scene.cameraX, this.centerY - Panel.gameState.gameScreen.scene.cameraY);
		} catch (Exception ex) {
			System.out.println("\u88c5\u9970\u7269\u52a0\u8f7d\u8d44\u6e90\u51fa\u9519...");
		}
		// Any non-zero flag makes the decoration solid.
		if (solidFlag == 0) {
			this.solid = false;
		} else {
			this.solid = true;
		}
		// The hit box is taken once from frame 0; draw does not refresh it.
		this.hitBox = this.sprite.getHitBox(0);
	}

	public Decoration(final Sprite template, final byte type, final short spriteId, final byte id, final short x, final short y, final short width, final short height, final byte action, final byte solidFlag) {
		this.type = type;
		this.spriteId = (byte) spriteId;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.centerX = (short) (x + width / 2);
		this.centerY = (short) (y + height);
		this.id = id;
		(this.sprite = new Sprite(template)).setStep(0);
		this.sprite.setSequence(action);
		this.sprite.setOffset(this.centerX - Panel.gameState.gameScreen.scene.cameraX, this.centerY - Panel.gameState.gameScreen.scene.cameraY);
		if (solidFlag == 0) {
			this.solid = false;
		} else {
			this.solid = true;
		}
		this.hitBox = this.sprite.getHitBox(0);
	}

	public final void draw(final Graphics graphics, final int offsetX, final int offsetY) {
		this.sprite.setOffset(this.centerX - offsetX, this.centerY - offsetY);
		this.sprite.paint(graphics);
		this.sprite.advance();
	}
}
