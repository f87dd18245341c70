/*
 * Monster state lives in per-type static tables indexed by typeId, which resetStats copies into
 * the inherited fighter fields. The constructors load or copy the body sprite, plus a shot sprite
 * when ranged is 1, and place the monster at a random x inside its patrol range. update runs once
 * per tick as a state machine keyed on action, which is always the sprite's current sequence
 * number. render draws the monster and advances its sprite, so the sequence ends that update
 * checks depend on render being called. takeDamage queues floating numbers that render draws and
 * expires.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Monster extends Fighter{
	
	/**
	 * Per-type tables indexed by typeId; the stat tables are read only in resetStats.
	 */
	public static int[][] names;
	
	public static byte[] spriteIds;
	
	public static int[] levels;
	
	public static int[] attacks;
	
	public static int[] defenses;
	
	public static int[] magics;
	
	public static int[] magicDefenses;
	
	public static int[] speeds;
	
	public static int[] accuracies;
	
	/**
	 * Hit box 0 of the body sprite; indexes 2 and 3 are used as width and height for the patrol
	 * bounds and the HP bar.
	 */
	public int[] frameRect;	//当前动作的帧数据
	
	private int frameWidth, frameHeight;	//帧宽，帧高
	
	/**
	 * Set when the death sequence (action 6) has finished playing.
	 */
	public  long deathTime;	//死亡时间

	public static int[] evasions;
	
	public static int[] exps;
	
	public static int[] golds;
	
	public static int[] maxHps;
	
	public static int[] maxMps;
	
	public static int[] extraWidths;
	public static byte[] extraFlags;
	public static int[] extraOffsets;
	public static byte[] extraTypes;
	public static int[] rewardIds;
	public static byte[] extraBytesA;
	// the three items a dead monster may drop (-1: none) and their chances in percent
	public static int[] dropItem1, dropRate1, dropItem2, dropRate2, dropItem3, dropRate3;
	
	public short typeId;	//引用数据的id

	public byte ranged, action;  //ranged为1时是远程攻击怪物，action为怪物当前动作（例如：行走，攻击，死亡）
	
	/**
	 * minX and maxX bound posX while walking; positionSprite derives them from spawnX, rangeWidth
	 * and the frame width.
	 */
	public short spawnX, spawnY, rangeWidth, spawnOffsetY, minX, maxX, posX, posY; //生成位置，范围，左右边界，当前位置
	
	public boolean dead = false; //是否死亡
	
	/**
	 * Set to 1 when an attack ends; each idle-sequence end while it is above zero uses up one and
	 * replays idle.
	 */
	public int cooldown; //状态2中的攻击间隔
	
	public Sprite shotSprite, hitSprite, deathSprite; //远程攻击动画，受击动画，死亡动画

	private byte resourceIndex; //效果资源索引
	public byte shotSequence; //效果索引

	/**
	 * Each entry is int[4]: damage, remaining display ticks, 1 if critical, and a horizontal lane
	 * from 0 to 2.
	 */
	private Vector damageTexts = new Vector(); //伤害文本列表
	
	public Monster( short typeId, byte ranged,
			short spawnX, short spawnY, short rangeWidth, short spawnOffsetY, byte resourceIndex, byte shotSequence) {
		this.typeId = typeId;
		this.ranged = ranged;
		this.resourceIndex = resourceIndex;
		this.shotSequence = shotSequence;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		this.rangeWidth = rangeWidth;
		this.spawnOffsetY = spawnOffsetY;
		if (this.ranged == 1) {
			System.out.println("加载远程怪物攻击动画...");
			try {
				SpriteData shotData = AnimationLoader.load("/other", false, resourceIndex);
				shotSprite = new Sprite(shotData, 0, 0);
				shotSprite.setSequence(shotSequence);
				shotSprite.setLoopStart(0);
			} catch (Exception e) {
				System.out.println("远程怪物攻击动画加载资源出错...");
			}
		}
		// spriteIds maps the monster type to its sprite sheet in the /monster resource.
		byte resId = spriteIds[this.typeId];
		try {
			SpriteData data = AnimationLoader.load("/monster", false, resId);
			this.sprite = new Sprite(data, 0, 0);
			setFacing(Config2.DIR_LEFT);
			if (this.ranged == 1) {
				shotSprite.setDirection((byte) 0);
			}
			setAnimation((byte) 1); //播放走路动画
			this.sprite.setLoopStart(0);
			positionSprite(); //设置起始位置

		} catch (Exception e) {
			System.out.println("怪物加载资源出错...");
		}
		// Runs even when loading failed, so stats are filled from the tables in every case.
		resetStats(); //重置状态
	}

	/**
	 * Restores the monster to full HP and MP with its type's base stats and clears pending damage
	 * numbers.
	 */
	public final void resetStats() {
		this.damageTexts.removeAllElements();
		this.maxHp = this.maxHps[this.typeId];
		this.hp = this.maxHps[this.typeId];
		this.maxMp = this.maxMps[this.typeId];
		this.mp = this.maxMps[this.typeId];
		this.attack = this.attacks[this.typeId];
		this.defense = this.defenses[this.typeId];
		this.magic = this.magics[this.typeId];
		this.magicDefense = this.magicDefenses[this.typeId];
		this.speed = this.speeds[this.typeId];
		this.accuracy = this.accuracies[this.typeId];
		this.evasion = this.evasions[this.typeId];
		this.level = this.levels[this.typeId];
		this.exp = this.exps[this.typeId];
		this.gold = this.golds[this.typeId];
	}

	/**
	 * Copies already loaded sprites instead of loading the body sheet; the shot sprite is copied
	 * when given, otherwise loaded, and this load is not wrapped in a try.
	 */
	public Monster(Sprite monSprite, Sprite shotSprite, short typeId, byte ranged,
			 short spawnX, short spawnY, short rangeWidth, short spawnOffsetY, byte resourceIndex, byte shotSequence) {
		this.typeId = typeId;
		this.ranged = ranged;
		this.resourceIndex = resourceIndex;
		this.shotSequence = shotSequence;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		this.rangeWidth = rangeWidth;
		this.spawnOffsetY = spawnOffsetY;
		if (this.ranged == 1) {
			System.out.println("加载远程怪物攻击动画...");
			this.shotSprite = shotSprite != null ? new Sprite(shotSprite) : new Sprite(AnimationLoader.load("/other", false, resourceIndex), 0, 0);
			this.shotSprite.setSequence(shotSequence);
			this.shotSprite.setLoopStart(0);
		}
		this.sprite = new Sprite(monSprite);
		setFacing(Config2.DIR_LEFT);
		if (ranged == 1) {
			this.shotSprite.setDirection((byte) 0);
		}
		setAnimation((byte) 1);
		this.sprite.setLoopStart(0);
		positionSprite(); //设置起始位置
		resetStats();
	}

	/**
	 * Example: spawnX 100, rangeWidth 200, frame width 40 gives minX 120, maxX 280 and posX 120
	 * plus Battle.randomUpTo(160). When rangeWidth is smaller than the frame width, maxX ends
	 * below minX.
	 */
	private void positionSprite() { //初始位置设置
		frameRect =sprite.getHitBox(0);
		minX = (short) (this.spawnX + frameRect[2] / 2);
		maxX = (short) (spawnX + rangeWidth - frameRect[2] / 2);
		frameWidth = frameRect[2];
		frameHeight = frameRect[3];
		posX = (short) (minX + Battle.randomUpTo(maxX - minX));
		posY = (short) (this.spawnY + spawnOffsetY);
		// The sprite offset is in screen coordinates, so the camera position is subtracted from
		// the world position.
		sprite.setOffset(posX - Panel.gameState.gameScreen.scene.cameraX, posY - Panel.gameState.gameScreen.scene.cameraY);
	}

	/**
	 * Keeps action and the sprite sequence equal, so update's cases are sequence numbers.
	 */
	public final void setAnimation(byte newSeq) {
		action = newSeq;
		this.sprite.setSequence(newSeq);
	}

	/**
	 * Turns only when the target is strictly on the other side; an equal x keeps the current
	 * facing. Shot direction 0 is left and 1 is right.
	 */
	public final void onTargetMoved(Sprite target) {
		if (facing == Config2.DIR_LEFT) {
			if (target.getOffsetX() > sprite.getOffsetX()) {
				setFacing(Config2.DIR_RIGHT);
				if (ranged == 1) {
					shotSprite.setDirection((byte) 1); //远程攻击动画也改变方向
				}
			}
		} else if (facing == Config2.DIR_RIGHT) {
			if (target.getOffsetX() < sprite.getOffsetX()) {
				setFacing(Config2.DIR_LEFT);
				if (ranged == 1) {
					shotSprite.setDirection((byte) 0);
				}
			}
		}
	}

	/**
	 * Cases: 0 idle or cooldown, 1 patrol, 2 attack, 3 and 4 play once then walk, 5 holds until
	 * changed elsewhere, 6 death.
	 */
	public final void update(GameWorld world) {
		switch (action) {
			// Both branches behave alike. Trace after an attack: cooldown is 1, idle ends,
			// cooldown drops to 0 and idle replays; at the next end walking resumes.
			case 0:
				if (ranged == 0) {
					if (sprite.isSequenceEnd()) {
						if (cooldown > 0) {
							--cooldown;
							setAnimation((byte) 0);
						} else {
							setAnimation((byte) 1);
						}
					}
				} else if (ranged == 1) {
					if (sprite.isSequenceEnd()) {
						if (cooldown > 0) {
							--cooldown;
							setAnimation((byte) 0);
						} else {
							setAnimation((byte) 1);
						}
					}
				}
				break;
			case 1:
				// Turning happens before the step, so a monster at a bound moves back into range
				// in the same tick.
				if ((posX <= minX) && (facing == Config2.DIR_LEFT)) {
					setFacing(Config2.DIR_RIGHT);
					if (ranged == 1) {
						shotSprite.setDirection((byte) 1);
					}
				} else if ((posX >= maxX) && (facing == Config2.DIR_RIGHT)) {
					setFacing(Config2.DIR_LEFT);
					if (ranged == 1) {
						shotSprite.setDirection((byte) 0);
					}
				}
				if (facing == Config2.DIR_LEFT) {
					posX -= Config2.MOVE_SPEED;
					// Clamping keeps posX inside [minX, maxX] even when MOVE_SPEED overshoots.
					if (posX < minX) {
						posX = minX;
					}
				} else if (facing == Config2.DIR_RIGHT) {
					posX += Config2.MOVE_SPEED;
					if (posX > maxX) {
						posX = maxX;
					}
				}
				break;
			case 2:
				if (ranged == 1) {
					// The shot is launched on the second-to-last step of the attack sequence, one
					// frame width ahead and half a frame height up.
					if (sprite.isAtStep(sprite.getLength() - 2)) {
						int[] frameRect = sprite.getHitBox(0);
						Projectile shot = null;
						if (facing == Config2.DIR_LEFT) {
							shot = new Projectile(shotSprite, facing, posX - frameRect[2], posY - frameRect[3] / 2, shotSequence);
						} else if (facing == Config2.DIR_RIGHT) {
							shot = new Projectile(shotSprite, facing, posX + frameRect[2], posY - frameRect[3] / 2, shotSequence);
						}

						// Hit and damage are rolled at launch and carried on the projectile added
						// to world.bullets.
						boolean hit = Battle.rollHit(this, Panel.gameState.gameScreen.scene.player);
						int damage = Battle.calcNormalDamage(hit, this, Panel.gameState.gameScreen.scene.player);
						shot.damage = damage;
						world.bullets.addElement(shot);
					}
				} else {
					// Runs on every update tick of action 2 while the sprites overlap.
					tryMeleeAttack();
				}
				// Every attack, ranged or melee, ends in idle with one cooldown loop.
				if (sprite.isSequenceEnd()) {
					cooldown = 1;
					setAnimation((byte) 0);
				}
				break;
			case 3:
			case 4:
				if (sprite.isSequenceEnd()) {
					setAnimation((byte) 1);
				}
				break;
			case 5:
				break;
			case 6:
				// dead and deathTime are set only after the death sequence has fully played.
				if (sprite.isSequenceEnd()) {
					dead = true;
					deathTime = System.currentTimeMillis();
				}
				break;
		}
	}

	/**
	 * Hits the player on sprite collision unless the player's state is 7, 11 or 12; a player not
	 * already in state 4 is switched to it first.
	 */
	public final void tryMeleeAttack() {
		if (sprite.collidesWith(Panel.gameState.gameScreen.scene.player.sprite, 0, 1)) {
		   if (Panel.gameState.gameScreen.scene.player.state != 11
				 && Panel.gameState.gameScreen.scene.player.state != 12
				 && Panel.gameState.gameScreen.scene.player.state != 7) {
			  if (Panel.gameState.gameScreen.scene.player.state != 4) {
				 Panel.gameState.gameScreen.scene.handleAction((byte)4, Panel.gameState.gameScreen.scene.player);
			  }

			  boolean hit = Battle.rollHit(this, Panel.gameState.gameScreen.scene.player);
			  int damage = Battle.calcNormalDamage(hit, this, Panel.gameState.gameScreen.scene.player);
			  Panel.gameState.gameScreen.scene.player.takeDamage(damage, hit);
		    }
		}
	}

	/**
	 * HP never goes below 0. Lanes cycle from the newest entry: if the last used lane 2, the next
	 * uses lane 0, so consecutive numbers sit apart.
	 */
	public final void takeDamage(int damage, boolean isCritical) {
		hp -= damage;
		if (hp < 0) {
			hp = 0;
		}
		int[] textInfo = new int[]{damage, Config2.effectTicks, isCritical ? 1 : 0, 0};
		if (damageTexts.size() > 0) {
			int lastPos = ((int[]) damageTexts.elementAt(damageTexts.size() - 1))[3];
			textInfo[3] = (lastPos + 1) % 3;
		} else {
			textInfo[3] = 0;
		}
		damageTexts.addElement(textInfo);
	}

	/**
	 * Paints before advancing, so update sees the sequence end after the last frame has been
	 * drawn. hitSprite keeps whatever offset it was given; deathSprite follows the monster.
	 */
	public final void render(Graphics g, int camX, int camY) {
		sprite.setOffset(  posX - camX,  posY - camY);
		sprite.paint(g);
		sprite.advance();
		if (hitSprite != null) {
			hitSprite.paint(g);
			hitSprite.advance();
			if (hitSprite.isSequenceEnd()) {
				hitSprite = null;
			}
		}
		if (deathSprite != null) {
			deathSprite.setOffset(posX - camX, posY - camY);
			deathSprite.paint(g);
			deathSprite.advance();
			if (deathSprite.isSequenceEnd()) {
				deathSprite = null;
			}
		}
		// The HP bar shows only while damage numbers remain and relies on maxHp above 0. Example:
		// hp 30, maxHp 120, frameWidth 40 fills 10 of 40 pixels.
		if (damageTexts.size() > 0) {
			g.setColor(0xff0000);
			g.fillRect(posX - camX - frameWidth / 2, posY - camY - frameHeight - 5, hp * frameWidth / maxHp, 4);
			g.setColor(0x000000);
			g.drawRect(posX - camX - frameWidth / 2, posY - camY - frameHeight - 5, frameWidth, 4);
			for (int i = 0; i < damageTexts.size(); i++) {
				int[] textInfo = (int[]) damageTexts.elementAt(i);
				// The y offset adds ticks times 7, so each tick lifts the number 7 pixels. Lane 0
				// is centered, lane 1 is 15 pixels left, lane 2 is 15 right; images[1] is used for
				// critical hits.
				if (textInfo[1] > 0) {
					if (textInfo[2] == 0) {
						if (Panel.gameState.images[0] != null)
							if (textInfo[3] == 0) {
								Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], textInfo[0], posX - camX, posY - camY
										   - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
							} else if (textInfo[3] == 1) {
								Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], textInfo[0], posX - camX - 15,
										  posY - camY - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
							} else {
								Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], textInfo[0], posX - camX + 15,
										  posY - camY - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
							}
					} else if (Panel.gameState.images[1] != null) {
						if (textInfo[3] == 0) {
							Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], textInfo[0], posX - camX, posY - camY
										  - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
						} else if (textInfo[3] == 1) {
							Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], textInfo[0], posX - camX - 15,
									  posY - camY - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
						} else {
							Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], textInfo[0], posX - camX + 15,
									  posY - camY - frameHeight - 55 + textInfo[1] * 7, Graphics.TOP | Graphics.HCENTER, textInfo[1]);
						}
					}
					--textInfo[1];
				} else {
					// The index is stepped back so the element that shifted into this slot is not
					// skipped.
					damageTexts.removeElementAt(i);
					--i;
				}
			}
		}
	}
}
