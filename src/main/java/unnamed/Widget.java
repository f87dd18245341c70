/*
 * A map platform that moves back and forth along one axis inside its area and can carry the
 * player. The constructor loads a sprite or builds one from a loaded one, then calls layout, which
 * picks the axis, the travel ends and the start point from kind. update then moves the platform by
 * Config2.platformSpeed through moveHorizontally or moveVertically. While grabbed is set, each
 * move also shifts the fighter by the same amount, handles blocking and recenters the map camera
 * on the fighter. This class never sets grabbed or triggered to true; it sets spent when a
 * one-shot kind reaches an end.
 */
package unnamed;

public final class Widget {

	/**
	 * While set, each move carries the fighter and moves the camera, and kinds 16-21 are allowed
	 * to move.
	 */
	public boolean grabbed;
	public Sprite sprite;
	public byte kind;
	private byte phase; // 0:位置递减,1:位置递增
	public byte animIndex;
	private byte sequence;
	public short left, top, width, height; // 移动区域(地图坐标)
	/**
	 * For kinds that travel along X these are X values, and for kinds that travel along Y they are
	 * Y values. Each is inset by half the hitbox size from the area's edges.
	 */
	private short minPos, maxPos; // 移动范围的两端

	/**
	 * While set, kinds 16-21 move, and kinds 22-27 move until spent. It is cleared when a one-shot
	 * kind reaches an end.
	 */
	public boolean triggered;
	public boolean spent; // 类型 22-27 到达端点后置为 true
	public short pivotX, pivotY; // 当前位置(地图坐标)
	/**
	 * Result of sprite.getHitBox(0). layout uses index 2 as the horizontal size and index 3 as the
	 * vertical size.
	 */
	public int[] hitBox;

	public Widget(byte kind, short animIndex, byte sequence, short left, short top, short width, short height) {
		this.grabbed = false;
		this.triggered = false;
		this.spent = false;
		this.kind = kind;
		this.animIndex = (byte) animIndex;
		this.sequence = sequence;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		try {
			// Any failure here is only logged. sprite may then stay null and layout may not run,
			// leaving the pivot and the travel ends at 0.
			sprite = new Sprite(AnimationLoader.load("/other", false, this.animIndex), 0, 0);
			sprite.setSequence(this.sequence);
			sprite.setStep(0);
			layout();
		} catch (Exception e) {
			System.out.println("怪物加载资源出错...");
		}
	}

	/**
	 * Kinds 10-12, 16-18 and 22-24 travel along X, with pivotY on the area's bottom edge. Kinds
	 * 13-15, 19-21 and 25-27 travel along Y, with pivotX at the area's centre. In each group of
	 * three, the start is the low end, the middle or the high end. Example: left 100, width 80 and
	 * hitBox[2] 20 give minPos 110 and maxPos 170, and kind 11 starts at 140.
	 */
	private void layout() {
		// Every layout starts in the decreasing phase, so a platform that starts at minPos flips
		// to increasing on its first move.
		phase = 0;
		hitBox = sprite.getHitBox(0);
		switch (kind) {
		case 10:
			minPos = (short) ((left + hitBox[2] / 2));
			maxPos = (short) ((left + width - hitBox[2] / 2));
			pivotX = minPos;
			pivotY = (short) (top + height);
			break;
		case 11:
			minPos = (short) ((left + hitBox[2] / 2));
			maxPos = (short) ((left + width - hitBox[2] / 2));
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height);
			break;
		case 12:
			minPos = (short) ((left + hitBox[2] / 2));
			maxPos = (short) ((left + width - hitBox[2] / 2));
			pivotX = maxPos;
			pivotY = (short) (top + height);
			break;
		case 13:
			minPos = (short) ((top + hitBox[3] / 2));
			maxPos = (short) ((top + height - hitBox[3] / 2));
			pivotX = (short) (left + width / 2);
			pivotY = minPos;
			break;
		case 14:
			minPos = (short) ((top + hitBox[3] / 2));
			maxPos = (short) ((top + height - hitBox[3] / 2));
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height / 2);
			break;
		case 15:
			minPos = (short) ((top + hitBox[3] / 2));
			maxPos = (short) ((top + height - hitBox[3] / 2));
			pivotX = (short) (left + width / 2);
			pivotY = maxPos;
			break;
		case 16:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = minPos;
			pivotY = (short) (top + height);
			break;
		case 17:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height);
			break;
		case 18:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = maxPos;
			pivotY = (short) (top + height);
			break;
		case 19:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = minPos;
			break;
		case 20:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height / 2);
			break;
		case 21:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = maxPos;
			break;
		case 22:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = minPos;
			pivotY = (short) (top + height);
			break;
		case 23:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height);
			break;
		case 24:
			minPos = (short) (left + hitBox[2] / 2);
			maxPos = (short) (left + width - hitBox[2] / 2);
			pivotX = maxPos;
			pivotY = (short) (top + height);
			break;
		case 25:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = minPos;
			break;
		case 26:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = (short) (top + height / 2);
			break;
		case 27:
			minPos = (short) (top + hitBox[3] / 2);
			maxPos = (short) (top + height - hitBox[3] / 2);
			pivotX = (short) (left + width / 2);
			pivotY = maxPos;
			break;
		default:
			break;
		}
		// Converts map coordinates to screen coordinates by subtracting the scene camera position.
		sprite.setOffset(this.pivotX - GameMain.game.gameScreen.scene.cameraX,
				this.pivotY - GameMain.game.gameScreen.scene.cameraY);
	}

	// 复用已加载的精灵
	public Widget(Sprite sprite, byte kind, short animIndex, byte sequence, short left, short top, short width,
			short height) {
		this.grabbed = false;
		this.triggered = false;
		this.spent = false;
		this.kind = kind;
		this.animIndex = (byte) animIndex;
		this.sequence = sequence;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		// Builds a new Sprite from one that is already loaded, instead of reading the animation
		// file again. Unlike the other constructor, nothing is caught here.
		this.sprite = new Sprite(sprite);
		this.sprite.setSequence(this.sequence);
		this.sprite.setStep(0);
		layout();
	}

	/**
	 * Kinds 10-15 always move. Kinds 16-21 move while grabbed or triggered. Kinds 22-27 move only
	 * while triggered and not yet spent. Any other kind never moves.
	 */
	public final void update(PlayerSprite fighter, GameWorld map) {
		switch (kind) {
		case 10:
		case 11:
		case 12:
			moveHorizontally(fighter, map);
			break;
		case 13:
		case 14:
		case 15:
			moveVertically(fighter, map);
			break;
		case 16:
		case 17:
		case 18:
			if (grabbed || triggered) {
				moveHorizontally(fighter, map);
			}
			break;
		case 19:
		case 20:
		case 21:
			if (grabbed || triggered) {
				moveVertically(fighter, map);
			}
			break;
		case 22:
		case 23:
		case 24:
			if (!spent && triggered) {
				moveHorizontally(fighter, map);
			}
			break;
		case 25:
		case 26:
		case 27:
			if (!spent && triggered) {
				moveVertically(fighter, map);
			}
			break;
		default:
			break;
		}
	}

	// 沿 Y 轴在 minPos 与 maxPos 之间往返
	private void moveVertically(PlayerSprite fighter, GameWorld map) {
		// An end reached during one call is turned around only at the start of the next call.
		if (phase == 0 && pivotY <= minPos) {
			phase = 1;
		} else if (phase == 1 && pivotY >= maxPos) {
			phase = 0;
		}
		if (phase == 0) {
			pivotY -= Config2.platformSpeed;
			// offset is how far this move overshot minPos. After clamping, the fighter is given it
			// back so it moves exactly as far as the platform. Example: with speed 3, pivotY 112
			// and minPos 110, pivotY becomes 109, offset is 1, pivotY is clamped to 110, and the
			// fighter moves 3 - 1 = 2.
			short offset = 0;
			if (pivotY <= minPos) {
				offset = (short) (minPos - pivotY);
				pivotY = minPos;
				// Kinds 22-27 stop for good at the first end they reach: spent stays set and
				// triggered is cleared.
				if (kind > 21 && kind < 28) {
					spent = true;
					triggered = false;
				}
			}
			if (grabbed) {
				fighter.posY -= Config2.platformSpeed;
				fighter.posY += offset;
				// If the map reports a block after the move, the fighter is pushed by the
				// platform's full height against the direction of travel and marked as off the
				// ground.
				if (map.isBlocked()) {
					System.out.println("阻挡!~");
					fighter.posY += this.hitBox[3];
					fighter.onGround = false; // 标志角色处于悬空状态(下落状态)
				}
				// Centres a 240 by 320 view on the fighter and clamps it to the map. Example: posX
				// 50 gives -70, which is clamped to 0. With mapWidthPx 1000, posX 950 gives 830,
				// which is clamped to 760.
				int cameraX = fighter.posX - 120;
				int cameraY = fighter.posY - 160;
				if (cameraX < 0) {
					cameraX = 0;
				} else if (cameraX > map.mapWidthPx - 240) {
					cameraX = map.mapWidthPx - 240;
				}
				if (cameraY < 0) {
					cameraY = 0;
				} else if (cameraY > map.mapHeightPx - 320) {
					cameraY = map.mapHeightPx - 320;
				}
				map.cameraX = cameraX;
				map.cameraY = cameraY;
			}
		} else if (phase == 1) {
			pivotY += Config2.platformSpeed;
			short offset = 0;
			if (pivotY >= maxPos) {
				offset = (short) (pivotY - maxPos);
				pivotY = maxPos;
				if (kind > 21 && kind < 28) {
					spent = true;
					triggered = false;
				}
			}
			if (grabbed) {
				fighter.posY += Config2.platformSpeed; 
				fighter.posY -= offset;
				if (map.isBlocked()) {
					System.out.println("阻挡!~");
					fighter.posY -= this.hitBox[3]; 
					fighter.onGround = false;
				}
				int cameraX = fighter.posX - 120;
				int cameraY = fighter.posY - 160;
				if (cameraX < 0) {
					cameraX = 0;
				} else if (cameraX > map.mapWidthPx - 240) {
					cameraX = map.mapWidthPx - 240;
				}
				if (cameraY < 0) {
					cameraY = 0;
				} else if (cameraY > map.mapHeightPx - 320) {
					cameraY = map.mapHeightPx - 320;
				}
				map.cameraX = cameraX;
				map.cameraY = cameraY;
			}
		}
	}

	// 沿 X 轴在 minPos 与 maxPos 之间往返
	private void moveHorizontally(PlayerSprite fighter, GameWorld map) {
		if (phase == 0 && pivotX <= minPos) {
			phase = 1;
		} else if (phase == 1 && pivotX >= maxPos) {
			phase = 0;
		}
		if (phase == 0) {
			pivotX -= Config2.platformSpeed; 
			short offset = 0;
			if (pivotX <= minPos) {
				offset = (short) (minPos - pivotX);
				pivotX = minPos;
				if (kind > 21 && kind < 28) {
					spent = true;
					triggered = false;
				}
			}
			if (grabbed) {
				fighter.posX -= Config2.platformSpeed;
				fighter.posX += offset;
				// A block first undoes the fighter's speed step. If the map is still blocked, the
				// fighter drops one tile and is switched to sequence 2 and state 2, with its
				// timers primed.
				if (map.isBlocked()) {
					fighter.posX += Config2.platformSpeed;
					if (map.isBlocked()) {
						fighter.onGround = false;
						fighter.posY += map.tileHeight;
						fighter.sprite.setOffset(fighter.posX - map.cameraX, fighter.posY - map.cameraY);
						fighter.anim = 2;
						fighter.sprite.setSequence(fighter.anim); 
						fighter.lastStep = -1;
						// Starts just before the middle of the sequence: with 8 steps this selects
						// step 3.
						fighter.sprite.setStep((fighter.sprite.getLength() / 2) - 1);
						fighter.landed = false;
						fighter.stateTimer = fighter.frameDelay - 1;
						fighter.actionTimer = 1;
						fighter.state = 2;
					}
				}
				int cameraX = fighter.posX - 120;
				int cameraY = fighter.posY - 160;
				if (cameraX < 0) {
					cameraX = 0;
				} else if (cameraX > map.mapWidthPx - 240) {
					cameraX = map.mapWidthPx - 240;
				}
				if (cameraY < 0) {
					cameraY = 0;
				} else if (cameraY > map.mapHeightPx - 320) {
					cameraY = map.mapHeightPx - 320;
				}
				map.cameraX = cameraX;
				map.cameraY = cameraY;
			}
		} else if (phase == 1) {
			pivotX += Config2.platformSpeed; // 电梯朝右移动
			short offset = 0;
			if (pivotX >= maxPos) {
				offset = (short) (pivotX - maxPos);
				pivotX = maxPos;
				if (kind > 21 && kind < 28) {
					spent = true;
					triggered = false;
				}
			}
			if (grabbed) {
				fighter.posX += Config2.platformSpeed;
				fighter.posX -= offset;
				// Same handling as the leftward case, with the signs mirrored.
				if (map.isBlocked()) {
					fighter.posX -= Config2.platformSpeed;
					if (map.isBlocked()) {
						fighter.onGround = false;
						fighter.posY += map.tileHeight;
						fighter.sprite.setOffset(fighter.posX - map.cameraX, fighter.posY - map.cameraY);
						fighter.anim = 2;
						fighter.sprite.setSequence(fighter.anim);
						fighter.lastStep = -1;
						fighter.sprite.setStep((fighter.sprite.getLength() / 2) - 1);
						fighter.landed = false;
						fighter.stateTimer = fighter.frameDelay - 1;
						fighter.actionTimer = 1;
						fighter.state = 2;
					}
				}
				int cameraX = fighter.posX - 120;
				int cameraY = fighter.posY - 160;
				if (cameraX < 0) {
					cameraX = 0;
				} else if (cameraX > map.mapWidthPx - 240) {
					cameraX = map.mapWidthPx - 240;
				}
				if (cameraY < 0) {
					cameraY = 0;
				} else if (cameraY > map.mapHeightPx - 320) {
					cameraY = map.mapHeightPx - 320;
				}
				map.cameraX = cameraX;
				map.cameraY = cameraY;
			}
		}
	}
}
